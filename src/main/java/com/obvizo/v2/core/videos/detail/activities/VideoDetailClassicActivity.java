/*
 * Classic video detail screen built on the shared base. onCreate inflates its layout into the root
 * container, adds a navbar with a back button, the bottom toolbar and the section background, then
 * attaches the pager and the ad banner. Each page change updates the selected index, toolbar
 * state, stats, navbar, ad and view model, and can set the page as the activity result. Insets and
 * margins keep the ad and the transversal player above the bottom toolbar.
 */
package com.obvizo.v2.core.videos.detail.activities;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager.widget.ViewPager;

import com.obvizo.v2.InsetsManager;
import com.obvizo.v2.R;
import com.obvizo.v2.core.articles.detail.views.ArticleDetailClassicToolbar;
import com.obvizo.v2.core.common.activities.DetailSwipeActivity;
import com.obvizo.v2.core.common.navbar.utils.NavbarUtils;
import com.obvizo.v2.core.common.utils.AccessibilityUtils;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.models.content.GBVideo;
import com.obvizo.v2.core.data.stats.StatsManager;
import com.obvizo.v2.core.users.data.GBApiUserHelper;
import com.obvizo.v2.data.Settings;

public class VideoDetailClassicActivity extends VideoDetailActivity {

    private ArticleDetailClassicToolbar mTb;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        LayoutInflater inflater = getLayoutInflater();
        // super.onCreate has already set mSectionId, mSelectedIndex and mVideos, which everything
        // below reads.
        inflater.inflate(R.layout.video_detail_classic_activity, mRootContainer, true);

        //======================================================
        // Add custom navbar
        //======================================================

        mNavbar = NavbarUtils.generateNavbar(this, mSectionId, -1, true, false, findViewById(R.id.navbar_container));
        mNavbar.removeClickOnNavbarLogo();

        addBackButtonToNavbar();

        //======================================================
        // Initialize bottom toolbar
        //======================================================

        mTb = findViewById(R.id.toolbar);
        // Passing this as the listener routes toolbar clicks to notifyToolbarButtonClicked.
        mTb.initUI(this, mSectionId, this);


        //======================================================
        // Set specific video detail
        //======================================================

        mDragLayout = findViewById(R.id.main_content);

        // Dragging is configured only when the base activity allows it, and is turned off
        // explicitly otherwise.
        if(isDragEnabled()) {
            manageDragLayout();
        }
        else
            mDragLayout.setIsDragEnabled(false);

        ImageView monTest = findViewById(R.id.main_background);

        monTest.setImageDrawable(DataManager.instance().getSettingsDrawable(Settings.getGbsettingsSectionsBackgroundimageImageurl(mSectionId)));
        // A background color of 0 is treated as unset and replaced by white.
        monTest.setBackground(UiUtils.getGradientOrColorDrawable(Settings.getGbsettingsSectionsBackgroundcolorgradient(mSectionId), Settings.getGbsettingsSectionsBackgroundcolor(mSectionId) == 0 ? Color.WHITE : Settings.getGbsettingsSectionsBackgroundcolor(mSectionId)));


        //Adapt the topMargin to display correctly background when navbar is not transparent
        ConstraintLayout.LayoutParams backgroundLayoutParams = (ConstraintLayout.LayoutParams) monTest.getLayoutParams();
        // With an opaque navbar, the background and the drag layout are pushed down by the
        // collapsed navbar height so they start below it.
        if(!NavbarUtils.isNavbarBackgroundTransparent(mSectionId)) {
            backgroundLayoutParams.setMargins(0,NavbarUtils.getCollapsedNavbarHeight(mSectionId),0,0);
            mDragLayout.setBackgroundTopMargin(NavbarUtils.getCollapsedNavbarHeight(mSectionId));
        }
        monTest.setLayoutParams(backgroundLayoutParams);

