package com.obvizo.v2.core.live.fragments;

import android.os.Bundle;

import com.obvizo.v2.core.common.fragments.SimpleNavbarFragment;
import com.obvizo.v2.core.common.music.GBSoundPlayerManager;
import com.obvizo.v2.core.common.music.PlayerStatus;
import com.obvizo.v2.data.Settings;

import java.util.Arrays;
import java.util.Calendar;
import java.util.TimeZone;

/**
 * Base of the live screens: the settings kept in the arguments, the play button of the section's stream,
 * and the on-air / off-air screen chosen by the section's scheduling.
 */
public abstract class LiveClassicFragment extends SimpleNavbarFragment {

    /** Duration (ms) of the fade-in of the images of the off-air description. */
    public static final int FADE_IN_TIME = 300;

    /** Whether the off-air description is HTML (else it is shown as text). */
    protected boolean mLiveOffDescriptionEnabled;
    /** Scheduling asked by a plugin's properties (besides the section's own scheduling). */
    protected boolean mSchedulingEnabled;
    /** True when the screen was opened from a plugin page. */
    protected boolean mIsFromPlugin;

    @Override
    protected void recoverBundle(Bundle bundle) {
        super.recoverBundle(bundle);
        // A null bundle keeps the current value.
        if (bundle != null) {
            mLiveOffDescriptionEnabled = bundle.getBoolean("liveOffHtml", false);
        }
    }

    protected void saveBundle() {
        Bundle args = createOrGetBundle();
        // The key must match the one read in recoverBundle.
        args.putBoolean("liveOffHtml", mLiveOffDescriptionEnabled);
        setArguments(args);
    }

    public void loadSettings() {
        mLiveOffDescriptionEnabled = Settings.getGbsettingsSectionsLiveoffhtml(mSectionId);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Checked again on each resume, since being on air depends on the current time.
        manageIsLiveUI(isOnAir());
    }

    /** Shows the player (on air) or the off-air description and image. */
    protected abstract void manageIsLiveUI(boolean isLive);

    /** Plays the section's stream, or stops it when it plays (or loads). */
    protected void handlePlayButton(String sectionId) {
        PlayerStatus status = GBSoundPlayerManager.INSTANCE.getSectionPlaylistStatus(sectionId);
        // A stream still loading counts as playing, so a tap while connecting stops it.
        if (status == PlayerStatus.PLAYING || status == PlayerStatus.LOADING) {
            GBSoundPlayerManager.INSTANCE.stop();
        } else {
            GBSoundPlayerManager.INSTANCE.playLivePlaylist(sectionId, Settings.getGbsettingsSectionsTitle(sectionId));
        }
    }

    /**
     * On air unless the section's scheduling says otherwise: on the scheduled week days (all when none)
     * between the beginning and end hours ("HH:mm", in the scheduling's time zone).
     */
    protected boolean isOnAir() {
        // Only when neither the plugin nor the section asks for scheduling.
        if (!mSchedulingEnabled && !Settings.getGbsettingsSectionsSchedulingEnabled(mSectionId)) {
            return true;
        }
        // An unknown time zone ID gives GMT.
        Calendar now = Calendar.getInstance(TimeZone.getTimeZone(Settings.getGbsettingsSectionsSchedulingTimezone(mSectionId)));
        Integer[] days = Settings.getGbsettingsSectionsSchedulingDayweek(mSectionId);
        // All zeros, or no days at all, means every day; other values use Calendar's numbering,
        // Sunday 1 to Saturday 7.
        boolean anyDay = Arrays.stream(days).allMatch(day -> day == 0);
        if (!anyDay && !Arrays.asList(days).contains(now.get(Calendar.DAY_OF_WEEK))) {
            return false;
        }
        int minutes = now.get(Calendar.HOUR_OF_DAY) * 60 + now.get(Calendar.MINUTE);
        int begin = minutesOf(Settings.getGbsettingsSectionsSchedulingBeginningHour(mSectionId), 0);
        int end = minutesOf(Settings.getGbsettingsSectionsSchedulingEndHour(mSectionId), 24 * 60);
        // The end minute is excluded. When begin is after end the range crosses midnight: 22:00 to
        // 02:00 gives 1320 and 120, so 23:00 (1380) and 01:00 (60) are on air. Equal hours give an
        // empty range.
        return begin <= end ? minutes >= begin && minutes < end : minutes >= begin || minutes < end;
    }

    /**
     * "8:30" gives 510 and "9" gives 540; a null or unreadable hour gives the fallback, so a
     * missing begin is 0 and a missing end 1440, the whole day.
     */
    private static int minutesOf(String hour, int fallback) {
        try {
            String[] parts = hour.split(":");
            return Integer.parseInt(parts[0].trim()) * 60 + (parts.length > 1 ? Integer.parseInt(parts[1].trim()) : 0);
        } catch (RuntimeException e) {
            return fallback;
        }
    }
}
