/*
 * Builds a sound detail screen in which a ViewPager pages through mSounds under a navbar that
 * carries a back button and a SoundPodcastDetailToolbarUp with the sound actions. onCreate
 * inflates the layout into mRootContainer, then sets up the navbar and toolbar, the drag layout,
 * the section background, the pager and the ad banner in that order. Page changes and
 * refreshContent go through setCurrentSound, and manageSoundChange stores currentPosition and
 * refreshes the toolbar's share, favorite, comment and purchase state for that sound. Each page
 * change also announces the new title for accessibility.
 */
package com.obvizo.v2.core.sounds.detail.activities;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager.widget.ViewPager;

import com.obvizo.v2.R;
import com.obvizo.v2.core.common.activities.DetailSwipeActivity;
import com.obvizo.v2.core.common.navbar.utils.NavbarUtils;
import com.obvizo.v2.core.common.utils.AccessibilityUtils;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.common.views.GBAdBannerContainerView;
import com.obvizo.v2.core.common.views.dragview.VerticalDragLayout;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.models.content.GBSound;
import com.obvizo.v2.core.data.stats.StatsManager;
import com.obvizo.v2.core.sounds.detail.views.SoundPodcastDetailToolbarUp;
import com.obvizo.v2.core.users.data.GBApiUserHelper;
import com.obvizo.v2.data.Settings;

/**
 * Activity used to show a sound.
 *
 * Contains a toolbar and a pager, which allow changing the sound and showing/hiding the audio player (ie the dragView)
 */
public class SoundPodcastDetailToolbarUpActivity extends SoundPodcastDetailActivity {

    /**
     * Toolbar embedded in the navbar. It is created before the first setCurrentSound call in
     * onCreate, and manageSoundChange writes its button state.
     */
    private SoundPodcastDetailToolbarUp mTb;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Every findViewById below depends on this layout being inflated into mRootContainer
        // first.
        getLayoutInflater().inflate(R.layout.sound_podcast_detail_toolbarup_activity, mRootContainer, true);

        mNavbar = NavbarUtils.generateNavbar(this, mSectionId, -1, true, false, (ViewGroup) findViewById(R.id.navbar_container));
        mNavbar.removeClickOnNavbarLogo();
        addBackButtonToNavbar();

        mTb = new SoundPodcastDetailToolbarUp(this);
        mTb.initUI(this, mSectionId, this);
        // The toolbar is attached to the navbar, with the section's show-navbar-title setting
        // passed for both flags.
        mNavbar.addToolbar(mTb, Settings.getGbsettingsSectionDetailShownavbartitle(mSectionId), Settings.getGbsettingsSectionDetailShownavbartitle(mSectionId));


        mDragLayout = (VerticalDragLayout) findViewById(R.id.main_content);

        if (isDragEnabled()) {
            manageDragLayout();
        } else {
            mDragLayout.setIsDragEnabled(false);
        }

        ImageView bgImage = (ImageView) findViewById(R.id.main_background);
        Drawable bgDrawable = DataManager.instance().getSettingsDrawable(Settings.getGbsettingsSectionsBackgroundimageImageurl(mSectionId));
        bgImage.setImageDrawable(bgDrawable);

        int color = Settings.getGbsettingsSectionsBackgroundcolor(mSectionId);
        // A transparent section color is replaced by opaque white as the gradient's start color:
        // Color.TRANSPARENT (0) becomes 0xFFFFFFFF, while 0xFF336699 is kept as is.
        int colorFrom = (Settings.getGbsettingsSectionsBackgroundcolor(mSectionId) == Color.TRANSPARENT) ? 0xFFFFFFFF : color;
        Drawable background = UiUtils.getGradientOrColorDrawable(Settings.getGbsettingsSectionsBackgroundcolorgradient(mSectionId), colorFrom);
        bgImage.setBackground(background);

