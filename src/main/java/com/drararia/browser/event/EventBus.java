package com.drararia.browser.event;

import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Delivers tagged events to the methods of registered objects that carry the same EventTag,
 * private ones too. Each such method takes the posted values as Object... values.
 */
public class EventBus {
    private static final EventBus defaultBus = new EventBus();
    private final List<Object> subscribers = new CopyOnWriteArrayList<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static EventBus getDefault() {
        return defaultBus;
    }

    public void register(Object subscriber) {
        subscribers.add(subscriber);
    }

    public void unregister(Object subscriber) {
        subscribers.remove(subscriber);
    }

    /**
     * Calls the subscribers on the main thread when mainThread, else on a new background thread.
     */
    public void post(final String tag, boolean mainThread, final Object... values) {
        Runnable delivery = new Runnable() {
            @Override
            public void run() {
                deliver(tag, values);
            }
        };
        if (mainThread) {
            mainHandler.post(delivery);
        } else {
            new Thread(delivery).start();
        }
    }

    private void deliver(String tag, Object[] values) {
        for (Object subscriber : subscribers) {
            for (Method method : subscriber.getClass().getDeclaredMethods()) {
                EventTag eventTag = method.getAnnotation(EventTag.class);
                if (eventTag != null && eventTag.value().equals(tag)) {
                    method.setAccessible(true);
                    try {
                        method.invoke(subscriber, (Object) values);
                    } catch (IllegalAccessException | InvocationTargetException e) {
                        throw new RuntimeException(e);
                    }
                }
            }
        }
    }
}
