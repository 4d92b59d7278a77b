/*
 * Receives the outcome of push registration. On success the device token is passed to
 * AnalyticsAgent with the stored context and then logged; on failure both error strings are
 * logged.
 */
package com.drararia.push.notify;

import android.content.Context;

import com.drararia.analytics.AnalyticsAgent;
import com.drararia.push.util.Logger;
import com.umeng.message.IUmengRegisterCallback;

class RegisterCallback implements IUmengRegisterCallback{
    final PushApplication app;
    /**
     * This is the context given to initPush and is used only for the analytics call.
     */
    final Context context;

    RegisterCallback(PushApplication app,Context context) {
        this.app = app;
        this.context = context;
    }

    @Override
    public void onSuccess(String deviceToken) {
        AnalyticsAgent.setDeviceToken(context,deviceToken);
        Logger.log("注册成功：deviceToken：-------->  " + deviceToken);
    }

    @Override
    public void onFailure(String s, String s1) {
        Logger.log("注册失败：-------->  " + "s:" + s + ",s1:" + s1);
    }
}
