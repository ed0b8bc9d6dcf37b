// Stand-in for the analytics service's tracker: each hit it is sent goes to android.util.Log.
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.Map;

public final class Tracker {
    /**
     * Ignored, unlike real.
     */
    public void enableExceptionReporting(boolean enable) {
    }

    public void send(Map<String, String> hit) {
        Log.i("Tracker", hit.toString());
    }
}
