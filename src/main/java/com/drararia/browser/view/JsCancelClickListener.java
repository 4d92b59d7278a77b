/*
 * Dialog button handler that cancels the pending JsResult, so the page's blocked JavaScript dialog
 * ends as declined, whichever button was pressed.
 */
package com.drararia.browser.view;

import android.content.DialogInterface;
import android.webkit.JsResult;

class JsCancelClickListener implements DialogInterface.OnClickListener {
    final BrowserView.BrowserChromeClient owner;
    final JsResult result;
    JsCancelClickListener(BrowserView.BrowserChromeClient host, JsResult result) {
        owner = host;
        this.result = result;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        result.cancel();
    }
}
