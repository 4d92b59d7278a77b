package com.drararia.push.task;

/**
 * Every task must be inherited from it.
 */
public abstract class Task {
    private long delay = 0;
    private TaskCallback callback;
    /**
     * By default a task runs on the handler's thread, because it is TYPE_CALLBACK. Only
     * TYPE_THREAD moves it to its own thread.
     */
    private int type = TaskManager.TYPE_CALLBACK;
    private int id;

    public Task() {
    }

    /**
     * @param delay Delay the running.
     */
    public Task(int delay) {
        setDelay(delay);
    }

    public int getType() {
        return type;
    }

    public TaskCallback getCallback() {
        return callback;
    }

    public long getDelay() {

        return delay;
    }

    public void setDelay(long delay) {
        this.delay = delay;
    }

    public void setCallback(TaskCallback callback) {
        this.callback = callback;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * This method is the core of the task work, every derived class must
     * override it.
     */
    public abstract void execute();



    public int getId() {
        return id;
    }

    /**
     * Set by TaskManager.enqueue on every enqueue.
     */
    public void setId(int id) {
        this.id = id;
    }
}
