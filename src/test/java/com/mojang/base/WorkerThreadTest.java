/*
 * Checks WorkerThread's delayed and looping tasks on its own looper, whose clock the test moves
 * with idleFor, and how the loops react when CraftBuild is stopped, restarted and resumed.
 */
package com.mojang.base;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import com.norvitro.att.craftbuild.CraftBuild;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class WorkerThreadTest {
    /**
     * A fresh worker for each test, quit afterwards so its thread does not outlive the test.
     */
    private final WorkerThread worker = new WorkerThread();

    @After
    public void quit() {
        worker.quit();
    }

    private void advance(long millis) {
        shadowOf(worker.getLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void tasksRunAfterTheirDelayAndALoopOncePerDelay() {
        AtomicInteger once = new AtomicInteger();
        AtomicInteger loop = new AtomicInteger();
        // Same 1000 ms delay for both: nothing runs at 999 ms, both run at 1000 ms, and over the
        // next 2000 ms only the loop runs again, twice, reaching 3.
        worker.postTask(once::incrementAndGet, 1000, false);
        worker.postTask(loop::incrementAndGet, 1000, true);

        advance(999);
        assertEquals(0, once.get() + loop.get());
        advance(1);
        assertEquals(1, once.get());
        assertEquals(1, loop.get());
        advance(2000);
        assertEquals(1, once.get());
        assertEquals(3, loop.get());
    }

    @Test
    public void stopCancelsLoopsAndResumeRepostsThemWithTheRemainingDelay() throws InterruptedException {
        ActivityController<CraftBuild> controller = Robolectric.buildActivity(CraftBuild.class).setup();
        AtomicInteger remaining = new AtomicInteger();
        AtomicInteger overdue = new AtomicInteger();
        // After 600 ms of real time the 1000 ms loop has 400 ms left while the 200 ms loop is
        // already overdue, though neither has run since the looper was not advanced.
        worker.postTask(remaining::incrementAndGet, 1000, true);
        worker.postTask(overdue::incrementAndGet, 200, true);
        Thread.sleep(600);

        // While stopped no loop may run, however far the clock moves.
        controller.pause().stop();
        advance(5000);
        assertEquals(0, remaining.get() + overdue.get());

        controller.restart().resume();
        advance(400);
        // After resume the first loop fires at 400 ms, its remaining delay, while the overdue one
        // is expected only by 1000 ms.
        assertEquals(1, remaining.get());
        assertEquals(0, overdue.get());
        advance(600);
        assertEquals(1, remaining.get());
        assertEquals(1, overdue.get());
    }

    @Test
    public void aResumeWithoutStopLeavesLoopsPosted() {
        ActivityController<CraftBuild> controller = Robolectric.buildActivity(CraftBuild.class).setup();
        AtomicInteger loop = new AtomicInteger();
        worker.postTask(loop::incrementAndGet, 1000, true);

        // Pause and resume without a stop must not post the loop again, so it still fires just
        // once at 1000 ms; a full stop and restart then resumes it for one more run.
        controller.pause().resume();
        advance(1000);
        assertEquals(1, loop.get());

        controller.pause().stop().restart().resume();
        advance(1000);
        assertEquals(2, loop.get());
    }
}
