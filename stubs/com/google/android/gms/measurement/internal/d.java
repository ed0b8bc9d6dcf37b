// Stand-in for the measurement service: prepared once, it runs what is queued on it.
package com.google.android.gms.measurement.internal;

public final class d {
    boolean prepared;

    public void g() {
        prepared = true;
    }

    public d u() {
        return this;
    }

    public void a(Runnable runnable) {
        runnable.run();
    }
}
