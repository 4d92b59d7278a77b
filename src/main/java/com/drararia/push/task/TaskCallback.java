/*
 * Start and finish hooks that TaskHandler and TaskThread call around a task.
 */
package com.drararia.push.task;

interface TaskCallback {
    void onStart();

    void onFinish();
}
