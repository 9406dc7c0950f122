/*
 * Fills the sorting strip with capsule-style tabs that together look like one rounded segmented
 * control. As in the block variant, it reads the section's colours, title size and typeface from
 * Settings. It then creates one item per tab with a quarter-screen width and a click listener
 * carrying its index, and appends it to the container and mItems. It also sets the container's
 * height, padding and background to the normal colour, and tells each item whether it is first or
 * last so that only the ends of the row are rounded.
 */
package com.obvizo.v2.core.common.views.sorting;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.obvizo.v2.CommonConstants;
import com.obvizo.v2.R;
import com.obvizo.v2.core.common.activities.RootActivity.SortingChangeListener;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.languages.Languages;
import com.obvizo.v2.data.Settings;

import java.util.ArrayList;
import java.util.List;

public class SortingTabCapsule extends SortingTab {
	public SortingTabCapsule(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public SortingTabCapsule(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SortingTabCapsule(Context context) {
		super(context);
	}

	@Override
	public void initUI(Context context, String sectionId, SortingChangeListener listener) {
		// Assigns container, which the height, padding and background changes below act on.
		super.initUI(context, sectionId, listener);
		
		int blockBackgroundColor = Settings.getGbsettingsSectionsSortingNormalbackgroundcolor(sectionId);
		int blockBackgroundSelectedColor = Settings.getGbsettingsSectionsSortingSelectedbackgroundcolor(sectionId);
		int blockTitleSelectedColor = Settings.getGbsettingsSectionsSortingTitleselectedcolor(sectionId);
		int blockTitleNormalColor = Settings.getGbsettingsSectionsSortingTitlefontColor(sectionId);
		int blockTitleSize = Settings.getGbsettingsSectionsSortingTitlefontSize(sectionId);
		Typeface blockTypeface = DataManager.instance().getTypeface(Settings.getGbsettingsSectionsSortingTitlefontUrl(sectionId));
		List<String> tabs = Settings.getGbsettingsSectionsSortingTargetsEnabled(sectionId);

		final int length = tabs.size();
		mItems = new ArrayList<SortingTabItem>(length);

        // The cast holds only when the container's parent lays it out with
        // FrameLayout.LayoutParams; any other type throws ClassCastException.
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) container.getLayoutParams();
        // The fixed capsule height replaces the container's layout height; setLayoutParams applies
        // the change.
        lp.height = getResources().getDimensionPixelSize(R.dimen.sorting_tab_capsule_height);
        container.setLayoutParams(lp);
        
        int paddingVertical = getResources().getDimensionPixelOffset(R.dimen.sorting_tab_capsule_vertical_padding);
        int paddingHorizontal = getResources().getDimensionPixelOffset(R.dimen.sorting_tab_capsule_horizontal_padding);
        // Horizontal and vertical padding come from separate dimensions and keep the outlined
        // capsules away from the strip's edges.
        container.setPadding(paddingHorizontal, paddingVertical, paddingHorizontal, paddingVertical);
        
        // Unselected items are drawn with a transparent fill, so this normal background colour is
        // what shows behind them.
        container.setBackgroundColor(blockBackgroundColor);
        
        for (int i = 0; i < length ; ++i) {
        	String tabText = Languages.getTabText(tabs.get(i));

        	if (Utils.isStringValid(tabText) && Settings.getGbsettingsSectionsShowuppercase(sectionId)) {
				// Uppercased in the app locale, only when the section asks for it and
				// isStringValid accepts the text.
				tabText = tabText.toUpperCase(CommonConstants.getAppLocale());
			}
        	
        	// Create item view
        	SortingTabCapsuleItem item = new SortingTabCapsuleItem(context);
        	// A quarter of the screen width per tab, as in the block strip: 270 px on a 1080 px
        	// screen, with the weight spreading any leftover width.
        	item.setLayoutParams(new LinearLayout.LayoutParams(UiUtils.getScreenDimensions(context).x / 4, LayoutParams.MATCH_PARENT, 1.0f));
        	boolean isFirst = (i == 0);
        	// With one tab both flags are true and it is rounded at both ends. With three tabs,
        	// only index 0 rounds its left end and only index 2 its right end.
        	boolean isLast = (i == length -1);
        	item.initUI(tabText, blockBackgroundSelectedColor, blockBackgroundColor, blockTitleSelectedColor, blockTitleNormalColor, blockTitleSize, blockTypeface, isFirst, isLast);
	        // The index sent to the listener matches the item's position in mItems.
	        item.setOnClickListener(new SortTabClickListener(i, listener));

	        // Add item view to tab container
	        container.addView(item);
	        mItems.add(item);
        }
	}
	
	@Override
	public void initUIWithTabsName(Context context, String sectionId, SortingChangeListener listener, List<String> tabsNameList) {
		// Assigns container before its layout parameters are changed below.
		super.initUIWithTabsName(context, sectionId, listener, tabsNameList);
		
		int blockBackgroundColor = Settings.getGbsettingsSectionsSortingNormalbackgroundcolor(sectionId);
		int blockBackgroundSelectedColor = Settings.getGbsettingsSectionsSortingSelectedbackgroundcolor(sectionId);
		int blockTitleSelectedColor = Settings.getGbsettingsSectionsSortingTitleselectedcolor(sectionId);
		int blockTitleNormalColor = Settings.getGbsettingsSectionsSortingTitlefontColor(sectionId);
		int blockTitleSize = Settings.getGbsettingsSectionsSortingTitlefontSize(sectionId);
		Typeface blockTypeface = DataManager.instance().getTypeface(Settings.getGbsettingsSectionsSortingTitlefontUrl(sectionId));

		final int length = tabsNameList.size();
		mItems = new ArrayList<SortingTabItem>(length);

        // Same precondition as in initUI: the container must carry FrameLayout.LayoutParams.
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) container.getLayoutParams();
        lp.height = getResources().getDimensionPixelSize(R.dimen.sorting_tab_capsule_height);
        container.setLayoutParams(lp);
        
        int paddingVertical = getResources().getDimensionPixelOffset(R.dimen.sorting_tab_capsule_vertical_padding);
        int paddingHorizontal = getResources().getDimensionPixelOffset(R.dimen.sorting_tab_capsule_horizontal_padding);
        container.setPadding(paddingHorizontal, paddingVertical, paddingHorizontal, paddingVertical);
        
        container.setBackgroundColor(blockBackgroundColor);
        
        for (int i = 0; i < length ; ++i) {
        	// Names are used as supplied, with no Languages lookup.
        	String tabText = tabsNameList.get(i);

        	if (Utils.isStringValid(tabText) && Settings.getGbsettingsSectionsShowuppercase(sectionId)) {
				tabText = tabText.toUpperCase(CommonConstants.getAppLocale());
			}
        	
        	// Create item view
        	SortingTabCapsuleItem item = new SortingTabCapsuleItem(context);
        	item.setLayoutParams(new LinearLayout.LayoutParams(UiUtils.getScreenDimensions(context).x / 4, LayoutParams.MATCH_PARENT, 1.0f));
        	boolean isFirst = (i == 0);
        	// length comes from tabsNameList, so isLast marks the final supplied name.
        	boolean isLast = (i == length -1);
        	item.initUI(tabText, blockBackgroundSelectedColor, blockBackgroundColor, blockTitleSelectedColor, blockTitleNormalColor, blockTitleSize, blockTypeface, isFirst, isLast);
	        item.setOnClickListener(new SortTabClickListener(i, listener));

	        // Add item view to tab container
	        container.addView(item);
	        mItems.add(item);
        }
	}
}
