/*
 * Clears the browser view's WebView history when run; a clear-history click posts it with a
 * one-second delay.
 */
package com.drararia.browser;

class ClearHistoryTask implements Runnable {
    final ClearHistoryClickListener listener;

    ClearHistoryTask(ClearHistoryClickListener clearHistoryClickListener) {
        super();
        this.listener  = clearHistoryClickListener;
    }

    @Override
    public void run() {
        listener.activity.browserView.getWebView().clearHistory();
    }
}
