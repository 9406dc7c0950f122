/*
 * Builds the upper toolbar of a map detail screen from the section's settings. Each constructor
 * inflates the toolbar layout into this view. initUI then reads the section's enabled button
 * indexes, removes those whose type is not share, comment or favorite, and creates one
 * UpToolbarItem per remaining button. Each item is added to the inherited itemsList and to the
 * items container. initUI must run after construction, because it looks up the container inside
 * the inflated layout, and a favorite button appears only when the bookmark module is present.
 */
package com.obvizo.v2.core.maps.detail.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.obvizo.v2.R;
import com.obvizo.v2.core.common.views.toolbars.AbstractToolbar;
import com.obvizo.v2.core.common.views.toolbars.CommonToolbarItem;
import com.obvizo.v2.core.common.views.toolbars.UpToolbarItem;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants.ModuleType;
import com.obvizo.v2.data.SettingsConstants.ToolbarButtonType;

import java.util.List;

public class MapsDetailToolbarUp extends AbstractToolbar {

	private ViewGroup itemsContainer;
	/**
	 * Layout inflated by all three constructors with attachToRoot set to true, so its children
	 * become children of this view and findViewById can reach them.
	 */
	private static final int ID = R.layout.article_detail_toolbar_up;

	public MapsDetailToolbarUp(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		LayoutInflater inflater = LayoutInflater.from(context);
		inflater.inflate(ID, this, true);

	}

	public MapsDetailToolbarUp(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater inflater = LayoutInflater.from(context);
		inflater.inflate(ID, this, true);
	}

	public MapsDetailToolbarUp(Context context) {
		super(context);
		LayoutInflater inflater = LayoutInflater.from(context);
		inflater.inflate(ID, this, true);
	}

	/***************
	 * INITIALISERS
	 ***************/
	public void initUI(Context context, String sectionId, CommonToolbarListener listener) {
		mListener = listener;
		// The container is resolved here, not in the constructors, so the inflated layout must
		// contain a toolbar_items view before initUI is called.
		itemsContainer = (ViewGroup) findViewById(R.id.toolbar_items);

		List<Integer> toolbarEnabledButtonsIndexes = Settings.getGbsettingsSectionDetailToolbarButtonsEnabledIndexes(sectionId);

		// Walks backwards so that remove(i) never shifts an index still to be visited: with [0, 1,
		// 2] and index 1 unsupported, removing position 1 leaves position 0 next and untouched.
		for (int i = toolbarEnabledButtonsIndexes.size() - 1; i >= 0; i--) {
			ToolbarButtonType buttonType = Settings.getGbsettingsSectionDetailToolbarButtonType(sectionId, toolbarEnabledButtonsIndexes.get(i));
				switch (buttonType) {
				case SHARE:			
				case COMMENT:			
				case FAVORITE:
					break;
				default:
					// Because i is a primitive int, this calls the remove-by-position overload of
					// List<Integer>, not remove-by-value.
					toolbarEnabledButtonsIndexes.remove(i);
					break;
				}
		}

		for (int i = 0; i < toolbarEnabledButtonsIndexes.size(); i++) {
			// The lookup uses the same index as the filter pass, so buttonType is always share,
			// comment or favorite here.
			ToolbarButtonType buttonType = Settings.getGbsettingsSectionDetailToolbarButtonType(sectionId, toolbarEnabledButtonsIndexes.get(i));

			UpToolbarItem toolbarItem = new UpToolbarItem(context);
			String iconName = "";
			CommonToolbarItem.ItemType type = null;

			switch (buttonType) {
			case SHARE:
				iconName = "share";
				type = CommonToolbarItem.ItemType.SHARE;
				break;
			case COMMENT:
				iconName = "comment";
				type = CommonToolbarItem.ItemType.COMMENT;
				break;

			case FAVORITE:
				if (Settings.isModulePresent(ModuleType.BOOKMARK)) {
					iconName = "bookmark_remove";
					type = CommonToolbarItem.ItemType.FAVORITE;
				} else {
					// Skips this button entirely, so the toolbarItem created above is never
					// initialised or added.
					continue;
				}
				break;
			}

			// Items are added to itemsList and to the container in the order of the filtered
			// indexes.
			toolbarItem.initUI(sectionId, iconName, listener, type);
			itemsList.add(toolbarItem);
			itemsContainer.addView(toolbarItem);
		}

	}

}
