package com.drararia.push.task;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import java.util.Random;

/**
 * This class is a Task Manager. It posts tasks, optionally delayed, to a
 * Handler bound to the main looper.
 */
public class TaskManager {
    /**
     * TYPE_SIMPLE: The task is done on the main thread.
     *
     * TYPE_CALLBACK: The task is done on the main thread, after the task is
     * finished, its callback is notified.
     *
     * TYPE_THREAD: The task is done in a separate thread, after the task is
     * finished, its callback is notified.
     */
    public static final int TYPE_SIMPLE = 1;
    public static final int TYPE_CALLBACK = 2;
    public static final int TYPE_THREAD = 3;

    private Handler handler;
    /**
     * A single instance per process, created by getInstance.
     */
    private static TaskManager instance;
    private Context context;

    // Private constructor
    private TaskManager(Context ctx) {
        // The context is held for the process lifetime. An application context avoids keeping an
        // Activity alive.
        context = ctx;
        handler = new TaskHandler(this, context.getMainLooper());
    }

    /**
     * @param task
     *            The task that will be executed.
     */
    public void enqueue(Task task) {
        int id = (int) ((System.currentTimeMillis() & 0xffff) + new Random().nextInt(255));
        // Any id set by the caller is overwritten. The id becomes the Message's what field.
        task.setId(id);
        Message msg = handler.obtainMessage(task.getId(), task);
        // A delay of zero posts at once. Any other value is a delay in milliseconds.
        if (task.getDelay() == 0) {
            handler.sendMessage(msg);
        } else {
            handler.sendMessageDelayed(msg, task.getDelay());
        }
    }

    /**
     * Singleton
     *
     * @return the shared TaskManager
     */
    public synchronized static TaskManager getInstance(Context context) {
        if (instance == null) {
            instance = new TaskManager(context);
        }
        return instance;
    }
}
