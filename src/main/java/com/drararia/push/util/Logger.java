package com.drararia.push.util;

import android.util.Log;

/**
 * Writes push messages to Logcat. A null message is logged as "null" instead of throwing.
 */
public class Logger {

    private static final String TAG = "DrarariaPush";
    private static final String CUSTOM_TAG = "DrarariaPushCustom";

    public static void log(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    /**
     * Logs the custom payload of a push message under its own tag.
     */
    public static void logCustom(String msg) {
        Log.i(CUSTOM_TAG, String.valueOf(msg));
    }
}