        ViewGroup.MarginLayoutParams lp = (ConstraintLayout.LayoutParams) bgImage.getLayoutParams();
        // Under an opaque navbar, the image and the drag layout's background start below the
        // collapsed navbar height; under a transparent one they keep the layout's margins and run
        // beneath it.
        if (!NavbarUtils.isNavbarBackgroundTransparent(mSectionId)) {
            lp.setMargins(0, NavbarUtils.getCollapsedNavbarHeight(mSectionId), 0, 0);
            mDragLayout.setBackgroundTopMargin(NavbarUtils.getCollapsedNavbarHeight(mSectionId));
        }

        bgImage.setLayoutParams(lp);

        mPager = (ViewPager) findViewById(R.id.viewpager);
        // The adapter is set before setCurrentItem so the pager can move to mSelectedIndex, and
        // setCurrentSound then applies the starting sound.
        mPager.setAdapter(mPagerAdapter);
        mPager.setCurrentItem(mSelectedIndex);
        mPagerAdapter.notifyDataSetChanged();
        setCurrentSound(mSelectedIndex);


        // The first page is logged here because the listener added below is not called for the
        // initial item; this read expects mSounds to hold the pager's current index.
        StatsManager.getInstance().checkListAndAddItemForStats(
                mSounds.get(mPager.getCurrentItem()),
                mSounds.get(mPager.getCurrentItem()).getThumbnail(),
                mSectionId);

        mPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }

            @Override
            public void onPageSelected(int arg0) {
                setCurrentSound(arg0);
                StatsManager.getInstance().checkListAndAddItemForStats(
                        mSounds.get(mPager.getCurrentItem()),
                        mSounds.get(mPager.getCurrentItem()).getThumbnail(),
                        mSectionId);
                // The newly selected sound's title is sent as an accessibility announcement, so
                // accessibility services report which item the swipe reached.
                AccessibilityUtils.Companion.announceAccessibilityEvent(getApplicationContext(), mSounds.get(mPager.getCurrentItem()).getTitle());
                mViewModel.setSelectedItemIndex(arg0);
                handleAdDisplay();
            }
        });

        mAdView = (GBAdBannerContainerView) findViewById(R.id.ad_view);
        // The inset id is set before the banner is initialized. The banner starts only with a
        // non-empty list, a full-version sound on the current page and ads enabled for the user.
        mAdView.setInsetId(getInsetsId());

        if (!mSounds.isEmpty() && mSounds.get(mPager.getCurrentItem()).isFullVersion() && !GBApiUserHelper.INSTANCE.isAdsDisabledForUser()) {
            mAdView.initializeAdBanner(mSectionId, mAdListener);
        }
    }

    @Override
    protected void refreshContent() {
        super.refreshContent();

        // A fresh adapter replaces the old one; the pager then returns to mSelectedIndex and
        // setCurrentSound runs again so the toolbar matches.
        mPagerAdapter = new DetailSwipeActivity.PagerAdapter(super.getSupportFragmentManager());
        mPager.setAdapter(mPagerAdapter);
        mPager.setCurrentItem(mSelectedIndex);
        setCurrentSound(mSelectedIndex);
    }

    @Override
    protected void manageSoundChange(int position) {
        // currentPosition is stored before the URL lookup below, which reads the sound through it.
        this.currentPosition = position;

        final GBSound sound = mSounds.get(position);
        StatsManager.getInstance().trackPageView("PodcastDetail", sound.getTitle());

        String url = mSounds.get(currentPosition).getUrl();
        // An empty or null URL and the literal text "null" disable sharing; any other non-empty
        // string enables it.
        mTb.setShareEnabled(!TextUtils.isEmpty(url) && !url.equals("null"));

        // The favorite state, the comment button (GONE when comments are off, otherwise given the
        // comment count) and the purchase button (shown only for a valid purchase URL) follow the
        // new sound.
        mTb.setFavoriteSelected(DataManager.instance().isFavorite(sound));
        mTb.showCommentButtonUsingVisibilityGone(sound.isCommentsEnabled(), sound.getNbcomments());
        mTb.showPurchaseButtonUsingVisibilityGone(Utils.isStringValid(sound.getPurchaseUrl()));
    }
}
