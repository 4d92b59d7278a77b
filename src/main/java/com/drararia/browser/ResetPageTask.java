/*
 * Shows the error view in place of the web view, then calls loadPageData with an empty URL and
 * title and refresh set to false.
 */
package com.drararia.browser;

import android.view.View;

class ResetPageTask implements Runnable {
  final BrowerseActivity activity;

  ResetPageTask(BrowerseActivity activity) {
    super();
    this.activity = activity;
  }

  @Override
  public void run() {
    activity.errorView.setVisibility(View.VISIBLE);
    activity.webView.setVisibility(View.GONE);
    activity.loadPageData("", "", false);
  }
}
