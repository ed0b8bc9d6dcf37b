/*
 * Launches CraftBuild as the launcher does and checks its activity: window flags and framework
 * start-up, each lifecycle step rebroadcast as an AppEvent with GuideGameEvent.GameLaunched after
 * create, leaderboards gated by sign-in, the full-screen ad, the rate-me store link and runOnUI.
 * The test registers itself on the default EventBus so both subscribers add to one list in arrival
 * order.
 */
package com.norvitro.att.craftbuild;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.WindowManager;

import com.mojang.base.OverlayManager;
import com.mojang.base.events.AppEvent;
import com.mojang.base.events.GuideGameEvent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CraftBuildTest {
    /**
     * Holds AppEvent.on and GuideGameEvent.Event values side by side, so one list assertion checks
     * their relative order.
     */
    private final List<Object> events = new ArrayList<>();

    @Subscribe
    public void onAppEvent(AppEvent event) {
        events.add(event.lifeCycle);
    }

    @Subscribe
    public void onGuideGameEvent(GuideGameEvent event) {
        events.add(event.event);
    }

    @Before
    public void register() {
        EventBus.getDefault().register(this);
    }

    @After
    public void unregister() {
        // Unregistering keeps events of later tests out of this instance's list.
        EventBus.getDefault().unregister(this);
    }

    /** The activity as Android launches the app: the launcher intent resolves to CraftBuild. */
    static ActivityController<CraftBuild> launch() {
        Context context = RuntimeEnvironment.getApplication();
        // The launch intent must resolve to CraftBuild, so the test fails if the launcher activity
        // changes; only create is run, leaving later steps to each test.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        assertEquals(CraftBuild.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(CraftBuild.class, intent).create();
    }

    @Test
    public void launchKeepsTheScreenOnAndStartsTheFramework() {
        // Taken before launch so the start time saved in "Reengage" can be checked to fall between
        // this moment and the end of launch.
        long before = System.currentTimeMillis();
        CraftBuild activity = launch().get();

        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
        // Create alone must yield Create then GameLaunched, and the activity must be both
        // rtnActivity and the overlay manager's activity.
        assertEquals(List.of(AppEvent.on.Create, GuideGameEvent.Event.GameLaunched), events);
        assertSame(activity, CraftBuild.rtnActivity());
        assertSame(activity, OverlayManager.instance.activity);
        long start = activity.getSharedPreferences("Reengage", Context.MODE_PRIVATE).getLong("StartMills", -1);
        assertTrue(start >= before && start <= System.currentTimeMillis());
    }

    @Test
    public void lifecycleIsRebroadcastInOrder() {
        // The expected list shows Start again right after Restart, BackPressed from the direct
        // call, and Destroy last.
        ActivityController<CraftBuild> controller = launch().start().resume().pause().stop().restart();
        controller.get().onBackPressed();
        controller.destroy();

        assertEquals(List.of(AppEvent.on.Create, GuideGameEvent.Event.GameLaunched, AppEvent.on.Start,
                AppEvent.on.Resume, AppEvent.on.Pause, AppEvent.on.Stop, AppEvent.on.Restart, AppEvent.on.Start,
                AppEvent.on.BackPressed, AppEvent.on.Destroy), events);
    }

    @Test
    public void leaderboardsNeedASuccessfulSignIn() {
        CraftBuild activity = launch().get();
        ShadowActivity shadow = shadowOf(activity);
        // Reset after launch so only this test's GameHelper and Leaderboards lines are counted.
        ShadowLog.reset();

        // Not signed in, the two calls together must make exactly one sign-in attempt, submit no
        // score and open no board; the stub attempt fails at once.
        activity.showLeaderBoard();
        activity.submitScore(0, 10);
        assertEquals(1, ShadowLog.getLogsForTag("GameHelper").size());
        assertTrue(ShadowLog.getLogsForTag("Leaderboards").isEmpty());
        assertNull(shadow.getNextStartedActivityForResult());

        // After onSignInSucceeded both scores go through and the boards open with request code 0,
        // with no new sign-in attempt.
        activity.onSignInSucceeded();
        activity.submitScore(0, 10);
        activity.submitScore(1, 20);
        activity.showLeaderBoard();
        assertEquals(2, ShadowLog.getLogsForTag("Leaderboards").size());
        assertEquals(0, shadow.getNextStartedActivityForResult().requestCode);
        assertEquals(1, ShadowLog.getLogsForTag("GameHelper").size());
    }

    @Test
    public void fullScreenAdLoadsAndIsShownOnlyOnceLoaded() {
        launch();
        ShadowLog.reset();

        // Show is asked right after load; the stub ad never reports itself loaded, so only the
        // load request may be logged.
        CraftBuild.loadFullScreenAd();
        CraftBuild.showFullScreenAd();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, ShadowLog.getLogsForTag("InterstitialAd").size());
        assertTrue(ShadowLog.getLogsForTag("InterstitialAd").get(0).msg.startsWith("load requested"));
    }

    @Test
    public void rateMeOpensTheStoreOrSaysItCannot() {
        CraftBuild activity = launch().get();

        activity.rateMe();
        Intent market = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        assertEquals("market://details?id=com.norvitro.att.craftbuild", market.getDataString());

        // checkActivities(true) makes starting an intent that no activity resolves fail, so the
        // second call must fall back to the toast.
        shadowOf(activity.getApplication()).checkActivities(true);
        activity.rateMe();
        assertEquals("Could not connect the Play", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void runOnUIRunsOnTheMainLooper() {
        List<Looper> ranOn = new ArrayList<>();
        // The runnable must run on the main looper, checked once that looper is idled.
        CraftBuild.runOnUI(() -> ranOn.add(Looper.myLooper()));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(List.of(Looper.getMainLooper()), ranOn);
    }
}
