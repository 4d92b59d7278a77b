/*
 * Passes a stored flag from the JavaScript bridge object to browserListener.toggleBar when run, so
 * the call can be posted to another thread.
 */
package com.drararia.browser.view;

class InJsToggleBarRunnable implements Runnable {
    final boolean visible;
    final BrowserView.InJavaScriptLocalObj host;
    InJsToggleBarRunnable(BrowserView.InJavaScriptLocalObj bridge, boolean visible) {
        host = bridge;
        this.visible = visible;
    }

    @Override
    public void run() {
        host.browserView.browserListener.toggleBar(visible);
    }
}
