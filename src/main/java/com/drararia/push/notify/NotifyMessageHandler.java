/*
 * Builds notifications for incoming push messages and passes custom messages on. A message with
 * builder id 1 gets a notification built from the notification_view layout, while any other id
 * falls back to the SDK's default builder. Custom messages are logged, and their raw form, as a
 * string, is handed to the PushHandler singleton for display.
 */
package com.drararia.push.notify;

import android.app.Notification;
import android.content.Context;
import android.widget.RemoteViews;

import com.drararia.push.R;
import com.drararia.push.notification.PushHandler;
import com.drararia.push.util.Logger;
import com.umeng.message.UmengMessageHandler;
import com.umeng.message.entity.UMessage;

class NotifyMessageHandler extends UmengMessageHandler {

    final PushApplication app;

    NotifyMessageHandler(PushApplication app) {
        this.app = app;
    }

    @Override
    public Notification getNotification(Context context, UMessage uMessage) {
        // The builder id arrives with each message, and only the value 1 selects the custom
        // layout.
        switch (uMessage.builder_id) {
            case 1:
                Notification.Builder builder = new Notification.Builder(context);
                RemoteViews myNotificationView = new RemoteViews(context.getPackageName(), R.layout.notification_view);
                myNotificationView.setTextViewText(R.id.notification_title, uMessage.title);
                myNotificationView.setTextViewText(R.id.notification_text, uMessage.text);
                myNotificationView.setImageViewBitmap(R.id.notification_large_icon, getLargeIcon(context, uMessage));
                // getSmallIconId is called with the same arguments for both the layout image and
                // the status bar icon.
                myNotificationView.setImageViewResource(R.id.notification_small_icon, getSmallIconId(context, uMessage));
                // Auto-cancel removes the notification once the user taps it, and the ticker text
                // is taken from the message.
                builder.setContent(myNotificationView)
                        .setSmallIcon(getSmallIconId(context, uMessage))
                        .setTicker(uMessage.ticker)
                        .setAutoCancel(true);

                return builder.getNotification();
            default:
                return super.getNotification(context, uMessage);
        }

    }

    @Override
    public void dealWithCustomMessage(final Context context, final UMessage msg) {
        Logger.logCustom(msg.custom);
        PushHandler.getInstance().showNotification(context,msg.getRaw().toString());
    }
}
