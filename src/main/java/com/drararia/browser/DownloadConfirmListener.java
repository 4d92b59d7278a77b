/*
 * Handles the buttons of a download confirmation dialog for a single URL. Declining opens that URL
 * in the activity. Accepting downloads it as an attachment, but only if write-storage permission
 * has already been granted.
 */
package com.drararia.browser;

import android.content.DialogInterface;

import com.drararia.browser.utils.AdUtils;
import com.drararia.browser.utils.PermissionUtils;

class DownloadConfirmListener implements DialogInterface.OnClickListener {
    final BrowerseActivity activity;
    /**
     * The URL given at construction, used unchanged for both opening and downloading.
     */
    final String url;

    DownloadConfirmListener(BrowerseActivity browerseActivity, String str) {
        super();
        activity = browerseActivity;
        url = str;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        switch (i) {
            // Declining the download opens the URL instead.
            case DialogInterface.BUTTON_NEGATIVE:
                activity.openUrl(url);
                return;
            // Without write-storage permission it only shows a toast and does not request the
            // permission. Other buttons do nothing.
            case DialogInterface.BUTTON_POSITIVE:
                if (PermissionUtils.hasPermissions(activity, new String[] {
                                "android.permission.WRITE_EXTERNAL_STORAGE"})) {
                    // Passes the browser view's current user agent and the "attachment"
                    // disposition to the download helper together with the URL.
                    AdUtils.downloadFile(activity, url, activity.browserView.getUserAgent(), "attachment");
                    return;
                } else {
                    AdUtils.showToast(activity, R.string.no_write_premis);
                    return;
                }
        }
    }
}
