// Stand-in for the Umeng push client (not served on Maven Central): the push agent, written from
// its callers only. There is no push server: register computes a token locally, and deliver and
// click hand a raw message JSON to the installed handlers, as the real client does when a push
// arrives or its notification is tapped.
package com.umeng.message;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

import com.umeng.commonsdk.UMConfigure;
import com.umeng.message.entity.UMessage;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * One per process. Handlers not set are the default UmengMessageHandler and
 * UmengNotificationClickHandler.
 */
public class PushAgent {

    private static PushAgent instance;

    private final Context context;
    private String resourcePackageName;
    private UmengMessageHandler messageHandler = new UmengMessageHandler();
    private UmengNotificationClickHandler clickHandler = new UmengNotificationClickHandler();

    private PushAgent(Context context) {
        Context app = context.getApplicationContext();
        this.context = app != null ? app : context;
        this.resourcePackageName = this.context.getPackageName();
    }

    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null) {
            instance = new PushAgent(context);
        }
        return instance;
    }

    public void setResourcePackageName(String packageName) {
        this.resourcePackageName = packageName;
    }

    /**
     * Calls back at once: onSuccess with the MD5 hex of the app key, ANDROID_ID and package name,
     * or onFailure("-1", ..) when UMConfigure.init was given no app key.
     */
    public void register(IUmengRegisterCallback callback) {
        String appKey = UMConfigure.appKey;
        if (TextUtils.isEmpty(appKey)) {
            callback.onFailure("-1", "no appkey: call UMConfigure.init with UMENG_APPKEY first");
            return;
        }
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        callback.onSuccess(md5Hex(appKey + "|" + androidId + "|" + context.getPackageName()));
    }

    public synchronized void setMessageHandler(UmengMessageHandler handler) {
        this.messageHandler = handler;
    }

    public synchronized void setNotificationClickHandler(UmengNotificationClickHandler handler) {
        this.clickHandler = handler;
    }

    /**
     * Hands a message, as the raw JSON a push would carry, to the message handler on the calling
     * thread. Throws IllegalArgumentException when rawJson is not a JSON object.
     */
    public void deliver(String rawJson) {
        UmengMessageHandler handler;
        synchronized (this) {
            handler = messageHandler;
        }
        handler.handleMessage(context, parse(rawJson));
    }

    /**
     * Hands a message, as raw JSON, to the notification click handler on the calling thread, as a
     * tap on its notification would. Throws IllegalArgumentException when rawJson is not a JSON
     * object.
     */
    public void click(String rawJson) {
        UmengNotificationClickHandler handler;
        synchronized (this) {
            handler = clickHandler;
        }
        handler.handleMessage(context, parse(rawJson));
    }

    private static UMessage parse(String rawJson) {
        try {
            return new UMessage(new JSONObject(rawJson));
        } catch (JSONException | NullPointerException e) {
            throw new IllegalArgumentException("not a push message: " + rawJson, e);
        }
    }

    private static String md5Hex(String s) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
