/*
 * Runs the floating tab bar browsing mode. onCreate inflates the bar layout into the menu
 * container, builds one fullscreen menu view, attaches it to the bar and then calls initUI. Taps
 * on elements reach openElementItem, which does one of three things: it opens the "others" menu
 * entry, it hands the link straight to GBLinkNavigationController, or it leaves the element to the
 * base activity. The same fullscreen menu view instance is shared by the bar and, the first time
 * the menu is shown, by the "others" fragment.
 */
package com.obvizo.v2.core.roots.floatingtabbar;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.obvizo.v2.R;
import com.obvizo.v2.core.data.links.GBLinkNavigationController;
import com.obvizo.v2.core.roots.BrowsingSettings;
import com.obvizo.v2.core.roots.activities.AbsRootBrowsingActivity;
import com.obvizo.v2.core.roots.elements.GBBaseBrowsingElementItem;
import com.obvizo.v2.core.roots.elements.tabbar.ITabBarElementValidation;
import com.obvizo.v2.core.roots.fragments.TabbarRootOtherMenuFragment;
import com.obvizo.v2.core.roots.views.tabbar.TabBarFullscreenRootMenuView;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants;

/**
 * Floating tab bar root: like the tab bar root, with the bar floating over the content above the
 * bottom edge; links that do not fit on the bar go to the fullscreen "others" menu.
 */
public class FloatingTabBarRootBrowsingActivity extends AbsRootBrowsingActivity<FloatingTabBarRootMenuView> {

    private FloatingTabBarRootMenuView mFloatingTabBarRootMenuView;
    private TabBarFullscreenRootMenuView mTabBarFullscreenRootMenuView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout is attached to the menu container (attachToRoot true), so the findViewById
        // calls below can find the bar and the player placeholder.
        LayoutInflater.from(this).inflate(R.layout.browsing_root_floatingtabbar_activity, getMenuContainer(), true);

        // Created once here and reused by showMenu, so the bar and the "others" fragment display
        // the same view object.
        mTabBarFullscreenRootMenuView = new TabBarFullscreenRootMenuView(this);

        // The layout's root_menu_bottom_view must be a FloatingTabBarRootMenuView, or this cast
        // throws ClassCastException.
        mFloatingTabBarRootMenuView = (FloatingTabBarRootMenuView) findViewById(R.id.root_menu_bottom_view);
        // The fullscreen menu must be attached before initUI fills the bar
        mFloatingTabBarRootMenuView.attachFullscreenMenuView(mTabBarFullscreenRootMenuView);

        // Runs only after the bar field is set, because getRootMenuView() returns that field and
        // is null before this point.
        initUI();

        // The player placeholder sits above the floating bar
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) findViewById(R.id.view_transversal_player_placeholder).getLayoutParams();
        // The margin is the bar height plus its bottom margin; for example, 56 px plus 16 px gives
        // 72 px, which puts the placeholder above the floating bar.
        lp.bottomMargin = getResources().getDimensionPixelSize(R.dimen.browsing_floatingtabbar_bottom_height)
                + getResources().getDimensionPixelSize(R.dimen.browsing_floatingtabbar_bottom_bottom_margin);
        findViewById(R.id.view_transversal_player_placeholder).setLayoutParams(lp);
    }

    @Override
    public boolean showMenu() {
        // The "others" fragment is handled only when the base class reports that the menu was
        // actually shown.
        boolean showed = super.showMenu();
        if (showed) {
            // Switches to the "others" entry and attaches the shared fullscreen view only if the
            // fragment has none yet, so reopening the menu never attaches it a second time.
            Fragment fragment = switchMenuEntry("others");
            if (fragment instanceof TabbarRootOtherMenuFragment) {
                TabbarRootOtherMenuFragment otherFragment = (TabbarRootOtherMenuFragment) fragment;
                if (!otherFragment.isAlreadyViewAttached()) {
                    otherFragment.attachTabbarFullscreenMenuView(mTabBarFullscreenRootMenuView);
                }
            }
        }
        return showed;
    }

    @Override
    public void onBackPressed() {
        // Marks the menu as closed before the base class handles the back press.
        setMenuOpened(false);
        super.onBackPressed();
    }

    @Override
    protected FloatingTabBarRootMenuView getRootMenuView() {
        return mFloatingTabBarRootMenuView;
    }

    @Override
    protected BrowsingSettings.GBBrowsingModeType getBrowsingModeType() {
        return BrowsingSettings.GBBrowsingModeType.BROWSING_MODE_FLOATINGTABBAR;
    }

    @Override
    protected int getInitialNavigationDepth() {
        return 1;
    }

    @Override
    protected void openElementItem(GBBaseBrowsingElementItem elementItem) {
        // The "others" tab highlights itself on the bar and opens the menu instead of navigating.
        if (elementItem.getElementItemType() == GBBaseBrowsingElementItem.ElementItemType.GBELEMENT_TABBAROTHERMENU) {
            getRootMenuView().selectElementIndicator(elementItem.getElementId());
            showMenu();
        } else if (elementItem instanceof ITabBarElementValidation && ((ITabBarElementValidation) elementItem).isOnFullscreenMenu()
                || Settings.getGbsettingsSectionsType(elementItem.getLinkNavigation().getSectionid()) == SettingsConstants.ModuleType.CLICKTO) {
            // Reached when the element sits on the fullscreen menu or its section is CLICKTO.
            // Because && binds tighter than ||, the CLICKTO test applies to every element type,
            // not just tab bar ones.
            GBLinkNavigationController.openLinkNavigation(this, elementItem.getLinkNavigation(), true);
        } else {
            // Every other element is opened by the base activity.
            super.openElementItem(elementItem);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Either extra, which defaults to false when absent, closes the menu before the base class
        // handles the intent.
        if (intent.getBooleanExtra("navigateToRoot", false) ||
                intent.getBooleanExtra("navigateToHome", false)) {
            hideMenu();
        }
        super.onNewIntent(intent);
    }

    @Override
    protected boolean isAdCoveredByMenuWhenOpened() {
        return false;
    }
}
