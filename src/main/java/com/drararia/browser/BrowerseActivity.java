/*
 * Hosts one BrowserView and acts as its ChromeCallbacks and BrowserListener. The view's clients
 * and page bridge call back into these methods to update the toolbar title, progress bar, back
 * button, error view, loading dialog, full-screen video and file choosers. onCreate assigns every
 * view field before loadUrl, the call that starts page events reaching these callbacks. The two
 * upload callbacks are state shared between the chooser request and onActivityResult: whichever
 * one the WebView supplied gets the picked Uri, and both are cleared afterwards. Back first leaves
 * full-screen video, then walks WebView history, and only then asks whether to exit.
 */
package com.drararia.browser;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import com.drararia.browser.chrome.ChromeCallbacks;
import com.drararia.browser.utils.PreferenceUtils;
import com.drararia.browser.view.AnimatedProgressBar;
import com.drararia.browser.view.BackView;
import com.drararia.browser.view.BrowserView;
import com.drararia.browser.view.DialogUtils;
import com.drararia.browser.view.ScrollSwipeRefreshLayout;

/**
 * The launcher screen: a toolbar, a progress bar and the BrowserView inside a pull-to-refresh
 * layout, with an error view and a floating back button over it.
 */
public class BrowerseActivity extends AppCompatActivity
        implements ChromeCallbacks, BrowserView.BrowserListener, SwipeRefreshLayout.OnRefreshListener {
    /**
     * Request code that onActivityResult matches to tell a file-chooser result from any other
     * result; both chooser entry points use it.
     */
    private static final int FILE_CHOOSER_REQUEST = 1;

    /**
     * Created in onCreate with this activity as its context, which BrowserView casts to
     * ChromeCallbacks and BrowserListener, so the activity must keep implementing both.
     */
    BrowserView browserView;
    /**
     * The BrowserView's own WebView, held here so history, reload, pause and resume go straight to
     * it.
     */
    WebView webView;
    /**
     * Shown in place of the page through setErrorViewVisible, and hidden again by hideErrorPage on
     * every page start.
     */
    View errorView;
    /**
     * A new dialog is built on each Back press that finds no history left.
     */
    Dialog exitDialog;
    private Toolbar toolbar;
    private AnimatedProgressBar progressBar;
    private ScrollSwipeRefreshLayout swipeLayout;
    private BackView backView;
    /**
     * Null until the first setLoading(true), which builds it; it is reused after that, and
     * hideLoading checks for null.
     */
    private Dialog loadingDialog;
    /**
     * Non-null exactly while a full-screen video view is attached to the decor view;
     * isCustomViewShowing tests only this, so it must be nulled whenever the view is removed.
     */
    private View customView;
    /**
     * Paired with customView and told when Back takes the video out of full screen.
     */
    private WebChromeClient.CustomViewCallback customViewCallback;
    /**
     * Pending chooser answers: uploadFile for the older single-Uri path, uploadFiles for
     * onShowFileChooser. Each is set just before the chooser starts and nulled once
     * onActivityResult has answered it.
     */
    private ValueCallback<Uri> uploadFile;
    private ValueCallback<Uri[]> uploadFiles;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before the findViewById calls below, which would return null
        // otherwise.
        setContentView(R.layout.activity_browser);
        toolbar = findViewById(R.id.toolbar);
        progressBar = findViewById(R.id.progress);
        swipeLayout = findViewById(R.id.swipe);
        errorView = findViewById(R.id.error_view);
        backView = findViewById(R.id.back_view);
        findViewById(R.id.home).setOnClickListener(new ClearHistoryClickListener(this));
        findViewById(R.id.reload).setOnClickListener(new ReloadClickListener(this));

        browserView = new BrowserView(this);
        webView = browserView.getWebView();
        addBrowserView(browserView);
        swipeLayout.setViewGroup(webView);
        swipeLayout.setOnRefreshListener(this);

        // A URL handed in by the launching intent (a push, a link) wins over the configured host.
        Uri data = getIntent().getData();
        // The first URL loaded here becomes BrowserView's home URL, the one its reset() returns
        // to.
        loadUrl(data != null ? data.toString()
                : PreferenceUtils.getString(this, PreferenceUtils.HOST_URL, getString(R.string.host_url)));
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Paired with webView.onResume in onResume; both go to the same WebView.
        pauseWebView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        webView.onResume();
    }

    @Override
    public void onBackPressed() {
        if (isCustomViewShowing()) {
            ((ViewGroup) getWindow().getDecorView()).removeView(customView);
            // Cleared before onCustomViewHidden below: if hiding the view leads the WebView to
            // call onHideCustomView, BrowserChromeClient checks isCustomViewShowing first, so the
            // null here keeps it from running onBackPressed again and removing the view twice.
            customView = null;
            setFullScreen(false);
            customViewCallback.onCustomViewHidden();
        } else if (webView.canGoBack()) {
            webView.goBack();
        } else {
            // Reached only with no video showing and no history to go back to.
            exitDialog = DialogUtils.createCustomDialog(this, getString(R.string.exit_message),
                    getString(R.string.cancel), getString(R.string.ok), new ExitDialogClickListener(this));
            exitDialog.show();
        }
    }

    @Override
    public void onRefresh() {
        // The spinner this pull starts is stopped when a page title arrives, since
        // BrowserView.showTitle passes refresh as false to loadPageData.
        reloadPage();
    }

    /**
     * Asked by the page: download the file, or open it in another app.
     */
    public void download(String url) {
        // One listener object is set on both buttons, so it tells download from open by the button
        // it is handed.
        DownloadConfirmListener listener = new DownloadConfirmListener(this, url);
        new AlertDialog.Builder(this)
                .setMessage(R.string.download_message)
                .setPositiveButton(R.string.download, listener)
                .setNegativeButton(R.string.open, listener)
                .show();
    }

    void openUrl(String url) {
        // startActivity throws ActivityNotFoundException when no installed app handles the URL.
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == FILE_CHOOSER_REQUEST) {
            // A cancelled chooser hands null on, so the page is not left waiting.
            Uri uri = resultCode == RESULT_OK && data != null ? data.getData() : null;
            // Both callbacks are answered, as either chooser path may have started the request; on
            // cancel the array form gets null rather than an empty array.
            if (uploadFiles != null) {
                uploadFiles.onReceiveValue(uri == null ? null : new Uri[] {uri});
            }
            if (uploadFile != null) {
                uploadFile.onReceiveValue(uri);
            }
            // Both are nulled so a later result cannot answer a callback that has already received
            // its value.
            clearFileChooser();
        }
    }

    private void startFileChooser() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("*/*");
        startActivityForResult(Intent.createChooser(intent, getString(R.string.choose_file)), FILE_CHOOSER_REQUEST);
    }

    @Override
    public void addBrowserView(BrowserView browserView) {
        swipeLayout.addView(browserView);
    }

    /**
     * Adds a WebView to the R.id.content container, outside the refresh layout.
     */
    @Override
    public void addWebView(WebView webView) {
        ((ViewGroup) findViewById(R.id.content)).addView(webView);
    }

    @Override
    public void clearBrowsingData() {
        // clearCache(true) also deletes disk files; history needs its own call.
        webView.clearCache(true);
        webView.clearHistory();
    }

    @Override
    public void clearFileChooser() {
        uploadFile = null;
        uploadFiles = null;
    }

    @Override
    public Bitmap getDefaultVideoPoster() {
        // Decodes the resource on every call; nothing is kept.
        return BitmapFactory.decodeResource(getResources(), R.mipmap.welcome_bg);
    }

    @Override
    public View getErrorView() {
        return errorView;
    }

    @Override
    public void hideErrorPage() {
        // Reverses the swap that showing the error page makes, restoring the WebView.
        errorView.setVisibility(View.GONE);
        webView.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void hideToolbar() {
        setToolbarVisible(false);
    }

    @Override
    public boolean isCustomViewShowing() {
        return customView != null;
    }

    @Override
    public void loadPageData(String url, String title, boolean refresh) {
        toolbar.setTitle(title);
        swipeLayout.setRefreshing(refresh);
    }

    @Override
    public void loadUrl(String url) {
        browserView.loadUrl(url);
    }

    @Override
    public void onShowCustomView(View view, WebChromeClient.CustomViewCallback callback) {
        // Both are stored before the view is attached, so isCustomViewShowing is already true once
        // the video is on screen; the decor view is used so the video covers the toolbar too.
        customView = view;
        customViewCallback = callback;
        ((ViewGroup) getWindow().getDecorView()).addView(view, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        setFullScreen(true);
    }

    @Override
    public void openFileChooser(ValueCallback<Uri> callback) {
        // Answered in onActivityResult once the chooser returns.
        uploadFile = callback;
        startFileChooser();
    }

    /**
     * The new window's WebView only catches the URL the page opens in it; that page is then
     * shown in this browser.
     */
    @Override
    public void openNewWindow(Message resultMessage) {
        WebView newWebView = new WebView(this);
        newWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                loadUrl(url);
                // True stops the new WebView from loading the URL itself; the main BrowserView
                // loads it instead, and newWebView is never added to any layout.
                return true;
            }
        });
        ((WebView.WebViewTransport) resultMessage.obj).setWebView(newWebView);
        // Sending the message hands newWebView back to the WebView that asked for the window;
        // onCreateWindow returned true, so it waits for this.
        resultMessage.sendToTarget();
    }

    @Override
    public void pauseWebView() {
        webView.onPause();
    }

    @Override
    public void reloadPage() {
        webView.reload();
    }

    @Override
    public void setCanGoBack(boolean canGoBack) {
        // show() keeps the button up for 3000 ms through AutoHideController; hide() removes it at
        // once.
        if (canGoBack) {
            backView.show();
        } else {
            backView.hide();
        }
    }

    @Override
    public void setErrorViewVisible(boolean visible) {
        if (visible) {
            // Posted to the error view's queue rather than done here, so ResetPageTask runs on a
            // later pass of the main loop.
            errorView.post(new ResetPageTask(this));
        } else {
            hideErrorPage();
        }
    }

    @Override
    public void setFullScreen(boolean fullScreen) {
        if (fullScreen) {
            // Hides the status bar while a video is full screen.
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    @Override
    public void setPageProgress(int progress) {
        progressBar.setProgress(progress);
    }

    @Override
    public void setToolbarVisible(boolean visible) {
        // GONE rather than INVISIBLE, so the toolbar gives up its space in the layout.
        toolbar.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showFileChooser(ValueCallback<Uri[]> callback) {
        // Answered in onActivityResult, like uploadFile.
        uploadFiles = callback;
        startFileChooser();
    }

    @Override
    public void setLoading(boolean visible) {
        if (!visible) {
            hideLoading();
            return;
        }
        // Built once, so repeated setLoading(true) calls show the same dialog.
        if (loadingDialog == null) {
            loadingDialog = DialogUtils.createLoadingDialog(this, getString(R.string.loading));
        }
        loadingDialog.show();
    }

    @Override
    public void toggleBar(boolean visible) {
        setToolbarVisible(visible);
    }
}
