/*
 * Renders the root menu as a bottom tab bar. Each indicator whose item data is an
 * ITabBarElementValidation that is not marked for the fullscreen menu becomes a fixed-width static
 * view in a horizontal container. Indicators that are marked go to an attached
 * TabBarFullscreenRootMenuView. Show, hide and refresh calls are also forwarded to that attached
 * view whenever one is set. attachFullscreenMenuView has to be called before onAddingIndicators,
 * because fullscreen links are forwarded only to a view that is already attached.
 */
package com.obvizo.v2.core.roots.views.tabbar;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.obvizo.v2.R;
import com.obvizo.v2.core.common.utils.GBLog;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.models.settings.GBSettingsGradient;
import com.obvizo.v2.core.data.models.settings.GBSettingsImage;
import com.obvizo.v2.core.roots.BrowsingSettings;
import com.obvizo.v2.core.roots.elements.GBBaseBrowsingElementItem;
import com.obvizo.v2.core.roots.elements.tabbar.ITabBarElementValidation;
import com.obvizo.v2.core.roots.indicators.GBBaseBrowsingElementIndicator;
import com.obvizo.v2.core.roots.views.AbsRootMenuView;

import java.util.ArrayList;
import java.util.List;

public class TabBarBottomRootMenuView extends AbsRootMenuView {

    private static final String TAG         = "TabBarBottomRootMenuView";
    /**
     * Layout inflated into this view by initUI.
     */
    public  static int          LAYOUT_ID   = R.layout.browsing_tabbar_bottom_layout;

    private LinearLayout                                viewElementsContainer;
    private FrameLayout                                 viewTopBorder;

    /**
     * Width in pixels given to each tab. It is recomputed on every onAddingIndicators call.
     */
    private int itemWidth = 0;
    private TabBarBaseElementUIParams                   uIParams;
    /**
     * Null until attachFullscreenMenuView is called, so every forwarding method checks it first.
     */
    private TabBarFullscreenRootMenuView                mAttachedFullscreenMenuView;

    public TabBarBottomRootMenuView(Context context) {
        super(context);
    }

    public TabBarBottomRootMenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TabBarBottomRootMenuView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initUI() {
        LayoutInflater.from(getContext()).inflate(LAYOUT_ID, this, true);

        viewElementsContainer   = (LinearLayout) findViewById(R.id.layout_menu_elements_container);
        viewTopBorder           = (FrameLayout) findViewById(R.id.layout_border_top);

        // Parameters for tab bar mode at the root location. They supply the background image,
        // gradient and color, plus the top border color.
        uIParams = new TabBarBaseElementUIParams().generateParameters(BrowsingSettings.GBBrowsingModeType.BROWSING_MODE_TABBAR, GBBaseBrowsingElementItem.BrowsingElementLocation.ROOT);

        GBSettingsImage backgroundImage = uIParams.backgroundImage;

        // Exactly one background is applied, in this order of precedence: a valid image, otherwise
        // an enabled gradient, otherwise the plain background color.
        if (backgroundImage != null && backgroundImage.isValid()) {
            Drawable d = DataManager.instance().getSettingsDrawable(uIParams.backgroundImage.getImageUrl());

            this.setBackground(d);
        } else {
            GBSettingsGradient mBackgroundgradient = uIParams.mBackgroundgradient;

            if (mBackgroundgradient != null && mBackgroundgradient.isEnabled()) {
                Drawable gradientDrawable = uIParams.mBackgroundgradient.generateDrawable();

                this.setBackground(gradientDrawable);
            } else {
                this.setBackgroundColor(uIParams.backgroundColor);
            }
        }

        viewTopBorder.setBackgroundColor(uIParams.borderColor);

    }

    @Override
    public void onShowMenu() {
        if(mAttachedFullscreenMenuView != null)
        {
            mAttachedFullscreenMenuView.onShowMenu();
        }

    }

    @Override
    public void onHiddingMenu() {
        if(mAttachedFullscreenMenuView != null)
        {
            mAttachedFullscreenMenuView.onHiddingMenu();
        }
    }

