/*
 * Builds an article detail screen where a ViewPager swipes between the articles in mArticles and
 * the toolbar is a view created in code. That view becomes the menu of a SlidingMenu attached to
 * the activity, and a navbar overflow button opens it. onCreate inflates the layout into
 * mRootContainer, then sets up the navbar, the background, the pager with its page listener, the
 * sliding menu, the ad banner and the indicator dots in that order. setCurrentSelection syncs the
 * toolbar's favorite and comment state, page-view stats and the accessibility announcement with
 * the pager's current item; the page listener and refreshContent both call it.
 */
package com.obvizo.v2.core.articles.detail.activities;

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
import com.obvizo.v2.core.common.utils.GBLog;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.common.views.ViewPagerIndicatorDots;
import com.obvizo.v2.core.common.views.slidesmenumanager.SlidingMenu;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.models.content.GBArticle;
import com.obvizo.v2.core.data.stats.StatsManager;
import com.obvizo.v2.core.users.data.GBApiUserHelper;
import com.obvizo.v2.data.Settings;

/**
 * Toolbar Detail with Swipe layout
 */
@Deprecated
public class ArticleDetailToolbarSwipeActivity extends ArticleDetailActivity {

    private static final String TAG = ArticleDetailToolbarSwipeActivity.class.getSimpleName();

    /**
     * Toolbar constructed with this activity rather than looked up in the layout; it is shown only
     * as the sliding menu's content.
     */
    private ArticleDetailToolbarSwipe mTb;
    /**
     * Created after the overflow listener is registered; the listener reads it only on click, so
     * the order in onCreate is fine.
     */
    private SlidingMenu mToolbarSwipeSliding;
    /**
     * Kept as a field so onScreenStateChanged can move the dots above the bottom inset.
     */
    private ViewPagerIndicatorDots mViewPagerIndicatorDots;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Attaches the layout to mRootContainer, so the findViewById calls below find its views.
        getLayoutInflater().inflate(R.layout.article_detail_toolbar_swipe_activity, mRootContainer, true);

        //We generate the navbar with the given settings
        mNavbar = NavbarUtils.generateNavbar(this, mSectionId, -1, true, false, (ViewGroup) findViewById(R.id.navbar_container));
        mNavbar.removeClickOnNavbarLogo();
        manageNavbarCustomization();

