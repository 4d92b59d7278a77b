/*
 * Download listener passed to Downloader.download for the expanded-view icon; it ignores every
 * progress report and never asks to cancel.
 */
package com.drararia.push.notification;

import com.drararia.analytics.download.DownloadListener;

class BigIconLoadListener implements DownloadListener {

	final NotificationThread parent;

	BigIconLoadListener(NotificationThread parent){
		this.parent = parent;
	}

	@Override
	public void onProgress(long progress, long fileSize, boolean done) {

	}

	@Override
	public boolean isCancelled() {
		return false;
	}
}
