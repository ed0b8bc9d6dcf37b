package com.mojang.base;

/**
 * Runs the action, then posts itself again, as it is, through postTask with the same delay.
 */
final class LoopTask implements Runnable {
    final WorkerThread workerThread;
    final Runnable action;
    final long delay;


    LoopTask(WorkerThread workerThread, Runnable action, long delay) {
        this.workerThread = workerThread;
        this.action = action;
        this.delay = delay;
    }

    @Override
    public final void run() {
        // A throwing action ends the loop, because the repost below never runs.
        this.action.run();
        // The next run comes one full delay after this run ends.
        this.workerThread.postTask(this, this.delay, false);
    }
}
