/*
 * Drives the push code as the running app does, under Robolectric. Before each test the manifest
 * meta-data points ANALYTICS_URL at a fresh local TestServer, and the Application is restarted so
 * onCreate repeats push setup. Tests hand raw push JSON to PushAgent. They then read the
 * notifications from the shadow NotificationManager and the events POSTed to server.posts.
 * Notifications are built on threads of a class named NotificationThread, and events arrive
 * asynchronously. So deliver joins those threads, and awaitEvent polls with a timeout before any
 * assertion.
 */
package com.drararia.push;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RemoteViews;
import android.widget.TextView;

import com.SBSB.XBXBXBXBXBBXBXBXBXBB.SBSB.YYYYYYYJJJJJJJJJJJJJJJJ_2;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.drararia.TestServer;
import com.drararia.analytics.AnalyticsAgent;
import com.drararia.browser.BrowerseActivity;
import com.drararia.push.notification.PushHandler;
import com.drararia.push.notify.PushApplication;
import com.drararia.push.storage.StorageHelper;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.message.PushAgent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.net.ServerSocket;
import java.util.Arrays;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The push part as the app joins it: app start, messages handed in by the push stand-in, the
 * notification's tap and dismiss, and analytics events sent to a TestServer on this machine.
 */
@RunWith(RobolectricTestRunner.class)
public class PushTest {
    /**
     * Every custom message carries this webUrl. The tap test compares the browser's launch intent
     * and its loaded page against it.
     */
    private static final String WEB_URL = "https://push.example/page";
    private Application app;
    /**
     * A new server per test, so posts and files hold only this test's traffic.
     */
    private TestServer server;

