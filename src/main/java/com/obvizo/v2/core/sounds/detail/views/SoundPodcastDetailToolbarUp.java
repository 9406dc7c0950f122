/*
 * Builds the upper toolbar of a sound or podcast detail screen from per-section settings. Each
 * constructor inflates the same layout into the view itself. initUI must then be called to fill
 * the toolbar_items container. It walks the section's enabled button indexes, turns each into an
 * UpToolbarItem of the matching type, and records it both in the inherited itemsList and in the
 * view hierarchy. The listener passed to initUI is stored and also handed to every item it
 * creates.
 */
package com.obvizo.v2.core.sounds.detail.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.obvizo.v2.R;
import com.obvizo.v2.core.common.utils.GBLog;
import com.obvizo.v2.core.common.views.toolbars.AbstractToolbar;
import com.obvizo.v2.core.common.views.toolbars.CommonToolbarItem;
import com.obvizo.v2.core.common.views.toolbars.UpToolbarItem;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants;

import java.util.List;

public class SoundPodcastDetailToolbarUp extends AbstractToolbar {

	private static final String TAG = SoundPodcastDetailToolbarUp.class.getSimpleName();
	
	/**
	 * Layout inflated by all three constructors and attached to this view, so initUI can later
	 * find its toolbar_items container.
	 */
	private static final int ID = R.layout.article_detail_toolbar_up;
	
	public SoundPodcastDetailToolbarUp(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		LayoutInflater.from(context).inflate(ID, this, true);
	}

	public SoundPodcastDetailToolbarUp(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(ID, this, true);
	}

	public SoundPodcastDetailToolbarUp(Context context) {
		super(context);
		LayoutInflater.from(context).inflate(ID, this, true);
	}
	
	public void initUI(Context context, String sectionId, CommonToolbarListener listener)
	{		
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		this.setLayoutParams(params);
		mListener = listener;
		
		ViewGroup toolbarItemsContainer = (ViewGroup)findViewById(R.id.toolbar_items);
		// The cap below counts settings entries, not buttons added, because a skipped FAVORITE or
		// unknown type still uses a slot. With entries [UNKNOWN, SHARE, COMMENT, PURCHASE, SHARE,
		// FAVORITE], only four buttons appear and the sixth entry is never read.
		List<Integer> gbsEnabledIndexes = Settings.getGbsettingsSectionDetailToolbarButtonsEnabledIndexes(sectionId);
		int index = 0;
		// At most 5 buttons are shown
		while ((index < gbsEnabledIndexes.size()) && (index < 5)) {
			SettingsConstants.ToolbarButtonType buttonType = Settings.getGbsettingsSectionDetailToolbarButtonType(sectionId, gbsEnabledIndexes.get(index));
			UpToolbarItem toolbarItem;
			switch(buttonType) {
			case FAVORITE:
				// The favorite button is only created when the bookmark module is present;
				// otherwise this entry adds nothing.
				if (Settings.isModulePresent(SettingsConstants.ModuleType.BOOKMARK)) {
					toolbarItem = new UpToolbarItem(context);
					toolbarItem.initUI(sectionId, "bookmark_remove", listener, CommonToolbarItem.ItemType.FAVORITE);
					itemsList.add(toolbarItem);
					toolbarItemsContainer.addView(toolbarItem);
				}
				break;
			case SHARE:
				toolbarItem = new UpToolbarItem(context);
				toolbarItem.initUI(sectionId, "share", listener, CommonToolbarItem.ItemType.SHARE);
				itemsList.add(toolbarItem);
				toolbarItemsContainer.addView(toolbarItem);
				break;
			case PURCHASE:
				toolbarItem = new UpToolbarItem(context);
				toolbarItem.initUI(sectionId, "shopping_cart", listener, CommonToolbarItem.ItemType.PURCHASE);
				itemsList.add(toolbarItem);
				toolbarItemsContainer.addView(toolbarItem);				
				break;
			case COMMENT:
				toolbarItem = new UpToolbarItem(context);
				toolbarItem.initUI(sectionId, "comment", listener, CommonToolbarItem.ItemType.COMMENT);
				itemsList.add(toolbarItem);
				toolbarItemsContainer.addView(toolbarItem);
				break;
			case UNKNOWN:
				GBLog.w(TAG, "Toolbar button type unknown");
				break;
			default:
				GBLog.w(TAG, "Toolbar button type not managed");
				break;
			}
			
			index++;
		}
	}
}
