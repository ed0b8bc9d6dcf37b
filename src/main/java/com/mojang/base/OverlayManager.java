/*
 * Keeps floating overlay views in the window manager across activity lifecycle events received
 * from the default EventBus. The constructor registers the instance with the bus. On Stop, each
 * listed view gets a DetachViewTask posted to the handler, so the removal runs on the handler's
 * thread. On Resume, each view is re-added at once through showView. removeView both detaches a
 * view and drops it from the list, while addView records it.
 */
package com.mojang.base;

import android.app.Activity;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;

import com.mojang.base.events.AppEvent;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Keeps overlay views in the window manager. They are added on Resume and removed on Stop, with
 * the list keeping them meanwhile.
 */
public final class OverlayManager {
    public static OverlayManager instance;
    private final String tag = getClass().getName();
    public final WindowManager windowManager;
    public final ArrayList<View> views;
    public static int count = 0;
    public Activity activity;
    public final Handler handler;

    public OverlayManager(Activity activity, WindowManager windowManager, Handler handler) {
        this.windowManager = windowManager;
        this.activity = activity;
        this.handler = handler;
        this.views = new ArrayList<>();
        EventBus.getDefault().register(this);
    }

    @Subscribe
    public final void onEvent(final AppEvent event) {
        switch (event.lifeCycle) {
            case Resume: {
                // showView builds fresh wrap-content system-alert params, so any custom layout
                // first given to addView is not reused here.
                for (final View view : this.views) this.showView(view);
                break;
            }

            case Stop: {
                // The views leave the screen but stay listed, so Resume brings them back.
                for (final View view : this.views) this.handler.post(new DetachViewTask(this, view));
            }

        }
    }

    /**
     * A view that already has a parent is not added twice, and a view is recorded only once.
     */
    public final void addView(final View view, final WindowManager.LayoutParams layout) {
        // Attachment is judged only by whether the view has a parent.
        if (!isAttached(view)) {
            this.windowManager.addView(view, layout);
            if (!this.views.contains(view)) this.views.add(view);
        } else {
            Util.log(this.tag, Util.decodeForDebug("63326876647A6F675932467564434275623351676332687664794232615756334948526F5958516761584D67595778795A57466B655342766269427A59334A6C5A57343D"));
        }
    }

    public final void showView(final View view) {
        // This window type needs the system-alert-window permission, or the window manager refuses
        // the view.
        this.addView(view, new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.TYPE_SYSTEM_ALERT, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT));
    }

    public final void removeView(final View view) {
        // A view that is not attached stays in the list, so the next Resume shows it again.
        if (isAttached(view)) {
            this.windowManager.removeViewImmediate(view);
            this.views.remove(view);
        } else {
            Util.log(this.tag, Util.decodeForDebug("61476C6B5A546F67593246756443426F6157526C49485A705A58636764476868644342706379427562335167623234676447686C49484E6A636D566C62673D3D"));
        }
    }

    /**
     * The view must be non-null; a view counts as attached whenever any parent is set.
     */
    public static boolean isAttached(final View view) {
        return view.getParent() != null;
    }
}
