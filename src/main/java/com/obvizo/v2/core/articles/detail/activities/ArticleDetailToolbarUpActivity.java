/*
 * Sets up a swipeable article detail screen whose toolbar sits inside the navbar, with a pager of
 * articles, a strip of indicator dots and an optional ad banner. onCreate builds these views in
 * order. The ViewPager listener then keeps the selected index, toolbar, navbar, ads and view model
 * in step with the visible page. setCurrentSelection refreshes the toolbar's favourite and comment
 * buttons and records stats for the current article, and both onCreate and refreshContent call it
 * directly. onScreenStateChanged repositions the dots and the ad when window insets change.
 */
package com.obvizo.v2.core.articles.detail.activities;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.MarginLayoutParams;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

import com.obvizo.v2.InsetsManager;
import com.obvizo.v2.R;
import com.obvizo.v2.core.articles.detail.views.ArticleDetailToolbarUp;
import com.obvizo.v2.core.common.activities.DetailSwipeActivity;
import com.obvizo.v2.core.common.navbar.utils.NavbarUtils;
import com.obvizo.v2.core.common.utils.AccessibilityUtils;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.common.views.ViewPagerIndicatorDots;
import com.obvizo.v2.core.common.views.dragview.VerticalDragLayout;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.models.content.GBArticle;
import com.obvizo.v2.core.data.stats.StatsManager;
import com.obvizo.v2.core.users.data.GBApiUserHelper;
import com.obvizo.v2.data.Settings;

public class ArticleDetailToolbarUpActivity extends ArticleDetailActivity
{

    /**
     * Toolbar added to the navbar; it is created before the pager is wired up because the page
     * listener and setCurrentSelection both use it.
     */
    ArticleDetailToolbarUp mTb;

    private ViewPagerIndicatorDots mViewPagerIndicatorDots;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        getLayoutInflater().inflate(R.layout.article_detail_toolbarup_activity,
                mRootContainer, true);

        mNavbar = NavbarUtils.generateNavbar(this, mSectionId, -1, true, false,
                (ViewGroup)findViewById(R.id.navbar_container));

        mNavbar.removeClickOnNavbarLogo();

        manageNavbarCustomization();

        mTb = new ArticleDetailToolbarUp(this);
        mTb.initUI(this, mSectionId, this);
        mNavbar.addToolbar(mTb, Settings.getGbsettingsSectionDetailShownavbartitle(mSectionId), Settings.getGbsettingsSectionDetailShownavbartitle(mSectionId));

        mDragLayout = (VerticalDragLayout)findViewById(R.id.main_content);

        // The drag layout is looked up even when dragging is off, because the background margin
        // code below calls setBackgroundTopMargin on it.
        if (isDragEnabled()) {
            manageDragLayout();
        } else {
            mDragLayout.setIsDragEnabled(false);
        }

        // The background
        ImageView bgd = (ImageView)findViewById(R.id.main_background);
        MarginLayoutParams paramsMargin = (MarginLayoutParams) bgd.getLayoutParams();
        // With an opaque navbar the background image starts below the collapsed navbar height, and
        // the drag layout gets the same offset so its background stays aligned. With a transparent
        // navbar the image keeps its existing margins and runs under the navbar.
        if (!NavbarUtils.isNavbarBackgroundTransparent(mSectionId)) {
            paramsMargin.setMargins(0, NavbarUtils.getCollapsedNavbarHeight(mSectionId), 0, 0);
            mDragLayout.setBackgroundTopMargin(NavbarUtils.getCollapsedNavbarHeight(mSectionId));
        }
        bgd.setLayoutParams(paramsMargin);

        bgd.setImageDrawable(DataManager.instance().getSettingsDrawable(Settings.getGbsettingsSectionsBackgroundimageImageurl(mSectionId)));

        int gradientBgColor = Settings.getGbsettingsSectionsBackgroundcolor(mSectionId);
        // A background colour of 0 from settings is treated as unset and replaced by white before
        // the gradient or plain-colour drawable is built.
        if (Settings.getGbsettingsSectionsBackgroundcolor(mSectionId) == 0) {
            gradientBgColor = Color.WHITE;
        }
        bgd.setBackground(UiUtils.getGradientOrColorDrawable(Settings.getGbsettingsSectionsBackgroundcolorgradient(mSectionId), gradientBgColor));

        mPager = (ViewPager) findViewById(R.id.viewpager);

        // Read once and captured by the listener; when true, each page change becomes this
        // activity's result.
        final boolean needToReturnPageNumber = getIntent().getExtras().getBoolean("pageNumberReturn", false);

        mPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (needToReturnPageNumber) {
                    // Activity.RESULT_CANCELED is 0, so the first page is reported as -555
                    // instead; every other position is returned as is, e.g. page 3 gives result 3.
                    setResult(position == 0 ? -555 : position);
                }

