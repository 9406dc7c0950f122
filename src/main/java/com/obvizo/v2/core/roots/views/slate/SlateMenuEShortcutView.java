/*
 * Builds the slate menu's horizontal row of shortcut links and shows or hides the whole row
 * depending on whether any link is visible. initUI must run first, because it looks up the inner
 * LinearLayout container that addShortcutChild and refresh fill. refresh empties the container and
 * walks the element's links. It drops the logout link for a user who is not valid and drops links
 * that GBLinksManager says not to display, adding a child view for each of the rest.
 * SlateShortcutUIParams carries the font, tint color and horizontal gravity that each child reads
 * during its own initUI.
 */
package com.obvizo.v2.core.roots.views.slate;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.obvizo.v2.R;
import com.obvizo.v2.core.data.links.GBLinksManager;
import com.obvizo.v2.core.data.models.GBLinkNavigation;
import com.obvizo.v2.core.data.models.settings.GBSettingsFont;
import com.obvizo.v2.core.roots.BrowsingSettings;
import com.obvizo.v2.core.roots.elements.GBBaseBrowsingElementItem;
import com.obvizo.v2.core.roots.elements.GBBaseBrowsingElementShortcuts;
import com.obvizo.v2.core.roots.indicators.GBBaseBrowsingElementIndicator;
import com.obvizo.v2.core.users.data.GBAppUser;
import com.obvizo.v2.data.Settings;

public class SlateMenuEShortcutView extends RelativeLayout {
    
    private static final int 						LAYOUT_ID = R.layout.browsing_slate_shortcut_layout;
    
    /**
     * Looked up in initUI; calling addShortcutChild or refresh before that would hit a null
     * container.
     */
    private LinearLayout 							viewShortcutsContainer;
    
