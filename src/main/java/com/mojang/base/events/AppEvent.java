package com.mojang.base.events;

import android.app.Activity;

/**
 * One stage of the activity's lifecycle, posted on the default EventBus.
 */
public final class AppEvent {
    public final Activity activity;
    public final on lifeCycle;

    public AppEvent(Activity activity, on lifeCycle) {
        this.activity = activity;
        this.lifeCycle = lifeCycle;
    }

    /**
     * BackPressed is not a lifecycle callback, but it is posted in the same stream.
     */
    public enum on {
        Create, Start, Resume, Pause, Stop, Restart, Destroy, BackPressed
    }
}
