/*
 * Dialog button handler that confirms the pending JsResult, so the page's JavaScript confirm
 * returns true or its alert completes, whatever the button index.
 */
package com.drararia.browser.view;

import android.content.DialogInterface;
import android.webkit.JsResult;

class JsConfirmClickListener implements DialogInterface.OnClickListener {
    final JsResult result;
    final BrowserView.BrowserChromeClient owner;
    JsConfirmClickListener(BrowserView.BrowserChromeClient host, JsResult result) {
        owner = host;
        this.result = result;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        result.confirm();
    }
}
