// Stand-in for the measurement service's analytics handle.
package com.google.firebase.analytics;

import com.google.android.gms.measurement.internal.bd;

public final class FirebaseAnalytics {
    public final bd a;

    public FirebaseAnalytics(bd a) {
        this.a = a;
    }
}
