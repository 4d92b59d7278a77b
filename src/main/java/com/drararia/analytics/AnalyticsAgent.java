package com.drararia.analytics;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.drararia.push.storage.StorageHelper;
import com.drararia.push.util.ConfigUtils;
import com.drararia.push.util.Logger;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Queues events in memory and POSTs them as a JSON array to the meta-data ANALYTICS_URL. Events
 * leave the queue only when the server answers 2xx, so a failed flush keeps them for the next one.
 * The queue is not persisted: events still queued are lost with the process.
 */
public class AnalyticsAgent {

    static final String URL_KEY = "ANALYTICS_URL";

    /**
     * Guarded by itself. onEvent only appends, and only the sender removes from the front.
     */
    private static final List<Map<String, Object>> queue = new ArrayList<>();

    /**
     * One sender thread, so flushes run one after another and never send an event twice.
     */
    private static final ExecutorService sender = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "AnalyticsAgent");
            t.setDaemon(true);
            return t;
        }
    });

    public static void onEvent(Context context, String name, Map<String, Object> props) {
        Map<String, Object> event = new LinkedHashMap<>();
        event.put("name", name);
        event.put("props", props == null ? null : new LinkedHashMap<>(props));
        event.put("deviceToken", StorageHelper.getPreference(context, StorageHelper.DEVICE_TOKEN_KEY));
        event.put("time", System.currentTimeMillis());
        synchronized (queue) {
            queue.add(event);
        }
    }

    /**
     * Sends every queued event on the sender thread and returns at once. Without ANALYTICS_URL
     * nothing is sent and the events stay queued.
     */
    public static void flush(Context context) {
        final String url = ConfigUtils.getValue(context, URL_KEY);
        if (TextUtils.isEmpty(url)) {
            Logger.log("AnalyticsAgent: no " + URL_KEY + ", events kept");
            return;
        }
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
        if (events.isEmpty()) {
            return;
        }
        HttpURLConnection conn = null;
        try {
            byte[] body = JSON.toJSONString(events).getBytes(StandardCharsets.UTF_8);
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout((int) StorageHelper.TIMEOUT_MS);
            conn.setReadTimeout((int) StorageHelper.TIMEOUT_MS);
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            conn.setFixedLengthStreamingMode(body.length);
            OutputStream out = conn.getOutputStream();
            try {
                out.write(body);
            } finally {
                out.close();
            }
            int status = conn.getResponseCode();
            if (status >= 200 && status < 300) {
                synchronized (queue) {
                    queue.subList(0, events.size()).clear();
                }
            } else {
                Logger.log("AnalyticsAgent: HTTP " + status + ", " + events.size() + " events kept");
            }
        } catch (Exception e) {
            Logger.log("AnalyticsAgent: " + e + ", " + events.size() + " events kept");
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
