/*
 * Classic article detail screen built on the abstract detail activity. onCreate inflates its
 * layout into the root container, creates the navbar and toolbar, paints the section background,
 * then binds the pager to the shared adapter at the selected index. Each page change updates the
 * index, toolbar state, insets, view model and ad banner, and can report the page through
 * setResult. The ad banner's bottom margin follows inset changes, and refreshContent swaps in a
 * fresh adapter and restores the saved index.
 */
package com.obvizo.v2.core.articles.detail.activities;

import android.graphics.Color;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import com.obvizo.v2.InsetsManager;
import com.obvizo.v2.R;
import com.obvizo.v2.core.articles.detail.views.ArticleDetailClassicToolbar;
import com.obvizo.v2.core.common.activities.DetailSwipeActivity;
import com.obvizo.v2.core.common.navbar.utils.NavbarUtils;
import com.obvizo.v2.core.common.utils.AccessibilityUtils;
import com.obvizo.v2.core.common.utils.GBLog;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.common.views.GBAdBannerContainerView;
import com.obvizo.v2.core.common.views.dragview.VerticalDragLayout;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.models.content.GBArticle;
import com.obvizo.v2.core.data.stats.StatsManager;
import com.obvizo.v2.core.users.data.GBApiUserHelper;
import com.obvizo.v2.core.data.models.settings.GBSettingsGradient;
import com.obvizo.v2.data.Settings;

import java.util.List;

/**
 * Implementation of the classic Article detail
 *
 */
public class ArticleDetailClassicActivity extends ArticleDetailActivity {

    private static final String TAG = ArticleDetailClassicActivity.class.getSimpleName();
    /**
     * Bottom toolbar whose favorite and comment buttons are refreshed on every selection.
     */
    private ArticleDetailClassicToolbar mTb;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must run first: it fills mSectionId, mArticles, the text size and the template that
        // everything below uses.
        super.onCreate(savedInstanceState);

        GBLog.i(TAG, "onCreate ");
        getLayoutInflater().inflate(R.layout.article_detail_classic_activity, mRootContainer, true);
        // The navbar must exist before manageNavbarCustomization, which adds the back button and
        // may make it transparent.
        mNavbar = NavbarUtils.generateNavbar(this, mSectionId, -1, true, false, (ViewGroup) findViewById(R.id.navbar_container));
        mNavbar.removeClickOnNavbarLogo();
        manageNavbarCustomization();
        mTb = (ArticleDetailClassicToolbar) findViewById(R.id.toolbar);
        // Passing this activity as listener routes toolbar clicks to notifyToolbarButtonClicked.
        mTb.initUI(this, mSectionId, this);

        ImageView imageView = (ImageView) findViewById(R.id.main_background);
        String backgroundUrl = Settings.getGbsettingsSectionsBackgroundimageImageurl(mSectionId);
        imageView.setImageDrawable(DataManager.instance().getSettingsDrawable(backgroundUrl));
        int color = Settings.getGbsettingsSectionsBackgroundcolor(mSectionId);
        // A color of 0 means unset and becomes white; the gradient, when set, is drawn instead by
        // the helper.
        color = color != 0 ? color : Color.WHITE;

        GBSettingsGradient gradient = Settings.getGbsettingsSectionsBackgroundcolorgradient(mSectionId);
        imageView.setBackground(UiUtils.getGradientOrColorDrawable(gradient, color));

        mPager = (ViewPager) findViewById(R.id.viewpager);
        mPager.setAdapter(mPagerAdapter);
        mPager.setCurrentItem(mSelectedIndex);
        // Needs both mTb and mPager assigned, since it reads the pager's current page.
        setCurrentSelection();

        // Set by the caller when it wants the last viewed page returned as the result code.
        final boolean needToReturnPageNumber = getIntent().getExtras().getBoolean("pageNumberReturn", false);

        mPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int position) {
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageSelected(final int position) {
                if (needToReturnPageNumber) {
                    // The first article is returned as a special code instead of 0
                    setResult(position == 0? -555 : position);
                }
                // The index is stored before anything else so refreshContent can later restore
                // this page.
                mSelectedIndex = position;
                setCurrentSelection();
                mNavbar.refreshNavbarState(0);
                setInsetsToolbarHeight();
                mViewModel.setSelectedItemIndex(position);
                // Runs last, after the selection and insets are updated, so the banner matches the
                // new article.
                handleAdDisplay();
            }
            
        });

        // notify the adapter
        mPagerAdapter.notifyDataSetChanged();
        // Registers the toolbar height with the insets manager for the first page.
        setInsetsToolbarHeight();

        // Initialize the ad banner
        mAdView = (GBAdBannerContainerView) findViewById(R.id.ad_view);
        mAdView.setInsetId(getInsetsId());
        // Checks for an empty list before indexing; the banner is initialised only for a
        // full-version article when ads are not disabled for the user.
        if (!mArticles.isEmpty() && mArticles.get(mPager.getCurrentItem()).isFullVersion() && !GBApiUserHelper.INSTANCE.isAdsDisabledForUser()) {
            mAdView.initializeAdBanner(mSectionId);
        }

        mDragLayout = (VerticalDragLayout) findViewById(R.id.main_content);

        // When dragging is not enabled the layout is told explicitly to ignore drags.
        if (isDragEnabled()) {
            manageDragLayout();
        } else {
            // Otherwise dragging is disabled
            mDragLayout.setIsDragEnabled(false);
        }

        final ViewGroup.MarginLayoutParams transversalPlayerLayoutParams = (ViewGroup.MarginLayoutParams) mTransversalPlayer.getLayoutParams();
        // Lifts the transversal player by the toolbar height so it sits above the bottom toolbar.
        transversalPlayerLayoutParams.bottomMargin = getResources().getDimensionPixelSize(R.dimen.toolbar_height);
        mTransversalPlayer.setLayoutParams(transversalPlayerLayoutParams);
    }

    @Override
    protected void onScreenStateChanged(InsetsManager.OnScreenState value) {
        super.onScreenStateChanged(value);
        // The ad sits above both the bottom inset reported for this screen and the toolbar; for
        // example a 48 px inset plus a 56 px toolbar gives a 104 px margin.
        final int toolbarHeight = InsetsManager.INSTANCE.getInsetValue(getInsetsId(), false, true, false, false);
        mAdView.setAdBottomMargin(toolbarHeight + getResources().getDimensionPixelSize(R.dimen.toolbar_height));

    }


    @Override
    protected void refreshContent() {
        super.refreshContent();

        //notify the adapter
        mPagerAdapter = new DetailSwipeActivity.PagerAdapter(super.getSupportFragmentManager());
        mPager.setAdapter(mPagerAdapter);

        mPager.setCurrentItem(mSelectedIndex);
        //Updating current infos

        setCurrentSelection();

    }

    private void setInsetsToolbarHeight() {
        // Stored as extra height under this screen's inset id; onCreate and each page change set
        // it again.
        InsetsManager.INSTANCE.setAdditionalHeight(getInsetsId(), getResources().getDimensionPixelSize(R.dimen.toolbar_height));
    }

    private void setCurrentSelection() {
        // Skips selection work while no articles are loaded.
        if (mArticles == null || mArticles.size() == 0) {
            return;
        }
        GBArticle currentArticle = mArticles.get(mPager.getCurrentItem());

        mTb.setFavoriteSelected(DataManager.instance().isFavorite(currentArticle));
        // The comment button shows only when comments are enabled and the comments URL is valid,
        // with the article's comment count.
        mTb.showCommentButton(currentArticle.isCommentsEnabled() && Utils.isStringValid(currentArticle.getCommentsUrl()), currentArticle.getNbComments());

        // Page-view tracking, stats bookkeeping and the accessibility announcement of the title
        // happen once per selection.
        StatsManager.getInstance().trackPageView("ArticleDetail", currentArticle.getTitle());
        StatsManager.getInstance().checkListAndAddItemForStats(currentArticle, currentArticle.getThumbnail(), mSectionId);
        AccessibilityUtils.Companion.announceAccessibilityEvent(getApplicationContext(), currentArticle.getTitle());
    }

}
