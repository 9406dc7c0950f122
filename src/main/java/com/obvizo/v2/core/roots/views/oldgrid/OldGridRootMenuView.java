/*
 * Builds and runs the old-grid root browsing menu. The menu has a pager of icon pages with
 * indicator dots, optional header and footer strips, a background effect and a close cross. initUI
 * creates the UI parameters and the pager adapter, so it must run before onAddingIndicators, which
 * reads both. onAddingIndicators drops every indicator whose link should not be displayed, gives
 * the pager items to the adapter and rebuilds the header and footer views. onShowMenu and
 * onHiddingMenu fade the whole view in or out over the same duration.
 */
package com.obvizo.v2.core.roots.views.oldgrid;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.obvizo.v2.R;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.common.views.CustomViewPager;
import com.obvizo.v2.core.common.views.GBImageView;
import com.obvizo.v2.core.common.views.ViewPagerIndicatorDots;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.links.GBLinksManager;
import com.obvizo.v2.core.data.models.GBIcon;
import com.obvizo.v2.core.roots.BrowsingMenuControllerHelper;
import com.obvizo.v2.core.roots.BrowsingSettings;
import com.obvizo.v2.core.roots.BrowsingSettings.BrowsingBgEffectType;
import com.obvizo.v2.core.roots.BrowsingSettings.GBBrowsingModeType;
import com.obvizo.v2.core.roots.BrowsingUtils;
import com.obvizo.v2.core.roots.adapters.OldGridPagerAdapter;
import com.obvizo.v2.core.roots.elements.GBBaseBrowsingElementItem.BrowsingElementLocation;
import com.obvizo.v2.core.roots.indicators.GBBaseBrowsingElementIndicator;
import com.obvizo.v2.core.roots.views.AbsRootMenuView;

import java.util.ArrayList;
import java.util.List;

public class OldGridRootMenuView extends AbsRootMenuView implements View.OnClickListener {
    private static final int LAYOUT_ID = R.layout.browsing_root_oldgrid_menu;

    /**
     * Duration in milliseconds for both the fade-in and the fade-out. It is static and not final,
     * so one value is shared by every instance.
     */
    private static long SLIDING_ANIMATION_DURATION = 300;

    private CustomViewPager mCustomViewPager;
    private ViewPagerIndicatorDots mViewPagerIndicatorDots;
    private LinearLayout mFooterContainer;
    private FrameLayout mHeaderContainer;
    private GBImageView mViewBgImage;
    private ViewGroup mBackgroundView;
    private ImageView mImageCrossClose;

    /**
     * Created in initUI and null before it; onRefreshUIElements checks for that.
     */
    private OldGridPagerAdapter mPagerAdapter;

    /**
     * Its header and footer flags decide whether those containers are filled and shown or set to
     * GONE.
     */
    private OldGridBaseElementUIParams mUIParams;

    public OldGridRootMenuView(Context context) {
        super(context);
    }

