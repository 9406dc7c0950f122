/*
 * Shows a swipeable detail screen for a section's SoundCloud sounds with a shared player bar, an
 * optional equalizer and an ad banner. onCreate reads the section and start index from the intent,
 * builds navbar, pager, equalizer and banner, subscribes to three LiveData streams of the global
 * player manager, then wires the controls in setupPlayer. currentPosition, set only by
 * setCurrentSound, is the page every control and check uses. Player updates reach the views only
 * when the playing sound belongs to this section's playlist and matches that page, and a
 * SOUND_CHANGED event moves the pager to the new sound.
 */
package com.obvizo.v2.core.sounds.detail.activities;

import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.viewpager.widget.ViewPager;

import com.obvizo.v2.R;
import com.obvizo.v2.core.common.accessibility.IAccessibilityInterface;
import com.obvizo.v2.core.common.activities.DetailSwipeActivity;
import com.obvizo.v2.core.common.music.GBSoundDataParser;
import com.obvizo.v2.core.common.music.GBSoundPlayerManager;
import com.obvizo.v2.core.common.music.PlayerSound;
import com.obvizo.v2.core.common.music.PlayerState;
import com.obvizo.v2.core.common.music.PlayerStatus;
import com.obvizo.v2.core.common.music.SoundEventData;
import com.obvizo.v2.core.common.music.SoundEventType;
import com.obvizo.v2.core.common.navbar.utils.NavbarUtils;
import com.obvizo.v2.core.common.navbar.views.CommonNavbarButton;
import com.obvizo.v2.core.common.utils.AccessibilityUtils;
import com.obvizo.v2.core.common.utils.IntentUtils;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.common.views.GBAdBannerContainerView;
import com.obvizo.v2.core.data.languages.Languages;
import com.obvizo.v2.core.data.models.content.GBItem;
import com.obvizo.v2.core.data.models.content.GBSoundCloud;
import com.obvizo.v2.core.data.stats.StatsManager;
import com.obvizo.v2.core.live.views.EqualizatorLayout;
import com.obvizo.v2.core.sounds.detail.fragments.BaseSoundDetailFragment;
import com.obvizo.v2.core.sounds.detail.fragments.SoundCloudDetailFragment;
import com.obvizo.v2.core.sounds.detail.players.SoundCloudPlayer;
import com.obvizo.v2.core.users.data.GBApiUserHelper;
import com.obvizo.v2.data.Settings;

import java.util.List;

