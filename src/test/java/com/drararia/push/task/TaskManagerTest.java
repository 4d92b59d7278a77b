/*
 * Checks TaskManager's three task types by enqueuing tasks whose execute and callbacks append to a
 * shared log. Robolectric's main looper holds delayed work until the test advances it. Simple and
 * callback tasks must run on the main thread, at once or only after their delay has passed. A
 * thread task waits for its delay on the looper but runs off the main thread, so the test waits on
 * a latch that onFinish releases. The log order checks onStart, then execute, then onFinish.
 */
package com.drararia.push.task;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * TaskManager's tasks run on the main looper, at once or after their delay, or on their own thread,
 * and tell their callback as TaskHandler does.
 */
@RunWith(RobolectricTestRunner.class)
public class TaskManagerTest {
    /**
     * Thread-safe, because the thread task appends from another thread while the test reads the
     * list.
     */
    private final List<String> log = new CopyOnWriteArrayList<>();
    /**
     * The first onFinish releases it; only the thread test waits on it.
     */
    private final CountDownLatch finished = new CountDownLatch(1);

    private void enqueue(String name, int type, long delay) {
        Task task = new Task() {
            @Override
            public void execute() {
                // Records where execute ran, so the log separates main-looper runs from other
                // threads.
                boolean onMain = Thread.currentThread() == Looper.getMainLooper().getThread();
                log.add(name + (onMain ? " run" : " run off main"));
            }
        };
        task.setType(type);
        task.setDelay(delay);
        task.setCallback(new TaskCallback() {
            @Override
            public void onStart() {
                log.add(name + " start");
            }

            @Override
            public void onFinish() {
                log.add(name + " finish");
                finished.countDown();
            }
        });
        TaskManager.getInstance(RuntimeEnvironment.getApplication()).enqueue(task);
    }

    @Test
    public void simpleAndCallbackTasksRunOnMainLooperAtOnceOrAfterDelay() {
        enqueue("simple", TaskManager.TYPE_SIMPLE, 0);
        enqueue("callback", TaskManager.TYPE_CALLBACK, 500);
        // idle runs only the work that is due now, so the 500 ms callback task stays queued.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("simple start", "simple run", "simple finish"), log);
        log.clear();
        // Moving the looper's clock forward by the delay releases the callback task.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(Arrays.asList("callback start", "callback run", "callback finish"), log);
    }

    @Test
    public void threadTaskRunsOffMainThreadAfterDelay() throws InterruptedException {
        enqueue("thread", TaskManager.TYPE_THREAD, 200);
        shadowOf(Looper.getMainLooper()).idle();
        // Before the delay has passed nothing has run, not even onStart.
        assertTrue(log.isEmpty());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        // The work finishes on its own thread, so the test waits on the latch for up to 10 s.
        assertTrue(finished.await(10, TimeUnit.SECONDS));
        assertEquals(Arrays.asList("thread start", "thread run off main", "thread finish"), log);
    }
}
