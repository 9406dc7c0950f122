/*
 * Exercises the classic settings section, opened through Sections, against StandInServer, which is
 * reset before each test. Taps go through Sections.tap by visible title. Results are read back
 * through Utils.getDistanceString, the checkbox in each title's row, the stat shared preferences,
 * the section title in Settings and the requests the server recorded. The refresh test loads
 * settings three times from two settings files and relies on the order of those /settings/
 * requests.
 */
package com.obvizo.v2.core.settings.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.obvizo.host.AppStart;
import com.obvizo.host.Sections;
import com.obvizo.stubs.server.StandInServer;
import com.obvizo.v2.CommonConstants;
import com.obvizo.v2.GBApplication;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.settings.activities.SettingsDetailClassicActivity;
import com.obvizo.v2.data.Settings;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The classic settings section (distance unit, force refresh). */
@RunWith(RobolectricTestRunner.class)
public class SettingsSectionTest {

    @BeforeClass
    public static void startServer() {
        StandInServer.start();
    }

    @Before
    public void resetServer() {
        StandInServer.reset();
    }

    @Test
    public void distanceUnitAndPushSwitchAreSaved() {
        Sections.loadSettings();
        View screen = Sections.open("settings").getWindow().getDecorView();
        assertNotNull(Sections.find(screen, "Credits"));
        assertNotNull(Sections.find(screen, "Allow notifications"));

        Sections.tap(screen, "In miles");
        // 1609 m is about one mile: in miles it reads "1.0 mi", and in kilometres 1.609 rounds to
        // "1.6 km". The unit chosen on screen changes what Utils returns everywhere.
        assertEquals("1.0 mi", Utils.getDistanceString(1609));
        // The two unit rows act as a pair, so choosing one must leave the other unchecked.
        assertFalse(boxOf(screen, "In kilometers").isChecked());

        Sections.tap(screen, "In kilometers");
        assertEquals("1.6 km", Utils.getDistanceString(1609));
        assertTrue(boxOf(screen, "In kilometers").isChecked());
        assertFalse(boxOf(screen, "In miles").isChecked());

        // push switch: on keeps the device's push token, off drops it
        SharedPreferences prefs = GBApplication.getAppContext().getSharedPreferences(
                GBApplication.getSandboxDirPrefix() + CommonConstants.STAT_SHARED_PREFERENCES, Context.MODE_PRIVATE);
        Sections.tap(screen, "Allow notifications");
        // The token is stored later, after switching on, so the test polls. The default "" makes a
        // missing key count as empty.
        assertTrue(AppStart.idleUntil(() -> !prefs.getString("deviceToken", "").isEmpty()));
        assertTrue(boxOf(screen, "Allow notifications").isChecked());
        Sections.tap(screen, "Allow notifications");
        // Reading with a null default shows that switching off writes an empty string rather than
        // removing the key.
        assertEquals("", prefs.getString("deviceToken", null));
    }

    @Test
    public void forceRefreshDownloadsTheSettingsAgainAtNextStart() {
        StandInServer.useSettings("refresh-a.json");
        Sections.loadSettings();
        // The first load from refresh-a.json sets the section title to "Settings".
        assertEquals("Settings", Settings.getGbsettingsSectionsTitle("settings"));

        // newer settings published with the same timestamp: the copy on disk is kept (304)
        StandInServer.useSettings("refresh-b.json");
        Sections.loadSettings();
        assertEquals("Settings", Settings.getGbsettingsSectionsTitle("settings"));

        Activity activity = Sections.open("settings");
        Sections.tap(activity.getWindow().getDecorView(), "Refresh the content");
        // Tapping refresh by itself is not checked; its effect shows on the next load of the
        // settings.
        Sections.loadSettings();
        assertEquals("Preferences", Settings.getGbsettingsSectionsTitle("settings"));
        // The third /settings/ request (index 2) is the one after the tap. Its timestamp "0" is
        // why the newer file's title "Preferences" now arrives.
        assertEquals("0", StandInServer.requests("/settings/").get(2).param("timestamp"));
    }

    @Test
    public void creditsOpenTheirPageAndRecommendSharesTheDownloadLink() {
        Sections.loadSettings();
        Activity activity = Sections.open("settings");
        View screen = activity.getWindow().getDecorView();
        Sections.tap(screen, "Recommend the app");
        // The share goes through a chooser, so the text intent is read from the chooser's
        // EXTRA_INTENT.
        Intent share = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith(" : http://127.0.0.1:8765/apiv3/download"));

        Sections.tap(screen, "Credits");
        Intent credits = shadowOf(activity).getNextStartedActivity();
        // The credits page is built from the captured intent and must show its text.
        View page = Robolectric.buildActivity(SettingsDetailClassicActivity.class, credits).setup().get().getWindow().getDecorView();
        assertTrue(AppStart.shows(page, "Made by the Riverside team."));
    }

    /**
     * The checkbox is looked up inside the title's parent, the row, so each title finds its own
     * box even though all the boxes share one id.
     */
    private static CheckBox boxOf(View screen, String title) {
        TextView text = Sections.find(screen, title);
        return (CheckBox) ((View) text.getParent()).findViewById(com.obvizo.v2.R.id.settings_classic_checkbox);
    }
}
