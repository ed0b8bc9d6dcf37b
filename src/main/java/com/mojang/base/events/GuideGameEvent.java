package com.mojang.base.events;

import android.app.Activity;

/**
 * A step of the game itself, posted on the default EventBus.
 */
public final class GuideGameEvent {
    public final Activity activity;
    public final Event event;

    public GuideGameEvent(Activity activity, Event event) {
        this.activity = activity;
        this.event = event;
    }

    public enum Event {
        /**
         * Posted once at launch, straight after AppEvent Create.
         */
        GameLaunched
    }
}
