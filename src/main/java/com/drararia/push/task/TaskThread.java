package com.drararia.push.task;

/**
 * Runs a task in its own thread, then notifies its callback.
 */
class TaskThread extends Thread {
    final TaskHandler handler;
    final Task task;
    final TaskCallback callback;

    TaskThread(TaskHandler handler, Task task, TaskCallback callback) {
        this.handler = handler;
        this.task = task;
        this.callback = callback;
    }

    @Override
    public void run() {
        // Nothing here catches exceptions, so a throwing execute ends the thread without onFinish.
        task.execute();
        if (callback != null) {
            callback.onFinish();
        }
    }
}
