/*
 * Dialog button handler that sends the stored Message to its target Handler when any button is
 * clicked, which passes the user's choice back to the code waiting on that Message.
 */
package com.drararia.browser.view;

import android.content.DialogInterface;
import android.os.Message;

class MessageClickListener implements DialogInterface.OnClickListener {
    final BrowserView.BrowserWebViewClient owner;
    final Message message;
    MessageClickListener(BrowserView.BrowserWebViewClient host, Message message) {
        owner = host;
        this.message = message;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        message.sendToTarget();
    }
}