                // The index is stored first so the later steps see the new page, and the view
                // model is told last.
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
        // The listener is registered before the adapter and the initial item are set, so a jump to
        // a non-zero mSelectedIndex goes through onPageSelected like a swipe.
        mPager.setAdapter(mPagerAdapter);
        mPager.setCurrentItem(mSelectedIndex);
        // The listener only fires when the pager moves off item 0, so the first article is
        // selected here.
        if (mPager.getCurrentItem() == 0) {
            setCurrentSelection(mPager.getCurrentItem());
        }
        mPagerAdapter.notifyDataSetChanged();

        mAdView = findViewById(R.id.ad_view);
        mAdView.setInsetId(getInsetsId());

        // The banner is initialised only when there is an article, the current one is a full
        // version and ads are not disabled for the user. The isEmpty check keeps get() from
        // failing on an empty list.
        if ((!mArticles.isEmpty() && mArticles.get(mPager.getCurrentItem()).isFullVersion()) && !GBApiUserHelper.INSTANCE.isAdsDisabledForUser()) {
            mAdView.initializeAdBanner(mSectionId);
        }

        int pagerBackgroundColor = Settings.getGbsettingsSectionDetailToolbarPagerBackgroundcolor(mSectionId);
        int pagerDotColor = Settings.getGbsettingsSectionDetailToolbarPagerOncolor(mSectionId);

        mViewPagerIndicatorDots = findViewById(R.id.viewpager_indicator_dots);

        mViewPagerIndicatorDots.setViewPager(mPager, pagerDotColor);
        mViewPagerIndicatorDots.setBackgroundColor(pagerBackgroundColor, Settings.getGbsettingsSectionDetailToolbarPagerBackgroundopacity(mSectionId));

        // The dots are hidden for a single article, when both the dot colour and the background
        // colour are 0, or when the section disables the pager. Otherwise the inset manager is
        // given the dot container's height so the insets account for it.
        if ((mArticles.size() == 1) || ((pagerDotColor == 0) && (pagerBackgroundColor == 0)) || (!Settings.getGbsettingsSectionsDetailToolbarPagerenabled(mSectionId))) {
            mViewPagerIndicatorDots.setVisibility(View.GONE);
        } else {
            int height = getResources().getDimensionPixelOffset(R.dimen.pager_dot_indicator_container_height);
            InsetsManager.INSTANCE.setAdditionalHeight(getInsetsId(), height);
        }
    }

    @Override
    protected void onScreenStateChanged(@NonNull InsetsManager.OnScreenState state) {
        super.onScreenStateChanged(state);

        // Both values come from the inset manager with different flag combinations. The second
        // sets the dots' bottom margin and the first sets the ad's bottom margin.
        int topInset = InsetsManager.INSTANCE.getInsetValue(getInsetsId(), false, true, false, false);
        int bottomInset = InsetsManager.INSTANCE.getInsetValue(getInsetsId(), false, true, true, false);

        MarginLayoutParams layoutParams = (MarginLayoutParams) mViewPagerIndicatorDots.getLayoutParams();
        // The dots sit above the inset by a fixed margin; for example, an inset of 48 px plus a 16
        // px margin gives 64 px.
        layoutParams.bottomMargin = bottomInset + getResources().getDimensionPixelSize(R.dimen.pager_dot_indicator_margin_bottom);

        mViewPagerIndicatorDots.setLayoutParams(layoutParams);
        mAdView.setAdBottomMargin(topInset);
    }

    @Override
    protected void refreshContent() {
        super.refreshContent();
        // A fresh adapter is built on the support fragment manager and reattached, then the pager
        // returns to mSelectedIndex so the reader stays on the same article.
        mPagerAdapter = new DetailSwipeActivity.PagerAdapter(super.getSupportFragmentManager());
        mPager.setAdapter(mPagerAdapter);
        mPager.setCurrentItem(mSelectedIndex);
        // Called directly because the listener fires only when the page actually changes, which
        // may not happen here.
        setCurrentSelection(mPager.getCurrentItem());
    }

    /**
     * The index argument is not read; the article comes from the pager's current item. A null or
     * empty list returns early and leaves the toolbar as it was.
     */
    private void setCurrentSelection(int index) {
        if ((this.mArticles == null) || (this.mArticles.size() == 0)) {
            return;
        }
        GBArticle data = this.mArticles.get(mPager.getCurrentItem());

        mTb.setFavoriteSelected(DataManager.instance().isFavorite(data));
        // The comment button shows only when comments are enabled and the comments URL is valid;
        // the comment count is passed either way.
        mTb.showCommentButton(data.isCommentsEnabled() && Utils.isStringValid(data.getCommentsUrl()), data.getNbComments());

        // Each selection logs a page view under the title, registers the article for stats with
        // its thumbnail, and announces the title to accessibility services.
        StatsManager.getInstance().trackPageView("ArticleDetail", data.getTitle());
        StatsManager.getInstance().checkListAndAddItemForStats(data, data.getThumbnail(), mSectionId);
        AccessibilityUtils.Companion.announceAccessibilityEvent(getApplicationContext(), data.getTitle());
    }
}
