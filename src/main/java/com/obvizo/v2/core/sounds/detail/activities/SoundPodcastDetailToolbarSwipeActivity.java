/*
 * Builds a sound detail screen in which a ViewPager pages through mSounds under a navbar with a
 * back button, while a SoundPodcastDetailToolbarSwipe holding the sound actions sits in a
 * SlidingMenu opened from an overflow button. onCreate inflates the layout into mRootContainer,
 * then wires the navbar, drag layout, section background, pager, sliding menu and ad banner in
 * that order. Each page change and refreshContent go through setCurrentSound, and
 * manageSoundChange records currentPosition and refreshes the toolbar's share, favorite, comment
 * and purchase state for that sound. Ad visibility is mirrored into mViewModel through an
 * AdsManagerListener.
 */
package com.obvizo.v2.core.sounds.detail.activities;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager.widget.ViewPager;

import com.obvizo.v2.R;
import com.obvizo.v2.core.common.activities.DetailSwipeActivity;
import com.obvizo.v2.core.common.navbar.utils.NavbarUtils;
import com.obvizo.v2.core.common.navbar.views.CommonNavbarButton;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.common.views.GBAdBannerContainerView;
import com.obvizo.v2.core.common.views.dragview.VerticalDragLayout;
import com.obvizo.v2.core.common.views.slidesmenumanager.SlidingMenu;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.models.content.GBSound;
import com.obvizo.v2.core.data.stats.StatsManager;
import com.obvizo.v2.core.sounds.detail.views.SoundPodcastDetailToolbarSwipe;
import com.obvizo.v2.core.users.data.GBApiUserHelper;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.modules.ads.interfaces.AdsManagerListener;

/**
 * Activity used to show a sound.
 *
 * Contains a toolbar and a pager, which allow changing the sound and showing/hiding the audio player (ie the dragView)
 */
@Deprecated
public class SoundPodcastDetailToolbarSwipeActivity extends SoundPodcastDetailActivity {

    /**
     * Action toolbar for the current sound, shown as the sliding menu's content rather than inside
     * the navbar; it is created in onCreate before the first setCurrentSound call.
     */
    private SoundPodcastDetailToolbarSwipe mTb;
    /**
     * Side menu that holds mTb. The overflow button's listener reads this field on click, which
     * works because the field is assigned later in the same onCreate, before any click can be
     * dispatched.
     */
    private SlidingMenu mToolbarSwipeSliding;

    @SuppressLint("ClickableViewAccessibility")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is inflated into the parent's mRootContainer first, because every
        // findViewById below depends on its views.
        getLayoutInflater().inflate(R.layout.sound_podcast_detail_toolbar_android_activity, mRootContainer, true);

