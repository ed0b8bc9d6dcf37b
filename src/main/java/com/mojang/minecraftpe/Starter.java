package com.mojang.minecraftpe;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.Looper;

import com.mojang.base.AnalyticsReporter;
import com.mojang.base.InternetObserver;
import com.mojang.base.OverlayManager;
import com.mojang.base.Util;

/**
 * Sets the framework going for the activity that launches the game.
 */
public final class Starter {
    // How long the player may stay away before the come-back reminder: three days, in milliseconds.
    public static final long MIN_NOT_PLAYING = 3L * 24 * 60 * 60 * 1000;

    public Starter(Activity activity, boolean flag) {
        Util.detectDebugMode();
        AnalyticsReporter.init(activity);
        // This is set first, so the observer created on the next line already has a manager.
        InternetObserver.setConnectivityManager((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE));
        new InternetObserver(activity, MIN_NOT_PLAYING);
        // This replaces any earlier instance, so the overlays belong to the newest activity.
        OverlayManager.instance = new OverlayManager(activity, activity.getWindowManager(), new Handler(Looper.getMainLooper()));
    }
}
