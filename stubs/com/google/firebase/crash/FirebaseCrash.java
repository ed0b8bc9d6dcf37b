// Stand-in for the crash-report service: what it receives goes to android.util.Log.
package com.google.firebase.crash;

import android.util.Log;

public final class FirebaseCrash {
    public static void log(String message) {
        Log.i("FirebaseCrash", message);
    }

    /**
     * Logged locally, never uploaded.
     */
    public static void report(Throwable throwable) {
        Log.e("FirebaseCrash", "report", throwable);
    }
}
