/*
 * Sets up push messaging once per process when the application is created. initPush is guarded by
 * a static flag. It configures an SBSBSBSBBB_2.XBXBXBXBXBBXBXBXBXBB_2 using the icon directory
 * from StorageHelper, then initializes Umeng with keys read through ConfigUtils. It then registers
 * for a device token and installs this package's message and click handlers, each of which
 * receives this application.
 */
package com.drararia.push.notify;

import android.app.Application;
import android.content.Context;

import com.SBSB.XBXBXBXBXBBXBXBXBXBB.SBSB.SBSBSBSBBB_2;
import com.SBSB.XBXBXBXBXBBXBXBXBXBB.SBSB.XBXBXBXBXBBXBXBXBXBB.YYJJJJJJJJJJ;
import com.SBSB.XBXBXBXBXBBXBXBXBXBB.SBSB.YYYYYYYJJJJJJJJJJJJJJJJ_2;
import com.drararia.push.storage.StorageHelper;
import com.drararia.push.util.ConfigUtils;
import com.drararia.push.util.Logger;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.message.PushAgent;

public class PushApplication extends Application {

    /**
     * The flag is static, so a second initPush call in the same process returns at once. It is set
     * before the work, so an exception partway through is not retried.
     */
    static boolean initialized = false;

    @Override
    public void onCreate() {
        super.onCreate();
        Logger.log("PushApplication onCreate");
        initPush(this);
    }

    public void initPush(Context context) {
        if (!initialized) {
            initialized = true;
            SBSBSBSBBB_2.XBXBXBXBXBBXBXBXBXBB_2 configuration = new SBSBSBSBBB_2.XBXBXBXBXBBXBXBXBXBB_2(context);
            configuration.SBSB(3);
            configuration.XBXBXBXBXBBXBXBXBXBB();
            configuration.SBSB(new com.SBSB.XBXBXBXBXBBXBXBXBXBB.XBXBXBXBXBBXBXBXBXBB.XBXBXBXBXBBXBXBXBXBB.SBSB.JJJJJ());
            configuration.SBSB(new com.SBSB.XBXBXBXBXBBXBXBXBXBB.XBXBXBXBXBBXBXBXBXBB.XBXBXBXBXBBXBXBXBXBB.XBXBXBXBXBBXBXBXBXBB.JJJJJ(StorageHelper.getIconDir(context)));
            // 50 * 1024 * 1024 evaluates to 52,428,800.
            configuration.YJYYJYJJJJJJJJJJJJJJJ(50 * 1024 * 1024);
            configuration.XBXBXBXBXBBXBXBXBXBB(YYJJJJJJJJJJ.LIFO);
            configuration.SBSB();
            YYYYYYYJJJJJJJJJJJJJJJJ_2.XBXBXBXBXBBXBXBXBXBB().XBXBXBXBXBBXBXBXBXBB(configuration.JJJJJ());

            // The agent is obtained with this application rather than the context argument.
            PushAgent mPushAgent = PushAgent.getInstance(this);
            mPushAgent.setResourcePackageName("com.drararia.browser");
            //初始化友盟基础库
            UMConfigure.init(this, ConfigUtils.getValue(this,"UMENG_APPKEY"),
                    ConfigUtils.getValue(this,"UMENG_CHANNEL"), UMConfigure.DEVICE_TYPE_PHONE,
                    ConfigUtils.getValue(this,"UMENG_MESSAGE_SECRET"));

            //注册推送服务
            mPushAgent.register(new RegisterCallback(this,context));

            //设置自定义消息动作
            mPushAgent.setMessageHandler(new NotifyMessageHandler(this));

            //消息点击回调
            mPushAgent.setNotificationClickHandler(new NotificationClickHandler(this));
        }
    }
}
