package com.obvizo.v2.core.roots.activities;

import com.obvizo.v2.core.roots.BrowsingSettings;
import com.obvizo.v2.core.roots.views.little_swipe.LittleSwipeRootMenuView;

/**
 * Root browsing activity of the little swipe mode: the menu slides in from the side (drawer).
 */
public class LittleSwipeRootBrowsingActivity extends BaseSwipeRootBrowsingActivity<LittleSwipeRootMenuView> {

    private LittleSwipeRootMenuView mRootMenuView;

    @Override
    protected LittleSwipeRootMenuView getRootMenuView() {
        // Built on first call and kept, so every call returns the same menu view for this
        // activity. The view takes this activity as its context.
        if (mRootMenuView == null) {
            mRootMenuView = new LittleSwipeRootMenuView(this);
        }
        return mRootMenuView;
    }

    @Override
    protected BrowsingSettings.GBBrowsingModeType getBrowsingModeType() {
        return BrowsingSettings.GBBrowsingModeType.BROWSING_MODE_LITTLE_SWIPE;
    }
}
