/*
 * Reads the text of the page's first title element: from KitKat on through evaluateJavascript,
 * with a TitleValueCallback receiving the result, and on older versions by loading a javascript:
 * URL that passes the text to jsInterface.showSource.
 */
package com.drararia.browser.view;

import android.os.Build;
import android.webkit.WebView;

class TitleSourceRunnable implements Runnable {
    final WebView webView;
    final BrowserView.BrowserWebViewClient owner;
    TitleSourceRunnable(BrowserView.BrowserWebViewClient host, WebView view) {
        owner = host;
        webView = view;
    }

    @Override
    public void run() {
        // evaluateJavascript exists only from KitKat, so older versions depend on a JavaScript
        // interface registered under the name jsInterface.
        if (BrowserView.SDK_VERSION >= Build.VERSION_CODES.KITKAT) {
            webView.evaluateJavascript(
                    "javascript: document.getElementsByTagName('title')[0].innerHTML",
                    new TitleValueCallback(this));
        } else {
            webView.loadUrl("javascript:jsInterface.showSource(document.getElementsByTagName('title')[0].innerHTML);");
        }
    }
}
