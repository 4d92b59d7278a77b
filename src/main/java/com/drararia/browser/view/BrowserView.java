/*
 * Wraps a NestedScrollWebView and wires it to the hosting activity: the constructor enables
 * JavaScript and multiple windows, then installs BrowserWebViewClient, BrowserChromeClient, the
 * jsInterface bridge and this view as download listener. The two clients turn page events such as
 * start, finish, errors, auth, resubmission, script dialogs, video, file choosers and new windows
 * into ChromeCallbacks calls. The bridge lets page script reach the activity, mostly by posting
 * Runnables to the WebView so the work runs on the UI thread. The first URL given to loadUrl is
 * kept as homeUrl for reset.
 */
package com.drararia.browser.view;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.text.InputType;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.HttpAuthHandler;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.drararia.browser.BrowerseActivity;
import com.drararia.browser.R;
import com.drararia.browser.chrome.ChromeCallbacks;
import com.drararia.browser.utils.ShareChannel;
import com.drararia.browser.utils.ShareToTencent;
import com.drararia.browser.utils.UrlMessageHandler;
import com.drararia.push.storage.StorageHelper;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds the WebView with its clients and the page's jsInterface bridge. Its context is the
 * activity, which must implement ChromeCallbacks and BrowserListener.
 */
public class BrowserView extends FrameLayout implements DownloadListener {
    /**
     * Read once, when the class is loaded.
     */
    static final int SDK_VERSION = Build.VERSION.SDK_INT;

    final Context context;
    /**
     * The only WebView here; its clients and bridge are created in the constructor and live as
     * long as this view.
     */
    final NestedScrollWebView webView;
    final BrowserListener browserListener;
    /**
     * The context cast to ChromeCallbacks; the cast throws ClassCastException during construction
     * if the activity lacks that interface.
     */
    final ChromeCallbacks callbacks;
    /**
     * Kept in a field so the bridge's showSource can reach showTitle.
     */
    final BrowserWebViewClient webViewClient = new BrowserWebViewClient();
    /**
     * Receives the bridge's openUrl requests as Messages with the URL in their Bundle.
     */
    final UrlMessageHandler urlHandler;
    /**
     * Replaced each time the WebView starts a download.
     */
    Dialog downloadDialog;
    /**
     * The first URL loaded; reset() goes back to it.
     */
    private String homeUrl;

    /**
     * What the page asks of the host through the bridge.
     */
    public interface BrowserListener {
        void setLoading(boolean visible);

        void toggleBar(boolean visible);
    }

    public BrowserView(Context context) {
        super(context);
        this.context = context;
        callbacks = (ChromeCallbacks) context;
        browserListener = (BrowserListener) context;
        urlHandler = new UrlMessageHandler(context);
        webView = new NestedScrollWebView(context);
        WebSettings settings = webView.getSettings();
        // Needed both by the jsInterface bridge and by the page's own scripts.
        settings.setJavaScriptEnabled(true);
        // Lets window.open reach onCreateWindow.
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setSupportMultipleWindows(true);
        webView.setWebViewClient(webViewClient);
        webView.setWebChromeClient(new BrowserChromeClient());
        // Exposes the bridge to page script as window.jsInterface; from API 17 on, only methods
        // marked @JavascriptInterface can be called from script.
        webView.addJavascriptInterface(new InJavaScriptLocalObj(), "jsInterface");
        // Routes downloads that the page starts to onDownloadStart below.
        webView.setDownloadListener(this);
        addView(webView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void loadUrl(String url) {
        // Only the first load sets homeUrl, so later navigations keep reset's target: loading A
        // and then B leaves it at A.
        if (homeUrl == null) {
            homeUrl = url;
        }
        webView.loadUrl(url);
    }

    public void reset() {
        // Needs at least one earlier loadUrl call, since homeUrl is null until then.
        webView.loadUrl(homeUrl);
    }

    public WebView getWebView() {
        return webView;
    }

    public String getUserAgent() {
        return webView.getSettings().getUserAgentString();
    }

    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype,
                                long contentLength) {
        // Asks before downloading; the listener is given this view and the URL.
        downloadDialog = DialogUtils.createCustomDialog(context, context.getString(R.string.download_message),
                context.getString(R.string.cancel), context.getString(R.string.ok),
                new DownloadClickListener(this, url));
        downloadDialog.show();
    }

    public class BrowserWebViewClient extends WebViewClient {
        /**
         * resizing is set when a SetBodyWidthRunnable is posted; until it is false again, further
         * scale changes post nothing.
         */
        float lastWidth;
        boolean resizing;

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // Each new page starts with the error view hidden, undoing an earlier failure.
            callbacks.hideErrorPage();
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // The title is read by a posted runnable once the page has finished, and the back
            // button follows the history state at the same moment.
            view.post(new TitleSourceRunnable(this, view));
            callbacks.setCanGoBack(view.canGoBack());
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // This is the older overload, which newer WebViews call only for main-frame failures;
            // each call shows the error view.
            callbacks.setErrorViewVisible(true);
        }

        @Override
        public void onReceivedHttpAuthRequest(WebView view, HttpAuthHandler handler, String host, String realm) {
            // A two-field form, titled with the host; HttpAuthClickListener gets both fields and
            // the handler that must be answered.
            LinearLayout layout = new LinearLayout(context);
            layout.setOrientation(LinearLayout.VERTICAL);
            EditText user = new EditText(context);
            user.setHint(R.string.user_name);
            EditText password = new EditText(context);
            password.setHint(R.string.password);
            password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            layout.addView(user);
            layout.addView(password);
            new AlertDialog.Builder(context)
                    .setTitle(host)
                    .setView(layout)
                    .setPositiveButton(R.string.sign_in, new HttpAuthClickListener(this, user, password, handler))
                    .show();
        }

        @Override
        public void onFormResubmission(WebView view, Message dontResend, Message resend) {
            // Each button answers the WebView with its own Message, resend or dontResend.
            new AlertDialog.Builder(context)
                    .setMessage(R.string.resend_message)
                    .setPositiveButton(R.string.resend, new MessageClickListener(this, resend))
                    .setNegativeButton(R.string.cancel, new MessageClickListener(this, dontResend))
                    .show();
        }

        @Override
        public void onScaleChanged(WebView view, float oldScale, float newScale) {
            if (!resizing) {
                resizing = true;
                // Passes the new scale; the runnable runs after this callback has returned.
                view.post(new SetBodyWidthRunnable(this, newScale, view));
            }
        }

        void showTitle(String title) {
            // Sends the current URL and the title with refresh as false, which also stops the
            // pull-to-refresh spinner.
            callbacks.loadPageData(webView.getUrl(), title, false);
        }
    }

