/*
 * Passes a stored flag from the JavaScript bridge object to browserListener.setLoading when run,
 * so the call can be posted to another thread.
 */
package com.drararia.browser.view;

class InJsSetLoadingRunnable implements Runnable {
    final boolean visible;
    final BrowserView.InJavaScriptLocalObj host;
    InJsSetLoadingRunnable(BrowserView.InJavaScriptLocalObj host, boolean visible) {
        this.host = host;
        this.visible = visible;
    }

    @Override
    public void run() {
        host.browserView.browserListener.setLoading(visible);
    }
}