public class SoundCloudDetailActivity extends DetailSwipeActivity
                                      implements BaseSoundDetailFragment.SoundContainer, IAccessibilityInterface {

    /**
     * Section id used for settings, stats, navbar, ads and as the playlist id; read from the
     * intent extras in onCreate.
     */
    protected String mSectionId;
    /**
     * Index of the page shown first, also from the intent extras.
     */
    protected int mSelectedIndex;

    // Seekbar follows playback progress unless the user is dragging it
    private boolean mUpdateSeekbar = true;

    protected List<GBSoundCloud> mSounds;
    private ImageButton mPlayButton, mRewindButton, mForwardButton;
    private SeekBar mSeekBar;
    private ProgressBar mProgressBar;
    private GBAdBannerContainerView mAdView;
    private TextView mStart, mEnd;
    private EqualizatorLayout mEqualizatorLayout;

    /**
     * Index in mSounds of the page shown; written only by setCurrentSound and read by the player
     * buttons, the playing check and the first or last checks.
     */
    private int currentPosition;

    // Empty Overrides (Subscription is not handled)
    @Override
    protected boolean observeSubscriptionUpdates() { return false; }

    @Override
    protected void refreshContent() { }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle b = getIntent().getExtras();
        mSectionId = b.getString("sectionIndex");
        mSelectedIndex = b.getInt("selectedItem");
        // mItems comes from the parent activity; the double cast through the raw List treats it as
        // SoundCloud items without checking each element.
        mSounds = (List<GBSoundCloud>) (List) mItems;
        getLayoutInflater().inflate(
                R.layout.sound_cloud_detail_classic_activity,
                mRootContainer, true);
        View v = findViewById(R.id.souncloud_navbar);

        mNavbar = NavbarUtils.generateNavbar(this,mSectionId,-1,true,false, (ViewGroup) v);
        mNavbar.removeClickOnNavbarLogo();
        addBackButtonToNavbar();

        CommonNavbarButton shareButton =
                CommonNavbarButton.createShareButton(this, mSectionId);
        mNavbar.addRightButton(shareButton, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareSong();
            }
        });

        mPager = (ViewPager) findViewById(R.id.souncloud_viewpager);

        // The adapter must be set before setCurrentItem, and setCurrentSound must come after both
        // because it reads the pager's current item. The page listener is added only later, so
        // this first selection does not run it.
        mPager.setAdapter(mPagerAdapter);
        mPager.setCurrentItem(mSelectedIndex);
        mPagerAdapter.notifyDataSetChanged();
        setCurrentSound(mSelectedIndex);
        // Stats for the starting sound are recorded here because no page change event fires for
        // it.
        StatsManager.getInstance().checkListAndAddItemForStats(mSounds.get(mPager.getCurrentItem()), mSounds.get(mPager.getCurrentItem()).getThumbnail(), mSectionId);

        mPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageSelected(int position) {
                // currentPosition must be updated first because isFirstSong and isLastSong read
                // it. Rewind is disabled on the first page and forward on the last; a one-sound
                // list disables both.
                setCurrentSound(position);

                mRewindButton.setEnabled(!isFirstSong());
                mForwardButton.setEnabled(!isLastSong());

                StatsManager.getInstance().checkListAndAddItemForStats(mSounds.get(mPager.getCurrentItem()), mSounds.get(mPager.getCurrentItem()).getThumbnail(), mSectionId);

                AccessibilityUtils.Companion.announceAccessibilityEvent(getApplicationContext(), mSounds.get(mPager.getCurrentItem()).getTitle());
            }
        });

        // Customize equalizer layout
        LinearLayout llMainContainerEqualizator =
                (LinearLayout) findViewById(R.id.llMainContainerEqualizator);
        // The equalizer is always built and colored, with the section's opacity applied through
        // addOpacity, but it is added to the screen only when the section setting enables it.
        mEqualizatorLayout = new EqualizatorLayout(this);
        int colorEqualizator = Settings.getGbsettingsSectionDetailEqualizerColor(mSectionId);
        float opacityEqualizator = Settings.getGbsettingsSectionDetailEqualizerOpacity(mSectionId);
        colorEqualizator = UiUtils.addOpacity(colorEqualizator, opacityEqualizator);
        mEqualizatorLayout.setColorEqualizator(colorEqualizator);
        if (Settings.getGbsettingsSectionDetailEqualizerEnabled(mSectionId)) {
            llMainContainerEqualizator.addView(mEqualizatorLayout);
        }

        // Handle AdView display
        mAdView = (GBAdBannerContainerView) findViewById(R.id.ad_view);
        // The banner is started only when the list is not empty, the current sound is the full
        // version and ads are not disabled for the user. Its top margin is then set to the navbar
        // height so it sits below the navbar; that cast needs the banner's parent to be a
        // RelativeLayout.
        if (!mSounds.isEmpty() && mSounds.get(mPager.getCurrentItem()).isFullVersion() && !GBApiUserHelper.INSTANCE.isAdsDisabledForUser()) {
            mAdView.initializeAdBanner(mSectionId);
        }
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mAdView.getLayoutParams();
        params.topMargin = mNavbar.getNavBarHeight();
        mAdView.setLayoutParams(params);

        // Observe PlayerState updates
        GBSoundPlayerManager.INSTANCE.getPlayerStateLiveData().observe(this, new Observer<PlayerState>() {
            @Override
            public void onChanged(PlayerState song) {
                // The player manager is shared across screens, so state for another playlist or
                // another page is ignored. Observing with this activity as owner ties the
                // subscription to its lifecycle.
                if (isSongCurrentlyPlaying()) {
                    updatePlayerState(song);
                }
            }
        });

        // Observe Player progress updates
        GBSoundPlayerManager.INSTANCE.getCurrentSoundPositionMillis().observe(this, new Observer<Long>() {
            @Override
            public void onChanged(Long duration) {
                // Same filter as for the state: progress moves this seek bar only while this
                // page's sound is the one playing.
                if (isSongCurrentlyPlaying()) {
                    updateProgress(duration);
                }
            }
        });

        // Observe SoundEvent updates
        GBSoundPlayerManager.INSTANCE.getSoundEventDispatcherLiveData().observe(this, new Observer<SoundEventData>() {
            @Override
            public void onChanged(SoundEventData soundEvent) {
                if (soundEvent != null) {
                    // Other event types are ignored, and a sound id that is not in mSounds leaves
                    // the pager where it is.
                    if (soundEvent.getEventType() == SoundEventType.SOUND_CHANGED) {
                        // ID of the currently playing song
                        String soundId = soundEvent.getSoundId();
                        updateViewPagerPosition(soundId);
                    }
                }
            }
        });

        // The controls are wired last, after currentPosition has been set, because setupPlayer
        // enables rewind and forward from it.
        setupPlayer();
    }

    /**
     * Records a page view for the sound shown and refreshes the banner. In onCreate this first
     * runs before mAdView is looked up, which is why handleAdDisplay returns early on null.
     */
    public void setCurrentSound(int position) {
        this.currentPosition = position;

        StatsManager.getInstance().trackPageView("SoundCloudDetail", mSounds.get(mPager.getCurrentItem()).getTitle());

        //Display or not the Ad depending on if it's a free or a non-free article
        handleAdDisplay();
    }

    @Override
    protected Fragment newFragment(int pos) {
        // Each page gets its own fragment built from the section id and the sound at that index;
        // nbFragments makes the page count equal to the list size.
        return SoundCloudDetailFragment.newInstance(mSectionId, mSounds.get(pos));
    }

    @Override
    protected int nbFragments() {
        return mSounds.size();
    }

    private void shareSong() {
        GBItem item = mSounds.get(mPager.getCurrentItem());
        // Shares the title, url and id of the sound on the page the pager shows.
        IntentUtils.share(this, item.getTitle(), item.getUrl(), item.getId(), mSectionId);
    }

    private void setupPlayer() {
        SoundCloudPlayer player = (SoundCloudPlayer) findViewById(R.id.souncloud_player);

        int tintcolor = Settings.getGbsettingsSectionDetailPlayertintcolor(mSectionId);
        // The player view comes from the inflated layout; its buttons, bars and labels are looked
        // up inside it after initUI applies the section's tint color.
        player.initUI(this, tintcolor);

        mPlayButton = (ImageButton) player.findViewById(R.id.player_play);
        mSeekBar = (SeekBar) player.findViewById(R.id.player_seekbar);
        mProgressBar = (ProgressBar) player.findViewById(R.id.player_progress);
        mStart = (TextView) player.findViewById(R.id.player_start);
        mEnd = (TextView) player.findViewById(R.id.player_end);
        mRewindButton = (ImageButton) player.findViewById(R.id.player_rewind);
        mRewindButton.setContentDescription(Languages.getAccessibilitySoundPreviousButton());
        mRewindButton.setEnabled(!isFirstSong());
        mForwardButton = (ImageButton) player.findViewById(R.id.player_forward);
        mForwardButton.setContentDescription(Languages.getAccessibilitySoundNextButton());
        mForwardButton.setEnabled(!isLastSong());

        //Listeners
        mPlayButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GBSoundPlayerManager soundPlayerManager = GBSoundPlayerManager.INSTANCE;

                PlayerState playerState = soundPlayerManager.getPlayerStateLiveData().getValue();
                // Playback is requested only once the manager has published a state; the whole
                // section list is passed as the playlist together with the id of the sound on the
                // current page.
                if (playerState != null) {
                    soundPlayerManager.playPlaylist(mSectionId, mSectionId, getAvailableSongs(), mSounds.get(currentPosition).getId(), false);
                }
            }
        });

        mRewindButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rewind and forward pass the manager the same playlist and current sound id, and
                // the manager chooses which sound plays.
                GBSoundPlayerManager.INSTANCE.playPreviousSound(mSectionId, mSectionId, getAvailableSongs(), mSounds.get(currentPosition).getId(), false);
            }
        });
        
        mForwardButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GBSoundPlayerManager.INSTANCE.playNextSound(mSectionId, mSectionId, getAvailableSongs(), mSounds.get(currentPosition).getId(), false);
            }
        });

        mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Seeks using the thumb's progress value when the drag ends, then lets playback
                // progress move the bar again.
                GBSoundPlayerManager.INSTANCE.moveToPercentagePlayed(seekBar.getProgress());
                mUpdateSeekbar = true;
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Stops updateProgress from moving the thumb while the user drags it.
                mUpdateSeekbar = false;
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Runs for programmatic changes as well as drags, so the start label follows both.
                // The bar's max is the duration in milliseconds, so dividing by 1000 gives
                // seconds.
                int curPos = progress;
                mStart.setText(DateUtils.formatElapsedTime(curPos / 1000));
            }
        });
    }

    private void updatePlayerState(PlayerState playerState) {
        if (playerState != null) {
            // Nothing changes until the manager has a current sound; the duration is refreshed on
            // every state change.
            PlayerSound song = GBSoundPlayerManager.INSTANCE.getCurrentSoundPlaying();
            if (song != null) {
                updateDuration(song.getDuration());
                updatePlayerStatus(playerState.getStatus());
            }
        }
    }

    private void updatePlayerStatus(PlayerStatus playerStatus) {
        // Selected gives the button its pause look. While loading, the button and seek bar are
        // disabled, the spinner shows and the content description is left as it was. Stopped
        // resets the bar to 0, which also resets the start label through onProgressChanged.
        switch (playerStatus) {
            case PLAYING:
                mPlayButton.setSelected(true);
                mPlayButton.setEnabled(true);
                mSeekBar.setEnabled(true);
                mProgressBar.setVisibility(View.GONE);
                mPlayButton.setContentDescription(Languages.getAccessibilitySoundPauseButton());
                break;
            case PAUSED:
                mPlayButton.setSelected(false);
                mPlayButton.setEnabled(true);
                mSeekBar.setEnabled(true);
                mProgressBar.setVisibility(View.GONE);
                mPlayButton.setContentDescription(Languages.getAccessibilitySoundPlayButton());
                break;
            case LOADING:
                mPlayButton.setEnabled(false);
                mPlayButton.setSelected(false);
                mSeekBar.setEnabled(false);
                mProgressBar.setVisibility(View.VISIBLE);
                break;
            case STOPPED:
                mPlayButton.setSelected(false);
                mPlayButton.setEnabled(true);
                mSeekBar.setEnabled(false);
                mProgressBar.setVisibility(View.GONE);
                mSeekBar.setProgress(0);
                mPlayButton.setContentDescription(Languages.getAccessibilitySoundPlayButton());
                break;
        }
    }

    private void updateDuration(long duration) {
        // Example: 185000 ms sets the bar's max to 185000 and the end label to 185 seconds, shown
        // as 03:05.
        int time = (int) (duration / 1000);
        mSeekBar.setMax((int) duration);
        mEnd.setText(DateUtils.formatElapsedTime(time));
    }

    private void updateProgress(long progress) {
        // Example: 65000 ms moves the thumb to 65000 and sets the start label to 01:05; nothing
        // changes while the user drags.
        if (mUpdateSeekbar) {
            mSeekBar.setProgress((int) progress);
            mStart.setText(DateUtils.formatElapsedTime(progress / 1000));
        }
    }

    private void updateViewPagerPosition(String soundId) {
        int size = mSounds.size();
        // Stops at the first sound with a matching id. setCurrentItem fires onPageSelected when
        // the page changes, which updates currentPosition, the buttons and stats.
        for (int i = 0; i < size; i++) {
            if (mSounds.get(i).getId().equals(soundId)) {
                mPager.setCurrentItem(i);
                break;
            }
        }
    }

    private boolean isSongCurrentlyPlaying() {
        GBSoundPlayerManager soundPlayerManager = GBSoundPlayerManager.INSTANCE;

        PlayerSound currentPlayedSong = soundPlayerManager.getCurrentSoundPlaying();
        // All three must hold: this section is the manager's current playlist, a sound is playing,
        // and its id has the same content as the id of the sound on the current page.
        return soundPlayerManager.isSectionCurrentPlaylist(mSectionId) &&
                currentPlayedSong != null && currentPlayedSong.getId().contentEquals(mSounds.get(currentPosition).getId());
    }

    private boolean isFirstSong() {
        // Returns false for a null or empty list. indexOf gives the first element equal to the
        // item, so the result relies on the item's equals.
        if(mSounds != null && !mSounds.isEmpty()) {
            GBSoundCloud item = mSounds.get(currentPosition);
            int itemIndex = mSounds.indexOf(item);
            return itemIndex == 0;
        } else {
            return false;
        }
    }

    private boolean isLastSong() {
        // Same as isFirstSong but compared with the last index; in a one-sound list the sound is
        // both first and last.
        if(mSounds != null && !mSounds.isEmpty()) {
            GBSoundCloud item = mSounds.get(currentPosition);
            int itemIndex = mSounds.indexOf(item);
            return  itemIndex == mSounds.size() - 1;
        } else {
            return false;
        }
    }

    @Override
    public List<PlayerSound> getAvailableSongs() {
        // Builds a new playlist from the whole list on each call; every player control passes it
        // to the manager.
        return GBSoundDataParser.INSTANCE.parseListGBSoundCloudToPlaylist(mSounds);
    }

    @Override
    public String getPlaylistID() {
        return mSectionId;
    }

    @Override
    public String getScreenTitleForAccessibility() {
        return mSounds.get(currentPosition).getTitle();
    }

    //Method for displaying or not the AdView depending on if it's a free or a non-free article
    public void handleAdDisplay() {
        // Null while onCreate has not yet looked up the banner.
        if(mAdView == null){
            return;
        }
        boolean showGBAdBanner = false;
        // The banner is shown only for a full-version sound when ads are not disabled for the
        // user. An empty list gives false, and the decision is passed to refreshAdBanner either
        // way.
        if (!mSounds.isEmpty()) {
            GBSoundCloud item = mSounds.get(mPager.getCurrentItem());
            GBApiUserHelper apiUserHelper = GBApiUserHelper.INSTANCE;
            if (item.isFullVersion() && !apiUserHelper.isAdsDisabledForUser()) {
                showGBAdBanner = true;
            }
        }
        mAdView.refreshAdBanner(mSectionId, showGBAdBanner);
    }

}
