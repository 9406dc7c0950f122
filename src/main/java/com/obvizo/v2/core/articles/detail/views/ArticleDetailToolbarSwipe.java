/*
 * Builds the swipe-style article-detail toolbar from a section's toolbar settings. initUI paints a
 * white base color on the toolbar and places the section's background image or color in a
 * dedicated image view. It then maps every enabled button index to a bookmark, share, comment or
 * font size item. Each item is wired to the listener and added to the inherited itemsList, and the
 * font size entry becomes a vertical column holding a minus item and a plus item. The view fields
 * are assigned only in initUI, so they are usable only after it runs.
 */
package com.obvizo.v2.core.articles.detail.views;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.obvizo.v2.R;
import com.obvizo.v2.core.common.utils.GBLog;
import com.obvizo.v2.core.common.views.toolbars.AbstractToolbar;
import com.obvizo.v2.core.common.views.toolbars.CommonToolbarItem;
import com.obvizo.v2.core.common.views.toolbars.ToolbarSwipeItem;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants;

import java.util.List;

public class ArticleDetailToolbarSwipe extends AbstractToolbar {

	/**
	 * Inflated into this view by every constructor with attachToRoot true, so initUI can find the
	 * background and container by id.
	 */
	private static final int ID = R.layout.article_detail_toolbar_swipe;
	private static final String TAG = "ArticleDetailToolbarSwipe";
	/**
	 * Both views stay null until initUI assigns them.
	 */
	private ViewGroup itemsContainer;
	private ImageView background;
	
	public ArticleDetailToolbarSwipe(Context context, AttributeSet attrs,
                                     int defStyle) {
		super(context, attrs, defStyle);
		LayoutInflater.from(context).inflate(ID, this, true);
	}

	public ArticleDetailToolbarSwipe(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(ID, this, true);
	}

	public ArticleDetailToolbarSwipe(Context context) {
		super(context);
		LayoutInflater.from(context).inflate(ID, this, true);
	}
	
	public void initUI(Context context, String sectionUid, CommonToolbarListener listener) {
		
		mListener = listener;
		
		// set default swipe background color
		setBackgroundColor(Color.WHITE);
		
		background = (ImageView) findViewById(R.id.toolbar_background_swipe);
		itemsContainer = (ViewGroup) findViewById(R.id.toolbar_items_swipe);
		
		// Set background
		int bgColor = Settings.getGbsettingsSectionDetailToolbarBackgroundcolor(sectionUid);
		// The local drawable shadows the field, hence this.background on the next line.
		Drawable background = DataManager.getDefaultDrawable(Settings.getGbsettingsSectionDetailToolbarBackgroundimageImageUrl(sectionUid), bgColor);
		this.background.setImageDrawable(background);
		
		// Set items
		List<Integer> buttons = Settings.getGbsettingsSectionDetailToolbarButtonsEnabledIndexes(sectionUid);
		// Every enabled index is handled; there is no cap on the number of buttons.
		for(int i : buttons) {
		    SettingsConstants.ToolbarButtonType type = Settings.getGbsettingsSectionDetailToolbarButtonType(sectionUid, i);
		    switch (type) {
		        case FAVORITE:
		            // A favorite entry adds nothing when the bookmark module is absent.
		            if (Settings.isModulePresent(SettingsConstants.ModuleType.BOOKMARK)) {
		    			ToolbarSwipeItem item = new ToolbarSwipeItem(context);
		    			item.initUI(sectionUid, context, "bookmark_remove", listener, CommonToolbarItem.ItemType.FAVORITE);
		    			itemsList.add(item);
		    			itemsContainer.addView(item);
		            }
		            break;

		        case SHARE:
		    		ToolbarSwipeItem item = new ToolbarSwipeItem(context);
		    		item.initUI(sectionUid, context, "share", listener, CommonToolbarItem.ItemType.SHARE);
		    		itemsList.add(item);
		    		itemsContainer.addView(item);
		    		break;

		        case COMMENT:
		    		ToolbarSwipeItem itemC = new ToolbarSwipeItem(context);
		    		itemC.initUI(sectionUid, context, "comment", listener, CommonToolbarItem.ItemType.COMMENT);
		    		itemsList.add(itemC);
		    		itemsContainer.addView(itemC);
		    		break;

		        case FONTSIZE:
                    // Places minus above plus in a centered vertical column spanning the width,
                    // offset by the swipe top-margin dimension; the column is one child of the
                    // container, but both items enter itemsList.
                    LinearLayout layout = new LinearLayout(context);
                    layout.setOrientation(LinearLayout.VERTICAL);
                    layout.setGravity(Gravity.CENTER_HORIZONTAL);
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    layoutParams.topMargin = getResources().getDimensionPixelOffset(R.dimen.article_detail_toolbar_swipe_icon_margin_top);
                    layout.setLayoutParams(layoutParams);
					ToolbarSwipeItem item1 = new ToolbarSwipeItem(context);
					item1.initUI(sectionUid, context, "text_decrease", listener, CommonToolbarItem.ItemType.FONT_MINUS);
					itemsList.add(item1);
					layout.addView(item1);
					ToolbarSwipeItem item2 = new ToolbarSwipeItem(context);
					item2.initUI(sectionUid, context, "text_increase", listener, CommonToolbarItem.ItemType.FONT_PLUS);
					itemsList.add(item2);
					layout.addView(item2);
		            itemsContainer.addView(layout);
                    break;

		        // Unknown and unhandled types add no view and only log a warning.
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
