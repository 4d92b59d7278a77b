package com.drararia.analytics;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.drararia.push.storage.StorageHelper;
import com.drararia.push.util.ConfigUtils;
import com.drararia.push.util.Logger;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Queues events in memory and POSTs them as a JSON array to the meta-data ANALYTICS_URL. Events
 * leave the queue only when the server answers 2xx, so a failed flush keeps them for the next one.
 */
public class AnalyticsAgent {
    private static final List<Map<String, Object>> queue = new ArrayList<>();
    /**
     * One sender thread, so flushes run one after another and never send an event twice.
     */
    private static final ExecutorService sender = Executors.newSingleThreadExecutor();

    public static void onEvent(Context context, String name, Map<String, Object> props) {
        Map<String, Object> event = new HashMap<>();
        event.put("name", name);
        event.put("props", props);
        event.put("deviceToken", StorageHelper.getPreference(context, StorageHelper.DEVICE_TOKEN_KEY));
        event.put("time", System.currentTimeMillis());
        synchronized (queue) {
            queue.add(event);
        }
    }

    /**
     * Sends every queued event on the sender thread and returns at once.
     */
    public static void flush(Context context) {
        final String url = ConfigUtils.getValue(context, "ANALYTICS_URL");
        sender.execute(new Runnable() {
            @Override
            public void run() {
                send(url);
            }
        });
    }

    public static void setDeviceToken(Context context, String token) {
        StorageHelper.setPreference(context, StorageHelper.DEVICE_TOKEN_KEY, token);
    }

    private static void send(String url) {
        List<Map<String, Object>> events;
        synchronized (queue) {
            events = new ArrayList<>(queue);
        }
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout((int) StorageHelper.TIMEOUT_MS);
            conn.setReadTimeout((int) StorageHelper.TIMEOUT_MS);
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            try (OutputStream out = conn.getOutputStream()) {
                out.write(JSON.toJSONString(events).getBytes("UTF-8"));
            }
            int status = conn.getResponseCode();
            if (status / 100 != 2) {
                throw new IOException("HTTP " + status);
            }
            synchronized (queue) {
                queue.subList(0, events.size()).clear();
            }
        } catch (Exception e) {
            Logger.log("AnalyticsAgent: " + e + ", " + events.size() + " events kept");
        }
    }
}
