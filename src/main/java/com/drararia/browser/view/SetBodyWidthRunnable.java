/*
 * Stores the new width on the WebView client, sets the page body's CSS width to window.innerWidth
 * by running script in the WebView, and then clears the client's resizing flag.
 */
package com.drararia.browser.view;

import android.webkit.WebView;

class SetBodyWidthRunnable implements Runnable {
    final float width;
    final WebView webView;
    final BrowserView.BrowserWebViewClient owner;
    SetBodyWidthRunnable(BrowserView.BrowserWebViewClient host, float width, WebView webView) {
        owner = host;
        this.width = width;
        this.webView = webView;
    }

    @Override
    public void run() {
        owner.lastWidth = width;
        // The body width comes from the page's own window.innerWidth, not from the stored width
        // value.
        String source = "document.getElementsByTagName('body')[0].style.width=window.innerWidth+'px';";
        webView.evaluateJavascript("javascript:" + source , null);
        owner.resizing = false;
    }
}