    public OldGridRootMenuView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public OldGridRootMenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onRefreshUIElements() {
        // A refresh that arrives before initUI has created the adapter is ignored.
        if (mPagerAdapter != null) {
            mPagerAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void initUI() {
        // Parameters are built for the ROOT location with this view's own mode type.
        mUIParams = new OldGridBaseElementUIParams().generateParameters(getGBBrowsingModeType(), BrowsingElementLocation.ROOT);

        // Inflating with attach set to true places the layout's children under this view, so the
        // findViewById calls below can find them.
        LayoutInflater.from(getContext()).inflate(LAYOUT_ID, this, true);

        mCustomViewPager = (CustomViewPager) findViewById(R.id.root_menu_viewpager);
        mViewPagerIndicatorDots = (ViewPagerIndicatorDots) findViewById(R.id.pager_indicator_dots);
        mFooterContainer = (LinearLayout) findViewById(R.id.root_menu_footer_container);
        mHeaderContainer = (FrameLayout) findViewById(R.id.root_menu_header_container);
        mBackgroundView = (ViewGroup) findViewById(R.id.root_menu_background);
        mImageCrossClose = (ImageView) findViewById(R.id.iv_root_menu_cross);
        mViewBgImage = (GBImageView) findViewById(R.id.view_bg_image);

        // Must come after the pager lookup, because it edits the pager's layout params.
        setupViewPagerHeight();

        mImageCrossClose.setOnClickListener(this);
        GBIcon gbicon = new GBIcon("close_big", BrowsingSettings.getGBSettingsRootBrowsingCloseiconcolor(getGBBrowsingModeType()));
        // The close icon is the named "close_big" settings icon, tinted with the configured
        // close-icon colour for this mode.
        mImageCrossClose.setImageBitmap(DataManager.instance().getSettingsIcon(gbicon));

        // The adapter is sized by the configured number of icons for old-grid mode.
        mPagerAdapter = new OldGridPagerAdapter(BrowsingSettings.getGBSettingsRootBrowsingNbicons(GBBrowsingModeType.BROWSING_MODE_OLDGRID));

        mCustomViewPager.setAdapter(mPagerAdapter);

        // On screens shorter than the threshold dimen, the header's top margin is replaced by the
        // smaller value, except with exactly 4 icons. In that case setupViewPagerHeight has
        // already given the pager a shorter fixed height instead. The cast assumes the header sits
        // in a RelativeLayout.
        if (BrowsingSettings.getGBSettingsRootBrowsingNbicons(GBBrowsingModeType.BROWSING_MODE_OLDGRID) != 4 && UiUtils.getScreenHeight(getContext()) < getResources().getDimensionPixelSize(R.dimen.browsing_old_grid_small_config_thresold)) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mHeaderContainer.getLayoutParams();
            layoutParams.topMargin = getResources().getDimensionPixelOffset(R.dimen.browsing_old_grid_top_margin_small_config);
            mHeaderContainer.setLayoutParams(layoutParams);
        }

        // The dots are bound only after the pager has its adapter, using the configured "on"
        // colour.
        mViewPagerIndicatorDots.setViewPager(mCustomViewPager, BrowsingSettings.getGBSettingsRootBrowsingPagerOnColor(GBBrowsingModeType.BROWSING_MODE_OLDGRID));

        mViewPagerIndicatorDots.setBackgroundColor(BrowsingSettings.getGBSettingsRootBrowsingPagerBackgroundcolor(GBBrowsingModeType.BROWSING_MODE_OLDGRID), BrowsingSettings.getGBSettingsRootBrowsingPagerBackgroundopacity(GBBrowsingModeType.BROWSING_MODE_OLDGRID));
    }

    @Override
    public void onShowMenu() {
        BrowsingBgEffectType bgEffectType = BrowsingSettings.getGBSettingsRootBrowsingBackgroundeffect(getGBBrowsingModeType());
        BrowsingUtils.setMenuBackgroundEffect(
                getContext(), mBackgroundView, mViewBgImage,
                BrowsingSettings.getGBSettingsRootBrowsingBackgroundcolor(getGBBrowsingModeType()),
                BrowsingSettings.getGBSettingsRootBrowsingBackgroundimage(getGBBrowsingModeType()).getImageUrl(),
                BrowsingSettings.getGBSettingsRootBrowsingBackgroundcolorgradient(getGBBrowsingModeType()),
                bgEffectType);

        // Fades from fully transparent to opaque and slows down near the end.
        Animation fadeIn = new AlphaAnimation(0, 1);
        fadeIn.setInterpolator(new DecelerateInterpolator());
        fadeIn.setDuration(SLIDING_ANIMATION_DURATION);
        fadeIn.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Once the view is visible, the dot selection for the current position is applied
                // again, with the position before it passed as the previous one. For position 0,
                // that previous value is -1.
                mViewPagerIndicatorDots.selectOnDotPageSelected(mViewPagerIndicatorDots.getCurrentDotSelectionPosition() - 1, mViewPagerIndicatorDots.getCurrentDotSelectionPosition(), 1);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        // The animation is attached before the visibility change so it runs when the view is next
        // drawn.
        setAnimation(fadeIn);
        setVisibility(View.VISIBLE);
    }

    @Override
    public void onHiddingMenu() {
        // Mirrors the fade-in: opaque to transparent, speeding up toward the end, with the same
        // duration.
        Animation fadeOutAnimation = new AlphaAnimation(1, 0);
        fadeOutAnimation.setInterpolator(new AccelerateInterpolator());
        fadeOutAnimation.setDuration(SLIDING_ANIMATION_DURATION);

        setAnimation(fadeOutAnimation);
        setVisibility(View.GONE);
    }

    @Override
    protected void onAddingIndicators(List<GBBaseBrowsingElementIndicator> headerList, List<GBBaseBrowsingElementIndicator> pagerList, List<GBBaseBrowsingElementIndicator> footerList, List<GBBaseBrowsingElementIndicator> extraList) {
        // The loop indexes the original list and removes from this copy. Removing from pagerList
        // itself would shift indices and skip the item after each removal.
        List<GBBaseBrowsingElementIndicator> filteredPageIndicators = new ArrayList<>(pagerList);

        for (int i = 0; i < pagerList.size(); i++) {
            if (!GBLinksManager.shouldDisplayLink(pagerList.get(i).getObjectData().getLinkNavigation())) {
                filteredPageIndicators.remove(pagerList.get(i));
            }
        }

        // The adapter receives only displayable pager items, which may be an empty list.
        mPagerAdapter.refreshIndicators(filteredPageIndicators);

        if (mUIParams.mHeaderEnabled) {
            // Old views are cleared first, so repeated calls do not stack duplicate header views.
            mHeaderContainer.removeAllViews();

            for (GBBaseBrowsingElementIndicator itemIndicator : headerList) {

                // The same display filter used for pager items decides which header items are
                // added.
                if (GBLinksManager.shouldDisplayLink(itemIndicator.getObjectData().getLinkNavigation()))
                    mHeaderContainer.addView(itemIndicator.getStaticView(getContext()));
            }

            mHeaderContainer.setVisibility(View.VISIBLE);
        } else {
            mHeaderContainer.setVisibility(View.GONE);
        }

        if (mUIParams.mFooterEnabled) {
            // Cleared for the same reason as the header, so repeated calls never duplicate footer
            // views.
            mFooterContainer.removeAllViews();

            for (GBBaseBrowsingElementIndicator itemIndicator : footerList) {

                if (GBLinksManager.shouldDisplayLink(itemIndicator.getObjectData().getLinkNavigation()))
                    mFooterContainer.addView(itemIndicator.getStaticView(getContext()));
            }

        mFooterContainer.setVisibility(View.VISIBLE);
        } else {
            mFooterContainer.setVisibility(View.GONE);
        }

        // Requests a UI refresh after the adapter and both strips have changed.
        refreshUIElements();

    }

    @Override
    protected GBBrowsingModeType getGBBrowsingModeType() {
        return GBBrowsingModeType.BROWSING_MODE_OLDGRID;
    }

    @Override
    public void onClick(View v) {
        // Only the close cross is handled. It sends a hide action instead of hiding the view
        // directly, and other clicks are ignored.
        if (v == mImageCrossClose) {
            BrowsingMenuControllerHelper.sendHideMenuAction(getContext());
        }
    }

    private void setupViewPagerHeight() {
        // Only a grid of exactly 4 icons gets the shorter fixed pager height; any other count
        // keeps the layout's height.
        if (BrowsingSettings.getGBSettingsRootBrowsingNbicons(GBBrowsingModeType.BROWSING_MODE_OLDGRID) == 4) {
            ViewGroup.LayoutParams viewPagerLayoutParams = mCustomViewPager.getLayoutParams();
            viewPagerLayoutParams.height = getResources().getDimensionPixelSize(R.dimen.browsing_old_grid_pager_small_height);

            mCustomViewPager.setLayoutParams(viewPagerLayoutParams);
        }
    }
}
