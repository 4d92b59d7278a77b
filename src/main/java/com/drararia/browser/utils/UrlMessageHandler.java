/*
 * Handler bound to the thread that constructs it, turning each Message into a page load. It reads
 * the "url" string from the message data and passes it to the ChromeCallbacks that the supplied
 * Context must implement. Construction fails with ClassCastException otherwise.
 */
package com.drararia.browser.utils;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.drararia.browser.chrome.ChromeCallbacks;

public class UrlMessageHandler extends Handler {
    private ChromeCallbacks controller;

    public UrlMessageHandler(Context context) {
        super();
        try {
            controller = (ChromeCallbacks) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context
                    + " must implement ChromeCallbacks");
        }
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        Bundle bundleUrl = msg.getData();
        // A message without a "url" entry passes null to loadUrl.
        String url = bundleUrl.getString("url");
        controller.loadUrl(url);
    }
}
