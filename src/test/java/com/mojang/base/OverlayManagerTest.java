/*
 * Follows one view through OverlayManager across CraftBuild's lifecycle. A shown view stays in the
 * views list while the activity is stopped but is detached from the window, is reattached on
 * resume, and removeView drops it from both.
 */
package com.mojang.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.norvitro.att.craftbuild.CraftBuild;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class OverlayManagerTest {

    @Test
    public void overlaysLeaveOnStopComeBackOnResumeAndGoOnRemove() {
        ActivityController<CraftBuild> controller = Robolectric.buildActivity(CraftBuild.class).setup();
        OverlayManager overlays = OverlayManager.instance;
        View view = new View(controller.get());

        overlays.showView(view);
        // Showing the same view twice must still leave a single entry.
        overlays.showView(view);
        assertTrue(OverlayManager.isAttached(view));
        assertEquals(List.of(view), overlays.views);

        controller.pause().stop();
        // The main looper is idled before checking, so any removal posted by the stop has run.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(OverlayManager.isAttached(view));
        assertEquals(List.of(view), overlays.views);

        controller.restart().resume();
        assertTrue(OverlayManager.isAttached(view));
        assertEquals(List.of(view), overlays.views);

        overlays.removeView(view);
        assertFalse(OverlayManager.isAttached(view));
        assertTrue(overlays.views.isEmpty());
    }
}
