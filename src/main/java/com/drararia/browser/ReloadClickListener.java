/*
 * Reloads the activity's web view and hides the error view, so the error page is cleared as soon
 * as a retry starts.
 */
package com.drararia.browser;

import android.view.View;

class ReloadClickListener implements View.OnClickListener {
    final BrowerseActivity activity;

    ReloadClickListener(BrowerseActivity browerseActivity) {
        super();
        activity = browerseActivity;
    }

    @Override
    public void onClick(View v) {
        activity.webView.reload();
        activity.errorView.setVisibility(View.GONE);
    }
}
