/*
 * Handles the custom-action case of a push notification click by writing a single error-level log
 * entry and ignoring the message contents.
 */
package com.drararia.push.notify;

import android.content.Context;
import android.util.Log;

import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.entity.UMessage;

class NotificationClickHandler extends UmengNotificationClickHandler {

    final PushApplication app;

    NotificationClickHandler(PushApplication app) {
        this.app = app;
    }

    @Override
    public void dealWithCustomAction(Context context, UMessage msg) {
        Log.e("UmengNotification", "click");
    }
}
