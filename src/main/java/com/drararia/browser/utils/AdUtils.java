/*
 * Helpers for short toasts and for web downloads: startDownload only forwards to downloadFile,
 * which builds a DownloadManager request for the URL carrying the given User-Agent and enqueues it
 * with the system download service.
 */
package com.drararia.browser.utils;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.webkit.URLUtil;
import android.widget.Toast;

public class AdUtils {

    public static void showToast(Context context, int resId) {
        Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
    }

    /**
     * Only forwards its arguments to downloadFile.
     */
    public static void startDownload(Context context, String url, String userAgent, String contentDisposition) {
        downloadFile(context, url, userAgent, contentDisposition);
    }

    /**
     * Hands the file to DownloadManager, which saves it under Downloads and shows its progress.
     */
    public static void downloadFile(Context context, String url, String userAgent, String contentDisposition) {
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        // Sends the user agent it is given, so the server sees the same client string as the page
        // that started the download.
        request.addRequestHeader("User-Agent", userAgent);
        // The notification stays after completion, so the finished file can be opened from it.
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        // guessFileName takes the name from Content-Disposition when that header is present,
        // otherwise from the URL's path.
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS,
                URLUtil.guessFileName(url, contentDisposition, null));
        ((DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE)).enqueue(request);
    }
}
