package com.obvizo.v2.core.videos.detail.activities;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager.widget.ViewPager;

import com.obvizo.v2.InsetsManager;
import com.obvizo.v2.R;
import com.obvizo.v2.core.articles.detail.views.ArticleDetailToolbarUp;
import com.obvizo.v2.core.common.activities.DetailSwipeActivity;
import com.obvizo.v2.core.common.navbar.utils.NavbarUtils;
import com.obvizo.v2.core.common.utils.AccessibilityUtils;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.common.views.GBAdBannerContainerView;
import com.obvizo.v2.core.common.views.ViewPagerIndicatorDots;
import com.obvizo.v2.core.common.views.dragview.VerticalDragLayout;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.models.content.GBVideo;
import com.obvizo.v2.core.data.stats.StatsManager;
import com.obvizo.v2.core.users.data.GBApiUserHelper;
import com.obvizo.v2.core.data.models.settings.GBSettingsGradient;
import com.obvizo.v2.data.Settings;

public class VideoDetailToolbarUpActivity extends VideoDetailActivity {

    private ArticleDetailToolbarUp mTb;

    private ViewPagerIndicatorDots mViewPagerIndicatorDots;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getLayoutInflater().inflate(R.layout.video_detail_toolbarup_activity, mRootContainer, true);
        mNavbar = NavbarUtils.generateNavbar(this, mSectionId, -1, true, false, findViewById(R.id.navbar_container));
        mNavbar.removeClickOnNavbarLogo();
        addBackButtonToNavbar();


        mTb = new ArticleDetailToolbarUp(this);
        mTb.initUI(this, mSectionId, this);
        mNavbar.addToolbar(mTb, Settings.getGbsettingsSectionDetailShownavbartitle(mSectionId), Settings.getGbsettingsSectionDetailShownavbartitle(mSectionId));

        mDragLayout = (VerticalDragLayout) findViewById(R.id.main_content);
        if (isDragEnabled()) {
            manageDragLayout();
        } else {
            mDragLayout.setIsDragEnabled(false);
        }

        ImageView mainBackground = (ImageView) findViewById(R.id.main_background);
        mainBackground.setImageDrawable(DataManager.instance().getSettingsDrawable(Settings.getGbsettingsSectionsBackgroundimageImageurl(mSectionId)));

        int bgColor = Settings.getGbsettingsSectionsBackgroundcolor(mSectionId);
        //Case where there is no color and transparent is selected (which is a color, but transparent then corresponds to 0 number in the color...
        bgColor = Settings.getGbsettingsSectionsBackgroundcolor(mSectionId) == 0 ? Color.WHITE : bgColor;
        GBSettingsGradient bgGradient = Settings.getGbsettingsSectionsBackgroundcolorgradient(mSectionId);
        mainBackground.setBackground(UiUtils.getGradientOrColorDrawable(bgGradient, bgColor));

