package com.drararia.browser.view;

import android.webkit.ValueCallback;

/**
 * Receives the page title read by TitleSourceRunnable and shows it.
 */
class TitleValueCallback implements ValueCallback<String> {
    final TitleSourceRunnable host;

    TitleValueCallback(TitleSourceRunnable host) {
        this.host = host;
    }

    @Override
    public void onReceiveValue(String value) {
        // evaluateJavascript hands the title over as a JSON string, quotes included.
        host.owner.showTitle(value.replace("\"", ""));
    }
}