        mNavbar = NavbarUtils.generateNavbar(this, mSectionId, -1, true, false, (ViewGroup) findViewById(R.id.navbar_container));
        mNavbar.removeClickOnNavbarLogo();
        addBackButtonToNavbar();
        // The overflow button is added only when the section has at least one enabled detail
        // toolbar button; with an empty list the navbar offers no way to open the sliding menu.
        if (!Settings.getGbsettingsSectionDetailToolbarButtonsEnabledIndexes(mSectionId).isEmpty()) {
            CommonNavbarButton btn = CommonNavbarButton.createOverflowButton(this, mSectionId);
            mNavbar.addRightButton(btn, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mToolbarSwipeSliding.showMenu();
                }
            });
        }
        mTb = new SoundPodcastDetailToolbarSwipe(this);
        mTb.initUI(this, mSectionId, this);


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
        // A transparent section color is replaced by opaque white as the gradient's start color,
        // so a setting of Color.TRANSPARENT (0) gives 0xFFFFFFFF, while 0xFF336699 stays
        // 0xFF336699.
        int colorFrom = (Settings.getGbsettingsSectionsBackgroundcolor(mSectionId) == Color.TRANSPARENT) ? 0xFFFFFFFF : color;
        Drawable background = UiUtils.getGradientOrColorDrawable(Settings.getGbsettingsSectionsBackgroundcolorgradient(mSectionId), colorFrom);
        bgImage.setBackground(background);

        ViewGroup.MarginLayoutParams lp = (ConstraintLayout.LayoutParams) bgImage.getLayoutParams();
        // With an opaque navbar, the background image and the drag layout's background are pushed
        // down by the collapsed navbar height so they start below it; with a transparent navbar
        // the margins stay as the layout sets them and the image runs under the navbar.
        if (!NavbarUtils.isNavbarBackgroundTransparent(mSectionId)) {
            lp.setMargins(0, NavbarUtils.getCollapsedNavbarHeight(mSectionId), 0, 0);
            mDragLayout.setBackgroundTopMargin(NavbarUtils.getCollapsedNavbarHeight(mSectionId));
        }
        bgImage.setLayoutParams(lp);


        mPager = (ViewPager) findViewById(R.id.viewpager);
        // The adapter must be set before setCurrentItem can move to mSelectedIndex, and
        // shouldAutoplay is cleared before the first setCurrentSound so that call runs with it
        // false.
        mPager.setAdapter(mPagerAdapter);
        mPager.setCurrentItem(mSelectedIndex);
        mPagerAdapter.notifyDataSetChanged();
        shouldAutoplay = false;
        setCurrentSound(mSelectedIndex);


        // The opening page is logged here because the page change listener is added only
        // afterwards and is not called for the initial item. Reading mSounds at the pager's
        // current item expects the list to hold that index.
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

            // Updates the current sound, logs it for stats, re-evaluates the ad and stores the new
            // index in the view model, in that order.
            @Override
            public void onPageSelected(int arg0) {
                setCurrentSound(arg0);
                StatsManager.getInstance().checkListAndAddItemForStats(
                        mSounds.get(mPager.getCurrentItem()),
                        mSounds.get(mPager.getCurrentItem()).getThumbnail(),
                        mSectionId);
                handleAdDisplay();
                mViewModel.setSelectedItemIndex(arg0);
            }
        });


        // All menu settings are applied before attachToActivity and setMenu, and mTb becomes the
        // menu content at the width given by R.dimen.article_detail_toolbar_swipe_width.
        mToolbarSwipeSliding = new SlidingMenu(this);
        mToolbarSwipeSliding.setMode(1);
        mToolbarSwipeSliding.setTouchModeAbove(0);
        mToolbarSwipeSliding.setShadowWidthRes(R.dimen.swipe_menu_shadow_width);
        mToolbarSwipeSliding.setShadowDrawable(R.drawable.facebook_cover_gradient);
        mToolbarSwipeSliding.setBehindWidthRes(R.dimen.article_detail_toolbar_swipe_width);
        mToolbarSwipeSliding.setFadeDegree(0.35f);
        mToolbarSwipeSliding.attachToActivity(this, 1);
        mToolbarSwipeSliding.setMenu(mTb);


        mAdView = (GBAdBannerContainerView) findViewById(R.id.ad_view);
        // Keeps the view model's ad flag in step with the banner: true once an ad view exists,
        // false when loading fails or the ad is closed.
        mAdListener = new AdsManagerListener() {
            @Override
            public void onAdExists(View v) {
                mViewModel.setAdDisplayed(true);
            }

            @Override
            public void onAdFailed() {
                mViewModel.setAdDisplayed(false);
            }

            @Override
            public void onCloseAd() {
                mViewModel.setAdDisplayed(false);
            }
        };

        // The banner is initialized only when there is at least one sound, the sound on the
        // current page is a full version, and ads are not disabled for the user; otherwise the
        // listener is not handed to mAdView here.
        if (!mSounds.isEmpty() && mSounds.get(mPager.getCurrentItem()).isFullVersion() && !GBApiUserHelper.INSTANCE.isAdsDisabledForUser()) {
            mAdView.initializeAdBanner(mSectionId, mAdListener);
        }
    }

    @Override
    protected void refreshContent() {
        super.refreshContent();

        // A new PagerAdapter over the support fragment manager replaces the old one; then the
        // pager returns to mSelectedIndex and setCurrentSound is applied again so the toolbar
        // matches the restored page.
        mPagerAdapter = new DetailSwipeActivity.PagerAdapter(super.getSupportFragmentManager());
        mPager.setAdapter(mPagerAdapter);
        mPager.setCurrentItem(mSelectedIndex);
        setCurrentSound(mSelectedIndex);
    }

    @Override
    protected void manageSoundChange(int position) {
        // currentPosition is stored first because the URL lookup below reads the sound through it.
        this.currentPosition = position;

        final GBSound sound = mSounds.get(position);
        StatsManager.getInstance().trackPageView("PodcastDetail", sound.getTitle());

        shouldAutoplay = false;

        String url = mSounds.get(currentPosition).getUrl();
        // Sharing is enabled only for a real URL. An empty or null URL and the literal text "null"
        // both give false, and any other non-empty string gives true.
        mTb.setShareEnabled(!TextUtils.isEmpty(url) && !url.equals("null"));

        // The favorite state, the comment button (hidden with GONE when comments are off,
        // otherwise given the comment count) and the purchase button (shown only for a valid
        // purchase URL) are refreshed for the new sound.
        mTb.setFavoriteSelected(DataManager.instance().isFavorite(sound));
        mTb.showCommentButtonUsingVisibilityGone(sound.isCommentsEnabled(), sound.getNbcomments());
        mTb.showPurchaseButtonUsingVisibilityGone(Utils.isStringValid(sound.getPurchaseUrl()));
    }
}