        final ConstraintLayout.LayoutParams mainBackgroundParams = (ConstraintLayout.LayoutParams) mainBackground.getLayoutParams();
        //If the navbar on the list is transparent, no margin is added for the backgroundimage
        if(!NavbarUtils.isNavbarBackgroundTransparent(mSectionId)){
            // The margin keeps the background image below an opaque navbar; the drag layout must
            // receive the same value or its drag math ignores the offset.
            mainBackgroundParams.setMargins(0, NavbarUtils.getCollapsedNavbarHeight(mSectionId), 0, 0);
            //This is a bit ugly, but we need to notify the dragLayout to take into consideration the margin which was just added
            mDragLayout.setBackgroundTopMargin(NavbarUtils.getCollapsedNavbarHeight(mSectionId));
        }
        mainBackground.setLayoutParams(mainBackgroundParams);
        mFullscreenVideo = (RelativeLayout) findViewById(R.id.fullscreen_video);
        mPager = (ViewPager) findViewById(R.id.viewpager);
        // Read once at creation; getExtras() is assumed non-null, so starting this activity
        // without extras fails here.
        final boolean needToReturnPageNumber = getIntent().getExtras().getBoolean("pageNumberReturn", false);
        mPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageSelected(final int position) {
                if (needToReturnPageNumber) {
                    // A selected first page reports -555 instead of 0 as the result code, so the
                    // caller never receives 0 here.
                    setResult(position == 0 ? -555 : position);
                }
                mSelectedIndex = position;
                setCurrentSelection(position);
                mNavbar.refreshNavbarState(0);
                handleAdDisplay();
                mViewModel.setSelectedItemIndex(position);
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });
        mPager.setAdapter(mPagerAdapter);

        mPager.setCurrentItem(mSelectedIndex);
        // The listener only fires when the pager moves off item 0, so the first video is
        // selected here.
        if (mPager.getCurrentItem() == 0) {
            setCurrentSelection(mPager.getCurrentItem());
        }
        mPagerAdapter.notifyDataSetChanged();

        mAdView = (GBAdBannerContainerView) findViewById(R.id.ad_view);
        mAdView.setInsetId(getInsetsId());

        // The banner is initialized only for the first displayed item; the empty check prevents an
        // index error on get().
        if (!mVideos.isEmpty() && mVideos.get(mPager.getCurrentItem()).isFullVersion() && !GBApiUserHelper.INSTANCE.isAdsDisabledForUser()) {
            mAdView.initializeAdBanner(mSectionId);
        }

        //We handle the pager indicator dots
        int backgroundColor = Settings.getGbsettingsSectionDetailToolbarPagerBackgroundcolor(mSectionId);
        int onColor = Settings.getGbsettingsSectionDetailToolbarPagerOncolor(mSectionId);

        mViewPagerIndicatorDots = (ViewPagerIndicatorDots) findViewById(R.id.viewpager_indicator_dots);
        mViewPagerIndicatorDots.setViewPager(mPager, onColor);
        mViewPagerIndicatorDots.setBackgroundColor(backgroundColor, Settings.getGbsettingsSectionDetailToolbarPagerBackgroundopacity(mSectionId));

        //We hide the dot indicator if there is a single entry OR every color is transparent OR the pager is disabled
        if (mVideos.size() == 1 || (onColor == 0 && backgroundColor == 0) || !Settings.getGbsettingsSectionsDetailToolbarPagerenabled(mSectionId)) {
            mViewPagerIndicatorDots.setVisibility(View.GONE);
        } else {
            //We add a couple of pixels to the bottom to take into consideration the pager with dots
            int dotIndicatorHeight = getResources().getDimensionPixelOffset(R.dimen.pager_dot_indicator_container_height);
            // Reserves the dot container height so inset-aware views such as the ad banner sit
            // above the dots.
            InsetsManager.INSTANCE.setAdditionalHeight(getInsetsId(), dotIndicatorHeight);
        }
    }

    @Override
    protected void onScreenStateChanged(InsetsManager.OnScreenState onScreenState) {
        super.onScreenStateChanged(onScreenState);

        //Bottom applied depending of the current landscape/portrait configuration
        int bottomAdViewInset = InsetsManager.INSTANCE.getInsetValue(getInsetsId(), false, true, false, false);

        //The pager indicator dots should not be displayed over the bottom navigation bar.
        //Manually add it to avoid the navigation bar, then add a constant value to the final bottom margin to be aligned with other pager indicators
        int bottomPagerInset = InsetsManager.INSTANCE.getInsetValue(getInsetsId(), false, true, true, false);
        ViewGroup.MarginLayoutParams pagerDotParams = (ViewGroup.MarginLayoutParams) mViewPagerIndicatorDots.getLayoutParams();
        pagerDotParams.bottomMargin = bottomPagerInset + getResources().getDimensionPixelSize(R.dimen.pager_dot_indicator_margin_bottom);
        mViewPagerIndicatorDots.setLayoutParams(pagerDotParams);

        mAdView.setAdBottomMargin(bottomAdViewInset);
    }

    private void setCurrentSelection(final int position) {
        // Returns before any toolbar or stats update when the list is null or empty, since there
        // is no item to read.
        if (mVideos == null || mVideos.size() == 0)
            return;
        // Reads the pager's current item rather than the position argument, so the toolbar always
        // reflects what the pager shows.
        GBVideo curVideo = mVideos.get(mPager.getCurrentItem());
        mTb.setShareEnabled(Utils.isStringNonNull(curVideo.getUrl()));
        mTb.setFavoriteSelected(DataManager.instance().isFavorite(curVideo));
        mTb.showCommentButtonUsingVisibilityGone(curVideo.isCommentsEnabled() && Utils.isStringValid(curVideo.getCommentsUrl()), curVideo.getNbComments());

        StatsManager.getInstance().trackPageView("VideoDetail", curVideo.getTitle());
        StatsManager.getInstance().checkListAndAddItemForStats(curVideo, curVideo.getThumbnail(), mSectionId);

        AccessibilityUtils.Companion.announceAccessibilityEvent(this, curVideo.getTitle());
    }

    @Override
    protected void refreshContent() {
        super.refreshContent();
        // A new adapter replaces the old one so the pager rebuilds its fragments from the
        // refreshed content, then the previous selection is restored.
        mPagerAdapter = new DetailSwipeActivity.PagerAdapter(super.getSupportFragmentManager());
        mPager.setAdapter(mPagerAdapter);
        mPager.setCurrentItem(mSelectedIndex);
        setCurrentSelection(mPager.getCurrentItem());
    }
}
