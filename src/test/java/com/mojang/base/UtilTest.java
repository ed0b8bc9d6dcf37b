/*
 * Tests Util's static helpers under Robolectric: debug mode from a marker file and the crash-log
 * format of its log calls, file and free-space helpers, look-ups by name, random codes and
 * chances, locale-chosen strings, Base64 decoding and the debug layouts built on CraftBuild.
 */
package com.mojang.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norvitro.att.craftbuild.CraftBuild;
import com.norvitro.att.craftbuild.R;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowStatFs;

@RunWith(RobolectricTestRunner.class)
public class UtilTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @After
    public void restore() {
        // Some tests change the default locale; this restores US so later tests are unaffected.
        Locale.setDefault(Locale.US);
    }

    /** Hex of the Base64 of the text: the form the code keeps its strings in. */
    private static String encode(String text) {
        // Each Base64 byte becomes two upper-case hex digits, so "Hi" gives Base64 "SGk=" and then
        // "53476B3D".
        StringBuilder hex = new StringBuilder();
        for (byte b : Base64.getEncoder().encode(text.getBytes(StandardCharsets.UTF_8))) hex.append(String.format("%02X", b));
        return hex.toString();
    }

    @Test
    public void debugModeFollowsTheMarkerFileAndLogsGoToTheCrashLog() throws Exception {
        // detectDebugMode is called again after each change to the marker file "dig";
        // decodeForDebug must give a single space with the marker absent and the decoded text with
        // it present.
        File marker = new File(Environment.getExternalStorageDirectory(), "dig");
        String hidden = encode("shown in debug");
        Util.detectDebugMode();
        assertEquals(" ", Util.decodeForDebug(hidden));
        assertTrue(marker.createNewFile());
        Util.detectDebugMode();
        assertEquals("shown in debug", Util.decodeForDebug(hidden));
        assertTrue(marker.delete());
        // Detecting again after the delete leaves debug mode off for later tests.
        Util.detectDebugMode();

        ShadowLog.reset();
        Util.log("com.mojang.Game", "started");
        Util.logDefault("");
        // The crash log takes the form tag||message with the tag's dots turned into dashes, and an
        // empty message from logDefault is written as TAG||emptyMessage.
        assertEquals("com-mojang-Game||started", ShadowLog.getLogsForTag("FirebaseCrash").get(0).msg);
        assertEquals("TAG||emptyMessage", ShadowLog.getLogsForTag("FirebaseCrash").get(1).msg);
    }

    @Test
    public void storageHelpers() {
        String external = Environment.getExternalStorageDirectory().getAbsolutePath();
        // createFile must make the missing folders new and folder as well as the file.
        File file = Util.createFile(external + "/new/folder/file.txt");
        assertTrue(file.isFile());

        // Registers 256 available blocks for the file, so the expected free space is 256 ×
        // BLOCK_SIZE bytes divided by 1048576, in megabytes.
        ShadowStatFs.registerStats(file, 1000, 500, 256);
        assertEquals(256f * ShadowStatFs.BLOCK_SIZE / 1048576f, Util.getAvailableMegabytes(file), 0f);

        assertTrue(Util.getExternalDataPath().startsWith(external + "/"));
        SharedPreferences preferences = context.getSharedPreferences("test", Context.MODE_PRIVATE);
        // cacheExternalStoragePath must both return the external storage path and save it under
        // "externalStorage".
        assertEquals(external, Util.cacheExternalStoragePath(preferences));
        assertEquals(external, preferences.getString("externalStorage", null));
    }

    @Test
    public void lookUpsByName() {
        assertEquals(R.drawable.iconx, Util.getDrawableId(context, "iconx"));
        // A name with no drawable must give 0.
        assertEquals(0, Util.getDrawableId(context, "missing"));
        assertTrue(Util.isPackageInstalled(context.getPackageName(), context));
        assertFalse(Util.isPackageInstalled("com.example.missing", context));
    }

    @Test
    public void codesChancesAndLocalizedText() {
        // Repeated 200 times because the values are random: codes are eight upper-case letters or
        // digits, request codes lie in 10 to 100 inclusive, a chance of 1 always wins and a
        // negative chance never does.
        for (int i = 0; i < 200; i++) {
            assertTrue(Util.randomCode().matches("[A-Z0-9]{8}"));
            int code = Util.randomRequestCode();
            assertTrue(code >= 10 && code <= 100);
            assertTrue(Util.rollChance(1));
            assertFalse(Util.rollChance(-0.5));
        }

        Map<String, Object> strings = new HashMap<>();
        strings.put("english", "Play?");
        strings.put("portuguese", "Jogar?");
        // An empty entry counts as missing, so the Spanish locale gets the English text.
        strings.put("spanish", "");
        Locale.setDefault(new Locale("pt"));
        assertEquals("Jogar?", Util.getLocalizedString(strings));
        Locale.setDefault(new Locale("es"));
        assertEquals("Play?", Util.getLocalizedString(strings));

        assertEquals("Ready, set, go!", Util.decodeBase64(encode("Ready, set, go!")));
    }

    @Test
    public void debugScreens() {
        CraftBuild activity = Robolectric.buildActivity(CraftBuild.class).setup().get();
        List<Integer> clicked = new ArrayList<>();
        // The first four children are buttons in the order their listeners are passed; the fifth
        // is a TextView with the activity's name.
        LinearLayout buttons = Util.createButtonLayout(activity,
                v -> clicked.add(0), v -> clicked.add(1), v -> clicked.add(2), v -> clicked.add(3));
        for (int i = 0; i < 4; i++) buttons.getChildAt(i).performClick();

        assertEquals(List.of(0, 1, 2, 3), clicked);
        assertEquals("CraftBuild", ((TextView) buttons.getChildAt(4)).getText().toString());
        // Both layouts put a title TextView first: createDebugLayout shows CraftBuild's name,
        // createLayout the text it is given.
        assertEquals("CraftBuild", ((TextView) Util.createDebugLayout(activity).getChildAt(0)).getText().toString());
        assertEquals("Scores", ((TextView) Util.createLayout(activity, "Scores").getChildAt(0)).getText().toString());
    }
}