        // Assigned before the adapter is attached, so newFragment hands each fragment this
        // container.
        mFullscreenVideo = findViewById(R.id.fullscreen_video);

        mPager = findViewById(R.id.viewpager);
        mPager.setAdapter(mPagerAdapter);
        // The current item must be set before setCurrentSelection, which reads it.
        mPager.setCurrentItem(mSelectedIndex);

        setCurrentSelection();

        final boolean needToReturnPageNumber = getIntent().getExtras().getBoolean("pageNumberReturn", false);
        mPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if(needToReturnPageNumber)
                    setResult(position == 0 ? -555 : position);
                mSelectedIndex = position;
                setCurrentSelection();
                mNavbar.refreshNavbarState(0);
                handleAdDisplay();
                mViewModel.setSelectedItemIndex(position);
            }

            @Override
            public void onPageScrolled(int i, float v, int i2) {}

            @Override
            public void onPageScrollStateChanged(int i) {}
        });

        setInsetsToolbarHeight();

        //======================================================
        // Add ad banner
        //======================================================

        mAdView = findViewById(R.id.ad_view);
        // The ad banner is initialized only under the same conditions handleAdDisplay checks
        // later.
        mAdView.setInsetId(getInsetsId());

        if(!mVideos.isEmpty() && mVideos.get(mPager.getCurrentItem()).isFullVersion() && !GBApiUserHelper.INSTANCE.isAdsDisabledForUser()) {
            mAdView.initializeAdBanner(mSectionId);
        }

        //Keep the transversal player above the bottom toolbar
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) mTransversalPlayer.getLayoutParams();
        // The player's bottom margin equals the toolbar height.
        layoutParams.bottomMargin = getResources().getDimensionPixelSize(R.dimen.toolbar_height);
        mTransversalPlayer.setLayoutParams(layoutParams);
    }

    @Override
    protected void onScreenStateChanged(InsetsManager.OnScreenState screenState) {
        super.onScreenStateChanged(screenState);

        // The bottom margin is the inset value for this screen plus the toolbar height.
        int marginHeight = InsetsManager.INSTANCE.getInsetValue(getInsetsId(), false, true, false, false) + getResources().getDimensionPixelSize(R.dimen.toolbar_height);

        //Keep the ad above the bottom inset and the toolbar
        mAdView.setAdBottomMargin(marginHeight);
    }

    private void setInsetsToolbarHeight() {
        // Registers the toolbar height as extra height in the insets handling for this screen.
        InsetsManager.INSTANCE.setAdditionalHeight(getInsetsId(), getResources().getDimensionPixelSize(R.dimen.toolbar_height));
    }

    private void setCurrentSelection() {
        // Nothing to show for a null or empty list.
        if(mVideos == null || mVideos.size() == 0)
            return;

        GBVideo video = mVideos.get(mPager.getCurrentItem());
        // Share is enabled only for a non-null URL. The comment button shows only when comments
        // are enabled and the comments URL is valid.
        mTb.setShareEnabled(Utils.isStringNonNull(video.getUrl()));
        mTb.setFavoriteSelected(DataManager.instance().isFavorite(video));
        mTb.showCommentButton(video.isCommentsEnabled() && Utils.isStringValid(video.getCommentsUrl()), video.getNbComments());

        StatsManager.getInstance().trackPageView("VideoDetail", video.getTitle());
        StatsManager.getInstance().checkListAndAddItemForStats(video, video.getThumbnail(), mSectionId);

        AccessibilityUtils.Companion.announceAccessibilityEvent(this, video.getTitle());
    }

    @Override
    protected void refreshContent() {
        super.refreshContent();

        // The list was replaced, so a fresh adapter is attached and the previously selected page
        // is restored.
        mPagerAdapter = new DetailSwipeActivity.PagerAdapter(super.getSupportFragmentManager());
        mPager.setAdapter(mPagerAdapter);
        mPager.setCurrentItem(mSelectedIndex);
        setCurrentSelection();
    }

}
