package com.drararia.browser.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

/**
 * Images fetched once by URL. Each call decodes a new Bitmap, as callers recycle it. Call it off
 * the main thread.
 */
class IconCache {
    private static final Map<String, byte[]> images = new HashMap<>();

    /**
     * The image at url, or null when it can't be fetched or decoded.
     */
    static synchronized Bitmap getBitmap(String url) {
        byte[] image = images.get(url);
        if (image == null) {
            try (InputStream in = new URL(url).openStream()) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) != -1; ) {
                    out.write(buffer, 0, n);
                }
                image = out.toByteArray();
            } catch (IOException e) {
                return null;
            }
            images.put(url, image);
        }
        return BitmapFactory.decodeByteArray(image, 0, image.length);
    }
}
