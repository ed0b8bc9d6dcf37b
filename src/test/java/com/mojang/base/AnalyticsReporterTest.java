/*
 * Checks, under Robolectric, that AnalyticsReporter's senders reach the analytics tracker and that
 * logException reports crashes. The stub Tracker logs each hit under the "Tracker" tag as a sorted
 * map, so the tests read the hits back from ShadowLog as text.
 */
package com.mojang.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.norvitro.att.craftbuild.CraftBuild;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsReporterTest {

    @Before
    public void launch() {
        // The launch runs the app's start-up before any hit is sent, and the log is then reset so
        // launch output is not counted.
        Robolectric.buildActivity(CraftBuild.class).setup();
        ShadowLog.reset();
    }

    private static List<String> hits() {
        return ShadowLog.getLogsForTag("Tracker").stream().map(item -> item.msg).collect(Collectors.toList());
    }

    @Test
    public void eachSenderHandsItsHitToTheTracker() {
        AnalyticsReporter.sendEvent("Level", "start", "one");
        AnalyticsReporter.sendReason("quit", "two");
        AnalyticsReporter.sendMopubError("timeout");
        AnalyticsReporter.sendOther("share", "three");

        // sendReason, sendMopubError and sendOther use their own name as the category;
        // sendMopubError sets no label, so &el is missing.
        assertEquals(List.of(
                "{&ea=start, &ec=Level, &el=one, &t=event}",
                "{&ea=quit, &ec=Reason, &el=two, &t=event}",
                "{&ea=timeout, &ec=MopubError, &t=event}",
                "{&ea=share, &ec=Other, &el=three, &t=event}"), hits());
    }

    @Test
    public void logExceptionReportsTheCrashOnlyWhenEnabledAndSendsItsHit() {
        Exception crash = new IllegalStateException("broken");
        AnalyticsReporter.logException(crash);
        assertSame(crash, ShadowLog.getLogsForTag("FirebaseCrash").get(0).throwable);

        // With reporting off, the second call must skip the crash report but still send its hit,
        // giving one crash log and two hits; finally restores the flag for later tests.
        AnalyticsReporter.crashReportingEnabled = false;
        try {
            AnalyticsReporter.logException(crash);
        } finally {
            AnalyticsReporter.crashReportingEnabled = true;
        }
        assertEquals(1, ShadowLog.getLogsForTag("FirebaseCrash").size());
        assertEquals(List.of("{&exd=broken, &t=exception}", "{&exd=broken, &t=exception}"), hits());
    }
}
