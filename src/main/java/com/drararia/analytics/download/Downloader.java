package com.drararia.analytics.download;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Blocking HTTP GET of one URL into a file. Call it off the main thread.
 */
public class Downloader {

    public static class DownloadResult {
        /**
         * The HTTP status, or -1 when the request failed or was cancelled.
         */
        public int statusCode = -1;
        /**
         * The written file, set only for a complete HTTP 200 download.
         */
        public String filePath;
    }

    /**
     * Downloads url into dir, under a file name made from the URL's hash. Any answer but 200
     * writes no file.
     */
    public static DownloadResult download(String url, String dir, DownloadListener listener) {
        DownloadResult result = new DownloadResult();
        File file = new File(dir, Integer.toHexString(url.hashCode()));
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                result.statusCode = conn.getResponseCode();
                return result;
            }
            long fileSize = conn.getContentLength();
            long progress = 0;
            try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) != -1; ) {
                    if (listener != null && listener.isCancelled()) {
                        throw new IOException("cancelled");
                    }
                    out.write(buffer, 0, n);
                    progress += n;
                    if (listener != null) {
                        listener.onProgress(progress, fileSize, false);
                    }
                }
            }
            if (listener != null) {
                listener.onProgress(progress, fileSize, true);
            }
            result.statusCode = HttpURLConnection.HTTP_OK;
            result.filePath = file.getAbsolutePath();
        } catch (IOException e) {
            file.delete();
        }
        return result;
    }
}
