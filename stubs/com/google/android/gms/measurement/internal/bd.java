// Stand-in for the measurement service's holder: one per process, every link leading to the one service.
package com.google.android.gms.measurement.internal;

import android.content.Context;

import com.google.firebase.analytics.FirebaseAnalytics;

public final class bd {
    private static bd instance;
    public final bd a = this;
    public final bd f = this;
    public final FirebaseAnalytics i = new FirebaseAnalytics(this);
    private final d service = new d();

    public static synchronized bd a(Context context) {
        if (instance == null) instance = new bd();
        return instance;
    }

    public d h() {
        return service;
    }
}
