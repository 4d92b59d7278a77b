/*
 * Holds shared constants for the push code and resolves its storage locations and preferences.
 * Directories go under drararia on external storage when it is mounted, otherwise under the
 * app-private drararia directory, and are created on demand. Preferences are string values kept in
 * the drararia_config file.
 */
package com.drararia.push.storage;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;

import java.io.File;

public class StorageHelper {

    /**
     * 1000 * 60 * 60 gives 3,600,000 milliseconds.
     */
    public static long ONE_HOUR_MS = 1000 * 60 * 60;
    public static long TIMEOUT_MS = 3000;

    public static final int RETRY_LIMIT = 5;

    public static final String BASE_URL = "http://api.push.example:8089/imSdk/restfulApi/";
    public static final String APP_DETAIL_URL = BASE_URL + "appDetail";

    public static final String PRE_PACKAGES_KEY = "pre_packages";
    public static final String DEVICE_TOKEN_KEY = "deviceToken";

    public static final String APP_DIR_NAME = "drararia";
    public static final String DOWN_APK_DIR_NAME = "downApk";
    public static final String ICON_DIR_NAME = "icon";

    public static final String PREF_NAME = "drararia_config";

    /**
     * The directory is cached after the first call, and later calls return it even if the storage
     * state has changed since.
     */
    private static File downApkDir;

    /**
     * Synchronized so that concurrent first calls resolve and create the directory only once.
     */
    public synchronized static File getDownloadDir(Context context) {
        if (null == downApkDir) {
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                downApkDir = new File(Environment.getExternalStorageDirectory(), APP_DIR_NAME + "/" + DOWN_APK_DIR_NAME);
            } else {
                downApkDir = new File(context.getDir(APP_DIR_NAME, Context.MODE_PRIVATE), DOWN_APK_DIR_NAME);
            }
            if (!downApkDir.exists()) {
                downApkDir.mkdirs();
            }
        }
        return downApkDir;
    }

    /**
     * Unlike getDownloadDir, the result is not cached, so each call rechecks the storage state and
     * may return a different root.
     */
    public static File getIconDir(Context context) {
        File iconDir;
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            iconDir = new File(Environment.getExternalStorageDirectory(), APP_DIR_NAME + "/" + ICON_DIR_NAME);
        } else {
            iconDir = new File(context.getDir(APP_DIR_NAME, Context.MODE_PRIVATE), ICON_DIR_NAME);
        }
        if (!iconDir.exists()) {
            iconDir.mkdirs();
        }
        return iconDir;
    }

    public static String getPreference(Context context, String key) {
        SharedPreferences preference = context.getSharedPreferences(PREF_NAME,Context.MODE_PRIVATE);
        // A missing key yields an empty string rather than null.
        return preference.getString(key,"");
    }

    public static boolean setPreference(Context context, String key, String value) {
        SharedPreferences preference = context.getSharedPreferences(PREF_NAME,Context.MODE_PRIVATE);
        // commit writes synchronously and returns whether the write succeeded.
        return preference.edit().putString(key,value).commit();
    }

}
