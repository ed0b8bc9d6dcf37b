// Stand-in for the analytics service: it hands out trackers that log what they are sent.
package com.google.android.gms.analytics;

import android.content.Context;

public final class GoogleAnalytics {
    private static final GoogleAnalytics instance = new GoogleAnalytics();

    public static GoogleAnalytics getInstance(Context context) {
        return instance;
    }

    /**
     * Tracking id ignored here.
     */
    public Tracker newTracker(String trackingId) {
        return new Tracker();
    }
}
