package com.drararia.push.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.drararia.analytics.AnalyticsAgent;
import com.drararia.push.notification.PushHandler;
import com.drararia.push.util.Logger;

import java.util.HashMap;
import java.util.Map;

/**
 * Receives the click and dismiss intents of the notifications NotificationThread posts. Both carry
 * the raw push body under PushHandler.BODY_KEY.
 */
public class NotifycationClickOrDismisse extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        final String CLICK_ACTION = context.getPackageName() + ".broad.actionclick";
        final String DISMISSE_ACTION = context.getPackageName() + ".borad.actiondismisse";
        String action = intent.getAction();
        String body = intent.getStringExtra(PushHandler.BODY_KEY);
        PushHandler.PushMessage pushMsg = body == null ? null : PushHandler.parseMessage(body);
        if (pushMsg == null) {
            Logger.log("NotifycationClickOrDismisse: no push message in " + action);
            return;
        }

        Map<String, Object> props = new HashMap<>();
        props.put("pushId", pushMsg.pushId);

        if (CLICK_ACTION.equals(action)) {
            AnalyticsAgent.onEvent(context, "pushClicked", props);
            AnalyticsAgent.flush(context);
            // The launch intent carries the URL as data, which the launcher activity loads.
            Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
            if (launch != null) {
                if (!TextUtils.isEmpty(pushMsg.webUrl)) {
                    launch.setData(Uri.parse(pushMsg.webUrl));
                }
                launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(launch);
            }
        } else if (DISMISSE_ACTION.equals(action)) {
            AnalyticsAgent.onEvent(context, "pushDismissed", props);
            AnalyticsAgent.flush(context);
        }
    }
}
