package com.drararia.browser.app;

import com.drararia.browser.utils.PreferenceUtils;
import com.drararia.push.notify.PushApplication;
import com.drararia.push.util.ConfigUtils;

/**
 * The application: sets up push through PushApplication and stores the manifest's WeChat app id
 * under its keyed name, where ShareToTencent reads it.
 */
public class BrowserApp extends PushApplication {
    private static BrowserApp instance;

    public static BrowserApp getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        instance = this;
        super.onCreate();
        PreferenceUtils.saveStringKeyed(this, PreferenceUtils.WX_APP_ID, ConfigUtils.getValue(this, "WX_APP_ID"));
    }
}
