/*
 * Drives the browser activity under Robolectric with no real web engine. Each test builds the
 * activity, then calls the WebViewClient and WebChromeClient it installed or clicks its views. It
 * checks the loads, back and reload calls the WebView shadow recorded, and the visibility of the
 * progress, error and back views. Work the activity posts to the main looper runs only when a test
 * idles it, so most steps idle before asserting; idleFor also moves the clock for delayed hides
 * and fades.
 */
package com.drararia.browser;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.Toolbar;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebViewClient;

import com.drararia.browser.utils.PreferenceUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The browser screen's jobs, with the test playing the web engine: it calls the clients the app
 * registered on its WebView.
 */
@RunWith(RobolectricTestRunner.class)
public class BrowserScreenTest {
    private BrowerseActivity activity;

    /**
     * Each call builds a fresh activity and stores it, so web(), client(), chrome() and title()
     * refer to the latest one; a null url leaves the intent without data.
     */
    private BrowerseActivity start(String url) {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        if (url != null) {
            intent.setData(Uri.parse(url));
        }
        activity = Robolectric.buildActivity(BrowerseActivity.class, intent).setup().get();
        return activity;
    }

    private ShadowWebView web() {
        return shadowOf(activity.webView);
    }

    private WebViewClient client() {
        return web().getWebViewClient();
    }

    private WebChromeClient chrome() {
        return web().getWebChromeClient();
    }

