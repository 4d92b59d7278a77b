/*
 * Handles clicks on the download dialog's buttons: any button dismisses the dialog, and only bt_ok
 * starts an attachment download of the stored URL using the browser's user agent.
 */
package com.drararia.browser.view;

import android.view.View;

import com.drararia.browser.R;
import com.drararia.browser.utils.AdUtils;

class DownloadClickListener implements View.OnClickListener {
    final BrowserView browser;
    final String url;
    DownloadClickListener(BrowserView host, String url) {
        browser = host;
        this.url = url;
    }

    @Override
    public void onClick(View v) {
        browser.downloadDialog.dismiss();
        if(v.getId() == R.id.bt_ok){
            AdUtils.startDownload(browser.context, url, browser.getUserAgent(), "attachment");
        }
    }
}