    public class BrowserChromeClient extends WebChromeClient {

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            callbacks.setPageProgress(newProgress);
        }

        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            // Returning true tells the WebView the dialog is handled here, so one of the listeners
            // must confirm or cancel the JsResult, dismissal included.
            new AlertDialog.Builder(context)
                    .setMessage(message)
                    .setPositiveButton(R.string.ok, new JsConfirmClickListener(this, result))
                    .setOnCancelListener(new JsCancelListener(this, result))
                    .show();
            return true;
        }

        @Override
        public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
            new AlertDialog.Builder(context)
                    .setMessage(message)
                    .setPositiveButton(R.string.ok, new JsConfirmClickListener(this, result))
                    .setNegativeButton(R.string.cancel, new JsCancelClickListener(this, result))
                    .setOnCancelListener(new JsCancelListener(this, result))
                    .show();
            return true;
        }

        @Override
        public void onShowCustomView(View view, CustomViewCallback callback) {
            callbacks.onShowCustomView(view, callback);
        }

        /**
         * Leaving full screen is what Back does while the video is showing.
         */
        @Override
        public void onHideCustomView() {
            // Acts only while the activity still holds a custom view, so a hide that Back itself
            // started does not run Back again.
            if (callbacks.isCustomViewShowing()) {
                ((BrowerseActivity) context).onBackPressed();
            }
        }

        @Override
        public Bitmap getDefaultVideoPoster() {
            return callbacks.getDefaultVideoPoster();
        }

        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
                                         FileChooserParams fileChooserParams) {
            // True claims the request; the activity answers filePathCallback in onActivityResult.
            callbacks.showFileChooser(filePathCallback);
            return true;
        }

        /**
         * The file chooser of WebViews before Android 5.0, which call it by name.
         */
        public void openFileChooser(ValueCallback<Uri> uploadFile, String acceptType, String capture) {
            callbacks.openFileChooser(uploadFile);
        }

        @Override
        public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
            // True tells the WebView a window is coming; openNewWindow supplies it by sending
            // resultMsg.
            callbacks.openNewWindow(resultMsg);
            return true;
        }
    }

    /**
     * The page's jsInterface. Its methods are called on a WebView thread, so UI work is posted.
     */
    public class InJavaScriptLocalObj {
        /**
         * The enclosing view, passed to JsCallback in getDeviceToken.
         */
        final BrowserView browserView = BrowserView.this;

        @JavascriptInterface
        public void setLoading(boolean visible) {
            webView.post(new InJsSetLoadingRunnable(this, visible));
        }

        @JavascriptInterface
        public void toggleBar(boolean visible) {
            webView.post(new InJsToggleBarRunnable(this, visible));
        }

        @JavascriptInterface
        public void showSource(final String title) {
            webView.post(new Runnable() {
                @Override
                public void run() {
                    webViewClient.showTitle(title);
                }
            });
        }

        @JavascriptInterface
        public void openUrl(String url) {
            // obtainMessage targets urlHandler, so sendMessage delivers on that handler's thread
            // with the URL under the key url.
            Message message = urlHandler.obtainMessage();
            Bundle data = new Bundle();
            data.putString("url", url);
            message.setData(data);
            urlHandler.sendMessage(message);
        }

        @JavascriptInterface
        public void share(String channel, String title, String url, String desc, String imageUrl) {
            Intent intent = new Intent(context, ShareToTencent.class);
            // valueOf throws IllegalArgumentException for any name other than WEIXIN or
            // WEIXIN_FRIENDS, and NullPointerException for null.
            intent.putExtra("Style", ShareChannel.valueOf(channel));
            intent.putExtra("webTitle", title);
            intent.putExtra("webUrl", url);
            intent.putExtra("Desc", desc);
            intent.putExtra("imageurl", imageUrl);
            context.startActivity(intent);
        }

        @JavascriptInterface
        public void download(final String url) {
            webView.post(new Runnable() {
                @Override
                public void run() {
                    ((BrowerseActivity) context).download(url);
                }
            });
        }

        @JavascriptInterface
        public void getDeviceToken(String callback) {
            Map<String, String> map = new HashMap<>();
            // The same stored token that AnalyticsAgent.setDeviceToken writes under
            // DEVICE_TOKEN_KEY.
            map.put("deviceToken", StorageHelper.getPreference(context, StorageHelper.DEVICE_TOKEN_KEY));
            // JsCallback is given the script function name and the map to answer with.
            new JsCallback(browserView, callback).apply(map);
        }
    }
}
