/*
 * Cancels the pending JsResult when the dialog is cancelled, for example by the back key, so the
 * page's JavaScript dialog call is not left waiting.
 */
package com.drararia.browser.view;

import android.content.DialogInterface;
import android.webkit.JsResult;

class JsCancelListener implements DialogInterface.OnCancelListener {
    final JsResult result;
    final BrowserView.BrowserChromeClient owner;
    JsCancelListener(BrowserView.BrowserChromeClient owner, JsResult result) {
        this.owner = owner;
        this.result = result;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        result.cancel();
    }
}
