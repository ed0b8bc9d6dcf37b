// Stand-in for the crash and analytics services' app registry: no app is configured.
package com.google.firebase;

import java.util.ArrayList;
import java.util.List;

public final class FirebaseApp {
    /**
     * Never filled, so d() always returns null.
     */
    private static final List<FirebaseApp> apps = new ArrayList<>();
    private final FirebaseOptions options = new FirebaseOptions();

    // All the configured apps.
    public static List<FirebaseApp> c() {
        return apps;
    }

    // The default app, or null when none is configured.
    public static FirebaseApp d() {
        return apps.isEmpty() ? null : apps.get(0);
    }

    public FirebaseOptions getOptions() {
        return options;
    }
}
