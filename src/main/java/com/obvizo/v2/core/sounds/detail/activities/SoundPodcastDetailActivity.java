/*
 * Shared base for podcast detail screens that page through a section's sounds. onCreate reads the
 * section, selected index and subsection from the launching intent, and views the inherited item
 * list as sounds. One detail fragment is built per page, its kind chosen from the section's
 * content template. Page changes arrive through setCurrentSound, which lets the subclass update
 * the screen and may start the section's playlist at that sound. Toolbar buttons act on the sound
 * at the pager's current item: comments, favorite toggle, share and purchase.
 */
package com.obvizo.v2.core.sounds.detail.activities;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.obvizo.v2.core.comments.disqus.DisqusCommentsActivity;
import com.obvizo.v2.core.comments.standard.activities.CommentListActivity;
import com.obvizo.v2.core.common.activities.DetailSwipeActivity;
import com.obvizo.v2.core.common.music.GBSoundDataParser;
import com.obvizo.v2.core.common.music.GBSoundPlayerManager;
import com.obvizo.v2.core.common.music.PlayerSound;
import com.obvizo.v2.core.common.utils.IntentUtils;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.common.views.GBAdBannerContainerView;
import com.obvizo.v2.core.common.views.toolbars.AbstractToolbar;
import com.obvizo.v2.core.common.views.toolbars.CommonToolbarItem;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.models.content.GBSound;
import com.obvizo.v2.core.data.stats.StatsManager;
import com.obvizo.v2.core.sounds.detail.fragments.BaseSoundDetailFragment;
import com.obvizo.v2.core.sounds.detail.fragments.SoundPodcastDetailFragment;
import com.obvizo.v2.core.sounds.detail.fragments.SoundPodcastDetailToolbarSlideGrenadineFragment;
import com.obvizo.v2.core.sounds.detail.fragments.SoundPodcastDetailToolbarUpBannerFragment;
import com.obvizo.v2.core.users.data.GBApiUserHelper;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants;
import com.obvizo.v2.modules.ads.interfaces.AdsManagerListener;

import java.util.List;

/**
 * Base of the podcast detail screens (toolbar up / swipe): a pager of sounds whose fragments tell
 * it how far their content is scrolled, for the navbar and the toolbar; the toolbar's actions, and
 * the section's playlist handed to the player.
 */
public abstract class SoundPodcastDetailActivity extends DetailSwipeActivity implements BaseSoundDetailFragment.SoundContainer, AbstractToolbar.CommonToolbarListener {

