package com.drararia.analytics.download;

/**
 * Told about the progress of a Downloader.download call, which it can cancel.
 */
public interface DownloadListener {

    /**
     * @param progress bytes written so far
     * @param fileSize the Content-Length, or -1 when the server sent none
     * @param done true on the last call, once the whole body is written
     */
    void onProgress(long progress, long fileSize, boolean done);

    /**
     * Asked before each chunk. True stops the download and deletes the partial file.
     */
    boolean isCancelled();
}
