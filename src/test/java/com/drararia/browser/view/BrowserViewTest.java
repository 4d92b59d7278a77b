/*
 * Tests BrowserView's own WebChromeClient, WebViewClient and jsInterface bridge on the instance
 * the activity puts inside the swipe layout, calling them as the engine and page would. Dialogs
 * they open are answered through the AlertDialog shadow, and each answer is traced to what the
 * page or engine receives: JsResult state, HttpAuthHandler credentials, resubmission messages, or
 * URLs the WebView shadow recorded. Bridge calls post to the main looper, so each is followed by
 * an idle before checking. The last test swaps the WebView's provider to see the exact touch
 * events the engine gets.
 */
package com.drararia.browser.view;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v7.widget.Toolbar;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.HttpAuthHandler;
import android.webkit.JsResult;
import android.webkit.WebViewProvider;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.drararia.browser.BrowerseActivity;
import com.drararia.browser.R;
import com.drararia.push.storage.StorageHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowJsResult;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Proxy;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The WebView clients and the jsInterface bridge of the BrowserView the activity builds, called as
 * the web engine and the page would.
 */
@RunWith(RobolectricTestRunner.class)
public class BrowserViewTest {
    private BrowerseActivity activity;
    private BrowserView browser;
    private ShadowWebView web;
    private BrowserView.InJavaScriptLocalObj bridge;

    @Before
    public void start() {
        activity = Robolectric.buildActivity(BrowerseActivity.class).setup().get();
        ViewGroup swipe = activity.findViewById(R.id.swipe);
        // The BrowserView is found among the swipe layout's direct children rather than by id.
        for (int i = 0; i < swipe.getChildCount(); i++) {
            if (swipe.getChildAt(i) instanceof BrowserView) {
                browser = (BrowserView) swipe.getChildAt(i);
            }
        }
        web = shadowOf(browser.webView);
        bridge = (BrowserView.InJavaScriptLocalObj) web.getJavascriptInterface("jsInterface");
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Clicks a button of the latest AlertDialog, or cancels it for 0.
     */
    private static void click(int button) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        if (button == 0) {
            dialog.cancel();
        } else {
            dialog.getButton(button).performClick();
        }
        // Idling delivers anything the answer posted, such as the resubmission messages.
        idle();
    }

    private static List<String> results() {
        return new ArrayList<>();
    }

    /**
     * Robolectric's JsResult records cancel() instead of answering.
     */
    private static String answer(JsResult result) {
        return ((ShadowJsResult) Shadow.extract(result)).wasCancelled() ? "cancel"
                : result.getResult() ? "confirm" : "none";
    }

    @Test
    public void jsAlertAndConfirmButtonsAndCancelAnswerThePage() {
        // Alert is answered by OK and by cancelling, confirm by OK, Cancel and cancelling; only a
        // positive button confirms, as the expected list shows in that order.
        BrowserView.BrowserChromeClient chrome = (BrowserView.BrowserChromeClient) web.getWebChromeClient();
        List<String> answers = results();
        for (int button : new int[] {DialogInterface.BUTTON_POSITIVE, 0}) {
            // A JsResult with a receiver that does nothing; only the shadow's recorded state is
            // read.
            JsResult result = new JsResult(r -> { });
            assertTrue(chrome.onJsAlert(browser.webView, "u", "hello", result));
            click(button);
            answers.add(answer(result));
        }
        for (int button : new int[] {DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEGATIVE, 0}) {
            JsResult result = new JsResult(r -> { });
            assertTrue(chrome.onJsConfirm(browser.webView, "u", "sure?", result));
            click(button);
            answers.add(answer(result));
        }
        assertEquals(List.of("confirm", "cancel", "confirm", "cancel", "cancel"), answers);
    }

    @Test
    public void httpSignInSendsTrimmedCredentials() {
        List<String> sent = results();
        HttpAuthHandler handler = new HttpAuthHandler() {
            @Override
            public void proceed(String username, String password) {
                sent.add(username + ":" + password);
            }
        };
        browser.webViewClient.onReceivedHttpAuthRequest(browser.webView, handler, "host", "realm");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The dialog's view holds the user name field first and the password second; the spaces
        // around both are dropped before proceed.
        ViewGroup fields = (ViewGroup) shadowOf(dialog).getView();
        ((EditText) fields.getChildAt(0)).setText(" ann ");
        ((EditText) fields.getChildAt(1)).setText(" secret ");
        click(DialogInterface.BUTTON_POSITIVE);
        assertEquals(List.of("ann:secret"), sent);
    }

    @Test
    public void formResubmissionSendsResendOrDontResend() {
        List<String> sent = results();
        // The handler records each message's what when it is delivered: 0 for the first message
        // passed, 1 for the second.
        Handler target = new Handler(Looper.getMainLooper(), m -> sent.add(String.valueOf(m.what)));
        browser.webViewClient.onFormResubmission(browser.webView, target.obtainMessage(0), target.obtainMessage(1));
        // The positive button sends the second message, the resend one, and the negative sends the
        // first, giving 1 then 0.
        click(DialogInterface.BUTTON_POSITIVE);
        browser.webViewClient.onFormResubmission(browser.webView, target.obtainMessage(0), target.obtainMessage(1));
        click(DialogInterface.BUTTON_NEGATIVE);
        assertEquals(List.of("1", "0"), sent);
    }

