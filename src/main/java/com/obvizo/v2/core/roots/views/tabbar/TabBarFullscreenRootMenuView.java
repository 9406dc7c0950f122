/*
 * A fullscreen overlay that lists tab bar links in a vertical GBRecyclerView backed by a single,
 * lazily created TabBarMenuRecyclerAdapter. Links passed to onAddingIndicators are filtered
 * through GBLinksManager.shouldDisplayLink before they reach the adapter. A refresh rebinds the
 * adapter. Showing and hiding fade the whole view in or out. initUI observes the inset state named
 * "tabBarOtherMenu" and pads the list to clear the collapsed navbar at the top and the inset at
 * the bottom. The hosting context must be a LifecycleOwner, or the cast in initUI fails.
 */
package com.obvizo.v2.core.roots.views.tabbar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.obvizo.recyclerindicator.GBBaseAdapterConfigs;
import com.obvizo.recyclerindicator.GBRecyclerView;
import com.obvizo.v2.InsetsManager;
import com.obvizo.v2.R;
import com.obvizo.v2.core.common.navbar.utils.NavbarUtils;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.links.GBLinksManager;
import com.obvizo.v2.core.data.models.settings.GBSettingsImage;
import com.obvizo.v2.core.roots.BrowsingSettings;
import com.obvizo.v2.core.roots.adapters.TabBarMenuRecyclerAdapter;
import com.obvizo.v2.core.roots.elements.GBBaseBrowsingElementItem;
import com.obvizo.v2.core.roots.indicators.GBBaseBrowsingElementIndicator;
import com.obvizo.v2.core.roots.views.AbsRootMenuView;

import java.util.ArrayList;
import java.util.List;

public class TabBarFullscreenRootMenuView extends AbsRootMenuView {

    public      static int  LAYOUT_ID   = R.layout.browsing_tabbar_fullscreen_layout;

    /**
     * Duration in milliseconds of both the fade-in and the fade-out.
     */
    private static long SLIDING_ANIMATION_DURATION = 200;

    private TabBarBaseElementUIParams uiParams;

    private ImageView                   mBackgroundImage;

    private TabBarMenuRecyclerAdapter   mGBRecyclerAdapter;

    private GBRecyclerView              gbRecyclerView;

    public TabBarFullscreenRootMenuView(Context context) {
        super(context);
    }

    public TabBarFullscreenRootMenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TabBarFullscreenRootMenuView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Goes through the lazy getter, so an adapter exists even if this runs before initUI.
     * notifyDataSetChanged rebinds every row.
     */
    @Override
    protected void onRefreshUIElements() {

        getRecyclerViewAdapter().notifyDataSetChanged();
    }

    @Override
    protected void initUI() {
        LayoutInflater.from(getContext()).inflate(LAYOUT_ID, this, true);

        uiParams = new TabBarBaseElementUIParams().generateParameters(BrowsingSettings.GBBrowsingModeType.BROWSING_MODE_TABBAR, GBBaseBrowsingElementItem.BrowsingElementLocation.ROOT);

        gbRecyclerView = (GBRecyclerView) findViewById(R.id.root_menu_recyclerview);

        mBackgroundImage = (ImageView) this.findViewById(R.id.iv_root_menu_bg_image);

        // The adapter comes from the lazy getter, so the same instance is later filled by
        // onAddingIndicators and refreshed by onRefreshUIElements.
        gbRecyclerView.setGBAdapter(getRecyclerViewAdapter());

        // The color is always applied. A valid background image is then shown in the separate
        // ImageView instead of replacing the view background.
        this.setBackgroundColor(uiParams.otherBackgroundcolor);

        GBSettingsImage otherBackgroundimage = uiParams.otherBackgroundimage;
        if (otherBackgroundimage != null && otherBackgroundimage.isValid()) {
            mBackgroundImage.setImageBitmap(DataManager.instance().getSettingsBitmap(uiParams.otherBackgroundimage.getImageUrl()));
        }

        //Apply insets as padding
        InsetsManager.INSTANCE.getScreenState("tabBarOtherMenu").observe((LifecycleOwner)getContext(), new Observer<InsetsManager.OnScreenState>() {
            @Override
            public void onChanged(InsetsManager.OnScreenState onScreenState) {
                // On every inset-state change, the top padding is reset to the collapsed navbar
                // height and the bottom padding to the current inset. The left and right padding
                // are kept.
                int bottomMarginInsetValue = InsetsManager.INSTANCE.getInsetValue("tabBarOtherMenu");

                gbRecyclerView.setPadding(
                        gbRecyclerView.getPaddingLeft(),
                        NavbarUtils.getCollapsedNavbarHeight(null),
                        gbRecyclerView.getPaddingRight(),
                        bottomMarginInsetValue
                );
            }
        });
    }

