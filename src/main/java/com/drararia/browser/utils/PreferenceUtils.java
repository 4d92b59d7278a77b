/*
 * Reads and writes typed values in the private "config" SharedPreferences file through static
 * helpers, so callers never hold a preferences object themselves. Every method first opens that
 * file into the shared static prefs field if it is still null, then reuses it. The plain methods
 * use the caller's key directly. The Keyed methods pass it through PrefKeyHelper.toKey on both
 * write and read. Writes go through commit(), so each one is persisted on the calling thread
 * before the method returns.
 */
package com.drararia.browser.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferenceUtils {
    private static final String PREFS_NAME = "config";
    /**
     * Set by whichever method runs first and kept for the life of the process, so later Context
     * arguments are ignored. A null Context on that first call fails with a NullPointerException.
     */
    private static SharedPreferences prefs;
    private static String TAG = PreferenceUtils.class.getSimpleName();

    /**
     * Key names shared with callers. The string text, not the constant name, is what lands in the
     * file, so changing a constant's text leaves earlier data under the old name.
     */
    public static final String SHOW = "show";
    public static final String START_PAGE_IMAGE_URL = "startPageImageURL";
    public static final String HOST_URL = "hostUrl";
    public static final String AD_URL = "AdURL";
    public static final String AD_IMAGE_URL = "AdImageURL";
    public static final String REFRESH = "refresh";
    public static final String NAVIGATION_BG_COLOR = "navicationBgColor";
    public static final String NAVIGATION_TXT_COLOR = "navicationTxtColor";
    public static final String WX_APP_ID = "wxAppID";
    public static final String WX_APP_SECRET = "wxAppSecret";
    public static final String WX_LOGIN_ENABLE = "wxLoginEnable";
    public static final String WX_SHARED_ENABLE = "wxSharedEnable";
    public static final String AD_ENABLE = "AdEnable";
    public static final String SPLASH_TIME = "splashTime";
    /**
     * This key and the next end with a space, which is stored as part of the name. A literal
     * written without the space reaches a different entry.
     */
    public static final String LOCATION_ENABLE = "locationEnable ";
    public static final String CLEAN_CACHE_ENABLE = "cleanCacheEnable ";
    public static final String IMAGE_LOAD_SUCCESS = "imageloadSucess";
    public static final String AD_DISPLAY_COUNT = "AdDisplayCount";
    public static final String AD_DISPLAY_TIME = "AdDisplayTime";
    public static final String DISPLAY_TIMES = "displaytimes";
    public static final String SHOW_NAVIGATION_BAR = "showNavicationBar";
    public static final String VERSION = "version";
    public static final String SHOW_PROGRESS_BAR = "showProgressBar";
    public static final String LOAD_PROGRESS_STYLE = "loadProgressStyle";
    public static final String UPDATA_VERSION = "updataVersion";

    public static void saveBoolean(Context context, String key, boolean value) {
        if (prefs == null) {
            prefs = context.getSharedPreferences(PREFS_NAME,
                    Context.MODE_PRIVATE);
        }
        // commit() writes synchronously and its boolean result is discarded, so a failed write is
        // not reported to the caller.
        prefs.edit().putBoolean(key, value).commit();
    }

    /**
     * Stores under PrefKeyHelper.toKey(key) rather than key. A value saved here should be read
     * back through getBooleanKeyed, which applies the same transformation.
     */
    public static void saveBooleanKeyed(Context context, String key,
                                        boolean value) {
        if (prefs == null) {
            prefs = context.getSharedPreferences(PREFS_NAME,
                    Context.MODE_PRIVATE);
        }
        prefs.edit().putBoolean(PrefKeyHelper.toKey(key), value).commit();
    }

    public static void saveString(Context context, String key, String value) {
        if (prefs == null) {
            prefs = context.getSharedPreferences(PREFS_NAME,
                    Context.MODE_PRIVATE);
        }
        prefs.edit().putString(key, value).commit();
    }

    public static void saveStringKeyed(Context context, String key,
                                       String value) {
        if (prefs == null) {
            prefs = context.getSharedPreferences(PREFS_NAME,
                    Context.MODE_PRIVATE);
        }
        prefs.edit().putString(PrefKeyHelper.toKey(key), value).commit();
    }

    /**
     * Removes every entry in the config file, including those written through the Keyed helpers,
     * since all of them share the one prefs instance.
     */
    public static void clearAll(Context context) {
        if (prefs == null) {
            prefs = context.getSharedPreferences(PREFS_NAME,
                    Context.MODE_PRIVATE);
        }
        prefs.edit().clear().commit();
    }

    public static void saveLong(Context context, String key, long value) {
        if (prefs == null) {
            prefs = context.getSharedPreferences(PREFS_NAME,
                    Context.MODE_PRIVATE);
        }
        prefs.edit().putLong(key, value).commit();
    }

    public static void saveLongKeyed(Context context, String key, long value) {
        if (prefs == null) {
            prefs = context.getSharedPreferences(PREFS_NAME,
                    Context.MODE_PRIVATE);
        }
        prefs.edit().putLong(PrefKeyHelper.toKey(key), value).commit();
    }

    public static void saveInt(Context context, String key, int value) {
        if (prefs == null) {
            prefs = context.getSharedPreferences(PREFS_NAME,
                    Context.MODE_PRIVATE);
        }
        prefs.edit().putInt(key, value).commit();
    }

    public static void saveIntKeyed(Context context, String key, int value) {
        if (prefs == null) {
            prefs = context.getSharedPreferences(PREFS_NAME,
                    Context.MODE_PRIVATE);
        }

        prefs.edit().putInt(PrefKeyHelper.toKey(key), value).commit();
    }

    public static void saveFloat(Context context, String key, float value) {
        if (prefs == null) {
            prefs = context.getSharedPreferences(PREFS_NAME,
                    Context.MODE_PRIVATE);
        }
        prefs.edit().putFloat(key, value).commit();
    }

    public static void saveFloatKeyed(Context context, String key, float value) {
        if (prefs == null) {
            prefs = context.getSharedPreferences(PREFS_NAME,
                    Context.MODE_PRIVATE);
        }
        prefs.edit().putFloat(PrefKeyHelper.toKey(key), value).commit();
    }

    /**
     * The third argument is the default returned when no entry exists. If the key holds a value of
     * another type, the platform throws ClassCastException.
     */
    public static String getString(Context context, String key, String value) {
        if (prefs == null) {
            prefs = context.getSharedPreferences(PREFS_NAME,
                    Context.MODE_PRIVATE);
        }
        return prefs.getString(key, value);
    }

    public static String getStringKeyed(Context context, String key,
                                        String value) {
        if (prefs == null) {
            prefs = context.getSharedPreferences(PREFS_NAME,
                    Context.MODE_PRIVATE);
        }

        // The reference comparison only chooses which lookup to return. With no entry, getString
        // hands back the default object itself, so value is returned. With an entry, a second
        // lookup returns the stored string. Either way the result equals one getString on the
        // transformed key.
        return prefs.getString(PrefKeyHelper.toKey(key), value) != value ? prefs
                .getString(PrefKeyHelper.toKey(key), value) : value;
    }

    /**
     * value is the default for a missing key. An entry of another type under the same name, for
     * example one written by saveLong, makes getInt throw ClassCastException.
     */
    public static int getInt(Context context, String key, int value) {
        if (prefs == null) {
            prefs = context.getSharedPreferences(PREFS_NAME,
                    Context.MODE_PRIVATE);
        }
        return prefs.getInt(key, value);
    }

    /**
     * The key must be the untransformed name used with saveIntKeyed, because the transformation is
     * applied again here.
     */
    public static int getIntKeyed(Context context, String key, int value) {
        if (prefs == null) {
            prefs = context.getSharedPreferences(PREFS_NAME,
                    Context.MODE_PRIVATE);
        }

        return prefs.getInt(PrefKeyHelper.toKey(key), value);
    }

    public static long getLong(Context context, String key, long value) {
        if (prefs == null) {
            prefs = context.getSharedPreferences(PREFS_NAME,
                    Context.MODE_PRIVATE);
        }
        return prefs.getLong(key, value);
    }

    public static long getLongKeyed(Context context, String key, long value) {
        if (prefs == null) {
            prefs = context.getSharedPreferences(PREFS_NAME,
                    Context.MODE_PRIVATE);
        }

        return prefs.getLong(PrefKeyHelper.toKey(key), value);
    }

    public static float getFloat(Context context, String key, float value) {
        if (prefs == null) {
            prefs = context.getSharedPreferences(PREFS_NAME,
                    Context.MODE_PRIVATE);
        }
        return prefs.getFloat(key, value);
    }

    public static float getFloatKeyed(Context context, String key, float value) {
        if (prefs == null) {
            prefs = context.getSharedPreferences(PREFS_NAME,
                    Context.MODE_PRIVATE);
        }

        return prefs.getFloat(PrefKeyHelper.toKey(key), value);
    }

    /**
     * defValue comes back when the key is absent. For example, getBoolean(ctx, SHOW, false)
     * returns false before anything has been saved under "show".
     */
    public static boolean getBoolean(Context context, String key,
                                     boolean defValue) {
        if (prefs == null) {
            prefs = context.getSharedPreferences(PREFS_NAME,
                    Context.MODE_PRIVATE);
        }
        return prefs.getBoolean(key, defValue);
    }

    public static boolean getBooleanKeyed(Context context, String key,
                                          boolean defValue) {
        if (prefs == null) {
            prefs = context.getSharedPreferences(PREFS_NAME,
                    Context.MODE_PRIVATE);
        }

        return prefs.getBoolean(PrefKeyHelper.toKey(key), defValue);
    }

}
