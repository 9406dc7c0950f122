/*
 * Builds the classic article-detail toolbar from a section's toolbar settings. Every constructor
 * inflates one layout into the view. initUI, which must run before the item fields are used,
 * paints the background and creates at most four buttons. Each enabled setting index maps to a
 * button type: bookmark, share and comment each add one item, while font size adds a minus item
 * and a plus item inside one horizontal wrapper. Every item is wired to the given listener and
 * registered in the inherited itemsList. A final pass spaces the container's children evenly
 * across the screen width.
 */
package com.obvizo.v2.core.articles.detail.views;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.obvizo.v2.R;
import com.obvizo.v2.core.common.utils.GBLog;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.common.views.toolbars.AbstractToolbar;
import com.obvizo.v2.core.common.views.toolbars.ClassicToolbarItem;
import com.obvizo.v2.core.common.views.toolbars.CommonToolbarItem;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants;

import java.util.List;

public class ArticleDetailClassicToolbar extends AbstractToolbar {

	/**
	 * Layout resource that each constructor inflates into this toolbar; initUI looks up the
	 * background and items container views inside it.
	 */
	private static final int ID = R.layout.article_detail_toolbar;
	private static final String TAG = "ArticleDetailClassicToolbar";
	/**
	 * Both views are looked up in initUI, so they stay null until it is called.
	 */
	private ViewGroup itemsContainer;
	private ImageView background;
	
	public ArticleDetailClassicToolbar(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		// Attaching the inflated views to this toolbar (attachToRoot true) is what lets
		// findViewById in initUI find them.
		LayoutInflater.from(context).inflate(ID, this, true);
	}

	public ArticleDetailClassicToolbar(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(ID, this, true);
	}

	public ArticleDetailClassicToolbar(Context context) {
		super(context);
		LayoutInflater.from(context).inflate(ID, this, true);
	}
	
	public void initUI(Context context, String sectionUid, CommonToolbarListener listener) {
		
		// Stored in the inherited mListener field; each item is also handed the listener directly
		// below.
		mListener = listener;
		
		background = (ImageView) findViewById(R.id.toolbar_background);
		itemsContainer = (ViewGroup) findViewById(R.id.toolbar_items);
		
		// Set background
		int bgColor = UiUtils.addOpacity(Settings.getGbsettingsSectionDetailToolbarBackgroundcolor(sectionUid), Settings.getGbsettingsSectionDetailToolbarOpacity(sectionUid));
		// The local drawable shadows the background field, hence this.background on the next line.
		Drawable background = DataManager.getDefaultDrawable(Settings.getGbsettingsSectionDetailToolbarBackgroundimageImageUrl(sectionUid), bgColor);
		this.background.setImageDrawable(background);
		
		// Set items, at most 4 buttons
		List<Integer> buttons = Settings.getGbsettingsSectionDetailToolbarButtonsEnabledIndexes(sectionUid);
		// Drops entries from the end so only the first four enabled indexes are kept, e.g. indexes
		// [0,1,2,3,5] become [0,1,2,3].
		while(buttons.size() > 4) {
			buttons.remove(buttons.size()-1);
		}
		// Set when a font size entry is seen; that entry shows two icons, so the spacing pass
		// counts one extra slot for it.
		boolean hasFontSize = false;
		for(int i : buttons) {
		    SettingsConstants.ToolbarButtonType type = Settings.getGbsettingsSectionDetailToolbarButtonType(sectionUid, i);
		    switch (type) {
		        case FAVORITE:
		            // Without the bookmark module no view is added, yet the index still counts
		            // toward buttons.size() in the spacing pass.
		            if (Settings.isModulePresent(SettingsConstants.ModuleType.BOOKMARK)) {
		    			ClassicToolbarItem item = new ClassicToolbarItem(context);
		    			item.initUI(sectionUid, context, "bookmark_remove", listener, CommonToolbarItem.ItemType.FAVORITE);
		    			itemsList.add(item);
		    			itemsContainer.addView(item);
		            }
		            break;

		        case SHARE:
		    		ClassicToolbarItem item = new ClassicToolbarItem(context);
		    		item.initUI(sectionUid, context, "share", listener, CommonToolbarItem.ItemType.SHARE);
		    		itemsList.add(item);
		    		itemsContainer.addView(item);
		    		break;

		        case COMMENT:
		    		ClassicToolbarItem itemC = new ClassicToolbarItem(context);
		    		itemC.initUI(sectionUid, context, "comment", listener, CommonToolbarItem.ItemType.COMMENT);
		    		itemsList.add(itemC);
		    		itemsContainer.addView(itemC);
		    		break;

		        case FONTSIZE:
		            hasFontSize = true;
		            // Wraps the minus and plus items in one horizontal, centered LinearLayout, so
		            // they form a single child of itemsContainer while remaining two entries in
		            // itemsList.
		            LinearLayout layout = new LinearLayout(context);
		            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
		            layout.setGravity(Gravity.CENTER);
		            layout.setLayoutParams(layoutParams);
					ClassicToolbarItem item1 = new ClassicToolbarItem(context);
					item1.initUI(sectionUid, context, "text_decrease", listener, CommonToolbarItem.ItemType.FONT_MINUS);
					itemsList.add(item1);
					layout.addView(item1);
					ClassicToolbarItem item2 = new ClassicToolbarItem(context);
					item2.initUI(sectionUid, context, "text_increase", listener, CommonToolbarItem.ItemType.FONT_PLUS);
					itemsList.add(item2);
					layout.addView(item2);
		            itemsContainer.addView(layout);
                    break;

		        // Unknown or unhandled types add no view and only log a warning.
		        case UNKNOWN:
		            GBLog.w(TAG, "Toolbar button type unknown");
		            break;

	            default:
                    GBLog.w(TAG, "Toolbar button type not managed");
                    break;
		    }
		}
		
		// Spread the items evenly over the screen width; the font size entry holds two icons
		if (buttons.size() > 0) {
            // Slots are the enabled indexes plus one for the font size pair, e.g. a 48px button
            // size with four entries including font size gives 5 slots and an iconWidth of 240.
            final int iconWidth = getResources().getDimensionPixelSize(R.dimen.navbar_action_button_size) * (buttons.size() + (hasFontSize ? 1 : 0));
            // Integer division of the leftover width per slot: on a 1080px screen, (1080 - 240) /
            // 5 = 168px; the result turns negative if the icons are wider than the screen.
            final int gap = (UiUtils.getScreenWidth(getContext()) - iconWidth) / (buttons.size() + (hasFontSize ? 1 : 0));
            for (int id = 0; id < itemsContainer.getChildCount(); ++id) {
                final View v = itemsContainer.getChildAt(id);
                if (v.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
                    // The first child keeps its own margin, so the gap only separates neighbours;
                    // children whose params carry no margins are left untouched.
                    if (id != 0) {
                        final ViewGroup.MarginLayoutParams vlp = (ViewGroup.MarginLayoutParams) v.getLayoutParams();
                        vlp.leftMargin = gap;
                        v.setLayoutParams(vlp);
                    }
                }
            }
        }
	}

}