    /**
     * Runs tasks already due on the main looper without moving the clock; delayed tasks need
     * idleFor.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String title() {
        return String.valueOf(((Toolbar) activity.findViewById(R.id.toolbar)).getTitle());
    }

    @Test
    public void startUrlComesFromIntentElsePreferenceElseHostUrl() {
        assertEquals("https://a.example/", shadowOf(start("https://a.example/").webView).getLastLoadedUrl());
        assertEquals(activity.getString(R.string.host_url), shadowOf(start(null).webView).getLastLoadedUrl());
        PreferenceUtils.saveString(activity, PreferenceUtils.HOST_URL, "https://pref.example/");
        try {
            assertEquals("https://pref.example/", shadowOf(start(null).webView).getLastLoadedUrl());
        } finally {
            PreferenceUtils.clearAll(activity);
        }
    }

    @Test
    public void pageFinishShowsTitleAndBackButtonWhichHidesItself() {
        start("https://a.example/");
        web().setCanGoBack(true);
        client().onPageFinished(activity.webView, "https://a.example/");
        idle();
        // The title is read by script after idling and arrives as a JSON string, so "Page A" with
        // its quotes becomes the toolbar title Page A.
        web().getLastEvaluatedJavascriptCallback().onReceiveValue("\"Page A\"");
        assertEquals("Page A", title());
        View back = activity.findViewById(R.id.back_view);
        assertEquals(View.VISIBLE, back.getVisibility());
        // With history present the finished page showed the back view; three seconds of simulated
        // time are enough for it to be gone.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(View.GONE, back.getVisibility());
    }

    @Test
    public void progressDrivesTheBarWhichFadesOutAt100() {
        start("https://a.example/");
        View bar = activity.findViewById(R.id.progress);
        chrome().onProgressChanged(activity.webView, 100);
        // At 100 the bar fades rather than vanishing at once, so a second of simulated time passes
        // first; a later low value shows it again without idling.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.INVISIBLE, bar.getVisibility());
        chrome().onProgressChanged(activity.webView, 10);
        assertEquals(View.VISIBLE, bar.getVisibility());
    }

    @Test
    public void backGoesBackInHistoryFromKeyAndBackView() {
        start("https://a.example/");
        web().setCanGoBack(true);
        activity.onBackPressed();
        // A down and then an up are dispatched as a tap would be; together with the back key this
        // makes two goBack calls.
        MotionEvent up = MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0);
        activity.findViewById(R.id.back_view).dispatchTouchEvent(
                MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        activity.findViewById(R.id.back_view).dispatchTouchEvent(up);
        assertEquals(2, web().getGoBackInvocations());
    }

    @Test
    public void backWithoutHistoryAsksToExitCancelStaysOkFinishes() {
        start("https://a.example/");
        // Without history the back key opens a confirm dialog instead of going back; cancel closes
        // it and keeps the activity, OK finishes it.
        activity.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.bt_cancel).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_ok).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void homeLoadsStartUrlAgainAndClearsHistory() {
        start("https://a.example/");
        // After another page is loaded, home returns to the start URL and clears the history.
        activity.loadUrl("https://b.example/");
        activity.findViewById(R.id.home).performClick();
        assertEquals("https://a.example/", web().getLastLoadedUrl());
        assertTrue(web().wasClearHistoryCalled());
    }

    @Test
    public void loadErrorShowsErrorViewAndReloadHidesIt() {
        start("https://a.example/");
        // A failed load swaps the web view for the error view and blanks the title; reload hides
        // the error view at once, but the web view only returns when the next page starts.
        client().onReceivedError(activity.webView, -2, "failed", "https://a.example/");
        idle();
        assertEquals(View.VISIBLE, activity.errorView.getVisibility());
        assertEquals(View.GONE, activity.webView.getVisibility());
        assertEquals("", title());
        activity.findViewById(R.id.reload).performClick();
        assertEquals(1, web().getReloadInvocations());
        assertEquals(View.GONE, activity.errorView.getVisibility());
        client().onPageStarted(activity.webView, "https://a.example/", null);
        assertEquals(View.VISIBLE, activity.webView.getVisibility());
    }

    @Test
    public void pullToRefreshReloadsOnlyAtTheTop() {
        start("https://a.example/");
        // The listener is read from SwipeRefreshLayout's private field and called directly, as a
        // pull would.
        SwipeRefreshLayout swipe = activity.findViewById(R.id.swipe);
        ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(swipe, "mListener")).onRefresh();
        assertEquals(1, web().getReloadInvocations());
        // Once the page is scrolled down, a down event is not intercepted, so pulling there does
        // not start a refresh.
        activity.webView.scrollTo(0, 100);
        assertFalse(swipe.onInterceptTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0)));
    }

    @Test
    public void fullScreenVideoLeftWithBack() {
        start("https://a.example/");
        View video = new View(activity);
        AtomicReference<Boolean> hidden = new AtomicReference<>(false);
        // The view the engine hands over is put on the decor view with the window full screen;
        // back removes it, calls the engine's hide callback and clears the flag.
        chrome().onShowCustomView(video, () -> hidden.set(true));
        assertSame(activity.getWindow().getDecorView(), video.getParent());
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        activity.onBackPressed();
        assertNull(video.getParent());
        assertTrue(hidden.get());
        assertEquals(0, activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    @Test
    public void fileChooserHandsPickedUriOrNullToThePage() {
        start("https://a.example/");
        AtomicReference<Uri[]> picked = new AtomicReference<>();
        // Null file-chooser params are accepted; the chooser is started for a result, and an OK
        // result's data Uri reaches the page's callback as a one-element array.
        chrome().onShowFileChooser(activity.webView, picked::set, null);
        Intent chooser = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Uri file = Uri.parse("content://files/1");
        shadowOf(activity).receiveResult(chooser, android.app.Activity.RESULT_OK, new Intent().setData(file));
        assertEquals(file, picked.get()[0]);

        // Starts at file so that a null afterwards proves the older single-Uri callback was called
        // on cancel.
        AtomicReference<Uri> old = new AtomicReference<>(file);
        ((com.drararia.browser.chrome.ChromeCallbacks) activity).openFileChooser(old::set);
        chooser = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(chooser, android.app.Activity.RESULT_CANCELED, null);
        assertNull(old.get());
    }

    @Test
    public void newWindowOpensInThisBrowser() {
        start("https://a.example/");
        // The message carries a transport for the app to fill with a new WebView; a link followed
        // in that window is loaded in the main WebView instead.
        android.webkit.WebView.WebViewTransport transport = activity.webView.new WebViewTransport();
        android.os.Message message = new android.os.Handler(Looper.getMainLooper()).obtainMessage(0, transport);
        chrome().onCreateWindow(activity.webView, false, true, message);
        android.webkit.WebView window = transport.getWebView();
        shadowOf(window).getWebViewClient().shouldOverrideUrlLoading(window, "https://popup.example/");
        assertEquals("https://popup.example/", web().getLastLoadedUrl());
    }
}