    /**
     * Created on the first call and reused afterwards, so initUI, refresh and onAddingIndicators
     * all share one instance.
     */
    protected TabBarMenuRecyclerAdapter getRecyclerViewAdapter() {

        if (mGBRecyclerAdapter == null) {
            mGBRecyclerAdapter = new TabBarMenuRecyclerAdapter(getContext(), new GBBaseAdapterConfigs.Builder()
                    .setLayoutManagerOrientation(LinearLayoutManager.VERTICAL)
                    .build(), "");
        }

        return mGBRecyclerAdapter;
    }

    @Override
    public void onShowMenu() {
        // The fade-in runs from transparent to opaque on a decelerating curve. The animation is
        // attached before the view becomes visible.
        Animation anim = new AlphaAnimation(0.0f, 1.0f);

        anim.setInterpolator(new DecelerateInterpolator());
        anim.setDuration(SLIDING_ANIMATION_DURATION);

        this.setAnimation(anim);
        this.setVisibility(View.VISIBLE);
    }

    @Override
    public void onHiddingMenu() {
        // The fade-out runs from opaque to transparent on an accelerating curve. Visibility
        // switches to GONE right after the animation is attached.
        Animation anim = new AlphaAnimation(1.0f, 0.0f);

        anim.setInterpolator(new AccelerateInterpolator());
        anim.setDuration(SLIDING_ANIMATION_DURATION);

        this.setAnimation(anim);
        this.setVisibility(View.GONE);
    }

    @Override
    protected void onAddingIndicators(List<GBBaseBrowsingElementIndicator> headerInputIndicatorsList, List<GBBaseBrowsingElementIndicator> footerInputIndicatorsList, List<GBBaseBrowsingElementIndicator> sideIndicatorsList, List<GBBaseBrowsingElementIndicator> inputIndicatorsList) {

        // A null or empty list leaves the adapter untouched, so the previously listed links stay.
        if (inputIndicatorsList != null && !inputIndicatorsList.isEmpty()) {

            // Filtering works on a copy, so removals do not shift the indexes of the loop over the
            // original list. For example, if links A, B and C are given and B fails the check, the
            // adapter receives A and C. remove(Object) drops one matching entry per failing
            // occurrence.
            List<GBBaseBrowsingElementIndicator> authorizedFullscreenTabBarLinks = new ArrayList<>(inputIndicatorsList);

            for (int i = 0; i < inputIndicatorsList.size(); i++) {
                if (!GBLinksManager.shouldDisplayLink(inputIndicatorsList.get(i).getObjectData().getLinkNavigation()))
                    authorizedFullscreenTabBarLinks.remove(inputIndicatorsList.get(i));
            }

            getRecyclerViewAdapter().addListData(authorizedFullscreenTabBarLinks, true);
        }
    }

    @Override
    protected BrowsingSettings.GBBrowsingModeType getGBBrowsingModeType() {
        return BrowsingSettings.GBBrowsingModeType.BROWSING_MODE_TABBAR;
    }

}
