/*
 * Handles a button of the HTTP login dialog: it reads the username and password fields and passes
 * them to the WebView's HttpAuthHandler, so the request can proceed with credentials.
 */
package com.drararia.browser.view;

import android.content.DialogInterface;
import android.util.Log;
import android.webkit.HttpAuthHandler;
import android.widget.EditText;

class HttpAuthClickListener implements DialogInterface.OnClickListener {
    final EditText passwordField;
    final HttpAuthHandler authHandler;
    final BrowserView.BrowserWebViewClient owner;
    final EditText usernameField;
    HttpAuthClickListener(BrowserView.BrowserWebViewClient host, EditText username, EditText password, HttpAuthHandler handler) {
        owner = host;
        usernameField = username;
        passwordField = password;
        authHandler = handler;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        String username = usernameField.getText().toString();
        String password = passwordField.getText().toString();
        // Both values are trimmed, so leading or trailing spaces are dropped; the handler proceeds
        // whatever the value of which is.
        authHandler.proceed(username.trim(), password.trim());
        Log.d("Browser","Request Login");
    }
}
