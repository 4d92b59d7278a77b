package com.drararia.push.task;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Runs posted Tasks on the looper given by TaskManager, which is the main looper.
 */
class TaskHandler extends Handler {
    final TaskManager manager;

    TaskHandler(TaskManager mgr, Looper looper) {
        super(looper);
        manager = mgr;
    }

    /**
     * Override the method to handle the messages.
     */
    @Override
    public void handleMessage(Message msg) {
        // Any exception from a task or callback is printed and dropped, so one bad task does not
        // stop the looper. onFinish is then skipped for that task.
        try {
            Task task = (Task) msg.obj;
            TaskCallback callback = task.getCallback();
            switch (task.getType()) {
                // The task is executed on the handler's thread, blocking it.
                // So it's not suggested to do a long time work here.
                case TaskManager.TYPE_SIMPLE:
                    if (callback != null) {
                        callback.onStart();
                    }
                    task.execute();
                    if (callback != null) {
                        callback.onFinish();
                    }
                    break;
                // The task is executed on the handler's thread,
                // then the callback is notified.
                case TaskManager.TYPE_CALLBACK:
                    if (callback != null) {
                        callback.onStart();
                    }
                    task.execute();
                    if (callback != null) {
                        callback.onFinish();
                    }
                    break;
                // The task and its finish callback run in a separate TaskThread.
                case TaskManager.TYPE_THREAD:
                    if (callback != null) {
                        callback.onStart();
                    }
                    // Exceptions thrown inside the TaskThread are not caught by the try block
                    // above.
                    new TaskThread(this, task, callback).start();
                    break;

                // Any other type is handled like TYPE_SIMPLE
                default:
                    if (callback != null) {
                        callback.onStart();
                    }
                    task.execute();
                    if (callback != null) {
                        callback.onFinish();
                    }
                    break;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
