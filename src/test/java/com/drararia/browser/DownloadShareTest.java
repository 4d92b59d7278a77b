/*
 * Exercises downloads, sharing, preferences and image options through the entry points the page
 * and user reach: the jsInterface bridge, the WebView's download listener, the dialogs these open
 * and the activities they start. Download requests are checked on the DownloadManager shadow.
 * Sharing is followed into ShareToTencent, which the test builds itself from the captured intent,
 * and on to the intent finally sent to WeChat. The share icon is fetched off the main thread, so
 * those tests poll with real sleeps.
 */
package com.drararia.browser;

import android.Manifest;
import android.app.DownloadManager;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Looper;
import android.util.Pair;
import android.webkit.DownloadListener;

import com.drararia.TestServer;
import com.drararia.browser.utils.DisplayOptionsFactory;
import com.drararia.browser.utils.PreferenceUtils;
import com.drararia.browser.utils.ShareToTencent;
import com.drararia.browser.view.BrowserView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Downloads, WeChat sharing, preferences and image options, asked for as the page and the user
 * would.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DownloadShareTest {
    private static final String FILE = "https://files.example/a.zip";
    private BrowerseActivity activity;
    private BrowserView.InJavaScriptLocalObj bridge;
    private ShadowDownloadManager downloads;
    private ActivityController<ShareToTencent> share;

    @Before
    public void start() {
        // Built with no intent data; the bridge is the object the activity registered under the
        // name jsInterface.
        activity = Robolectric.buildActivity(BrowerseActivity.class).setup().get();
        bridge = (BrowserView.InJavaScriptLocalObj) shadowOf(activity.webView).getJavascriptInterface("jsInterface");
        downloads = shadowOf((DownloadManager) activity.getSystemService(Application.DOWNLOAD_SERVICE));
    }

    /**
     * Destroys the share activity a test built, so it does not outlive that test.
     */
    @After
    public void finishShare() {
        if (share != null) {
            share.pause().destroy();
        }
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The bridge call shows its dialog through the main looper, so idling comes before the click
     * and again after it for the work the click posts.
     */
    private void answerDownload(int button) {
        bridge.download(FILE);
        idle();
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        idle();
    }

    @Test
    public void linkDownloadOkEnqueuesWithUserAgentCancelOnlyDismisses() {
        DownloadListener listener = shadowOf(activity.webView).getDownloadListener();
        // Cancel only closes the dialog with nothing enqueued; OK enqueues one request.
        listener.onDownloadStart(FILE, "ua", "", "application/zip", 10);
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_cancel).performClick();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(0, downloads.getRequestCount());
        listener.onDownloadStart(FILE, "ua", "", "application/zip", 10);
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_ok).performClick();
        assertEquals(1, downloads.getRequestCount());
        // queueCounter holds the id the shadow gave the latest request, which is the one just
        // enqueued.
        ShadowDownloadManager.ShadowRequest request = shadowOf(downloads.getRequest(
                ReflectionHelpers.<Long>getStaticField(ShadowDownloadManager.class, "queueCounter")));
        assertEquals(FILE, request.getUri().toString());
        // The request sends the WebView's own user agent and saves under the URL's last segment,
        // a.zip.
        assertTrue(request.getRequestHeaders().contains(
                Pair.create("User-Agent", activity.webView.getSettings().getUserAgentString())));
        assertTrue(request.getDestination().toString().endsWith("/a.zip"));
    }

    @Test
    public void pageDownloadNeedsWritePermissionAndOpenHandsUrlOn() {
        // The first positive answer comes before WRITE_EXTERNAL_STORAGE is granted, so it only
        // toasts; after the grant it enqueues, and the negative button opens the URL in a viewing
        // activity instead.
        answerDownload(DialogInterface.BUTTON_POSITIVE);
        assertEquals(activity.getString(R.string.no_write_premis), ShadowToast.getTextOfLatestToast());
        assertEquals(0, downloads.getRequestCount());
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        answerDownload(DialogInterface.BUTTON_POSITIVE);
        assertEquals(1, downloads.getRequestCount());
        answerDownload(DialogInterface.BUTTON_NEGATIVE);
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals(FILE, open.getDataString());
    }

    private void share(String channel, String imageUrl) {
        bridge.share(channel, "Title", "https://page.example/", "Desc", imageUrl);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(ShareToTencent.class.getName(), intent.getComponent().getClassName());
        // Robolectric records the started activity instead of launching it, so the test builds
        // ShareToTencent from that intent and keeps the controller for cleanup.
        share = Robolectric.buildActivity(ShareToTencent.class, intent).setup();
    }

    /**
     * What ShareToTencent sent to WeChat, waiting for the icon fetched in the background.
     */
    private Intent sentToWeChat() throws InterruptedException {
        // Polls up to 200 times with 50 ms sleeps, about ten seconds, idling each round so results
        // the background fetch posts can run and start the send.
        for (int i = 0; i < 200; i++) {
            idle();
            // The send is looked up on the application's record of started activities.
            Intent intent = shadowOf(activity.getApplication()).getNextStartedActivity();
            if (intent != null) {
                assertEquals("com.tencent.mm", intent.getComponent().getPackageName());
                return intent;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("nothing sent to WeChat");
    }

    private static int thumbnailCenter(Intent sent) {
        byte[] thumb = sent.getByteArrayExtra("_wxobject_thumbdata");
        // One pixel is enough to tell which image became the thumbnail by its dominant colour.
        return BitmapFactory.decodeByteArray(thumb, 0, thumb.length).getPixel(75, 75);
    }

    @Test
    public void shareWithoutWeChatSaysItIsNotInstalled() {
        // Nothing is installed to receive the share here, so the activity only shows the toast
        // asserted below.
        share("WEIXIN", null);
        assertEquals("未安装微信客户端！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shareToChatWithLauncherIconAndToTimelineWithPageImage() throws Exception {
        // The installed package carries the signature constant read reflectively from the SDK, so
        // the SDK takes it for the real app.
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        weChat.signatures = new Signature[] {new Signature((String) ReflectionHelpers.getStaticField(
                Class.forName("com.tencent.mm.opensdk.openapi.WXApiImplComm"), "WX_APP_SIGNATURE"))};
        shadowOf(activity.getPackageManager()).installPackage(weChat);

        share("WEIXIN", null);
        Intent sent = sentToWeChat();
        assertEquals("https://page.example/", sent.getStringExtra("_wxwebpageobject_webpageUrl"));
        assertEquals("Title", sent.getStringExtra("_wxobject_title"));
        assertEquals("Desc", sent.getStringExtra("_wxobject_description"));
        // Channel WEIXIN sends scene 0 and, below, WEIXIN_FRIENDS sends scene 1; with no image URL
        // the thumbnail comes from the launcher icon, whose centre is checked as more blue than
        // red.
        assertEquals(0, sent.getIntExtra("_wxapi_sendmessagetowx_req_scene", -1));
        int icon = thumbnailCenter(sent);
        assertTrue(Color.blue(icon) > Color.red(icon));
        // The first share activity is destroyed before the second share, which reuses the share
        // field.
        share.pause().destroy();

        try (TestServer server = new TestServer()) {
            // A plain red 20 by 20 PNG served locally; the server stays open until the send is
            // seen, since the image is fetched during that wait.
            Bitmap red = Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888);
            red.eraseColor(Color.RED);
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            red.compress(Bitmap.CompressFormat.PNG, 100, png);
            server.files.put("/red.png", png.toByteArray());
            share("WEIXIN_FRIENDS", server.url("/red.png"));
            sent = sentToWeChat();
        }
        assertEquals(1, sent.getIntExtra("_wxapi_sendmessagetowx_req_scene", -1));
        int image = thumbnailCenter(sent);
        assertTrue(Color.red(image) > Color.blue(image));
    }

    @Test
    public void preferencesKeepPlainAndKeyedApartAndClearAllEmptiesBoth() {
        // Plain and keyed stores are separate: the same key k keeps two values, and kb saved only
        // keyed reads as the default false from the plain store; clearAll then empties both.
        PreferenceUtils.saveString(activity, "k", "plain");
        PreferenceUtils.saveStringKeyed(activity, "k", "keyed");
        PreferenceUtils.saveInt(activity, "i", 1);
        PreferenceUtils.saveIntKeyed(activity, "i", 2);
        PreferenceUtils.saveLong(activity, "l", 3L);
        PreferenceUtils.saveLongKeyed(activity, "l", 4L);
        PreferenceUtils.saveFloat(activity, "f", 5F);
        PreferenceUtils.saveFloatKeyed(activity, "f", 6F);
        PreferenceUtils.saveBoolean(activity, "b", true);
        PreferenceUtils.saveBooleanKeyed(activity, "kb", true);
        assertEquals("plain", PreferenceUtils.getString(activity, "k", ""));
        assertEquals("keyed", PreferenceUtils.getStringKeyed(activity, "k", ""));
        assertEquals(1, PreferenceUtils.getInt(activity, "i", 0));
        assertEquals(2, PreferenceUtils.getIntKeyed(activity, "i", 0));
        assertEquals(3L, PreferenceUtils.getLong(activity, "l", 0L));
        assertEquals(4L, PreferenceUtils.getLongKeyed(activity, "l", 0L));
        assertEquals(5F, PreferenceUtils.getFloat(activity, "f", 0F), 0F);
        assertEquals(6F, PreferenceUtils.getFloatKeyed(activity, "f", 0F), 0F);
        assertTrue(PreferenceUtils.getBoolean(activity, "b", false));
        assertFalse(PreferenceUtils.getBoolean(activity, "kb", false));
        assertTrue(PreferenceUtils.getBooleanKeyed(activity, "kb", false));
        PreferenceUtils.clearAll(activity);
        assertEquals("none", PreferenceUtils.getString(activity, "k", "none"));
        assertEquals("none", PreferenceUtils.getStringKeyed(activity, "k", "none"));
    }

    @Test
    public void imageOptionsAreBuiltThroughTheImageLoader() {
        // Only checks that building options from a drawable and 0 returns something.
        assertNotNull(DisplayOptionsFactory.buildOptions(R.mipmap.welcome_bg, 0));
    }
}
