package com.mojang.base;

import android.os.Handler;
import android.os.HandlerThread;

import com.mojang.base.events.AppEvent;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Background looper thread that starts itself when constructed. On Stop it cancels the listed
 * tasks and on the Resume that follows it reposts them.
 */
public final class WorkerThread extends HandlerThread {
    private long stopTime;
    private Handler handler;
    private final String tag = getClass().getName();
    private final List<DelayedTask> tasks = new ArrayList<>();

    {
        start();
        EventBus.getDefault().register(this);
    }

    public WorkerThread() {
        super("WorkerThread");
        // getLooper waits for the started thread's looper, so postTask can post right away.
        this.handler = new Handler(this.getLooper());
    }


    @Subscribe
    public final void appEvent(AppEvent event) {
        switch (event.lifeCycle) {
            case Resume: {
                // Only a Resume that follows a Stop reposts; after a Pause alone the loops are
                // still posted.
                if (this.stopTime != 0L) this.rescheduleTasks();
                this.stopTime = 0L;
                break;
            }

            case Stop: {
                this.stopTime = System.currentTimeMillis();
                Iterator<DelayedTask> iterator = this.tasks.iterator();

                while (iterator.hasNext()) {
                    DelayedTask task = iterator.next();
                    Util.log(this.tag, task.name + Util.decodeBase64("49464E55543142515255513D"));
                    try {
                        this.handler.removeCallbacks(task.action);
                    } catch (Exception ignored) {
                    }
                }
            }

        }
    }

    /**
     * With isLoop set, the action is wrapped so it reposts itself after each run with the same
     * delay, and the loop is listed so that Stop cancels it and Resume reposts it.
     */
    public final boolean postTask(Runnable action, long delay, boolean isLoop) {
        boolean posted;
        if (isLoop) {
            Runnable loop = new LoopTask(this, action, delay);
            DelayedTask task = new DelayedTask();
            task.name = action.getClass().getName();
            task.action = loop;
            task.delay = delay;
            task.lastRun = System.currentTimeMillis();
            this.tasks.add(task);
            posted = this.handler.postDelayed(loop, delay);
        } else {
            posted = this.handler.postDelayed(action, delay);
        }
        return posted;
    }

    private void rescheduleTasks() {
        for (DelayedTask task : this.tasks) {
            // Remaining delay is the full delay minus the time run before stop. For example, 5000
            // ms with 3000 ms elapsed leaves 2000 ms. If the result is negative it becomes 1000
            // ms.
            long elapsed = this.stopTime - task.lastRun;
            task.delay = task.delay - elapsed < 0L ? 1000L : task.delay - elapsed;
            task.lastRun = System.currentTimeMillis();
            this.handler.postDelayed(task.action, task.delay);
            Util.log(this.tag, task.name + Util.decodeBase64("49484A6C63324E6F5A5752316247566B49475A766369413649413D3D") + task.delay);
        }
    }
}
