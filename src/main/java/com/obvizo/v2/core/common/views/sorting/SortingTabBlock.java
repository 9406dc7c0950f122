/*
 * Fills the sorting strip with flat block tabs. The section's colours, title size and typeface are
 * read from Settings once. Then one SortingTabBlockItem is created per tab, sized, styled, given a
 * SortTabClickListener carrying its index, and appended to both the container and mItems. initUI
 * takes tab keys from the section's enabled sorting targets and turns each into display text
 * through Languages, while initUIWithTabsName uses the caller's names as given.
 */
package com.obvizo.v2.core.common.views.sorting;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.obvizo.v2.CommonConstants;
import com.obvizo.v2.core.common.activities.RootActivity.SortingChangeListener;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.languages.Languages;
import com.obvizo.v2.data.Settings;

import java.util.ArrayList;
import java.util.List;

public class SortingTabBlock extends SortingTab {
	public SortingTabBlock(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public SortingTabBlock(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SortingTabBlock(Context context) {
		super(context);
	}

	@Override
	public void initUI(Context context, String sectionId, SortingChangeListener listener) {
		// Must run first: it assigns container, which the loop below adds items to.
		super.initUI(context, sectionId, listener);
		
		int blockBackgroundColor = Settings.getGbsettingsSectionsSortingNormalbackgroundcolor(sectionId);
		int blockBackgroundSelectedColor = Settings.getGbsettingsSectionsSortingSelectedbackgroundcolor(sectionId);
		int blockTitleSelectedColor = Settings.getGbsettingsSectionsSortingTitleselectedcolor(sectionId);
		int blockTitleNormalColor = Settings.getGbsettingsSectionsSortingTitlefontColor(sectionId);
		int blockTitleSize = Settings.getGbsettingsSectionsSortingTitlefontSize(sectionId);
		Typeface blockTypeface = DataManager.instance().getTypeface(Settings.getGbsettingsSectionsSortingTitlefontUrl(sectionId));
		// Keys of the enabled sorting targets; their order sets the tab order and the indices sent
		// to the listener.
		List<String> tabs = Settings.getGbsettingsSectionsSortingTargetsEnabled(sectionId);

		final int length = tabs.size();
		// Replaces any earlier list; an empty target list leaves no tabs and an empty mItems.
		mItems = new ArrayList<SortingTabItem>(length);
        for (int i = 0; i < length ; ++i) {
        	String tabText = Languages.getTabText(tabs.get(i));

        	if (Utils.isStringValid(tabText) && Settings.getGbsettingsSectionsShowuppercase(sectionId)) {
				// Uppercasing uses the app locale so casing follows the app language rather than
				// the device default. It is skipped for text that isStringValid rejects.
				tabText = tabText.toUpperCase(CommonConstants.getAppLocale());
			}
        	
        	// Create item view
        	SortingTabBlockItem item = new SortingTabBlockItem(context);
        	// Each tab starts a quarter of the screen wide and fills the strip's height. On a 1080
        	// px screen that is 270 px, so more than four tabs overflow and scroll. With fewer
        	// tabs, the 1.0 weight lets a horizontal LinearLayout share the leftover width of the
        	// screen-wide container equally, for example three tabs at 360 px each.
        	item.setLayoutParams(new LinearLayout.LayoutParams(UiUtils.getScreenDimensions(context).x / 4, LayoutParams.MATCH_PARENT, 1.0f));
        	item.initUI(tabText, blockBackgroundSelectedColor, blockBackgroundColor, blockTitleSelectedColor, blockTitleNormalColor, blockTitleSize, blockTypeface);
	        // i is the tab's position, so the listener receives the same index that setSelection
	        // uses.
	        item.setOnClickListener(new SortTabClickListener(i, listener));

	        // Add item view to tab container
	        container.addView(item);
	        // mItems and the container's children are kept in the same order.
	        mItems.add(item);
        }
	}
	
	@Override
	public void initUIWithTabsName(Context context, String sectionId, SortingChangeListener listener, List<String> tabsNameList) {
		// Locates the container exactly as initUI does, and must also come before the loop.
		super.initUIWithTabsName(context, sectionId, listener, tabsNameList);
		
		int blockBackgroundColor = Settings.getGbsettingsSectionsSortingNormalbackgroundcolor(sectionId);
		int blockBackgroundSelectedColor = Settings.getGbsettingsSectionsSortingSelectedbackgroundcolor(sectionId);
		int blockTitleSelectedColor = Settings.getGbsettingsSectionsSortingTitleselectedcolor(sectionId);
		int blockTitleNormalColor = Settings.getGbsettingsSectionsSortingTitlefontColor(sectionId);
		int blockTitleSize = Settings.getGbsettingsSectionsSortingTitlefontSize(sectionId);
		Typeface blockTypeface = DataManager.instance().getTypeface(Settings.getGbsettingsSectionsSortingTitlefontUrl(sectionId));

		final int length = tabsNameList.size();
		mItems = new ArrayList<SortingTabItem>(length);
        for (int i = 0; i < length ; ++i) {
        	// Names are used as supplied, with no Languages lookup.
        	String tabText = tabsNameList.get(i);

        	if (Utils.isStringValid(tabText) && Settings.getGbsettingsSectionsShowuppercase(sectionId)) {
				tabText = tabText.toUpperCase(CommonConstants.getAppLocale());
			}
        	
        	// Create item view
        	SortingTabBlockItem item = new SortingTabBlockItem(context);
        	item.setLayoutParams(new LinearLayout.LayoutParams(UiUtils.getScreenDimensions(context).x / 4, LayoutParams.MATCH_PARENT, 1.0f));
        	item.initUI(tabText, blockBackgroundSelectedColor, blockBackgroundColor, blockTitleSelectedColor, blockTitleNormalColor, blockTitleSize, blockTypeface);
	        item.setOnClickListener(new SortTabClickListener(i, listener));

	        // Add item view to tab container
	        container.addView(item);
	        mItems.add(item);
        }
	}
}