    @Override
    protected void onAddingIndicators(List<GBBaseBrowsingElementIndicator> headerInputIndicatorsList, List<GBBaseBrowsingElementIndicator> footerInputIndicatorsList, List<GBBaseBrowsingElementIndicator> sideIndicatorsList, List<GBBaseBrowsingElementIndicator> inputIndicatorsList) {

        // Clears the previous tabs so that a repeated call rebuilds the bar instead of appending
        // to it.
        viewElementsContainer.removeAllViews();

        if (!inputIndicatorsList.isEmpty()) {

            // The width divisor counts every indicator in the list, including those that go to the
            // fullscreen menu and those skipped below. With more than four indicators the screen
            // is split into five slots, e.g. 1080 px / 5 = 216 px. With three indicators it
            // becomes 1080 / 3 = 360 px.
            if (inputIndicatorsList.size() > 4) {
                itemWidth = UiUtils.getScreenWidth(this.getContext()) / 5;

            }
            else {
                itemWidth = UiUtils.getScreenWidth(this.getContext()) / inputIndicatorsList.size();
            }

            this.setVisibility(View.VISIBLE);
            int numberOfElementsOnTabBar = 0;

            for (GBBaseBrowsingElementIndicator indicator : inputIndicatorsList) {

                GBBaseBrowsingElementItem objectData = indicator.getObjectData();

                // Only items that implement ITabBarElementValidation are placed. All other items
                // are skipped in both loops.
                if (objectData instanceof ITabBarElementValidation) {

                    if (!((ITabBarElementValidation) objectData).isOnFullscreenMenu()) {

                        numberOfElementsOnTabBar++;
                        View staticView = indicator.getStaticView(getContext());

                        viewElementsContainer.addView(staticView);

                        // addView has already given the child LinearLayout.LayoutParams, because
                        // the LinearLayout generates or converts them. That is why this cast
                        // holds.
                        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) staticView.getLayoutParams();

                        lp.width = itemWidth;
                        lp.height = ViewGroup.LayoutParams.MATCH_PARENT;

                        staticView.setLayoutParams(lp);

                        // The last placed tab is flagged only when every indicator in the list
                        // ends up on the bar and the list has at most five entries. For example,
                        // with four indicators all on the bar, the fourth is flagged. If one of
                        // the four goes to the fullscreen menu, none is flagged.
                        if (numberOfElementsOnTabBar == inputIndicatorsList.size() && inputIndicatorsList.size() <= 5) {
                            indicator.setTheLastInTheGroup(true);
                        }
                    }
                }
            }

            // A second pass collects the fullscreen-marked indicators in list order.
            List<GBBaseBrowsingElementIndicator> fullscreenLinks = new ArrayList<>();

            for (GBBaseBrowsingElementIndicator item : inputIndicatorsList) {

                GBBaseBrowsingElementItem objectData = item.getObjectData();

                if (objectData instanceof ITabBarElementValidation) {

                    if (((ITabBarElementValidation) objectData).isOnFullscreenMenu()) {
                        fullscreenLinks.add(item);
                    }
                }
            }

            // The header, footer and side lists are passed through unchanged. Only the filtered
            // links replace the main list.
            if (!fullscreenLinks.isEmpty() && mAttachedFullscreenMenuView != null) {
                mAttachedFullscreenMenuView.onAddingIndicators(headerInputIndicatorsList, footerInputIndicatorsList, sideIndicatorsList, fullscreenLinks);
            }
        }
        else
        {
            // An empty list hides the whole bar instead of showing an empty strip.
            GBLog.e(TAG, "List of indicators is empty");

            this.setVisibility(View.GONE);
        }

        // Runs in both branches, after the tabs and any forwarded links are in place.
        refreshUIElements();
    }

    @Override
    protected void onRefreshUIElements() {

        // Only the attached fullscreen view is refreshed here. The static tab views are left as
        // they are.
        if(mAttachedFullscreenMenuView != null)
        {
            mAttachedFullscreenMenuView.refreshUIElements();
        }
    }

    @Override
    protected BrowsingSettings.GBBrowsingModeType getGBBrowsingModeType() {
        return BrowsingSettings.GBBrowsingModeType.BROWSING_MODE_TABBAR;
    }

    /**
     * Gives the fullscreen view this menu's onElementIndicatorClickListener, so clicks on its
     * links go through the same listener as the tabs. Passing null throws a NullPointerException
     * at the initMenuUI call.
     */
    public void attachFullscreenMenuView(TabBarFullscreenRootMenuView fullscreenMenuView)
    {
        mAttachedFullscreenMenuView = fullscreenMenuView;

        mAttachedFullscreenMenuView.initMenuUI(onElementIndicatorClickListener);
    }

}
