// Stand-in for the measurement service's start-up task: it logs that the service started.
package com.google.android.gms.measurement.internal;

import android.util.Log;

public final class d$1 implements Runnable {
    final d service;

    public d$1(d service) {
        this.service = service;
    }

    @Override
    public void run() {
        Log.i("Measurement", "started, prepared: " + service.prepared);
    }
}
