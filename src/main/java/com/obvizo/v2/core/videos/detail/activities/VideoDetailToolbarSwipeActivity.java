/*
 * Shows a swipeable pager of videos for one section, with the detail toolbar in a SlidingMenu
 * panel instead of inline, using the state VideoDetailActivity provides (mVideos, mSelectedIndex,
 * mPagerAdapter, mViewModel, mRootContainer). onCreate inflates the layout, builds the navbar
 * whose overflow button opens the panel, creates the toolbar in code, sets up the drag layout,
 * background and pager, then attaches the sliding panel, ad banner and indicator dots. Page
 * changes go through the pager listener into setCurrentSelection, which updates the toolbar
 * buttons, records stats and announces the video title. onScreenStateChanged moves the dots and ad
 * above the bottom insets, and refreshContent rebuilds the pager after the parent reloads data.
 */
package com.obvizo.v2.core.videos.detail.activities;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager.widget.ViewPager;

import com.obvizo.v2.InsetsManager;
import com.obvizo.v2.R;
import com.obvizo.v2.core.articles.detail.views.ArticleDetailToolbarSwipe;
import com.obvizo.v2.core.common.activities.DetailSwipeActivity;
import com.obvizo.v2.core.common.navbar.utils.NavbarUtils;
import com.obvizo.v2.core.common.navbar.views.CommonNavbarButton;
import com.obvizo.v2.core.common.utils.AccessibilityUtils;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.common.views.GBAdBannerContainerView;
import com.obvizo.v2.core.common.views.ViewPagerIndicatorDots;
import com.obvizo.v2.core.common.views.dragview.VerticalDragLayout;
import com.obvizo.v2.core.common.views.slidesmenumanager.SlidingMenu;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.models.content.GBVideo;
import com.obvizo.v2.core.data.stats.StatsManager;
import com.obvizo.v2.core.users.data.GBApiUserHelper;
import com.obvizo.v2.data.Settings;

/**
 * The toolbar lives in a side panel opened from the navbar, so unlike an inline toolbar it needs
 * no hiding on scroll or drag.
 */
@Deprecated
public class VideoDetailToolbarSwipeActivity extends VideoDetailActivity {

    /**
     * Indicator dots under the pager; onCreate hides them or reserves inset height for them, and
     * onScreenStateChanged sets their bottom margin.
     */
    private ViewPagerIndicatorDots mViewPagerIndicatorDots;
    /**
     * Toolbar created in code rather than found in the layout, then set as the sliding panel's
     * content.
     */
    private ArticleDetailToolbarSwipe mTb;
    /**
     * Side panel holding mTb; created after the pager in onCreate, and opened by the navbar
     * overflow button.
     */
    private SlidingMenu mToolbarSwipeSliding;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Attaching to mRootContainer is what lets the findViewById calls below resolve this
        // layout's views.
        getLayoutInflater().inflate(R.layout.video_detail_toolbar_swipe_activity, mRootContainer, true);

