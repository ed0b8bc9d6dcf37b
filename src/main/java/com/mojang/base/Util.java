/*
 * Static helpers for decoding hex-wrapped Base64 constants, logging to logcat and the Firebase
 * crash log, random codes, resource id lookups, storage queries and simple debug layouts. Debug
 * mode is set by detectDebugMode from whether a marker file exists on external storage. It
 * controls both whether decodeForDebug decodes and whether log writes to logcat. Until
 * detectDebugMode runs, debug mode stays off. Decoding turns hex into text with hexToString, then
 * maps each Base64 character through decodeTable.
 */
package com.mojang.base;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.XmlResourceParser;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.StatFs;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.firebase.crash.FirebaseCrash;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

public final class Util {

    public static boolean enabled = false;
    private static Random random = new Random();
    private static boolean debugEnabled;
    private static Handler handler;

    // Base64 alphabet and its reverse lookup table
    private static final char[] alphabet = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/".toCharArray();
    /**
     * Indexed by character code. Characters outside the alphabet, including '=', map to 0, and a
     * character code of 128 or above throws.
     */
    private static int[] decodeTable = new int[128];

    static {
        for (int i = 0; i < alphabet.length; i++) Util.decodeTable[Util.alphabet[i]] = i;
    }

    public static boolean rollChance(double chance) {
        // Math.random is in [0, 1), so a chance of 1 always passes and a chance of 0.25 passes
        // about a quarter of the time.
        return Math.random() <= chance;
    }

    // Decodes a hex-encoded Base64 string
    public static String decodeBase64(String text) {
        // The input carries two hex digits per Base64 character.
        text = hexToString(text);

        int padding = 0;
        if (text.endsWith("==")) {
            padding = 2;
        } else if (text.endsWith("=")) {
            padding = 1;
        }
        // Every four characters yield three bytes minus the padding. For example, 8 characters
        // ending in "==" give 8*3/4-2 = 4 bytes. The text length must be a multiple of four, or
        // charAt runs past the end.
        byte[] raw = new byte[(text.length() * 3) / 4 - padding];

        int length = 0;
        for (int i = 0; i < text.length(); i += 4) {
            int first = Util.decodeTable[text.charAt(i)];
            int second = Util.decodeTable[text.charAt(i + 1)];
            raw[length++] = (byte) ((first << 2 | second >> 4) & 0xFF);
            // These breaks stop before padding characters would write beyond the computed length.
            if (length >= raw.length) {
                break;
            }
            int third = Util.decodeTable[text.charAt(i + 2)];
            raw[length++] = (byte) ((second << 4 | third >> 2) & 0xFF);
            if (length >= raw.length) {
                break;
            }
            int fourth = Util.decodeTable[text.charAt(i + 3)];
            raw[length++] = (byte) ((third << 6 | fourth) & 0xFF);
        }

        // Converts the decoded bytes with the platform default charset.
        return new String(raw);
    }

