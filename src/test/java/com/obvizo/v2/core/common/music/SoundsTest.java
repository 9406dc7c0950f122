package com.obvizo.v2.core.common.music;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.obvizo.host.AppStart;
import com.obvizo.host.Sections;
import com.obvizo.v2.R;
import com.obvizo.stubs.server.StandInServer;
import com.obvizo.v2.core.common.music.sleepmode.store.SleepModeStoreDispatcher;
import com.obvizo.v2.core.common.activities.RootActivity;
import com.obvizo.v2.core.common.music.sleepmode.store.SleepModeStoreManagement;
import com.obvizo.v2.core.common.music.sleepmode.store.TimerStatus;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.models.content.GBItem;
import com.obvizo.v2.core.data.models.content.GBSound;
import com.obvizo.v2.core.sounds.detail.activities.SoundPodcastDetailToolbarUpActivity;
import com.obvizo.v2.core.sounds.detail.fragments.SoundPodcastDetailFragment;
import com.obvizo.v2.core.sounds.list.fragments.SoundBaseListFragment;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The podcast section lists its sounds; play on a sound's detail plays its stream in MusicService,
 * the mini player shows it, next plays the next one; the sleep timer stops the player when it runs out.
 */
@RunWith(RobolectricTestRunner.class)
public class SoundsTest {

    /**
     * Expected as the URL at index 1 of the playlist made from the listed sounds, and as the
     * service's URL once that sound plays.
     */
    private static final String TONE = "http://127.0.0.1:8765/files/media/tone.wav";

    @BeforeClass
    public static void startServer() {
        StandInServer.start();
    }

    @Test
    public void soundSectionListsItsSoundsWithTheirStreams() throws Exception {
        Activity root = AppStart.toRoot().get();
        MusicService service = LiveRadioTest.startPlayer();
        // the section's screen as the root activities get it
        ((RootActivity) root).switchSwipeCategorieEntry("sounds", -1);
        // The first sound's title showing is taken as the sign that the list has loaded.
        assertTrue(AppStart.idleUntil(() -> AppStart.shows(root.getWindow().getDecorView(), "Meet the festival bands")));
        List<GBSound> sounds = listedSounds(root);

        assertEquals(3, sounds.size());
        assertEquals(TONE, GBSoundDataParser.INSTANCE.parseListGBSoundToPlaylist(sounds).get(1).getUrl());
    }

    @Test
    public void tapOnPlayPlaysTheSoundInTheServiceAndTheMiniPlayerShowsIt() throws Exception {
        Activity root = AppStart.toRoot().get();
        MusicService service = LiveRadioTest.startPlayer();
        ((RootActivity) root).switchSwipeCategorieEntry("sounds", -1);
        assertTrue(AppStart.idleUntil(() -> AppStart.shows(root.getWindow().getDecorView(), "Meet the festival bands")));
        Sections.tap(root.getWindow().getDecorView(), "Meet the festival bands");
        // Tapping the cell only records the detail's intent under Robolectric, so the test builds
        // the detail activity from it.
        Intent intent = shadowOf(root).getNextStartedActivity();
        Activity detail = Robolectric.buildActivity(SoundPodcastDetailToolbarUpActivity.class, intent).setup().get();
        AppStart.idleUntil(() -> detail.findViewById(R.id.player_play) != null);
        // Merely opening the detail must leave the service without a stream.
        assertNull("no autoplay in this section", service.getCurrentUrl());

        // the host's audio track plays what it is given at once: the states seen are recorded
        List<PlayerStatus> seen = new ArrayList<>();
        // observeForever delivers the current value once on registration and then every change,
        // with no lifecycle owner needed.
        GBSoundPlayerManager.INSTANCE.getPlayerStateLiveData().observeForever(state -> seen.add(state.getStatus()));
        detail.findViewById(R.id.player_play).performClick();
        assertTrue(AppStart.idleUntil(() -> seen.contains(PlayerStatus.PLAYING)));
        assertEquals(TONE, service.getCurrentUrl());
        View mini = detail.findViewById(R.id.view_transversal_player_placeholder);
        assertTrue(AppStart.shows(mini, "Meet the festival bands"));

        // Clearing the record makes only a PLAYING after the forward press count.
        seen.clear();
        detail.findViewById(R.id.player_forward).performClick();
        // Forward from the second sound must reach sound3; the id check tells the new sound from
        // the one playing before.
        assertTrue(AppStart.idleUntil(() -> seen.contains(PlayerStatus.PLAYING) && "sound3".equals(GBSoundPlayerManager.INSTANCE.getCurrentSoundPlaying().getId())));
        assertEquals("http://127.0.0.1:8765/files/media/chime.wav", service.getCurrentUrl());
        assertTrue(AppStart.idleUntil(() -> AppStart.shows(mini, "Cup final, the interviews")));
    }

