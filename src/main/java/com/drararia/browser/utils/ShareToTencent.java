/*
 * Activity that shares a web page to a WeChat chat or to the WeChat timeline, chosen by a
 * ShareChannel extra, and closes itself once paused. onCreate reads the title, URL, description
 * and optional image URL from the intent and registers with the WeChat SDK using the app id stored
 * in preferences. It then either shares at once with the launcher icon or goes through two
 * EventBus events. getNeTIcon looks up the image in IconCache and posts getAfterIcon with the
 * bitmap and scene, and that handler calls shareWebpage. EventBus registration in onCreate is
 * paired with unregistration in onDestroy.
 */
package com.drararia.browser.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.widget.Toast;

import com.drararia.browser.R;
import com.drararia.browser.event.EventBus;
import com.drararia.browser.event.EventTag;
import com.drararia.browser.app.BrowserApp;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 分享网页到微信好友或朋友圈
 */
public class ShareToTencent extends AppCompatActivity {
    private IWXAPI wxApi;
    /**
     * Evaluated when the instance is created, from the Keyed WX_APP_ID preference via the
     * application instance. An empty string is used when nothing is stored.
     */
    private String appId = PreferenceUtils.getStringKeyed(BrowserApp.getInstance(), PreferenceUtils.WX_APP_ID, "");
    private String title;
    private String url;
    private String desc;
    private String imageUrl;
    private ShareChannel style;
    private Bundle bundle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        // Extras are required: a launch without them fails on the next line with a
        // NullPointerException.
        bundle = this.getIntent().getExtras();
        title = bundle.getString("webTitle");
        url = bundle.getString("webUrl");
        // Only WEIXIN and WEIXIN_FRIENDS are handled below. Any other value sends nothing, and the
        // activity simply waits for onPause.
        style = (ShareChannel) bundle.get("Style");
        desc = bundle.getString("Desc");
        imageUrl =bundle.getString("imageurl");
        wxApi = WXAPIFactory.createWXAPI(this, appId);
        wxApi.registerApp(appId);
        //weixin
        if(style==ShareChannel.WEIXIN){
            if (!wxApi.isWXAppInstalled()) {
                showToast(getApplicationContext(), "未安装微信客户端！");
            } else {
                // Without an image URL the share goes out immediately with the default icon.
                // Otherwise the scene rides along as the event argument so the handler chain can
                // hand it back to shareWebpage.
                if(TextUtils.isEmpty(imageUrl)){
                    shareWebpage(SendMessageToWX.Req.WXSceneSession,null);
                }else {
                    EventBus.getDefault().post("getNeTIcon", false, SendMessageToWX.Req.WXSceneSession);
                }
            }
        }
        //weixin_friends
        if(style==ShareChannel.WEIXIN_FRIENDS){
            if (!wxApi.isWXAppInstalled()) {
                showToast(getApplicationContext(), "未安装微信客户端！");
            } else {
                if(TextUtils.isEmpty(imageUrl)){
                    shareWebpage(SendMessageToWX.Req.WXSceneTimeline,null);
                }else {
                    EventBus.getDefault().post("getNeTIcon", false, SendMessageToWX.Req.WXSceneTimeline);
                }
            }
        }
    }

    private void shareWebpage(int scene, Bitmap bmp) {
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = url;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = title;
        msg.description = desc;
        if (bmp == null) {
            bmp = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher);
        }
        // The thumbnail is always 150x150 whatever the source size. For example, a 512x256 icon is
        // stretched to a square.
        Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, 150, 150, true);
        msg.setThumbImage(thumbBmp);
        bmp.recycle();
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // A time-based transaction label is attached to each request.
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = msg;
        // Any scene other than WXSceneSession is sent as WXSceneTimeline.
        req.scene = scene == SendMessageToWX.Req.WXSceneSession ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;
        wxApi.sendReq(req);
    }

    @EventTag("getNeTIcon")
    private void getNeTIcon(Object... values) {
        // values[0] is the scene posted from onCreate and is forwarded unchanged after the bitmap.
        // A null icon makes shareWebpage fall back to the launcher icon.
        Bitmap icon = IconCache.getBitmap(imageUrl);
        EventBus.getDefault().post("getAfterIcon", true, icon, values[0]);
    }

    @EventTag("getAfterIcon")
    private void getIcon(Object... values) {
        // The argument order mirrors the getAfterIcon post: bitmap first, then the scene as a
        // boxed Integer.
        Bitmap bmp = (Bitmap) values[0];
        shareWebpage((int)values[1], bmp);
    }
    @Override
    protected void onPause() {
        super.onPause();
        // Finishing on any pause, including when WeChat comes to the foreground, keeps this screen
        // from remaining on the back stack.
        finish();
    }

    private void showToast(Context context, String tip) {
        // mToast is a fresh local on each call, so the else branch never runs and every call
        // creates a new Toast.
        Toast mToast = null;
        if (mToast == null) {
            mToast = Toast.makeText(context.getApplicationContext(), tip, Toast.LENGTH_SHORT);
        } else {
            mToast.setText(tip);
        }
        mToast.show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate so the finished activity stops receiving
        // events.
        EventBus.getDefault().unregister(this);
    }
}
