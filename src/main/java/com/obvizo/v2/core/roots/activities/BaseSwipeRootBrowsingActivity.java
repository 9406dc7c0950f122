/*
 * Root activity whose menu lives in a DrawerLayout drawer: the base class tracks the open state
 * and this subclass mirrors each transition onto the drawer. Drawer callbacks from user swipes
 * feed back into showMenu and hideMenu, whose boolean results stop the two sides from calling each
 * other without end.
 */
package com.obvizo.v2.core.roots.activities;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.drawerlayout.widget.DrawerLayout;

import com.obvizo.v2.R;
import com.obvizo.v2.core.roots.BrowsingSettings;
import com.obvizo.v2.core.roots.views.AbsRootMenuView;

public abstract class BaseSwipeRootBrowsingActivity<TypeMenu extends AbsRootMenuView>
    extends AbsRootBrowsingActivity<TypeMenu> implements DrawerLayout.DrawerListener {

    private DrawerLayout mDrawerLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Replaces the layout set by the superclass, so mContent and mMenuContainer are looked up
        // again in the new one.
        setContentView(R.layout.browsing_root_base_swipe_activity);
        mContent = findViewById(R.id.root_activity_content);
        mMenuContainer = findViewById(R.id.root_menu_activity_container);
        mDrawerLayout = findViewById(R.id.root_activity_drawer_layout);
        // The drawer must be assigned before initUI, because initUI can call showMenu, which opens
        // the drawer.
        setupDrawerLayout();
        initUI();
    }

    protected void setupDrawerLayout() {
        mMenuContainer.addView(getRootMenuView());
        mDrawerLayout.closeDrawer(getMenuContainer());
        mDrawerLayout.addDrawerListener(this);

        if(BrowsingSettings.getGBSettingsRootBrowsingContentopacity(getBrowsingModeType())) {
            // Content dimming under the open drawer follows the content-opacity setting; 0 gives a
            // transparent scrim.
            mDrawerLayout.setScrimColor(0x80000000);
        } else {
            mDrawerLayout.setScrimColor(0);
        }
    }

    @Override
    public boolean showMenu() {
        // When code opens the menu, the later onDrawerOpened call finds the flag already set and
        // returns false, so openDrawer runs only once.
        if(super.showMenu()) {
            mDrawerLayout.openDrawer(getMenuContainer());
            return true;
        }

        return false;
    }

    @Override
    public boolean hideMenu() {
        if(super.hideMenu()) {
            mDrawerLayout.closeDrawers();
            return true;
        }

        return false;
    }

    @Override
    public void onDrawerSlide(View drawerView, float slideOffset) {

    }

    @Override
    public void onDrawerOpened(View drawerView) {
        // A swipe-opened drawer updates the base state and the banner LiveData through the same
        // path as a programmatic open.
        this.showMenu();
    }

    @Override
    public void onDrawerClosed(View drawerView) {
        this.hideMenu();
    }

    @Override
    public void onDrawerStateChanged(int newState) {

    }

    @Override
    protected int getInitialNavigationDepth(){
        return 1;
    }

    @Override
    protected boolean isAdCoveredByMenuWhenOpened() {
        return true;
    }
}
