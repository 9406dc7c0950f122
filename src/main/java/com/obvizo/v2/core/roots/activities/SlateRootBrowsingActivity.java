/*
 * Hosts the slate root menu: onCreate inflates the slate layout into the base menu container,
 * stores the menu view found there and calls initUI last. The overrides give the base class this
 * view, the slate mode type, a navigation depth of 1 and an ad that the opened menu covers, while
 * postOpenElementItem limits base handling when start-open is enabled.
 */
package com.obvizo.v2.core.roots.activities;

import android.os.Bundle;
import android.view.LayoutInflater;

import com.obvizo.v2.R;
import com.obvizo.v2.core.data.models.GBLinkNavigation;
import com.obvizo.v2.core.roots.BrowsingSettings;
import com.obvizo.v2.core.roots.elements.GBBaseBrowsingElementItem;
import com.obvizo.v2.core.roots.views.slate.SlateRootMenuView;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants;

public class SlateRootBrowsingActivity extends AbsRootBrowsingActivity<SlateRootMenuView> {
	
	/**
	 * Assigned in onCreate just before initUI, so getRootMenuView returns null only until then.
	 */
	private SlateRootMenuView mRootMenuView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Set specific layout
		LayoutInflater inflater = LayoutInflater.from(this);
		inflater.inflate(R.layout.browsing_root_slate_activity, getMenuContainer(), true);
		
		// Init ui
		mRootMenuView = (SlateRootMenuView) findViewById(R.id.root_menu_view);

		// Call this at last
		initUI();
	}

	@Override
	protected SlateRootMenuView getRootMenuView() {
		return mRootMenuView;
	}

	@Override
	protected BrowsingSettings.GBBrowsingModeType getBrowsingModeType() {
		return BrowsingSettings.GBBrowsingModeType.BROWSING_MODE_SLATE;
	}
	
	@Override
	protected void postOpenElementItem(GBBaseBrowsingElementItem elementItem) {
		// When start-open is on, only a non-null link that is not a URL and not a section of
		// CLICKTO module type reaches super; a URL link, for instance, leaves the menu unshown.
		// Otherwise every item goes to super.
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
	protected int getInitialNavigationDepth() {
		return 1;
	}

	@Override
	protected boolean isAdCoveredByMenuWhenOpened() {
		return true;
	}
}
