/*
 * Root activity for the ghost browsing mode, which supplies no menu view (getRootMenuView returns
 * null) and does not call initUI. After the base onCreate it opens the first section directly,
 * without any start-open menu handling.
 */
package com.obvizo.v2.core.roots.activities;

import android.os.Bundle;

import com.obvizo.v2.core.roots.BrowsingSettings;
import com.obvizo.v2.core.roots.views.AbsRootMenuView;

public class GhostRootBrowsingActivity extends AbsRootBrowsingActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        openFirstSection(false);

    }

    @Override
    protected BrowsingSettings.GBBrowsingModeType getBrowsingModeType() { return BrowsingSettings.GBBrowsingModeType.BROWSING_MODE_GHOST; }

    @Override
    protected int getInitialNavigationDepth(){
        return 1;
    }

    @Override
    protected boolean isAdCoveredByMenuWhenOpened() {
        return false;
    }

    @Override
    protected AbsRootMenuView getRootMenuView() {
        return null;
    }
}
