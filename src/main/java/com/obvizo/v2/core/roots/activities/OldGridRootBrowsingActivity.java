/*
 * Hosts the old-grid root menu: onCreate inflates the old-grid layout into the base menu
 * container, keeps the menu view found there and only then calls initUI. The overridden getters
 * give the base class this view, the old-grid mode type, a navigation depth of 1 and an ad that
 * the opened menu covers, while postOpenElementItem filters which opened items reach the base
 * handling when start-open is on.
 */
package com.obvizo.v2.core.roots.activities;

import android.os.Bundle;
import android.view.LayoutInflater;

import com.obvizo.v2.R;
import com.obvizo.v2.core.data.models.GBLinkNavigation;
import com.obvizo.v2.core.roots.BrowsingSettings;
import com.obvizo.v2.core.roots.elements.GBBaseBrowsingElementItem;
import com.obvizo.v2.core.roots.views.oldgrid.OldGridRootMenuView;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants;

public class OldGridRootBrowsingActivity extends AbsRootBrowsingActivity<OldGridRootMenuView> {
	
	/**
	 * Assigned in onCreate just before initUI, so getRootMenuView returns null only until that
	 * point.
	 */
	private OldGridRootMenuView mOldGridMenuView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Set specific layout
		LayoutInflater inflater = LayoutInflater.from(this);
		inflater.inflate(R.layout.browsing_root_oldgrid_activity, getMenuContainer(), true);
		
		// Init ui
		mOldGridMenuView = (OldGridRootMenuView) findViewById(R.id.root_menu_view);

		// Call this at last
		initUI();
	}
	
	@Override
	protected OldGridRootMenuView getRootMenuView() {
		return mOldGridMenuView;
	}

	@Override
	protected BrowsingSettings.GBBrowsingModeType getBrowsingModeType() {
		return BrowsingSettings.GBBrowsingModeType.BROWSING_MODE_OLDGRID;
	}

	@Override
	protected int getInitialNavigationDepth() {
		return 1;
	}

    @Override
    protected void postOpenElementItem(GBBaseBrowsingElementItem elementItem) {
		// With start-open on, super runs only for a non-null link that is neither a URL nor a
		// section whose module type is CLICKTO; e.g. a SECTION link to a CLICKTO section, or a
		// null link, skips it. With start-open off every item reaches super.
		if (BrowsingSettings.getGBSettingsRootBrowsingStartopen(getBrowsingModeType())) {
			GBLinkNavigation buttonLink = elementItem.getLinkNavigation();
			// For start open, we do not show menu when opening a URL
			// For start open, we do not show menu when opening a CLICKTO section
			if (buttonLink != null) {
                if (buttonLink.getType() != GBLinkNavigation.GBLinkNavigationType.GBLINK_TYPE_URL &&
						(buttonLink.getType() != GBLinkNavigation.GBLinkNavigationType.GBLINK_TYPE_SECTION || Settings.getGbsettingsSectionsType(buttonLink.getSectionid()) != SettingsConstants.ModuleType.CLICKTO)) {
					super.postOpenElementItem(elementItem);
                }
            }
		} else {
			super.postOpenElementItem(elementItem);
        }
	}

	@Override
	protected boolean isAdCoveredByMenuWhenOpened() {
		return true;
	}
	
	
}
