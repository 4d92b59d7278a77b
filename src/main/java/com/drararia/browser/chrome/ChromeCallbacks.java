/*
 * Declares the callbacks a host implements to drive browsing UI: page loading and progress, error
 * page and toolbar visibility, fullscreen custom views, file choosers, new windows and clearing
 * browsing data.
 */
package com.drararia.browser.chrome;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Message;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.drararia.browser.view.BrowserView;

public interface ChromeCallbacks {

  void addBrowserView(BrowserView browserView);

  void addWebView(WebView webView);

  void clearBrowsingData();

  void clearFileChooser();

  Bitmap getDefaultVideoPoster();

  View getErrorView();

  void hideErrorPage();

  void hideLoading();

  void hideToolbar();

  boolean isCustomViewShowing();

  void loadPageData(String url, String title, boolean refresh);

  void loadUrl(String url);

  /**
   * Takes the view to show together with the WebChromeClient callback whose onCustomViewHidden
   * ends the custom view.
   */
  void onShowCustomView(View view, WebChromeClient.CustomViewCallback callback);

  /**
   * Single-Uri file chooser callback, unlike showFileChooser below, which delivers an array of
   * Uris.
   */
  void openFileChooser(ValueCallback<Uri> callback);

  void openNewWindow(Message resultMessage);

  void pauseWebView();

  void reloadPage();

  void setCanGoBack(boolean canGoBack);

  void setErrorViewVisible(boolean visible);

  void setFullScreen(boolean fullScreen);

  /**
   * Not named setProgress: Activity's final setProgress(int) would take that name.
   */
  void setPageProgress(int progress);

  void setToolbarVisible(boolean visible);

  void showFileChooser(ValueCallback<Uri[]> callback);
}