    /**
     * The same list object as mItems, viewed as sounds without copying. refreshContent re-reads it
     * when the items change.
     */
    protected List<GBSound> mSounds;
    protected int mSelectedIndex;
    protected int mSubsectionIndex;
    protected int currentPosition;
    /** False while the screen opens: the sound shown first is not played by itself. */
    protected boolean shouldAutoplay = true;
    protected GBAdBannerContainerView mAdView;
    protected AdsManagerListener mAdListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle extras = getIntent().getExtras();
        mSectionId = extras.getString("sectionIndex");
        mSelectedIndex = extras.getInt("selectedItem");
        // -1 when the intent carries no subsection index.
        mSubsectionIndex = extras.getInt("subsection_index", -1);
        mSounds = (List<GBSound>) (List) mItems;
        mViewModel.setSelectedItemIndex(mSelectedIndex);
    }

    /** Shows the sound at this position; with the section's autoplay on, it is played. */
    public void setCurrentSound(int position) {
        manageSoundChange(position);
        // Playing needs three things: autoplay not suppressed, the section's detail autoplay
        // setting on, and the position inside the list. The whole section playlist is handed over,
        // starting at this sound's id.
        if (shouldAutoplay && Settings.getGbsettingsSectionDetailautoplay(mSectionId) && position < mSounds.size()) {
            GBSoundPlayerManager.INSTANCE.playPlaylist(mSectionId, getPlaylistID(), getAvailableSongs(), mSounds.get(position).getId(), false);
        }
        // The flag is reset after every call, so a false set before opening suppresses only the
        // next page change, not later ones.
        shouldAutoplay = true;
    }

    protected abstract void manageSoundChange(int position);

    public void onScroll(float x, float y) {
        // The arguments go in the order (y, x, 0), vertical offset first, each truncated to an
        // int.
        mNavbar.notifyScrollChanged((int) y, (int) x, 0);
    }

    @Override
    protected Fragment newFragment(int position) {
        // A position outside the list yields no fragment rather than an exception.
        if (position < 0 || position >= mSounds.size()) {
            return null;
        }
        GBSound sound = mSounds.get(position);
        int fontSize = Settings.getGbsettingsSectionDetailTextfontSize(mSectionId);
        SettingsConstants.ContentTemplateType type = Settings.getGbsettingsSectionDetailContenttemplate(mSectionId);
        // An unset template falls back to the section's default sound template.
        if (type == SettingsConstants.ContentTemplateType.UNKNOWN) {
            type = Utils.getSoundContentTypeByDefault(mSectionId);
        }
        switch (type) {
            case CLASSIC:
                return SoundPodcastDetailFragment.newInstance(mSectionId, sound, fontSize, mSubsectionIndex, position);
            case CLASSIC_GRENADINE:
                return SoundPodcastDetailToolbarSlideGrenadineFragment.Companion.newInstance(mSectionId, sound, fontSize, mSubsectionIndex, position);
            // Every other template, including whatever the default returns besides the two classic
            // ones, uses the toolbar-up banner page.
            default:
                return SoundPodcastDetailToolbarUpBannerFragment.Companion.newInstance(mSectionId, sound, fontSize, mSubsectionIndex, position);
        }
    }

    @Override
    protected int nbFragments() {
        // With no list set yet, the pager gets zero pages.
        return mSounds != null ? mSounds.size() : 0;
    }

    @Override
    protected void refreshContent() {
        mSounds = (List<GBSound>) (List) mItems;
    }

    @Override
    public String getPlaylistID() {
        return mSectionId;
    }

    @Override
    public List<PlayerSound> getAvailableSongs() {
        return GBSoundDataParser.INSTANCE.parseListGBSoundToPlaylist(mSounds);
    }

    public void handleAdDisplay() {
        // Without a banner view there is nothing to refresh. An empty list has no current sound to
        // read.
        if (mAdView == null || mSounds.isEmpty()) {
            return;
        }
        // The flag passed is true only when the current sound is a full version and ads are not
        // disabled for the user.
        mAdView.refreshAdBanner(mSectionId, mSounds.get(mPager.getCurrentItem()).isFullVersion() && !GBApiUserHelper.INSTANCE.isAdsDisabledForUser());
    }

    @Override
    public void notifyToolbarButtonClicked(CommonToolbarItem item) {
        // With no sounds, get on the current item would fail, so no action runs.
        if (mSounds.isEmpty()) {
            return;
        }
        GBSound sound = mSounds.get(mPager.getCurrentItem());
        switch (item.getType()) {
            case COMMENT:
                if (Settings.getGbsettingsSectionsDisqusenabled(mSectionId)) {
                    // Disqus gets the sound's own Disqus URL when it is valid, else the sound's
                    // page URL.
                    DisqusCommentsActivity.startActivity(this, mSectionId, Settings.getGbsettingsSectionsDisqusshortname(mSectionId), Utils.isStringValid(sound.getDisqusUrl()) ? sound.getDisqusUrl() : sound.getUrl(), sound.getTitle(), sound.getDisqusIdentifier());
                } else {
                    CommentListActivity.startActivity(this, mSectionId, sound.getCommentsUrl(), sound.getCommentsPostUrl(), sound.getId(), sound.getTitle());
                }
                break;
            case FAVORITE:
                if (item.isSelected()) {
                    DataManager.instance().deleteFavorite(sound);
                } else {
                    DataManager.instance().addFavorite(sound, mSectionId);
                    StatsManager.getInstance().trackItemFavorite(sound, mSectionId, sound.getThumbnail());
                }
                // The button state is read back from DataManager rather than flipped, so it shows
                // the stored result even if the add or delete did not take effect.
                item.setSelected(DataManager.instance().isFavorite(sound));
                break;
            case SHARE:
                IntentUtils.share(this, sound.getTitle(), sound.getUrl(), sound.getId(), mSectionId);
                break;
            case PURCHASE:
                IntentUtils.startDefaultBrowser(this, sound.getPurchaseUrl(), mSectionId);
                break;
            default:
                break;
        }
    }
}