    private static String hexToString(String hex) {
        int hexlen = hex.length();
        byte[] bytes = new byte[hexlen / 2];
        // Expects an even number of hex digits; with an odd count, the last charAt(i + 1) throws.
        for (int i = 0; i < hexlen; i = i + 2) {
            bytes[i / 2] = (byte) ((Character.digit(hex.charAt(i), 16) << 4) + Character.digit(hex.charAt(i + 1), 16));
        }
        try {
            return new String(bytes, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // Reached only if UTF-8 is unsupported.
        return ".";
    }

    public static String decodeForDebug(String text) {
        // Outside debug mode every message collapses to a single space.
        return debugEnabled ? decodeBase64(text) : " ";
    }


    public static String randomCode() {
        StringBuilder code = new StringBuilder();
        Random random = new Random();
        String available = "ABCDEFGHIJKLMNOPQRSTUVWXYZ1234567890";
        while (code.length() < 8) code.append(available.charAt((int) (random.nextFloat() * available.length())));
        return code.toString();
    }

    public static String cacheExternalStoragePath(SharedPreferences pref) {
        String externalStoragePath;
        try {
            externalStoragePath = Environment.getExternalStorageDirectory().getAbsolutePath();
            // Stores the path under "externalStorage" in the given preferences and returns the
            // live path, not the cached one.
            pref.edit().putString("externalStorage", externalStoragePath).apply();
        } catch (Exception e) {
            if (pref.getString("externalStorage", "").isEmpty()) {
                externalStoragePath = Environment.getExternalStorageDirectory().getAbsolutePath();
                pref.edit().putString("externalStorage", externalStoragePath).apply();
            } else {
                externalStoragePath = Environment.getExternalStorageDirectory().getAbsolutePath();
            }
        }
        return externalStoragePath;
    }

    public static void detectDebugMode() {
        try {
            // An exception leaves the previous value unchanged.
            debugEnabled = new File(Environment.getExternalStorageDirectory() + "/dig").exists();
        } catch (Exception ignored) {
        }
    }

    public static void logDefault(String message) {
        log(null, message);
    }

    public static void log(final String tag, final String message) {
        if (handler == null) handler = new Handler(Looper.getMainLooper());
        // A null tag becomes "TAG".
        String logTag = tag == null ? "TAG" : tag;
        if (debugEnabled) Log.wtf(logTag, message);
        if (AnalyticsReporter.crashReportingEnabled) {
            // Dots become dashes. For example, tag "a.b" with message "x" logs "a-b||x", and a
            // null or empty message logs "emptyMessage".
            final String crashLogLine = logTag.replace(".", "-") + "||" + (message == null || message.isEmpty() ? "emptyMessage" : message);
            FirebaseCrash.log(crashLogLine);
        }

    }

    public static boolean isPackageInstalled(String packagename, Context context) {
        try {
            // Only NameNotFoundException yields false; other exceptions propagate.
            context.getPackageManager().getPackageInfo(packagename, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static int randomRequestCode() {
        int min = 10;
        int max = 100;
        int range = max - min + 1;
        // The range is 91, so nextInt gives 0 to 90, and adding 10 yields 10 to 100 inclusive.
        return random.nextInt(range) + min;
    }


    public static LinearLayout createButtonLayout(Activity activity, View.OnClickListener... listeners) {
        LinearLayout layout = new LinearLayout(activity);
        layout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        layout.setGravity(Gravity.CENTER);

        TextView textView = new TextView(activity);
        textView.setText(activity.getClass().getSimpleName());
        textView.setTextSize(50f);

        // Exactly four listeners are used. Fewer throws ArrayIndexOutOfBoundsException, and extras
        // are ignored. The buttons come before the class-name text.
        for (int i = 0; i < 4; i++) {
            View.OnClickListener listener = listeners[i];
            Button button = new Button(activity);
            button.setOnClickListener(listener);
            button.setText("Button" + i);
            layout.addView(button);
        }

        layout.addView(textView);
        return layout;
    }


    public static LinearLayout createDebugLayout(Activity activity) {
        LinearLayout layout = new LinearLayout(activity);
        layout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        layout.setGravity(Gravity.CENTER);

        TextView textView = new TextView(activity);
        textView.setText(activity.getClass().getSimpleName());
        textView.setTextSize(50f);

        layout.addView(textView);
        return layout;
    }

    public static LinearLayout createLayout(Activity activity, String label) {
        LinearLayout layout = new LinearLayout(activity);
        layout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        layout.setGravity(Gravity.CENTER);

        TextView textView = new TextView(activity);
        textView.setText(label);
        textView.setTextSize(50f);

        layout.addView(textView);
        return layout;
    }

    public static int getDrawableId(Context context, String resName) {
        // getIdentifier returns 0 when no resource of that name exists; the two lookups below
        // behave the same way.
        return context.getResources().getIdentifier(resName, "drawable", context.getPackageName());
    }

    public static int getLayoutId(Context context, String resName) {
        return context.getResources().getIdentifier(resName, "layout", context.getPackageName());
    }

    public static int getViewId(Context context, String resName) {
        return context.getResources().getIdentifier(resName, "id", context.getPackageName());
    }

    public static File createFile(String path) {
        File file = new File(path);
        try {
            // Missing parent directories and an empty file are created. Failures are logged and
            // reported, and the File is returned regardless.
            if (!file.exists()) {
                file.getParentFile().mkdirs();
                file.createNewFile();
            }
        } catch (Exception e) {
            Util.log(Util.decodeForDebug("54325A6D62476C755A56427359586C5459585A6C63673D3D"), Util.decodeForDebug("59334A6C5958526C526D6C735A556C6D5247396C63323530525868706333513649454E766457786B494735766443426A636D5668644755675A6D6C735A53413D") + e.getMessage());
            AnalyticsReporter.logException(e);
        }
        return file;
    }

    public static float getAvailableMegabytes(File file) {
        StatFs stat = new StatFs(file.getPath());
        long bytesAvailable;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            long blockSize = stat.getBlockSizeLong();
            long availableBlocks = stat.getAvailableBlocksLong();
            bytesAvailable = blockSize * availableBlocks;
        } else {
            long blockSize = stat.getBlockSize();
            long availableBlocks = stat.getAvailableBlocks();
            bytesAvailable = blockSize * availableBlocks;
        }
        // Multiplies block size by available blocks, using the long getters from API 18. For
        // example, 4096 × 2560 = 10,485,760 bytes, which gives 10.0.
        return bytesAvailable / 1048576f;
    }


    public static XmlResourceParser getLayoutParser(Context context, int layoutId) {
        return context.getResources().getLayout(layoutId);
    }

    public static String getExternalDataPath() {
        return Environment.getExternalStorageDirectory() + decodeBase64("4C3264686257567A4C324E766253357462327068626D637662576C755A574E7959575A306347553D");
    }

    public static String getLocalizedString(Map<String, Object> strings) {
        // The key is the language's lowercase English name, such as "portuguese". A missing or
        // empty entry falls back to "english", which may itself be null, and a non-String value
        // throws ClassCastException.
        String currentLocaleString = (String) strings.get(Locale.getDefault().getDisplayLanguage(Locale.ENGLISH).toLowerCase());
        String english = (String) strings.get("english");
        if (currentLocaleString == null || currentLocaleString.isEmpty())currentLocaleString = english;
        return currentLocaleString;
    }
}
