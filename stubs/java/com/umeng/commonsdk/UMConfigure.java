// Stand-in for the Umeng push client (not served on Maven Central): UMConfigure of the Umeng
// common SDK, written from its callers only. init keeps the keys for PushAgent.register.
package com.umeng.commonsdk;

import android.content.Context;

/**
 * Keeps the keys given to init in statics.
 */
public class UMConfigure {

    public static final int DEVICE_TYPE_PHONE = 1;

    public static String appKey;
    public static String channel;
    public static int deviceType;
    public static String pushSecret;

    public static void init(Context context, String appkey, String channel, int deviceType, String pushSecret) {
        UMConfigure.appKey = appkey;
        UMConfigure.channel = channel;
        UMConfigure.deviceType = deviceType;
        UMConfigure.pushSecret = pushSecret;
    }
}
