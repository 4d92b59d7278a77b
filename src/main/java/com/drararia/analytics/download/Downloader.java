package com.drararia.analytics.download;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Blocking HTTP GET of one URL into a file. Call it off the main thread.
 */
public class Downloader {

    private static final int TIMEOUT_MS = 10000;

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
     * Downloads url into dir, under a file name made from the URL's MD5 hex, so the same URL
     * always overwrites the same file. A non-200 answer writes no file.
     */
    public static DownloadResult download(String url, String dir, DownloadListener listener) {
        DownloadResult result = new DownloadResult();
        HttpURLConnection conn = null;
        File file = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(TIMEOUT_MS);
            conn.setReadTimeout(TIMEOUT_MS);
            int status = conn.getResponseCode();
            if (status != HttpURLConnection.HTTP_OK) {
                result.statusCode = status;
                return result;
            }
            File folder = new File(dir);
            if (!folder.exists()) {
                folder.mkdirs();
            }
            file = new File(folder, fileName(url));
            long fileSize = conn.getContentLength();
            long read = 0;
            boolean cancelled = false;
            InputStream in = conn.getInputStream();
            OutputStream out = new FileOutputStream(file);
            try {
                byte[] buffer = new byte[8192];
                int n;
                while (true) {
                    if (listener != null && listener.isCancelled()) {
                        cancelled = true;
                        break;
                    }
                    n = in.read(buffer);
                    if (n < 0) {
                        break;
                    }
                    out.write(buffer, 0, n);
                    read += n;
                    if (listener != null) {
                        listener.onProgress(read, fileSize, false);
                    }
                }
            } finally {
                out.close();
                in.close();
            }
            if (cancelled) {
                file.delete();
                return result;
            }
            if (listener != null) {
                listener.onProgress(read, fileSize, true);
            }
            result.statusCode = status;
            result.filePath = file.getAbsolutePath();
        } catch (Exception e) {
            // A failed request, or a failure part way through the body: no file is kept.
            result.statusCode = -1;
            result.filePath = null;
            if (file != null) {
                file.delete();
            }
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
        return result;
    }

    private static String fileName(String url) throws NoSuchAlgorithmException {
        byte[] digest = MessageDigest.getInstance("MD5").digest(url.getBytes(StandardCharsets.UTF_8));
        StringBuilder sb = new StringBuilder();
        for (byte b : digest) {
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }
}
