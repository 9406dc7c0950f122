/*
 * Starts StandInServer once for the class and reloads its settings before each test, then opens
 * the "soundcloud" section, waits for the sound titled "Studio session", taps it, and builds the
 * detail activity from the intent that the tap started, to check that the detail shows the title
 * and the text 310.
 */
package com.obvizo.v2.core.sounds.detail.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.obvizo.host.AppStart;
import com.obvizo.host.Sections;
import com.obvizo.stubs.server.StandInServer;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A tap on a sound of a SoundCloud section opens its detail with its title and counters. */
@RunWith(RobolectricTestRunner.class)
public class SoundCloudDetailTest {

    @BeforeClass
    public static void startServer() {
        StandInServer.start();
    }

    @Before
    public void freshSettings() {
        StandInServer.reset();
        Sections.loadSettings();
    }

    @Test
    public void tapOnASoundCloudSoundOpensItsDetail() {
        Activity section = Sections.open("soundcloud");
        View screen = section.getWindow().getDecorView();
        assertTrue(Sections.waitFor(() -> AppStart.shows(screen, "Studio session")));
        Sections.tap(screen, "Studio session");

        // Robolectric does not launch a started activity by itself, so the test reads the recorded
        // intent and builds the detail activity from it with setup.
        Intent intent = shadowOf(section).getNextStartedActivity();
        assertEquals(SoundCloudDetailActivity.class.getName(), intent.getComponent().getClassName());
        Activity detail = Robolectric.buildActivity(SoundCloudDetailActivity.class, intent).setup().get();
        View page = detail.getWindow().getDecorView();
        assertTrue(Sections.waitFor(() -> AppStart.shows(page, "Studio session") && AppStart.shows(page, "310")));
    }
}
