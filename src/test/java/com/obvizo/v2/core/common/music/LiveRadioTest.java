/*
 * Robolectric tests of the live radio. The first test starts the app and binds MusicService
 * through MediaHost. It then resets the process-wide GBSoundPlayerManager by reflection and
 * initialises it again, taps the live section's play button, and polls the player state until its
 * song title is one of two expected songs. The second test draws a minimal live banner cell under
 * native graphics and reads a pixel of its overlay. idle runs the main looper's queued work and
 * then sleeps, so that background work can advance between polls.
 */
package com.obvizo.v2.core.common.music;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import com.obvizo.host.AppStart;
import com.obvizo.host.MediaHost;
import com.obvizo.stubs.server.StandInServer;
import com.obvizo.v2.R;
import com.obvizo.v2.core.common.activities.RootActivity;
import com.obvizo.v2.core.common.activities.SplashscreenActivity;
import com.obvizo.v2.core.widgets.content.live.views.WLiveBannerMinimalCell;
import com.obvizo.v2.data.Settings;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The live section's play button plays its stream in MusicService; the songs of its ICY metadata
 * become the now-playing title and the live history.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveRadioTest {

    @BeforeClass
    public static void startServer() {
        StandInServer.start();
    }

    /** The app started with the stand-in settings, and MusicService bound to the player manager. */
    static MusicService startPlayer() throws Exception {
        // The splash activity is built only when the live section's settings are not loaded yet.
        // The loop then waits up to 100 idle rounds, about ten seconds of sleep, for them to
        // appear.
        if (Settings.getGbsettingsSectionsType("live") == null) {
            Robolectric.buildActivity(SplashscreenActivity.class).setup();
        }
        for (int i = 0; i < 100 && Settings.getGbsettingsSectionsType("live") == null; i++) {
            idle();
        }
        MusicService service = MediaHost.bind();
        // Robolectric keeps the player manager (a process singleton) from the previous test: it starts unconnected
        for (String fieldName : new String[] {"sysMediaSession", "sysMediaBrowser", "sysMediaController", "metadataBroadcastReceiver"}) {
            // Nulling these fields makes initManager build a new session, browser, controller and
            // receiver rather than keep the ones tied to an earlier test's service.
            java.lang.reflect.Field field = GBSoundPlayerManager.class.getDeclaredField(fieldName);
            field.setAccessible(true);
            field.set(GBSoundPlayerManager.INSTANCE, null);
        }
        // A fresh PlayerState drops any metadata left from an earlier test, so an old title cannot
        // end the polling loop of this one.
        java.lang.reflect.Field state = GBSoundPlayerManager.class.getDeclaredField("playerStateData");
        state.setAccessible(true);
        ((androidx.lifecycle.MutableLiveData<PlayerState>) state.get(GBSoundPlayerManager.INSTANCE)).setValue(new PlayerState());
        java.lang.reflect.Field connected = GBSoundPlayerManager.class.getDeclaredField("isInitialized");
        connected.setAccessible(true);
        // With isInitialized false, initManager connects again. The loop below waits up to 100
        // idle rounds for the flag to turn true.
        connected.setBoolean(GBSoundPlayerManager.INSTANCE, false);
        GBSoundPlayerManager.INSTANCE.initManager();
        for (int i = 0; i < 100 && !connected.getBoolean(GBSoundPlayerManager.INSTANCE); i++) {
            idle();
        }
        return service;
    }

    static void idle() throws InterruptedException {
        // Runs every task queued on the main looper; the 100 ms sleep that follows lets the player
        // and server threads make progress.
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(100);
    }

    @Test
    public void liveStreamPlaysAndShowsTheSongOnAir() throws Exception {
        Activity root = AppStart.toRoot().get();
        MusicService service = startPlayer();
        // the live section's screen as the root activities get it, and its play button
        ((RootActivity) root).switchSwipeCategorieEntry("live", -1);
        // Waits until the live section's view with the play button has been inflated before
        // clicking it.
        assertTrue(AppStart.idleUntil(() -> root.findViewById(R.id.live_player_play_button) != null));
        root.findViewById(R.id.live_player_play_button).performClick();
        PlayerState state = null;
        java.util.List<String> songs = java.util.Arrays.asList("Riverside Band - Morning Song", "The Tones - Evening Song");
        Object title = null;
        // title starts as null, which songs.contains rejects. The loop ends once the title is one
        // of the two songs, or after 100 rounds.
        for (int i = 0; i < 100 && !songs.contains(title); i++) {
            idle();
            state = GBSoundPlayerManager.INSTANCE.getPlayerStateLiveData().getValue();
            title = state.getMetadata().get(GBSoundPlayerManager.INSTANCE.getMETADATA_TITLE_SONG());
        }
        // The URL is checked only after the loop, when the service has been given the live stream.
        assertEquals("http://127.0.0.1:8766/live/stream", service.getCurrentUrl());
        // the song on air, read from the stream's ICY metadata (stubs/server/data/live/radio.json)
        assertTrue(String.valueOf(title), songs.contains(title));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void minimalLiveBannerDrawsItsCoverOverlay() throws Exception {
        Activity root = AppStart.toRoot().get();
        WLiveBannerMinimalCell cell = new WLiveBannerMinimalCell(root);
        WLiveBannerMinimalCell.UIParameters params = new WLiveBannerMinimalCell.UIParameters().generateWidgetParameters("home", "w-articles");
        // The tint is set on the parameters before initUI, so the cell is built with it.
        params.mPlayerTintColor = android.graphics.Color.RED;
        cell.initUI(params);
        android.graphics.Bitmap overlay = ((android.graphics.drawable.BitmapDrawable) ((android.widget.ImageView) cell.findViewById(R.id.cell_overlay)).getDrawable()).getBitmap();
        // NATIVE graphics mode makes Robolectric really render bitmaps. A non-zero alpha at (10,
        // 10) means something was painted at that point of the overlay.
        assertTrue("the overlay's circle is drawn", android.graphics.Color.alpha(overlay.getPixel(10, 10)) > 0);
    }
}
