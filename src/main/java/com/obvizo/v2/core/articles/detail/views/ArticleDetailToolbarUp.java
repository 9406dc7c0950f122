/*
 * Builds the up-style article-detail toolbar, which places its items directly in one container
 * with no background or wrapper views. initUI forces wrap-content size on the toolbar and stores
 * the listener. It then turns at most the first five enabled button indexes into items registered
 * in the inherited itemsList. Font size contributes a minus item and a plus item side by side in
 * that same container.
 */
package com.obvizo.v2.core.articles.detail.views;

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

public class ArticleDetailToolbarUp extends AbstractToolbar {

	/**
	 * Inflated with attachToRoot true by every constructor, so initUI can find the items container
	 * by id.
	 */
	private static final int ID = R.layout.article_detail_toolbar_up;
	private static final String TAG = "ArticleDetailToolbarUp";
	private ViewGroup itemsContainer;
	
	public ArticleDetailToolbarUp(Context context, AttributeSet attrs,
                                  int defStyle) {
		super(context, attrs, defStyle);
		LayoutInflater.from(context).inflate(ID, this, true);
	}

	public ArticleDetailToolbarUp(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(ID, this, true);
	}

	public ArticleDetailToolbarUp(Context context) {
		super(context);
		LayoutInflater.from(context).inflate(ID, this, true);
	}
	
	public void initUI(Context context, String sectionUid, CommonToolbarListener listener) {
		
		// Set layout params
		ViewGroup.LayoutParams layoutparams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, 
				ViewGroup.LayoutParams.WRAP_CONTENT);
		// Replaces whatever layout params the toolbar already had with wrap-content in both
		// directions.
		this.setLayoutParams(layoutparams);
		
		mListener = listener;
		
		// The container stays null until this line runs.
		itemsContainer = (ViewGroup) findViewById(R.id.toolbar_items);
		
		// Set items, at most 5 buttons
		List<Integer> buttons = Settings.getGbsettingsSectionDetailToolbarButtonsEnabledIndexes(sectionUid);
		// Walks the whole list, but only the first five positions build items; the limit counts
		// enabled entries, not views. For example, [SHARE, FONTSIZE, COMMENT, FAVORITE, SHARE,
		// COMMENT] ignores the last COMMENT yet yields six views, because font size adds two.
		for(int i = 0; i < buttons.size(); i++) {
		    if (i < 5) {
		        // Unboxes the stored index before asking settings for its button type.
		        SettingsConstants.ToolbarButtonType type = Settings.getGbsettingsSectionDetailToolbarButtonType(sectionUid, buttons.get(i).intValue());
		        switch (type) {
		            case FAVORITE:
		                // Without the bookmark module this entry adds nothing but still uses one
		                // of the five positions.
		                if (Settings.isModulePresent(SettingsConstants.ModuleType.BOOKMARK)) {
		        			UpToolbarItem item = new UpToolbarItem(context);
		        			item.initUI(sectionUid, "bookmark_remove", listener, CommonToolbarItem.ItemType.FAVORITE);
		        			itemsList.add(item);
		        			itemsContainer.addView(item);
		                }
		                break;

		            case SHARE:
		        		UpToolbarItem item = new UpToolbarItem(context);
		        		item.initUI(sectionUid, "share", listener, CommonToolbarItem.ItemType.SHARE);
		        		itemsList.add(item);
		        		itemsContainer.addView(item);
		        		break;

		            case COMMENT:
		        		UpToolbarItem itemC = new UpToolbarItem(context);
		        		itemC.initUI(sectionUid, "comment", listener, CommonToolbarItem.ItemType.COMMENT);
		        		itemsList.add(itemC);
		        		itemsContainer.addView(itemC);
		        		break;

		            case FONTSIZE:
		        		// Unlike the other toolbars, the two font items are added straight to the
		        		// container without a wrapper.
		        		UpToolbarItem item1 = new UpToolbarItem(context);
		        		item1.initUI(sectionUid, "text_decrease", listener, CommonToolbarItem.ItemType.FONT_MINUS);
		        		itemsList.add(item1);
		        		itemsContainer.addView(item1);
		        		UpToolbarItem item2 = new UpToolbarItem(context);
		        		item2.initUI(sectionUid, "text_increase", listener, CommonToolbarItem.ItemType.FONT_PLUS);
		        		itemsList.add(item2);
		        		itemsContainer.addView(item2);
                        break;

		            // Unknown and unhandled types only log a warning, but they still use one of
		            // the five positions.
		            case UNKNOWN:
		                GBLog.w(TAG, "Toolbar button type unknown");
		                break;

	                default:
	                    GBLog.w(TAG, "Toolbar button type not managed");
	                    break;
		        }
		    }
		}

	}
}
