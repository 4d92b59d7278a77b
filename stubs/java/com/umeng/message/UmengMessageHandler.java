// Stand-in for the Umeng push client (not served on Maven Central): the message handler, written
// from its callers only.
package com.umeng.message;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.umeng.message.entity.UMessage;

/**
 * Gets each message PushAgent delivers. A "custom" message goes to dealWithCustomMessage; any other
 * is posted as the notification getNotification builds.
 */
public class UmengMessageHandler {

    private static int nextId = 1;

    public void handleMessage(Context context, UMessage msg) {
        if ("custom".equals(msg.display_type)) {
            dealWithCustomMessage(context, msg);
            return;
        }
        Notification notification = getNotification(context, msg);
        if (notification == null) {
            return;
        }
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.notify(notificationId(msg), notification);
    }

    /**
     * A plain notification with the message's title, text and ticker.
     */
    public Notification getNotification(Context context, UMessage msg) {
        return new Notification.Builder(context)
                .setContentTitle(msg.title)
                .setContentText(msg.text)
                .setTicker(msg.ticker)
                .setSmallIcon(getSmallIconId(context, msg))
                .setAutoCancel(true)
                .build();
    }

    public void dealWithCustomMessage(Context context, UMessage msg) {
    }

    /**
     * The application's icon as a bitmap, or null when it has none or it does not decode.
     */
    public Bitmap getLargeIcon(Context context, UMessage msg) {
        int icon = context.getApplicationInfo().icon;
        if (icon == 0) {
            return null;
        }
        try {
            return BitmapFactory.decodeResource(context.getResources(), icon);
        } catch (RuntimeException e) {
            return null;
        }
    }

    /**
     * The application's icon.
     */
    public int getSmallIconId(Context context, UMessage msg) {
        return context.getApplicationInfo().icon;
    }

    /**
     * A message with a msg_id always gets the same id, so it replaces itself; others get a new one.
     */
    private static synchronized int notificationId(UMessage msg) {
        if (!TextUtils.isEmpty(msg.msg_id)) {
            return msg.msg_id.hashCode();
        }
        return nextId++;
    }
}
