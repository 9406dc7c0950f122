/*
 * Builds a row of toolbar buttons inside one inner LinearLayout, which is created on the first
 * initUI call and reused afterwards. Each initUI call empties that layout and itemsList. It then
 * adds a favourite button only when the bookmark module is present, followed by comment and share
 * buttons. The colour overload runs that setup first and then tints each button that has an image
 * button.
 */
package com.obvizo.v2.core.articles.list.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.obvizo.v2.core.common.views.toolbars.AbstractToolbar;
import com.obvizo.v2.core.common.views.toolbars.ClassicToolbarItem;
import com.obvizo.v2.core.common.views.toolbars.CommonToolbarItem;
import com.obvizo.v2.data.Settings;

/**
 * Row of buttons (favourite, comment, share) over an immersive article cell.
 */
public class ArticleListImmersiveToolbar extends AbstractToolbar {

	private LinearLayout mItemsContainer;

	public ArticleListImmersiveToolbar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public ArticleListImmersiveToolbar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ArticleListImmersiveToolbar(Context context) {
		super(context);
	}

	@Override
	public void initUI(Context context, String sectionUid, CommonToolbarListener listener) {
		// Set before any addItem call, because addItem hands mListener to each new item.
		mListener = listener;
		if (mItemsContainer == null) {
			mItemsContainer = new LinearLayout(context);
			addView(mItemsContainer);
		}
		// Views and itemsList are cleared together, so a repeated call rebuilds the buttons
		// instead of appending duplicates.
		mItemsContainer.removeAllViews();
		itemsList.clear();
		if (Settings.isModulePresent(com.obvizo.v2.data.SettingsConstants.ModuleType.BOOKMARK)) {
			addItem(context, sectionUid, "bookmark_remove", CommonToolbarItem.ItemType.FAVORITE);
		}
		addItem(context, sectionUid, "comment", CommonToolbarItem.ItemType.COMMENT);
		addItem(context, sectionUid, "share", CommonToolbarItem.ItemType.SHARE);
	}

	/** The buttons, drawn in the cell's icon colours (normal / selected). */
	public void initUI(String sectionUid, int iconColor, int selectedIconColor, CommonToolbarListener listener) {
		initUI(getContext(), sectionUid, listener);
		for (CommonToolbarItem item : itemsList) {
			if (item.mImageButton != null) {
				// The tint comes from each item's selected state at this moment only.
				item.mImageButton.setColorFilter(item.isSelected() ? selectedIconColor : iconColor);
			}
		}
	}

	private void addItem(Context context, String sectionUid, String iconName, CommonToolbarItem.ItemType type) {
		ClassicToolbarItem item = new ClassicToolbarItem(context);
		item.initUI(sectionUid, context, iconName, mListener, type);
		itemsList.add(item);
		mItemsContainer.addView(item);
	}
}