        //Handle the overflow button on the navbar
        if (!Settings.getGbsettingsSectionDetailToolbarButtonsEnabledIndexes(mSectionId).isEmpty()) {
            // The button is added only when at least one toolbar button is enabled for the
            // section; without it, the navbar offers no way to open the menu.
            CommonNavbarButton overflowButton = CommonNavbarButton.createOverflowButton(this, mSectionId);
            mNavbar.addRightButton(overflowButton, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mToolbarSwipeSliding.showMenu();
                }
            });
        }

        mTb = new ArticleDetailToolbarSwipe(this);
        // mTb is initialised before the pager, because setCurrentSelection writes favorite and
        // comment state into it during the initial selection below.
        mTb.initUI(this, mSectionId, this);

        mDragLayout = findViewById(R.id.main_content);
        if (isDragEnabled()){
            manageDragLayout();
        }else{
            // With drag off, the drag layout is disabled explicitly rather than left at its
            // default.
            mDragLayout.setIsDragEnabled(false);
        }

        //The background for the whole section (specified by backend)
        ImageView mBackground = findViewById(R.id.main_background);

        mBackground.setImageDrawable(DataManager.instance().getSettingsDrawable(Settings.getGbsettingsSectionsBackgroundimageImageurl(mSectionId)));

        // Example: a section color of 0 becomes Color.WHITE and any other value is kept; the
        // result is then passed with the gradient setting to UiUtils.getGradientOrColorDrawable.
        int backgroundColor = Settings.getGbsettingsSectionsBackgroundcolor(mSectionId);

        //We set the default background color as white if there isn't any color set
        backgroundColor = Settings.getGbsettingsSectionsBackgroundcolor(mSectionId) == 0 ? Color.WHITE : backgroundColor;

        mBackground.setBackground(UiUtils.getGradientOrColorDrawable(Settings.getGbsettingsSectionsBackgroundcolorgradient(mSectionId), backgroundColor));

        //If we have a Navbar set the Background with margin in order to not overlap
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) mBackground.getLayoutParams();
        // With an opaque navbar, the background image and the drag layout's background both start
        // one collapsed navbar height down; with a transparent navbar they extend under it.
        if (!NavbarUtils.isNavbarBackgroundTransparent(mSectionId)){
            params.setMargins(0, NavbarUtils.getCollapsedNavbarHeight(mSectionId), 0, 0);
            mDragLayout.setBackgroundTopMargin(NavbarUtils.getCollapsedNavbarHeight(mSectionId));
        }
        mBackground.setLayoutParams(params);

        //The ViewPager managing the swipe between articles
        mPager = findViewById(R.id.viewpager);

        //The detail sent a bundle EXTRA to tell if it needs to have the index of the clicked page.
        final boolean needToReturnPageNumber = getIntent().getExtras().getBoolean("pageNumberReturn", false);

        mPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                //If the parent detail sent a bundle EXTRA to tell if it needs to have the index of the clicked page
                if (needToReturnPageNumber){
                    // Activity.RESULT_CANCELED is 0, so page 0 is reported as -555 while every
                    // other page is reported as its own index.
                    setResult(position == 0 ? -555 : position);
                    GBLog.v(TAG, "need to return number with position == " + position);
                }
                // Stored so that refreshContent can move the pager back to this page.
                mSelectedIndex = position;
                setCurrentSelection(position);
                mNavbar.refreshNavbarState(0);
                handleAdDisplay();
                mViewModel.setSelectedItemIndex(position);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // The listener is registered first, so moving to a non-zero mSelectedIndex runs through
        // onPageSelected.
        mPager.setAdapter(mPagerAdapter);
        mPager.setCurrentItem(mSelectedIndex);
        // The listener only fires when the pager moves off item 0, so the first article is
        // selected here.
        if (mPager.getCurrentItem() == 0) {
            setCurrentSelection(mPager.getCurrentItem());
        }
        mPagerAdapter.notifyDataSetChanged();


        //Setup the Toolbar Swipe menu

        mToolbarSwipeSliding = new SlidingMenu(this);
        // Shadow, menu width and fade are applied before the menu is attached to the activity and
        // given mTb as its content.
        mToolbarSwipeSliding.setMode(1);
        mToolbarSwipeSliding.setTouchModeAbove(0);
        mToolbarSwipeSliding.setShadowWidthRes(R.dimen.swipe_menu_shadow_width);
        mToolbarSwipeSliding.setShadowDrawable(R.drawable.facebook_cover_gradient);
        mToolbarSwipeSliding.setBehindWidthRes(R.dimen.article_detail_toolbar_swipe_width);
        mToolbarSwipeSliding.setFadeDegree(0.35f);
        mToolbarSwipeSliding.attachToActivity(this, 1);
        mToolbarSwipeSliding.setMenu(mTb);
        // Uses the same isDragEnabled check as the drag layout above, so the menu is transparent
        // exactly when dragging is on.
        if (isDragEnabled()) {
            mToolbarSwipeSliding.setTransparentBackground();
        }


        mAdView = findViewById(R.id.ad_view);
        mAdView.setInsetId(getInsetsId());
        // The banner is set up only when there is an article, the current one is a full version
        // and the user has ads enabled; after that, page changes call handleAdDisplay.
        if (!mArticles.isEmpty() && mArticles.get(mPager.getCurrentItem()).isFullVersion() && !GBApiUserHelper.INSTANCE.isAdsDisabledForUser()){
            mAdView.initializeAdBanner(mSectionId);
        }

        //general pager indicator dot setup

        int pagerNavigatorBackgroundColor = Settings.getGbsettingsSectionDetailToolbarPagerBackgroundcolor(mSectionId);
        int pagerNavigatorDotsColor = Settings.getGbsettingsSectionDetailToolbarPagerOncolor(mSectionId);

        mViewPagerIndicatorDots = findViewById(R.id.viewpager_indicator_dots);
        mViewPagerIndicatorDots.setViewPager(mPager, pagerNavigatorDotsColor);
        mViewPagerIndicatorDots.setBackgroundColor(pagerNavigatorBackgroundColor,
                Settings.getGbsettingsSectionDetailToolbarPagerBackgroundopacity(mSectionId));

        // Dots show only with at least two articles, a non-zero background or dot color, and the
        // pager setting enabled; otherwise they are GONE. Example: three articles with both colors
        // 0 hide them.
        if (mArticles.size() > 1 && (pagerNavigatorBackgroundColor != 0 || pagerNavigatorDotsColor != 0) && Settings.getGbsettingsSectionsDetailToolbarPagerenabled(mSectionId)) {
            // getDimensionPixelOffset truncates the converted size instead of rounding it. The
            // result is registered as extra inset height for this screen.
            int pagerDotsContainerHeight = getResources().getDimensionPixelOffset(R.dimen.pager_dot_indicator_container_height);
            InsetsManager.INSTANCE.setAdditionalHeight(getInsetsId(), pagerDotsContainerHeight);
        } else {
            mViewPagerIndicatorDots.setVisibility(View.GONE);
        }

    }

    @Override
    protected void onScreenStateChanged(InsetsManager.OnScreenState onScreenState) {
        super.onScreenStateChanged(onScreenState);

        // Both queries differ only in the third flag. The first value goes to the ad view; the
        // second, plus the fixed dot margin, sets the dots' bottom margin.
        int topInset = InsetsManager.INSTANCE.getInsetValue(getInsetsId(), false, true, false, false);
        int bottomInset = InsetsManager.INSTANCE.getInsetValue(getInsetsId(), false, true, true, false);
        ViewGroup.MarginLayoutParams layoutParams =  (ViewGroup.MarginLayoutParams) mViewPagerIndicatorDots.getLayoutParams();
        layoutParams.bottomMargin = bottomInset + getResources().getDimensionPixelSize(R.dimen.pager_dot_indicator_margin_bottom);
        mViewPagerIndicatorDots.setLayoutParams(layoutParams);
        mAdView.setAdBottomMargin(topInset);

    }

    @Override
    protected void refreshContent() {
        super.refreshContent();
        // A new adapter replaces the old one, and setCurrentSelection is called directly, so the
        // toolbar and stats follow even when no page change is dispatched.
        mPagerAdapter = new DetailSwipeActivity.PagerAdapter(super.getSupportFragmentManager());
        mPager.setAdapter(mPagerAdapter);
        mPager.setCurrentItem(mSelectedIndex);
        setCurrentSelection(mPager.getCurrentItem());
    }


    private void setCurrentSelection(int position) {

        // Returns early on a null or empty list, so the get below is never reached without
        // articles.
        if (mArticles == null || mArticles.size() == 0) return;

        // The position argument is not read; the article comes from the pager's current item.
        GBArticle selectedArticle = mArticles.get(mPager.getCurrentItem());

        mTb.setFavoriteSelected(DataManager.instance().isFavorite(selectedArticle));

        // The comment button depends on both the comments flag and a comments URL that passes
        // Utils.isStringValid; the comment count is passed either way.
        mTb.showCommentButtonUsingVisibilityGone(selectedArticle.isCommentsEnabled() && Utils.isStringValid(selectedArticle.getCommentsUrl()), selectedArticle.getNbComments() );

        // Each call records a page view and a stats entry, so both the initial selection and each
        // refresh are counted.
        StatsManager.getInstance().trackPageView("ArticleDetail", selectedArticle.getTitle());
        StatsManager.getInstance().checkListAndAddItemForStats(selectedArticle, selectedArticle.getThumbnail(), mSectionId);

        // Announces the new title to accessibility services each time the selection is synced.
        AccessibilityUtils.Companion.announceAccessibilityEvent(getApplicationContext(), selectedArticle.getTitle());
    }

}
