/*
 * A Runnable that writes its fixed message to the Firebase crash log, so the logging can be handed
 * to a handler or thread.
 */
package com.mojang.base;

import com.google.firebase.crash.FirebaseCrash;

final class CrashLogTask implements Runnable {
    final String message;
    CrashLogTask(String message) {
        this.message = message;
    }

    @Override
    public final void run() {
        FirebaseCrash.log(this.message);
    }
}
