package com.drararia.push.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.drararia.analytics.AnalyticsAgent;
import com.drararia.push.notification.PushHandler;

import java.util.HashMap;
import java.util.Map;

/**
 * Receives the click and dismiss intents of the notifications NotificationThread posts. Both carry
 * the raw push body under PushHandler.BODY_KEY.
 */
public class NotifycationClickOrDismisse extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        PushHandler.PushMessage pushMsg = PushHandler.parseMessage(intent.getStringExtra(PushHandler.BODY_KEY));
        Map<String, Object> props = new HashMap<>();
        props.put("pushId", pushMsg.pushId);
        if (intent.getAction().equals(context.getPackageName() + ".broad.actionclick")) {
            AnalyticsAgent.onEvent(context, "pushClicked", props);
            // The launch intent carries the URL as data, which the launcher activity loads.
            Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
            if (!TextUtils.isEmpty(pushMsg.webUrl)) {
                launch.setData(Uri.parse(pushMsg.webUrl));
            }
            launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(launch);
        } else {
            AnalyticsAgent.onEvent(context, "pushDismissed", props);
        }
        AnalyticsAgent.flush(context);
    }
}
