/*
 * Builds a row of material-style sorting tabs for one section, after the base class has set itself
 * up. Both entry points read the section's normal and selected background colors, title colors,
 * font size and typeface from Settings. They then create one SortingTabMaterialItem per label,
 * size it, attach a click listener carrying its position, and append it both to container and to
 * mItems. They differ only in where labels come from: initUI translates the section's enabled
 * sorting targets through Languages, while initUIWithTabsName uses the given names as they are.
 */
package com.obvizo.v2.core.common.views.sorting;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.obvizo.v2.CommonConstants;
import com.obvizo.v2.core.common.activities.RootActivity;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.languages.Languages;
import com.obvizo.v2.data.Settings;

import java.util.ArrayList;
import java.util.List;

public class SortingTabMaterial extends SortingTab {

	public SortingTabMaterial(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public SortingTabMaterial(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SortingTabMaterial(Context context) {
		super(context);
	}

	@Override
	public void initUI(Context context, String sectionId, RootActivity.SortingChangeListener listener) {
		// The base setup runs first; the loop below then adds items to the inherited container and
		// replaces mItems with a fresh list sized to the tab count.
		super.initUI(context, sectionId, listener);

		int normalBackgroundColor = Settings.getGbsettingsSectionsSortingNormalbackgroundcolor(sectionId);
		int selectedBackgroundColor = Settings.getGbsettingsSectionsSortingSelectedbackgroundcolor(sectionId);
		int titleSelectedColor = Settings.getGbsettingsSectionsSortingTitleselectedcolor(sectionId);
		int titleNormalColor = Settings.getGbsettingsSectionsSortingTitlefontColor(sectionId);

		int fontSize = Settings.getGbsettingsSectionsSortingTitlefontSize(sectionId);
		String pathFont = Settings.getGbsettingsSectionsSortingTitlefontUrl(sectionId);
		// One typeface is resolved per call and shared by every item.
		Typeface typeface = DataManager.instance().getTypeface(pathFont);

		List<String> tabs = Settings.getGbsettingsSectionsSortingTargetsEnabled(sectionId);
		int count = tabs.size();
		mItems = new ArrayList<SortingTabItem>(count);
		for (int i = 0; i < count; i++) {
			String label = Languages.getTabText(tabs.get(i));
			// Uppercasing happens only when the label passes Utils.isStringValid and the section's
			// uppercase setting is on, and it uses the app locale rather than the device default.
			if (Utils.isStringValid(label) && Settings.getGbsettingsSectionsShowuppercase(sectionId))
				label = label.toUpperCase(CommonConstants.getAppLocale());

			SortingTabMaterialItem item = new SortingTabMaterialItem(context);

			// Each item gets a quarter of the screen width, e.g. 270 px on a 1080 px wide screen;
			// with weight 1, a LinearLayout parent shares any leftover width equally among the
			// items.
			int itemWidth = UiUtils.getScreenDimensions(context).x / 4;
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(itemWidth, LinearLayout.LayoutParams.MATCH_PARENT, 1);
			item.setLayoutParams(params);

			item.initUI(label, selectedBackgroundColor, normalBackgroundColor, titleSelectedColor, titleNormalColor, fontSize, typeface);
			// The listener receives index i, the same position the item holds in both container
			// and mItems.
			item.setOnClickListener(new SortTabClickListener(i, listener));
			container.addView(item);
			mItems.add(item);
		}
	}

	@Override
	public void initUIWithTabsName(Context context, String sectionId, RootActivity.SortingChangeListener listener, List<String> tabsName) {
		super.initUIWithTabsName(context, sectionId, listener, tabsName);

		int normalBackgroundColor = Settings.getGbsettingsSectionsSortingNormalbackgroundcolor(sectionId);
		int selectedBackgroundColor = Settings.getGbsettingsSectionsSortingSelectedbackgroundcolor(sectionId);
		int titleSelectedColor = Settings.getGbsettingsSectionsSortingTitleselectedcolor(sectionId);
		int titleNormalColor = Settings.getGbsettingsSectionsSortingTitlefontColor(sectionId);

		int fontSize = Settings.getGbsettingsSectionsSortingTitlefontSize(sectionId);
		String pathFont = Settings.getGbsettingsSectionsSortingTitlefontUrl(sectionId);
		Typeface typeface = DataManager.instance().getTypeface(pathFont);

		int count = tabsName.size();
		mItems = new ArrayList<SortingTabItem>(count);
		for (int i = 0; i < count; i++) {
			// Names are used verbatim, without the Languages lookup that initUI applies.
			String label = tabsName.get(i);
			if (Utils.isStringValid(label) && Settings.getGbsettingsSectionsShowuppercase(sectionId))
				label = label.toUpperCase(CommonConstants.getAppLocale());

			SortingTabMaterialItem item = new SortingTabMaterialItem(context);

			int itemWidth = UiUtils.getScreenDimensions(context).x / 4;
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(itemWidth, LinearLayout.LayoutParams.MATCH_PARENT, 1);
			item.setLayoutParams(params);

			item.initUI(label, selectedBackgroundColor, normalBackgroundColor, titleSelectedColor, titleNormalColor, fontSize, typeface);
			item.setOnClickListener(new SortTabClickListener(i, listener));
			container.addView(item);
			mItems.add(item);
		}
	}
}
