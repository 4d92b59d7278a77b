package com.drararia.browser;

import android.view.View;

/**
 * Resets the browser view, then clears the WebView history now and again one second later.
 */
class ClearHistoryClickListener implements View.OnClickListener {
    final BrowerseActivity activity;

    ClearHistoryClickListener(BrowerseActivity browerseActivity) {
        super();
        this.activity  = browerseActivity;
    }

    @Override
    public void onClick(View v) {
        activity.browserView.reset();
        // Clear the history again once the page has had time to load
        activity.browserView.getWebView().postDelayed(new ClearHistoryTask(this), 1000L);
        activity.browserView.getWebView().clearHistory();
    }
}
