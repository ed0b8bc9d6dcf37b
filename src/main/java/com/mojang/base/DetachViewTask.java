/*
 * A Runnable that removes one view from the overlay manager's window manager if the view still has
 * a parent. It leaves the manager's view list unchanged, so the same view can be shown again
 * later.
 */
package com.mojang.base;

import android.view.View;

public final class DetachViewTask implements Runnable {
    final OverlayManager overlayManager;
    final View view;

    public DetachViewTask(OverlayManager overlayManager, View view) {
        this.overlayManager = overlayManager;
        this.view = view;
    }

    @Override
    public final void run() {
        if (OverlayManager.isAttached(this.view)) {
            this.overlayManager.windowManager.removeViewImmediate(this.view);
        }
    }
}