    @Test
    public void scaleChangeSetsBodyWidthOnceUntilItHasRun() {
        BrowserView.BrowserWebViewClient client = browser.webViewClient;
        // Two scale changes arrive before the looper runs: the first, to 2, schedules the width
        // script and sets resizing; the second, to 3, is dropped while resizing holds, so after
        // idling lastWidth is 2, not 3, and resizing is cleared.
        client.onScaleChanged(browser.webView, 1F, 2F);
        client.onScaleChanged(browser.webView, 2F, 3F);
        assertTrue(client.resizing);
        idle();
        assertEquals(2F, client.lastWidth, 0F);
        assertFalse(client.resizing);
        assertTrue(web.getLastEvaluatedJavascript().contains("style.width=window.innerWidth"));
    }

    @Test
    public void bridgeLoadingAndToolbar() {
        // setLoading shows and hides a dialog, and toggleBar shows and hides the toolbar, each
        // only after the posted work runs.
        bridge.setLoading(true);
        idle();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        bridge.setLoading(false);
        idle();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        bridge.toggleBar(false);
        idle();
        assertEquals(View.GONE, activity.findViewById(R.id.toolbar).getVisibility());
        bridge.toggleBar(true);
        idle();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.toolbar).getVisibility());
    }

    @Test
    public void bridgeOpenUrlAndShowSource() {
        bridge.openUrl("https://other.example/");
        idle();
        assertEquals("https://other.example/", web.getLastLoadedUrl());
        // showSource puts the given text into the toolbar title.
        bridge.showSource("Old title");
        idle();
        assertEquals("Old title", ((Toolbar) activity.findViewById(R.id.toolbar)).getTitle());
    }

    @Test
    public void bridgeDeviceTokenAndRawCallbacksCallThePage() {
        // The token saved under DEVICE_TOKEN_KEY comes back as a JSON object passed to the named
        // page function through a javascript: URL; a raw JsCallback string is placed between the
        // parentheses as it is.
        StorageHelper.setPreference(activity, StorageHelper.DEVICE_TOKEN_KEY, "tok1");
        bridge.getDeviceToken("onToken");
        idle();
        assertEquals("javascript:onToken({\"deviceToken\":\"tok1\"})", web.getLastLoadedUrl());
        new JsCallback(browser, "onRaw").apply("1, 'a'");
        idle();
        assertEquals("javascript:onRaw(1, 'a')", web.getLastLoadedUrl());
    }

    @Test
    public void nestedScrollKeepsTheParentsShiftInEveryEventTheWebViewGets() {
        // A one-element array so the anonymous parent can change the shift; after the first
        // pre-scroll it is 0.
        int[] shift = {5};
        FrameLayout parent = new FrameLayout(activity) {
            @Override
            public boolean onStartNestedScroll(View child, View target, int axes) {
                return true;
            }

            @Override
            public void onNestedPreScroll(View target, int dx, int dy, int[] consumed) {
                // Moves the web view up once, by less than the 10 px that cancels its gesture.
                target.offsetTopAndBottom(-shift[0]);
                consumed[1] = shift[0];
                shift[0] = 0;
            }
        };
        NestedScrollWebView view = new NestedScrollWebView(activity);
        parent.addView(view);
        activity.setContentView(parent);
        List<Float> seen = new ArrayList<>();
        // The delegate is taken before the swap; the replacement provider answers every method
        // with a recording proxy, so getViewDelegate returns it, and it logs each event's y before
        // forwarding to the real delegate.
        WebViewProvider provider = ReflectionHelpers.getField(view, "mProvider");
        WebViewProvider.ViewDelegate delegate = provider.getViewDelegate();
        Object recorder = Proxy.newProxyInstance(WebViewProvider.class.getClassLoader(),
                new Class<?>[] {WebViewProvider.ViewDelegate.class}, (proxy, method, args) -> {
                    seen.add(((MotionEvent) args[0]).getY());
                    return method.invoke(delegate, args);
                });
        ReflectionHelpers.setField(view, "mProvider", Proxy.newProxyInstance(WebViewProvider.class.getClassLoader(),
                new Class<?>[] {WebViewProvider.class}, (proxy, method, args) -> recorder));
        // Four events go in at y 300, 295, 290 and 290. Three reach the engine: the move to 295 is
        // not among them, and the later two arrive at 285, 5 less than sent, matching the parent's
        // shift of the view.
        for (int[] event : new int[][] {{MotionEvent.ACTION_DOWN, 300}, {MotionEvent.ACTION_MOVE, 295},
                {MotionEvent.ACTION_MOVE, 290}, {MotionEvent.ACTION_UP, 290}}) {
            view.onTouchEvent(MotionEvent.obtain(0, 0, event[0], 10, event[1], 0));
        }
        assertEquals(List.of(300F, 285F, 285F), seen);
    }
}
