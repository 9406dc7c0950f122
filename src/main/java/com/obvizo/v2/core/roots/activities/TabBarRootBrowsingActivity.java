/*
 * Hosts the tab-bar root: a bottom bar view from the layout plus a fullscreen menu view built in
 * code and attached to the bar. Opening an item either selects the other-menu tab and shows the
 * menu, opens the link directly for fullscreen-menu or CLICKTO items, or defers to the base class.
 * When the menu is shown, the fullscreen view is attached once to the others fragment. A
 * window-insets listener hides the bottom bar while the keyboard is visible and reports that
 * visibility to InsetsManager.
 */
package com.obvizo.v2.core.roots.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;

import androidx.core.view.WindowInsetsCompat;
import androidx.fragment.app.Fragment;

import com.obvizo.v2.InsetsManager;
import com.obvizo.v2.R;
import com.obvizo.v2.core.data.links.GBLinkNavigationController;
import com.obvizo.v2.core.roots.BrowsingSettings;
import com.obvizo.v2.core.roots.elements.GBBaseBrowsingElementItem;
import com.obvizo.v2.core.roots.elements.tabbar.ITabBarElementValidation;
import com.obvizo.v2.core.roots.fragments.TabbarRootOtherMenuFragment;
import com.obvizo.v2.core.roots.views.tabbar.TabBarBottomRootMenuView;
import com.obvizo.v2.core.roots.views.tabbar.TabBarFullscreenRootMenuView;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants;

public class TabBarRootBrowsingActivity extends AbsRootBrowsingActivity<TabBarBottomRootMenuView> {

    private TabBarBottomRootMenuView mTabBarBottomRootMenuView;
    /**
     * Created in onCreate and shared by the bottom bar and the others menu fragment.
     */
    private TabBarFullscreenRootMenuView mTabBarFullscreenRootMenuView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Set specific layout
        LayoutInflater inflater = LayoutInflater.from(this);
        inflater.inflate(R.layout.browsing_root_tabbar_activity, getMenuContainer(), true);

        mTabBarFullscreenRootMenuView = new TabBarFullscreenRootMenuView(this);
        
        // Init ui
        mTabBarBottomRootMenuView = (TabBarBottomRootMenuView) findViewById(R.id.root_menu_bottom_view);
        mTabBarBottomRootMenuView.attachFullscreenMenuView(mTabBarFullscreenRootMenuView);

        // Call this at last
        initUI();

        // Offsets the player placeholder by the tab-bar height so it sits above the bottom bar.
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams)findViewById(R.id.view_transversal_player_placeholder).getLayoutParams();
        lp.bottomMargin = getResources().getDimensionPixelSize(R.dimen.browsing_tabbar_bottom_height);
        findViewById(R.id.view_transversal_player_placeholder).setLayoutParams(lp);

        getWindow().getDecorView().setOnApplyWindowInsetsListener(new View.OnApplyWindowInsetsListener() {
            @Override
            public WindowInsets onApplyWindowInsets(View v, WindowInsets insets) {
                // Each inset change recomputes keyboard visibility from the IME inset type,
                // publishes it to InsetsManager and hides the bottom bar while the keyboard is up.
                boolean keyboardVisible = WindowInsetsCompat.toWindowInsetsCompat(insets, v).isVisible(WindowInsetsCompat.Type.ime());
                InsetsManager.INSTANCE.setOnKeyboardVisibility(
                        keyboardVisible ? InsetsManager.OnScreenVisibility.VISIBLE : InsetsManager.OnScreenVisibility.GONE
                );

                mTabBarBottomRootMenuView.setVisibility(keyboardVisible ? View.GONE : View.VISIBLE);
                // Calling the decor view's own onApplyWindowInsets keeps the default inset
                // handling that setting a listener otherwise replaces.
                return getWindow().getDecorView().onApplyWindowInsets(insets);
            }
        });
    }

    @Override
    public void onStop() {
        super.onStop();
    }
    
    @Override
    public boolean showMenu() {
    	boolean showed = super.showMenu(); 
		if (showed) {
			// Switches to the others entry only after a successful show; the isAlreadyViewAttached
			// check stops the fullscreen view from being attached a second time on later shows.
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
        // Marks the menu closed before the base class handles back.
        setMenuOpened(false);
        super.onBackPressed();
    }
    
    @Override
	protected TabBarBottomRootMenuView getRootMenuView() {
        return mTabBarBottomRootMenuView;
    }

    @Override
    protected BrowsingSettings.GBBrowsingModeType getBrowsingModeType() {
        return BrowsingSettings.GBBrowsingModeType.BROWSING_MODE_TABBAR;
    }

    @Override
    protected int getInitialNavigationDepth() {
        return 1;
    }
    
    @Override
    protected void openElementItem(GBBaseBrowsingElementItem elementItem) {
    	if (elementItem.getElementItemType() == GBBaseBrowsingElementItem.ElementItemType.GBELEMENT_TABBAROTHERMENU) {
    		getRootMenuView().selectElementIndicator(elementItem.getElementId());
    		showMenu();
    	} else {
    		// Precedence groups this as (fullscreen-menu element) or (CLICKTO section), so the
    		// section lookup runs only when the first part is false; either case opens the link
    		// through GBLinkNavigationController with true instead of the base handling.
    		if (elementItem instanceof ITabBarElementValidation && ((ITabBarElementValidation)elementItem).isOnFullscreenMenu() || 
        			Settings.getGbsettingsSectionsType(elementItem.getLinkNavigation().getSectionid()) == SettingsConstants.ModuleType.CLICKTO) {
        		GBLinkNavigationController.openLinkNavigation(this, elementItem.getLinkNavigation(), true);
        	} else {
        		super.openElementItem(elementItem);
        	}    		
    	}
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Either extra set to true hides the menu before the base class processes the intent.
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
