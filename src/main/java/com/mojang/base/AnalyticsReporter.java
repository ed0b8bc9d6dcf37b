/*
 * Sets up two analytics back ends once per process and provides static helpers that send
 * categorized events and exceptions. init builds the single instance, and its constructor fills
 * the static Firebase measurement handle and the Google Analytics tracker only while they are
 * still null. Every send method checks the tracker first, so calls made before init do nothing.
 * logException also reports to Firebase crash reporting when crashReportingEnabled is set, a flag
 * that Util.log reads as well.
 */
package com.mojang.base;

import android.app.Activity;
import android.support.annotation.NonNull;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.measurement.internal.bd;
import com.google.firebase.FirebaseApp;
import com.google.firebase.FirebaseOptions;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crash.FirebaseCrash;

import java.util.List;

public final class AnalyticsReporter {
    private static AnalyticsReporter instance;
    private static FirebaseAnalytics measurement;
    private static Tracker tracker;
    /**
     * Public and mutable. logException and Util.log both read it before writing to Firebase crash
     * reporting.
     */
    public static boolean crashReportingEnabled = true;

    private AnalyticsReporter(Activity activity) {
        if (measurement == null) {
            List apps = FirebaseApp.c();
            FirebaseApp defaultApp = FirebaseApp.d();
            if (defaultApp != null) {
                FirebaseOptions options = defaultApp.getOptions();
                boolean hasGaOptions = options.a != null && !options.a.isEmpty();
                boolean hasGcmSenderId = options.b_3 != null && !options.b_3.isEmpty();
                boolean hasGoogleAppId = options.c != null && !options.c.isEmpty();
                // The message parts come from decodeForDebug, which yields single spaces unless
                // debug mode is on, so this line only reads well in debug builds.
                Util.log(Util.decodeForDebug("526B497450673D3D"), apps.size() + Util.decodeForDebug("49413D3D") + hasGaOptions + Util.decodeForDebug("49413D3D") + hasGcmSenderId + Util.decodeForDebug("49413D3D") + hasGoogleAppId);
            } else {
                Util.log(Util.decodeForDebug("526B493D"), Util.decodeForDebug("526B4974506B5679636D3979"));
            }

            measurement = bd.a(activity).i;
            // Prepares the measurement service and queues its runnable
            com.google.android.gms.measurement.internal.d measurementService = measurement.a.f.a.h();
            measurementService.g();
            measurementService.u().a(new com.google.android.gms.measurement.internal.d$1(measurementService));
        }
        if (tracker == null) {
            // The tracker is created once with exception reporting on, and after that every send
            // helper in this class goes through it.
            tracker = GoogleAnalytics.getInstance(activity).newTracker(Util.decodeBase64("565545744E6A59334D5455354D7A6B744E773D3D"));
            tracker.enableExceptionReporting(true);
        }
    }

    /**
     * The category is passed through as given; the other helpers below fix it to a constant.
     */
    public static void sendEvent(String category, @NonNull String action, @NonNull String label) {
        if (tracker != null) {
            HitBuilders.EventBuilder event = new HitBuilders.EventBuilder();
            event.setCategory(category);
            event.setAction(action);
            event.setLabel(label);
            tracker.send(event.build());
        }
    }

    public static void sendReason(@NonNull String action, @NonNull String label) {
        if (tracker != null) {
            HitBuilders.EventBuilder event = new HitBuilders.EventBuilder();
            event.setCategory("Reason");
            event.setAction(action);
            event.setLabel(label);
            tracker.send(event.build());
        }
    }

    /**
     * No label is set, so the hit carries only the fixed category and the action.
     */
    public static void sendMopubError(@NonNull String action) {
        if (tracker != null) {
            HitBuilders.EventBuilder event = new HitBuilders.EventBuilder();
            event.setCategory("MopubError");
            event.setAction(action);
            tracker.send(event.build());
        }
    }

    public static void sendOther(@NonNull String action, @NonNull String label) {
        if (tracker != null) {
            HitBuilders.EventBuilder event = new HitBuilders.EventBuilder();
            event.setCategory("Other");
            event.setAction(action);
            event.setLabel(label);
            tracker.send(event.build());
        }
    }

    public static void init(Activity activity) {
        // This is not synchronized. Only the activity from the first call is used, and later calls
        // are ignored.
        if (instance == null) instance = new AnalyticsReporter(activity);
    }

    /**
     * The Firebase crash report does not depend on init, while the tracker hit below is skipped
     * until init has run.
     */
    public static void logException(Exception e) {
        if (crashReportingEnabled) FirebaseCrash.report(e);
        if (tracker != null) {
            HitBuilders.ExceptionBuilder eventBuilder = new HitBuilders.ExceptionBuilder();
            eventBuilder.setDescription(e.getMessage());
            tracker.send(eventBuilder.build());
        }
    }
}
