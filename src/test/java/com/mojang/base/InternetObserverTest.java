/*
 * Drives InternetObserver with broadcasts under Robolectric. Each settled connectivity change must
 * be posted once as a FlagEvent on the default EventBus. The come-back reminder notification must
 * appear only when the start time saved in the "Reengage" preferences is older than
 * Starter.MIN_NOT_PLAYING. Every broadcast is followed by idling the main looper, so the receivers
 * and their posts run before the assertions.
 */
package com.mojang.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.mojang.base.events.FlagEvent;
import com.mojang.minecraftpe.Lrom;
import com.mojang.minecraftpe.Starter;
import com.norvitro.att.craftbuild.CraftBuild;
import com.norvitro.att.craftbuild.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class InternetObserverTest {
    private final Application context = RuntimeEnvironment.getApplication();
    private final NotificationManager notifications = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    private final List<Boolean> flags = new ArrayList<>();

    @Subscribe
    public void onFlag(FlagEvent event) {
        flags.add(event.flag);
    }

    @Before
    public void launch() {
        // CraftBuild is launched first so the app's start-up has run before any broadcast;
        // registering afterwards keeps flags posted during launch out of the list.
        Robolectric.buildActivity(CraftBuild.class).setup();
        EventBus.getDefault().register(this);
    }

    @After
    public void unregister() {
        EventBus.getDefault().unregister(this);
        // Tests set the default locale to choose the reminder's language, so it is put back here.
        Locale.setDefault(Locale.US);
    }

    private void send(String action, NetworkInfo.State state) {
        Intent intent = new Intent(action);
        if (state != null) {
            // A WIFI NetworkInfo in the given state; with a null state the intent carries no
            // network extra at all.
            intent.putExtra("networkInfo", ShadowNetworkInfo.newInstance(null, ConnectivityManager.TYPE_WIFI, 0, true, state));
        }
        context.sendBroadcast(intent);
        // Runs what the broadcast queued on the main looper before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void awayLongerThanTheThreshold() {
        // Ages the start time one second past the threshold, for example now minus three days
        // minus 1000 ms, so the next broadcast finds the player away long enough.
        context.getSharedPreferences("Reengage", Context.MODE_PRIVATE).edit()
                .putLong("StartMills", System.currentTimeMillis() - Starter.MIN_NOT_PLAYING - 1000).apply();
    }

    private Notification onlyNotification() {
        List<Notification> posted = shadowOf(notifications).getAllNotifications();
        assertEquals(1, posted.size());
        // Cancelled so the next check starts from an empty notification list.
        notifications.cancelAll();
        return posted.get(0);
    }

    @Test
    public void settledChangesArePostedOnce() {
        // The test flips whatever state the observer reports now, so the first broadcast is always
        // a real change.
        boolean connected = InternetObserver.isInternetAvaible();
        NetworkInfo.State changed = connected ? NetworkInfo.State.DISCONNECTED : NetworkInfo.State.CONNECTED;

        // Of the two identical broadcasts only the first changes the state, and the CONNECTING one
        // must post nothing either way, so exactly one flag, the flipped value, is expected.
        send(ConnectivityManager.CONNECTIVITY_ACTION, changed);
        send(ConnectivityManager.CONNECTIVITY_ACTION, changed);
        send(ConnectivityManager.CONNECTIVITY_ACTION, NetworkInfo.State.CONNECTING);

        assertEquals(List.of(!connected), flags);
    }

    @Test
    public void reminderComesOnlyAfterTheThreshold() {
        // Right after launch the start time is fresh, so a broadcast gives no reminder.
        send(Intent.ACTION_POWER_DISCONNECTED, null);
        assertTrue(shadowOf(notifications).getAllNotifications().isEmpty());

        // With a Portuguese locale and an aged start time, even a connectivity broadcast without
        // network info must post the reminder: Portuguese title, the app's icons and a tap that
        // opens Lrom.
        Locale.setDefault(new Locale("pt"));
        awayLongerThanTheThreshold();
        send(ConnectivityManager.CONNECTIVITY_ACTION, null);
        Notification reminder = onlyNotification();
        assertEquals("Jogar?", reminder.extras.getString(Notification.EXTRA_TITLE));
        assertEquals(R.drawable.push_icon_white, reminder.getSmallIcon().getResId());
        assertTrue(reminder.getLargeIcon() != null);
        Intent tap = shadowOf(reminder.contentIntent).getSavedIntent();
        assertEquals(Lrom.class.getName(), tap.getComponent().getClassName());

        // A broadcast right after the reminder must give none, so the start time has to be aged
        // again before the next one.
        send(Intent.ACTION_POWER_DISCONNECTED, null);
        assertTrue(shadowOf(notifications).getAllNotifications().isEmpty());

        // German has no text of its own in the reminder, so its title is expected to fall back to
        // the English "Play?".
        Locale.setDefault(Locale.GERMAN);
        awayLongerThanTheThreshold();
        send(Intent.ACTION_POWER_DISCONNECTED, null);
        assertEquals("Play?", onlyNotification().extras.getString(Notification.EXTRA_TITLE));
    }
}
