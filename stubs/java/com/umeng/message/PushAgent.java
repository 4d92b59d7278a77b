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

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * One per process.
 */
public class PushAgent {
    private static PushAgent instance;

    private final Context context;
    private UmengMessageHandler messageHandler = new UmengMessageHandler();
    private UmengNotificationClickHandler clickHandler = new UmengNotificationClickHandler();

    private PushAgent(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null) {
            instance = new PushAgent(context);
        }
        return instance;
    }

    /**
     * The stand-in posts no resources of its own, so the name is not used.
     */
    public void setResourcePackageName(String packageName) {
    }

    /**
     * Calls back at once: onSuccess with the MD5 hex of the app key and ANDROID_ID, or onFailure
     * when UMConfigure.init was given no app key.
     */
    public void register(IUmengRegisterCallback callback) {
        if (TextUtils.isEmpty(UMConfigure.appKey)) {
            callback.onFailure("-1", "no app key");
            return;
        }
        String device = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest((UMConfigure.appKey + device).getBytes());
            callback.onSuccess(String.format("%032x", new BigInteger(1, digest)));
        } catch (NoSuchAlgorithmException e) {
            callback.onFailure("-2", e.toString());
        }
    }

    public void setMessageHandler(UmengMessageHandler handler) {
        messageHandler = handler;
    }

    public void setNotificationClickHandler(UmengNotificationClickHandler handler) {
        clickHandler = handler;
    }

    /**
     * Hands a message, as the raw JSON a push carries, to the message handler.
     */
    public void deliver(String rawJson) throws JSONException {
        messageHandler.handleMessage(context, new UMessage(new JSONObject(rawJson)));
    }

    /**
     * Hands a message, as raw JSON, to the click handler, as a tap on its notification would.
     */
    public void click(String rawJson) throws JSONException {
        clickHandler.handleMessage(context, new UMessage(new JSONObject(rawJson)));
    }
}