    @Before
    public void startApp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server = new TestServer();
        // Points the app's analytics at this test's server before the restart. Events from earlier
        // tests therefore cannot reach it.
        metaData().putString("ANALYTICS_URL", server.url("/events"));
        restartApp();
    }

    @After
    public void stopServer() {
        server.close();
    }

    /** Push setup runs once per JVM: forget the earlier app's and start this one again. */
    private void restartApp() {
        // Clearing these two static fields undoes the once-per-JVM guards. Then onCreate runs push
        // setup again, and PushAgent.getInstance builds a new agent for the current app.
        ReflectionHelpers.setStaticField(PushApplication.class, "initialized", false);
        ReflectionHelpers.setStaticField(PushAgent.class, "instance", null);
        app.onCreate();
    }

    private Bundle metaData() {
        // Robolectric's internal package info holds the live meta-data Bundle. Puts and removes on
        // it are seen by the app's later reads of the manifest values.
        return shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData;
    }

    private String token() {
        return StorageHelper.getPreference(app, StorageHelper.DEVICE_TOKEN_KEY);
    }

    /**
     * Arguments alternate key and value. An odd count throws ArrayIndexOutOfBoundsException on the
     * last key, and a key that is not a String throws ClassCastException.
     */
    private static JSONObject json(Object... keysAndValues) {
        JSONObject json = new JSONObject();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            json.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return json;
    }

    private static String message(String displayType, JSONObject body) {
        // msg_id is "m" plus the body's builder_id, so builder_id 1 gives m1. A body without
        // builder_id gets "mnull".
        return json("msg_id", "m" + body.get("builder_id"), "display_type", displayType, "body", body).toJSONString();
    }

    private static String custom(int pushId, String icon, String bigIcon) {
        // The inner custom payload is serialised to a string, the form parseMessage reads. It has
        // a fixed title, text and ticker, plus the given pushId and icon URLs.
        return message("custom", json("custom", json("title", "Title", "text", "Text", "ticke", "Tick", "icon", icon,
                "bigIcon", bigIcon, "pushId", pushId, "webUrl", WEB_URL).toJSONString()));
    }

    /** Hands the message in as a push would, and waits for the notification threads it starts. */
    private void deliver(String rawJson) throws Exception {
        // The instance is the one rebuilt by restartApp, so the message reaches this test's app.
        PushAgent.getInstance(app).deliver(rawJson);
        joinNotificationThreads();
    }

    private static void joinNotificationThreads() throws InterruptedException {
        // Worker threads are found by simple class name because the test holds no reference to
        // them. Each join is capped at 10 s, so a stuck thread makes later assertions fail instead
        // of hanging the run. A finished thread returns from join at once.
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if (t.getClass().getSimpleName().equals("NotificationThread")) {
                t.join(10_000);
            }
        }
    }

    private ShadowNotificationManager notifications() {
        return shadowOf(app.getSystemService(NotificationManager.class));
    }

    private View apply(RemoteViews views) {
        // Inflates the RemoteViews into a real view tree so that ids, texts and drawables can be
        // read. The FrameLayout only serves as the parent.
        return views.apply(app, new FrameLayout(app));
    }

    private static String text(View layout, int id) {
        return ((TextView) layout.findViewById(id)).getText().toString();
    }

    private static Bitmap bitmap(View layout, int id) {
        return ((BitmapDrawable) ((ImageView) layout.findViewById(id)).getDrawable()).getBitmap();
    }

    private static byte[] png(int width, int height) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Encodes a blank ARGB_8888 bitmap as PNG. Tests check only the width after download and
        // decode; for example, png(7, 5) must come back 7 pixels wide.
        Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    /** Waits up to 10 s for the analytics server to get the event, and returns it. */
    private JSONObject awaitEvent(String name, int pushId) throws InterruptedException {
        // On each 50 ms pass it idles the main looper so that queued work can run, then rescans
        // every POST received so far. Each POST body is parsed as a JSON array of events.
        for (long end = System.currentTimeMillis() + 10_000; System.currentTimeMillis() < end; Thread.sleep(50)) {
            shadowOf(Looper.getMainLooper()).idle();
            for (String post : server.posts) {
                for (JSONObject event : JSON.parseArray(post, JSONObject.class)) {
                    // getIntValue yields 0 when pushId is absent, so such events never match the
                    // ids these tests use.
                    int id = event.getJSONObject("props").getIntValue("pushId");
                    if (name.equals(event.getString("name")) && id == pushId) {
                        return event;
                    }
                }
            }
        }
        throw new AssertionError("no " + name + " event for push " + pushId);
    }

    @Test
    public void appStartSetsUpPushAndStoresTokenElseLogsFailure() {
        Bundle keys = metaData();
        // The app key, channel and message secret from the manifest must reach UMConfigure
        // unchanged.
        assertEquals(Arrays.asList(keys.get("UMENG_APPKEY"), keys.get("UMENG_CHANNEL"),
                keys.get("UMENG_MESSAGE_SECRET")), Arrays.asList(UMConfigure.appKey, UMConfigure.channel,
                UMConfigure.pushSecret));
        // The image loader's configuration must keep the Application itself as its context,
        // reached through configuration and then values.
        Object loader = YYYYYYYJJJJJJJJJJJJJJJJ_2.XBXBXBXBXBBXBXBXBXBB();
        assertSame(app, ReflectionHelpers.getField(ReflectionHelpers.getField(
                ReflectionHelpers.getField(loader, "configuration"), "values"), "context"));
        // A normal start stores a 32-character lowercase hex token. The token itself is the
        // failure message, so a bad value shows up in the report.
        assertTrue(token(), token().matches("[0-9a-f]{32}"));

        String appKey = metaData().getString("UMENG_APPKEY");
        // Registration must fail without an app key. The token is blanked first, so an empty token
        // afterwards shows nothing new was stored. The DrarariaPush log must also hold a line
        // starting with the failure prefix.
        metaData().remove("UMENG_APPKEY");
        try {
            StorageHelper.setPreference(app, StorageHelper.DEVICE_TOKEN_KEY, "");
            restartApp();
            assertEquals("", token());
            assertTrue(ShadowLog.getLogsForTag("DrarariaPush").stream()
                    .anyMatch(l -> l.msg.startsWith("注册失败")));
        } finally {
            // Puts the key back even when an assertion above fails.
            metaData().putString("UMENG_APPKEY", appKey);
        }
    }

    @Test
    public void customMessageShowsNotificationWithDownloadedIconAndRecordsArrival() throws Exception {
        // The served icon is 7 wide. Width 7 in the content view shows that the downloaded file
        // replaced the layout's own image.
        server.files.put("/icon.png", png(7, 5));
        deliver(custom(42, server.url("/icon.png"), ""));
        // Custom messages are posted with their pushId as the notification id.
        Notification notification = notifications().getNotification(42);
        View layout = apply(notification.contentView);
        assertEquals("Title", text(layout, R.id.notification_title));
        assertEquals("Text", text(layout, R.id.notification_text));
        assertEquals(7, bitmap(layout, R.id.notification_large_icon).getWidth());
        // An empty bigIcon URL leaves the big picture GONE in the expanded view.
        assertEquals(View.GONE, apply(notification.bigContentView).findViewById(R.id.iv_bigicon).getVisibility());
        // The arrival event carries the device token that start-up stored.
        assertEquals(token(), awaitEvent("pushArrivaled", 42).getString("deviceToken"));
    }

    @Test
    public void missingIconLeavesLayoutIconAndBigIconShows() throws Exception {
        server.files.put("/big.png", png(9, 3));
        // Width of the layout's own icon from a fresh inflation, for comparison after a failed
        // download.
        int layoutIconWidth = bitmap(apply(new RemoteViews(app.getPackageName(), R.layout.notification_view)),
                R.id.notification_large_icon).getWidth();
        deliver(custom(43, server.url("/missing.png"), server.url("/big.png")));
        Notification notification = notifications().getNotification(43);
        // A 404 on the icon leaves the layout's default image in place instead of clearing it.
        assertEquals(layoutIconWidth, bitmap(apply(notification.contentView), R.id.notification_large_icon).getWidth());
        View big = apply(notification.bigContentView);
        assertEquals(View.VISIBLE, big.findViewById(R.id.iv_bigicon).getVisibility());
        // Width 9 comes from png(9, 3), so the big icon shown is the downloaded one.
        assertEquals(9, bitmap(big, R.id.iv_bigicon).getWidth());
    }

    @Test
    public void customMessageNotJsonOrNotCustomPostsNothing() throws Exception {
        // Two rejected inputs: a custom string that is not JSON, sent through PushAgent, and a
        // notification-type body passed straight to showNotification. Neither may post a
        // notification.
        deliver(message("custom", json("custom", "not json")));
        PushHandler.getInstance().showNotification(app, message("notification", json("custom", "{}")));
        joinNotificationThreads();
        assertEquals(Collections.emptyList(), notifications().getAllNotifications());
    }

    @Test
    public void umengNotificationUsesCustomLayoutOnlyForBuilderId1() throws Exception {
        // Only builder_id 1 gets the app's custom layout. builder_id 2 falls back to a standard
        // notification with no contentView and the title in extras. Ids are msg_id hash codes, for
        // example "m1".hashCode().
        deliver(message("notification", json("builder_id", 1, "title", "T1", "text", "X1")));
        deliver(message("notification", json("builder_id", 2, "title", "T2")));
        View layout = apply(notifications().getNotification("m1".hashCode()).contentView);
        assertEquals("T1", text(layout, R.id.notification_title));
        assertEquals("X1", text(layout, R.id.notification_text));
        Notification other = notifications().getNotification("m2".hashCode());
        assertNull(other.contentView);
        assertEquals("T2", other.extras.getString(Notification.EXTRA_TITLE));
    }

    @Test
    public void tapOpensWebUrlInBrowserAndDismissIsRecorded() throws Exception {
        // A second push is posted so that the click and dismiss events must carry 46, not the
        // later push's id.
        deliver(custom(46, "", ""));
        deliver(custom(48, "", ""));
        Notification notification = notifications().getNotification(46);
        // Sending the PendingIntent and idling the main looper runs its target. The next started
        // activity must be BrowerseActivity with WEB_URL as its data.
        notification.contentIntent.send();
        shadowOf(Looper.getMainLooper()).idle();
        Intent launch = shadowOf(app).getNextStartedActivity();
        assertEquals(WEB_URL, launch.getDataString());
        assertEquals(BrowerseActivity.class.getName(), launch.getComponent().getClassName());
        // setup takes the activity through its start-up lifecycle, after which its webView field
        // must have loaded the URL.
        BrowerseActivity browser = Robolectric.buildActivity(BrowerseActivity.class, launch).setup().get();
        assertEquals(WEB_URL, shadowOf((WebView) ReflectionHelpers.getField(browser, "webView")).getLastLoadedUrl());
        awaitEvent("pushClicked", 46);

        // The delete intent, sent on dismissal, must yield a pushDismissed event for the same
        // push.
        notification.deleteIntent.send();
        shadowOf(Looper.getMainLooper()).idle();
        awaitEvent("pushDismissed", 46);
    }

    @Test
    public void customActionClickReachesClickHandler() throws Exception {
        // after_open go_custom must route the click to the custom handler. The handler is
        // recognised by its error-level "click" line under the UmengNotification tag.
        PushAgent.getInstance(app).click(message("notification", json("after_open", "go_custom")));
        assertTrue(ShadowLog.getLogsForTag("UmengNotification").stream()
                .anyMatch(l -> l.type == Log.ERROR && "click".equals(l.msg)));
    }

    @Test
    public void eventsKeptWhileServerUnreachableGoOutOnNextFlush() throws Exception {
        // With no listener on this port the first flush fails, and the event must be kept rather
        // than dropped.
        try (ServerSocket closed = new ServerSocket(0)) {
            metaData().putString("ANALYTICS_URL", "http://localhost:" + closed.getLocalPort() + "/events");
        }
        AnalyticsAgent.onEvent(app, "kept", Collections.singletonMap("pushId", 47));
        AnalyticsAgent.flush(app);
        // After the URL is pointed back at the live server, the next flush must send the kept
        // event with the stored token and exactly its props.
        metaData().putString("ANALYTICS_URL", server.url("/events"));
        AnalyticsAgent.flush(app);
        JSONObject event = awaitEvent("kept", 47);
        assertEquals(token(), event.getString("deviceToken"));
        assertEquals(Collections.singletonMap("pushId", 47), event.getJSONObject("props"));
    }
}
