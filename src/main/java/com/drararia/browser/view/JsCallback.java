/*
 * Both apply overloads post a runnable to the host's WebView and return at once, so the page
 * function runs later, with script as its raw argument list or params handed to
 * JsInvokeJsonRunnable.
 */
package com.drararia.browser.view;

import java.util.Map;

/**
 * Calls the page's JavaScript function functionName on the UI thread.
 */
public class JsCallback {
    final BrowserView host;
    final String functionName;

    public JsCallback(BrowserView host, String functionName) {
        this.host = host;
        this.functionName = functionName;
    }

    public void apply(String script) {
        host.webView.post(new JsInvokeRunnable(this, script));
    }

    public void apply(Map params) {
        host.webView.post(new JsInvokeJsonRunnable(this, params));
    }
}
