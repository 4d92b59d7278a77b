/*
 * Calls the JavaScript function named by the JsCallback in its host's WebView, passing params
 * serialized to JSON by fastjson as the single argument, by loading a javascript: URL that is
 * logged first.
 */
package com.drararia.browser.view;

import android.util.Log;

import com.alibaba.fastjson.JSON;

import java.util.Map;

class JsInvokeJsonRunnable implements Runnable {
    final JsCallback owner;
    final Map params;
    JsInvokeJsonRunnable(JsCallback host, Map params) {
        owner = host;
        this.params = params;
    }

    @Override
    public void run() {
        Log.i("iiii", "javascript:" + owner.functionName + "(" + JSON.toJSONString(params) + ")");
        owner.host.webView.loadUrl("javascript:" + owner.functionName + "(" + JSON.toJSONString(params) + ")");
    }
}