    @Test
    public void aSoundPlayedToItsEndPlaysAgainOnPlay() throws Exception {
        Activity root = AppStart.toRoot().get();
        MusicService service = LiveRadioTest.startPlayer();
        ((RootActivity) root).switchSwipeCategorieEntry("sounds", -1);
        assertTrue(AppStart.idleUntil(() -> AppStart.shows(root.getWindow().getDecorView(), "Meet the festival bands")));
        List<GBSound> sounds = listedSounds(root);
        List<PlayerSound> playlist = GBSoundDataParser.INSTANCE.parseListGBSoundToPlaylist(sounds);

        // the last sound played as its detail's play button plays it; no autoplay in this section, so it stops at its end
        List<PlayerStatus> seen = new ArrayList<>();
        GBSoundPlayerManager.INSTANCE.getPlayerStateLiveData().observeForever(state -> seen.add(state.getStatus()));
        // Starting from sound3, the last in the list, leaves no next sound to follow it.
        GBSoundPlayerManager.INSTANCE.playPlaylist("sounds", "sounds", playlist, "sound3", false);
        assertTrue(AppStart.idleUntil(() -> seen.contains(PlayerStatus.PLAYING)));
        assertEquals("http://127.0.0.1:8765/files/media/chime.wav", service.getCurrentUrl());
        // Waits on the live value rather than on seen, since seen still holds the earlier
        // statuses.
        assertTrue("the sound ends", AppStart.idleUntil(() -> GBSoundPlayerManager.INSTANCE.getPlayerStateLiveData().getValue().getStatus() == PlayerStatus.STOPPED));

        seen.clear();
        // The same call on the ended sound must start it again, not leave it stopped.
        GBSoundPlayerManager.INSTANCE.playPlaylist("sounds", "sounds", playlist, "sound3", false);
        assertTrue("play again plays it", AppStart.idleUntil(() -> seen.contains(PlayerStatus.PLAYING)));
    }

    @Test
    public void sleepTimerStopsThePlayerWhenItRunsOut() throws Exception {
        MusicService service = LiveRadioTest.startPlayer();
        // The live playlist is started without any UI; the wait only checks that the service
        // received a stream.
        GBSoundPlayerManager.INSTANCE.playLivePlaylist("live", "Radio");
        assertTrue(AppStart.idleUntil(() -> service.getCurrentUrl() != null));

        // 30 minutes in milliseconds: 30 × 60 × 1000 = 1,800,000.
        SleepModeStoreDispatcher.INSTANCE.startTimer(30 * 60 * 1000L);
        assertEquals(TimerStatus.STARTED, SleepModeStoreManagement.INSTANCE.getStateData().getTimerStatus());
        // idleFor moves the main looper's clock 31 minutes ahead, one past the timer, and runs
        // every task due in between without waiting in real time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(31));
        assertTrue(AppStart.idleUntil(() -> GBSoundPlayerManager.INSTANCE.getPlayerStateLiveData().getValue().getStatus() == PlayerStatus.STOPPED));
        assertNull("the service stopped its stream", service.getCurrentUrl());
        assertEquals(TimerStatus.STOPPED, SleepModeStoreManagement.INSTANCE.getStateData().getTimerStatus());
    }

    @Test
    public void podcastDetailWhoseSoundLeftTheCacheGoesBackToTheRoot() throws Exception {
        Activity root = AppStart.toRoot().get();
        ((RootActivity) root).switchSwipeCategorieEntry("sounds", -1);
        assertTrue(AppStart.idleUntil(() -> AppStart.shows(root.getWindow().getDecorView(), "Meet the festival bands")));
        // The list's first sound is kept so the detail can be rebuilt from it.
        GBSound sound = (GBSound) find(((FragmentActivity) root).getSupportFragmentManager().getFragments()).getmItemsList().get(0);

        // as after the app's process was ended: the detail page is made again from its arguments,
        // while its sound is no longer in the cache
        DataManager.instance().clearItemsCache();
        // A plain AppCompatActivity hosts the fragment alone; commitNow runs its creation at once,
        // so any activity it starts is already recorded when the next line reads it.
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, SoundPodcastDetailFragment.newInstance("sounds", sound, 0, -1, 0)).commitNow();
        Intent next = shadowOf(host).getNextStartedActivity();
        // The started intent must carry navigateToRoot set to true.
        assertTrue(next != null && next.getBooleanExtra("navigateToRoot", false));
    }

    /** The sounds that the section's list fragment in the root holds. */
    private static List<GBSound> listedSounds(Activity root) {
        // Copies the fragment's items in their order, casting each one to GBSound.
        List<GBSound> sounds = new ArrayList<>();
        for (GBItem item : find(((FragmentActivity) root).getSupportFragmentManager().getFragments()).getmItemsList()) {
            sounds.add((GBSound) item);
        }
        return sounds;
    }

    /**
     * Searches depth first: a match at this level is returned before any child level is searched.
     * Only added fragments are searched into, because getChildFragmentManager throws for a
     * fragment that is not attached. Returns null when no list fragment is found.
     */
    private static SoundBaseListFragment find(List<Fragment> fragments) {
        for (Fragment fragment : fragments) {
            if (fragment instanceof SoundBaseListFragment) {
                return (SoundBaseListFragment) fragment;
            }
            SoundBaseListFragment child = fragment.isAdded() ? find(fragment.getChildFragmentManager().getFragments()) : null;
            if (child != null) {
                return child;
            }
        }
        return null;
    }

}
