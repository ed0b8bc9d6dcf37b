/*
 * Watches connectivity broadcasts and shows a reminder notification after a long absence. The
 * two-argument constructor stores a start time and a threshold in shared preferences.
 * setConnectivityManager must be called before that constructor or isInternetAvaible, because both
 * dereference the static manager. onReceive posts a FlagEvent on the default EventBus when a
 * connectivity broadcast flips the cached isConnected flag. On connectivity or power-disconnected
 * broadcasts it also checks whether the threshold has passed since the stored start. Showing the
 * notification resets the start time, so the next one needs another full threshold.
 */
package com.mojang.base;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import com.mojang.base.events.FlagEvent;

public class InternetObserver extends BroadcastReceiver {

    /**
     * Static, so every instance shares it, including receivers built with the no-argument
     * constructor.
     */
    private static boolean isConnected = false;
    private Context context;


    private static String PP_KEY = "Reengage";
    private static String START_TIME = "StartMills";
    private static String MIN_NOT_PLAYING = "MinNotPlaying";

    /**
     * This constructor leaves context null; onReceive works only with its Context parameter.
     */
    public InternetObserver() {
    }

    public InternetObserver(Context context, long minNotPlaying) {
        this.context = context;
        isConnected = isInternetAvaible();
        SharedPreferences pp = context.getSharedPreferences(PP_KEY, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = pp.edit();
        // The same editor is applied twice; the second apply is what persists the threshold.
        edit.putLong(START_TIME, System.currentTimeMillis()).apply();
        edit.putLong(MIN_NOT_PLAYING, minNotPlaying);
        edit.apply();
    }

    private static ConnectivityManager connectivityManager;

    public static boolean isInternetAvaible() {
        // Throws NullPointerException if setConnectivityManager has not been called.
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        NetworkInfo networkInfo = (NetworkInfo) getExtraFromIntent(intent, "networkInfo");
        String action = intent.getAction();
        if (networkInfo != null) {
            try {
                boolean isNetEvent = action.equals("android.net.conn.CONNECTIVITY_CHANGE");
                // Intermediate states such as CONNECTING are ignored, so only settled connected or
                // disconnected states can post.
                boolean checkNetInfoStatus = networkInfo.getState().equals(NetworkInfo.State.CONNECTED) || networkInfo.getState().equals(NetworkInfo.State.DISCONNECTED);
                // For example, if the cache is false and a broadcast reports connected,
                // FlagEvent(true) is posted and the cache becomes true. A second connected
                // broadcast then posts nothing.
                boolean isStateChange = isConnected != networkInfo.isConnected();
                if (isNetEvent && checkNetInfoStatus && isStateChange) {
                    EventBus.getDefault().post(new FlagEvent(networkInfo.isConnected(), this));
                    InternetObserver.isConnected = networkInfo.isConnected();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (action.equals("android.net.conn.CONNECTIVITY_CHANGE") || action.equals("android.intent.action.ACTION_POWER_DISCONNECTED")) {
            try {
                handleReengageNotification(context);
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
        }

    }


    public static void setConnectivityManager(ConnectivityManager connectivityManager) {
        InternetObserver.connectivityManager = connectivityManager;
    }

    private void handleReengageNotification(Context context) throws ClassNotFoundException {
        SharedPreferences pp = context.getSharedPreferences(PP_KEY, Context.MODE_PRIVATE);
        long timeStart = pp.getLong(START_TIME, -1);
        long minTimeForNotification = pp.getLong(MIN_NOT_PLAYING, -1);
        long elapsed = System.currentTimeMillis() - timeStart;

        // A missing start time (-1) returns early. For example, with a start of 0 and a threshold
        // of 3,600,000 ms, a broadcast at 3,600,000 is skipped because of <=, and one at 3,600,001
        // notifies.
        if (timeStart == -1 || elapsed <= minTimeForNotification) {
            return;
        }
        // A ClassNotFoundException here propagates to onReceive, which prints it.
        Class<?> contextClass = getClass().getClassLoader().loadClass("com.mojang.minecraftpe.Lrom");
        Intent notificationIntent = new Intent(context, contextClass);

        // The same code, from 10 to 100, serves as the PendingIntent request code and the
        // notification id. A later notification that draws the same code replaces the earlier one.
        int randomCode = Util.randomRequestCode();
        PendingIntent contentIntent = PendingIntent.getActivity(context, randomCode, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        Map<String, Object> strings = new HashMap<>();
        strings.put("english", "Play?");
        strings.put("portuguese", "Jogar?");
        strings.put("russian", "Играть?");
        strings.put("spanish", "Jugar?");


        // Only the title is localized, falling back to English; the body text is always English.
        String title = Util.getLocalizedString(strings);
        String content = "You haven't played for a long time";
        // Both drawables are looked up by name, so renaming those resources makes the lookup
        // return 0.
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), Util.getDrawableId(context, "iconx"));
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
                .setSmallIcon(Util.getDrawableId(context, "push_icon_white"))
                .setLargeIcon(bitmap)
                .setContentTitle(title)
                .setColor(0xff563a10)
                .setContentText(content)
                .setAutoCancel(true)
                .setContentIntent(contentIntent);
        Notification notification = builder.build();
        NotificationManager mNotifyMgr = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        mNotifyMgr.notify(randomCode, notification);
        SharedPreferences.Editor edit = pp.edit();
        // Resetting the start time keeps later broadcasts from notifying again until the threshold
        // passes anew.
        edit.putLong(START_TIME, System.currentTimeMillis()).apply();

    }

    /**
     * Returns null when the intent has no extras or lacks the key.
     */
    private Object getExtraFromIntent(Intent intent, String extra) {
        Bundle extras = intent.getExtras();
        if (extras != null && extras.containsKey(extra)) {
            return extras.get(extra);
        } else {
            return null;
        }
    }
}