        mNavbar = NavbarUtils.generateNavbar(this, mSectionId, -1, true, false, (ViewGroup)findViewById(R.id.navbar_container));
        mNavbar.removeClickOnNavbarLogo();
        addBackButtonToNavbar();
        // The overflow button is only added when the section config lists at least one enabled
        // toolbar button; otherwise the panel has no navbar entry point.
        if (!Settings.getGbsettingsSectionDetailToolbarButtonsEnabledIndexes(mSectionId).isEmpty()) {
            final CommonNavbarButton optionButton = CommonNavbarButton.createOverflowButton(this, mSectionId);
            mNavbar.addRightButton(optionButton, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // mToolbarSwipeSliding is assigned later in onCreate, but a click can only
                    // arrive after onCreate has returned.
                    mToolbarSwipeSliding.showMenu();
                }
            });
        }

        // mTb must exist before the pager is set up, because setCurrentSelection writes to it on
        // the first selection.
        mTb = new ArticleDetailToolbarSwipe(this);
        mTb.initUI(this,mSectionId, this);

        mDragLayout = (VerticalDragLayout) findViewById(R.id.main_content);
        if(isDragEnabled()) {
            manageDragLayout();
        } else mDragLayout.setIsDragEnabled(false);

        final ImageView backgroundImageView = (ImageView) findViewById(R.id.main_background);
        //Background
        backgroundImageView.setImageDrawable(DataManager.instance().getSettingsDrawable(Settings.getGbsettingsSectionsBackgroundimageImageurl(mSectionId)));
        // A configured color of 0 falls back to white, so a fully transparent ARGB value of 0 also
        // becomes white.
        int backgroundColor = Settings.getGbsettingsSectionsBackgroundcolor(mSectionId);
        if (Settings.getGbsettingsSectionsBackgroundcolor(mSectionId) == 0)
            backgroundColor = Color.WHITE;
        backgroundImageView.setBackground(UiUtils.getGradientOrColorDrawable(Settings.getGbsettingsSectionsBackgroundcolorgradient(mSectionId), backgroundColor));

        final ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) backgroundImageView.getLayoutParams();
        // With an opaque navbar the background starts below the collapsed navbar height, and the
        // drag layout gets the same offset so its background lines up.
        if (!NavbarUtils.isNavbarBackgroundTransparent(mSectionId)) {
            layoutParams.setMargins(0, NavbarUtils.getCollapsedNavbarHeight(mSectionId), 0, 0);
            mDragLayout.setBackgroundTopMargin(NavbarUtils.getCollapsedNavbarHeight(mSectionId));
        }
        backgroundImageView.setLayoutParams(layoutParams);

        mPager = (ViewPager) findViewById(R.id.viewpager);
        final boolean needToReturnPageNumber = getIntent().getExtras().getBoolean("pageNumberReturn", false);
        // setOnPageChangeListener replaces any listener already set, whereas
        // addOnPageChangeListener would add to the list.
        mPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int arg0) {}

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {}

            @Override
            public void onPageSelected(int position) {
                if (needToReturnPageNumber) {
                    // The position is passed as the result code, and 0 is
                    // Activity.RESULT_CANCELED, so the first page needs a distinct value; page 2
                    // is returned as 2.
                    setResult((position == 0) ? -555 : position); // the first page is reported as -555
                }
                // Stored before the calls below so refreshContent can restore the same page.
                mSelectedIndex = position;
                setCurrentSelection(position);
                mNavbar.refreshNavbarState(0);
                handleAdDisplay();
                mViewModel.setSelectedItemIndex(position);
            }
        });
        //Setup view pager
        mPager.setAdapter(mPagerAdapter);
        // setCurrentItem only calls onPageSelected when the item actually changes.
        mPager.setCurrentItem(mSelectedIndex);
        // The listener only fires when the pager moves off item 0, so the first video is
        // selected here.
        if (mPager.getCurrentItem() == 0) {
            setCurrentSelection(mPager.getCurrentItem());
        }
        mPagerAdapter.notifyDataSetChanged();

        //Setup toolbar sliding
        mToolbarSwipeSliding = new SlidingMenu(this);
        mToolbarSwipeSliding.setMode(1);
        mToolbarSwipeSliding.setTouchModeAbove(0);
        mToolbarSwipeSliding.setShadowWidthRes(R.dimen.swipe_menu_shadow_width);
        mToolbarSwipeSliding.setShadowDrawable(R.drawable.facebook_cover_gradient);
        mToolbarSwipeSliding.setBehindWidthRes(R.dimen.article_detail_toolbar_swipe_width);
        mToolbarSwipeSliding.setFadeDegree(0.35f);
        mToolbarSwipeSliding.attachToActivity(this, 1);
        mToolbarSwipeSliding.setMenu(mTb);
        // With drag enabled the panel background is made transparent.
        if(isDragEnabled()) {
            mToolbarSwipeSliding.setTransparentBackground();
        }

        //Ads
        mAdView = (GBAdBannerContainerView) findViewById(R.id.ad_view);
        mAdView.setInsetId(getInsetsId());
        // The banner is initialized only when the list is non-empty, the current video is a full
        // version and ads aren't disabled for the user; the isEmpty check also guards the get
        // call.
        if (!mVideos.isEmpty() && mVideos.get(mPager.getCurrentItem()).isFullVersion() && !GBApiUserHelper.INSTANCE.isAdsDisabledForUser())
            mAdView.initializeAdBanner(mSectionId);

        //Setup view pager indicator
        final int pagerBackgroundColor = Settings.getGbsettingsSectionDetailToolbarPagerBackgroundcolor(mSectionId);
        final int activeColor = Settings.getGbsettingsSectionDetailToolbarPagerOncolor(mSectionId);

        mViewPagerIndicatorDots = (ViewPagerIndicatorDots) findViewById(R.id.viewpager_indicator_dots);
        mViewPagerIndicatorDots.setViewPager(mPager, activeColor);
        mViewPagerIndicatorDots.setBackgroundColor(pagerBackgroundColor, Settings.getGbsettingsSectionDetailToolbarPagerBackgroundopacity(mSectionId));

        // The dots are hidden for a single video, when both colors are 0, or when the section
        // disables the pager; otherwise their container height is added to this screen's insets,
        // so the bottom offsets computed in onScreenStateChanged allow for it.
        if ((mVideos.size() == 1 || (activeColor == 0 && pagerBackgroundColor == 0)) || !Settings.getGbsettingsSectionsDetailToolbarPagerenabled(mSectionId)) {
            mViewPagerIndicatorDots.setVisibility(View.GONE);
        } else {
            InsetsManager.INSTANCE.setAdditionalHeight(getInsetsId(), getResources().getDimensionPixelOffset(R.dimen.pager_dot_indicator_container_height));
        }
    }

    @Override
    protected void onScreenStateChanged(InsetsManager.OnScreenState state) {
        super.onScreenStateChanged(state);
        final InsetsManager insetsManager = InsetsManager.INSTANCE;
        // The two lookups differ only in the third flag; the padding value goes to the ad and the
        // margin value, plus a fixed dimension, positions the dots.
        final int bottomPadding = insetsManager.getInsetValue(getInsetsId(), false, true, false, false);
        final int bottomMargin = insetsManager.getInsetValue(getInsetsId(), false, true, true, false);

        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) mViewPagerIndicatorDots.getLayoutParams();
        layoutParams.bottomMargin = bottomMargin + getResources().getDimensionPixelSize(R.dimen.pager_dot_indicator_margin_bottom);
        mViewPagerIndicatorDots.setLayoutParams(layoutParams);
        mAdView.setAdBottomMargin(bottomPadding);
    }

    /**
     * Reads the video at the pager's current item, and returns without touching the toolbar when
     * the list is null or empty.
     */
    private void setCurrentSelection(int position) {
        if (mVideos == null || mVideos.size() == 0)
            return;

        final GBVideo currentVideo = mVideos.get(mPager.getCurrentItem());
        // Share is enabled when the video has a URL, and the comment button shows only when
        // comments are enabled and a comments URL is valid, along with the comment count.
        mTb.setShareEnabled(Utils.isStringNonNull(currentVideo.getUrl()));
        mTb.setFavoriteSelected(DataManager.instance().isFavorite(currentVideo));
        mTb.showCommentButtonUsingVisibilityGone(currentVideo.isCommentsEnabled() && Utils.isStringValid(currentVideo.getCommentsUrl()), currentVideo.getNbComments());
        // Runs on every selection, including the initial one in onCreate and each refresh, so page
        // views are counted per display.
        StatsManager.getInstance().trackPageView("VideoDetail", currentVideo.getTitle());
        StatsManager.getInstance().checkListAndAddItemForStats(currentVideo, currentVideo.getThumbnail(), mSectionId);
        AccessibilityUtils.Companion.announceAccessibilityEvent(this, currentVideo.getTitle());
    }

    /**
     * Method to refresh content
     */
    @Override
    protected void refreshContent() {
        super.refreshContent();
        // A new adapter with the support fragment manager replaces the old one, so the pager
        // rebuilds its pages from the list the parent just refreshed.
        mPagerAdapter = new DetailSwipeActivity.PagerAdapter(super.getSupportFragmentManager());
        mPager.setAdapter(mPagerAdapter);
        mPager.setCurrentItem(mSelectedIndex);
        // Called directly because setting the same index on a new adapter may not trigger
        // onPageSelected, and the toolbar must still match the reloaded video.
        setCurrentSelection(mPager.getCurrentItem());
    }

}
