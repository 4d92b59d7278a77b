/*
 * Calls the JsCallback's named JavaScript function with script inserted as-is between the
 * parentheses, so script must already be valid JavaScript; for example "1,'a'" becomes fn(1,'a').
 */
package com.drararia.browser.view;

import android.util.Log;

class JsInvokeRunnable implements Runnable {
    final JsCallback owner;
    final String script;
    JsInvokeRunnable(JsCallback host, String params) {
        owner = host;
        script = params;
    }

    @Override
    public void run() {
        Log.i("iiii", "javascript:" + owner.functionName + "(" + script + ")");
        owner.host.webView.loadUrl("javascript:" + owner.functionName + "(" + script + ")");
    }
}
