package com.obvizo.v2.core.roots.activities;

import com.obvizo.v2.core.roots.BrowsingSettings;
import com.obvizo.v2.core.roots.views.swipe.SwipeRootMenuView;

/**
 * Root browsing activity of the swipe mode: the menu slides in from the side (drawer).
 */
public class SwipeRootBrowsingActivity extends BaseSwipeRootBrowsingActivity<SwipeRootMenuView> {

    private SwipeRootMenuView mRootMenuView;

    @Override
    protected SwipeRootMenuView getRootMenuView() {
        // Built on first call and kept, so every call returns the same menu view, created with
        // this activity as its context.
        if (mRootMenuView == null) {
            mRootMenuView = new SwipeRootMenuView(this);
        }
        return mRootMenuView;
    }

    @Override
    protected BrowsingSettings.GBBrowsingModeType getBrowsingModeType() {
        return BrowsingSettings.GBBrowsingModeType.BROWSING_MODE_SWIPE;
    }
}
