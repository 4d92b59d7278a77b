/*
 * Dismisses the exit dialog on every click; only the bt_ok button then finishes the activity,
 * while any other view just closes it.
 */
package com.drararia.browser;

import android.view.View;

class ExitDialogClickListener implements View.OnClickListener {
  final BrowerseActivity activity;

  ExitDialogClickListener(BrowerseActivity activity) {
    super();
    this.activity = activity;
  }

  @Override
  public void onClick(View view) {
    activity.exitDialog.dismiss();

    switch (view.getId()) {
      case R.id.bt_ok:
        activity.finish();
        break;
    }
  }
}