    public SlateMenuEShortcutView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(LAYOUT_ID, this, true);
    }

    public SlateMenuEShortcutView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(LAYOUT_ID, this, true);
    }
    
    public SlateMenuEShortcutView(Context context, AttributeSet attrs, int defStyle) {
    	super(context, attrs, defStyle);
        LayoutInflater.from(context).inflate(LAYOUT_ID, this, true);
    }

    /**
     * Sets up the container. The vertical padding and minimum height set here are the same values
     * refresh restores when at least one shortcut is shown.
     */
    public void initUI(SlateShortcutUIParams generatedUIParams) {
        
        viewShortcutsContainer = (LinearLayout) findViewById(R.id.linear_shortcuts_container);
        // Children are always centered vertically. Horizontally they follow the gravity from the
        // params, which is CENTER_HORIZONTAL when the settings give no usable alignment.
        viewShortcutsContainer.setGravity(Gravity.CENTER_VERTICAL | generatedUIParams.horizontalAlignGravity);
        
        // vertical padding around the shortcuts
        int elementsMargin = getResources().getDimensionPixelSize(R.dimen.browsing_default_element_padding);
        this.setPadding(0, elementsMargin, 0, elementsMargin);
        
        this.setMinimumHeight(generatedUIParams.cellHeight);
    }

    /**
     * Returns whether the link passed GBLinksManager's display check and was added. The child is
     * added to the container before its initUI runs, because that initUI casts and edits the
     * layout params the container assigns.
     */
    public boolean addShortcutChild(SlateShortcutUIParams generatedUIParams,
    		GBBaseBrowsingElementShortcuts.ElementShortcutLink elementShortcutLink, GBBaseBrowsingElementIndicator.OnElementIndicatorClickListener onElementIndicatorClickListener, GBBaseBrowsingElementItem.BrowsingElementLocation location) {
    	// we create and add each item alone
    	boolean isLinkVisible = GBLinksManager.shouldDisplayLink(elementShortcutLink.getLinkNavigation());
    	if (isLinkVisible) {
        	SlateMenuEShortcutChildView menuEShortcutChildView = new SlateMenuEShortcutChildView(getContext());
        	
        	viewShortcutsContainer.addView(menuEShortcutChildView);
        	menuEShortcutChildView.initUI(generatedUIParams, elementShortcutLink, onElementIndicatorClickListener, location);
    	}
    	
    	return isLinkVisible;
    }
    
    /**
     * Rebuilds the row from scratch, so calling it again does not duplicate children. Links are
     * added in list order. An empty link list leaves the row hidden.
     */
    public void refresh(SlateShortcutUIParams generatedUIParams, GBBaseBrowsingElementShortcuts elementShortcut, GBBaseBrowsingElementIndicator.OnElementIndicatorClickListener onElementIndicatorClickListener) {
    	// we remove all children to always start fresh
    	viewShortcutsContainer.removeAllViews();
    	// a var where to save in case we don't display anything
    	boolean shownOneItem = false;
    	// we loop on all items and populate them
    	for (GBBaseBrowsingElementShortcuts.ElementShortcutLink elementShortcutLink : elementShortcut.getListLinks()) {
    		
    		// skip logout if the logout conditions are not met, e.g. the user is still not logged in
    		if (elementShortcutLink.getLinkNavigation().getType() == GBLinkNavigation.GBLinkNavigationType.GBLINK_TYPE_ACTION_LOGOUT && !GBAppUser.instance().isValid())
    			continue;
    		
        	// The location comes from the shortcut element itself rather than from
        	// generatedUIParams, and each child uses it to decide whether to show its title.
        	if (addShortcutChild(generatedUIParams, elementShortcutLink, onElementIndicatorClickListener, elementShortcut.getBrowsingElementLocation()))
        		shownOneItem = true;
    	}
    	
    	// Both branches are needed, because the hidden branch zeroes the padding and height. A
    	// later refresh that shows items has to put them back.
    	if (shownOneItem) {
        	setVisibility(View.VISIBLE);
        	int elementsMargin = getResources().getDimensionPixelSize(R.dimen.browsing_default_element_padding);
        	this.setMinimumHeight(generatedUIParams.cellHeight);
        	this.setPadding(0, elementsMargin, 0, elementsMargin);
    	}
    	else { // we were not able to display a single item (e.g. the logout button is hidden for a logged out user)
    		setVisibility(View.GONE);
    		this.setMinimumHeight(0);
    		this.setPadding(0, 0, 0, 0);
    	}
    }
    
	/**
	 * Per-element display values derived from settings, made once per shortcut element and shared
	 * by every child in its row.
	 */
	public static class SlateShortcutUIParams extends SlateBaseElementUIParams {
	
		private GBBaseBrowsingElementShortcuts elementShortcut;
		
		public GBBaseBrowsingElementItem.BrowsingElementLocation browsingElementLocation;

		public GBSettingsFont 	shortcutsTitleFont;
		public int 				shortcutsIconColor;
		public int              horizontalAlignGravity;
		
		public SlateShortcutUIParams(GBBaseBrowsingElementShortcuts elementShortcut) {
			this.elementShortcut = elementShortcut;
		}

		@Override
		public SlateShortcutUIParams generateParameters(BrowsingSettings.GBBrowsingModeType gbBrowsingModeType,
				GBBaseBrowsingElementItem.BrowsingElementLocation browsingElementLocation) {
			super.generateParameters(gbBrowsingModeType, browsingElementLocation);

			// Without a shortcut element, the font stays null and the color stays 0, which the
			// child would then use as its tint.
			if (this.elementShortcut != null) {
				this.shortcutsTitleFont = this.elementShortcut.getTitleFont();
				this.shortcutsIconColor = this.elementShortcut.getIconColor();
				
				this.browsingElementLocation = browsingElementLocation;
			}
			
			// The alignment is always read from the slate-mode settings, whatever mode type is
			// passed in, with CENTER_HORIZONTAL given as the fallback.
			this.horizontalAlignGravity = Settings.convertHorizontalSettingsAlignToGravity(BrowsingSettings.getGBSettingsRootBrowsingHorizontalalign(BrowsingSettings.GBBrowsingModeType.BROWSING_MODE_SLATE), Gravity.CENTER_HORIZONTAL);
			return this;
		}
	}
}
