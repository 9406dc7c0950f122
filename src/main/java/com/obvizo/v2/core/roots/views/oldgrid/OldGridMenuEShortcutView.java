package com.obvizo.v2.core.roots.views.oldgrid;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.obvizo.v2.R;
import com.obvizo.v2.core.data.links.GBLinksManager;
import com.obvizo.v2.core.data.models.settings.GBSettingsFont;
import com.obvizo.v2.core.roots.BrowsingSettings;
import com.obvizo.v2.core.roots.elements.GBBaseBrowsingElementItem;
import com.obvizo.v2.core.roots.elements.GBBaseBrowsingElementShortcuts;
import com.obvizo.v2.core.roots.indicators.GBBaseBrowsingElementIndicator;

/**
 * This layout enables to handle the display of the whole shortcuts view of the 
 * OldGrid menu
 */
public class OldGridMenuEShortcutView extends RelativeLayout {
    /**
     * This class is a data structure containing the UI parameters needed to
     * initialize the OldGrid shortcut view.
     */
    public static class OldGridShortcutUIParams extends OldGridBaseElementUIParams {        
        /**
         * Font for links title in a shortcut bar
         */
        public GBSettingsFont shortcutsTitleFont;
        
        /**
         * Icons color in the shortcut bar
         */
        public int shortcutsIconColor;
        
        /**
         * The shortcuts element containing the shortcuts to display
         */
        private GBBaseBrowsingElementShortcuts elementShortcut;
        
        /**
         * Left null unless a shortcuts element was supplied, since it is only set inside the null
         * check in generateParameters.
         */
        public GBBaseBrowsingElementItem.BrowsingElementLocation browsingElementLocation;
        
        /**
         * Creates a new data structure by specifying the shortcuts element
         * containing the data for the shortcut links.
         * 
         * @param elementShortcut the shortcuts (may be null)
         */
        public OldGridShortcutUIParams(GBBaseBrowsingElementShortcuts elementShortcut) {
            super();
            this.elementShortcut = elementShortcut;
        }
        
        /**
         * Fills the UI parameters, including those of the shortcuts element
         * @param location 
         */
        @Override
        public OldGridShortcutUIParams generateParameters(BrowsingSettings.GBBrowsingModeType menuMode,
                GBBaseBrowsingElementItem.BrowsingElementLocation location) {
            // The base parameters are filled first, so fonts and colors from the parent are always
            // available even when there are no shortcuts.
            super.generateParameters(menuMode, location);
            
            // Retrieve the different params if there are shortcuts
            if(elementShortcut != null) {
                // With a null shortcuts element, the font stays null, the icon color stays 0 and
                // the location stays null; child views would then receive those defaults.
                shortcutsTitleFont = elementShortcut.getTitleFont();
                shortcutsIconColor = elementShortcut.getIconColor();
                browsingElementLocation = location;
            }
            
            // Returning this lets a caller create and fill the parameters in one expression.
            return this;
        }        
    } // End of class OldGridShortcutUIParams

    
    /**
     * Specifies the layout resource of this element
     */
    private static final int LAYOUT_ID = R.layout.browsing_oldgrid_shortcut_layout;
 
    /**
     * Container of the shortcuts links
     */
    private LinearLayout viewShortcutsContainer;
    
    
    /**
     * Basic constructor, inflates the view
     * 
     * @param context
     */
    public OldGridMenuEShortcutView(Context context) {
        super(context);
        inflateUI();
    }
    
    /**
     * Basic constructor, inflates the view
     * 
     * @param context
     * @param attrs
     */
    public OldGridMenuEShortcutView(Context context, AttributeSet attrs) {
        super(context, attrs);
        
        inflateUI();
    }

    /**
     * Basic constructor, inflates the view
     * 
     * @param context
     * @param attrs
     * @param defStyle
     */
    public OldGridMenuEShortcutView(Context context, AttributeSet attrs,
            int defStyle) {
        super(context, attrs, defStyle);
        
        inflateUI();
    } 
    
    /**
     * Inflates the view (called at creation)
     */
    private void inflateUI() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        inflater.inflate(LAYOUT_ID, this, true);
    }
    
    /**
     * Initializes the view from the shortcuts element
     * 
     * @param oldGridParams a structure containing the parameters
     * @param shortcutItem the model containing the data to display
     * @param listener the listener to use when this item is clicked
     */
    public void initUI(OldGridShortcutUIParams oldGridParams, GBBaseBrowsingElementShortcuts shortcutItem,
            GBBaseBrowsingElementIndicator.OnElementIndicatorClickListener listener) {
        viewShortcutsContainer = (LinearLayout) findViewById(R.id.linear_shortcuts_container);
        // The container is cleared first so repeated initUI calls rebuild the links instead of
        // appending duplicates.
        viewShortcutsContainer.removeAllViews();
        boolean shortcutEmpty = true;
        // Set links if there are any        
        for(GBBaseBrowsingElementShortcuts.ElementShortcutLink elementShortcutLink : shortcutItem.getListLinks()) {
            // The flag stays true only while every link so far was rejected. For example, with
            // links valid, invalid, valid, it becomes false after the first one. An empty link
            // list leaves it true.
            shortcutEmpty &= !(addShortcutChild(oldGridParams, elementShortcutLink, listener, shortcutItem.getBrowsingElementLocation()));
        }
        
        // Applies the padding only if some shortcut exists
        if (!shortcutEmpty) {
            // The vertical padding is applied to the whole shortcut view, not to the container, so
            // the gap sits around the bar.
            int padding = getResources().getDimensionPixelSize(R.dimen.browsing_default_element_padding);
            setPadding(0, padding, 0, padding);
            setVisibility(View.VISIBLE);
        } else {
            setPadding(0, 0, 0, 0);
            // With no displayable link, the bar is hidden with GONE and its padding cleared, so it
            // takes no space in the menu.
            setVisibility(View.GONE);
        }
    }


    /**
     * Add a child to the shortcuts container linear layout if the link is valid
     * @param oldGridParams the list of params
     * @param shortcutLink the new shortcut link element
     * @param listener the listener for a click on the child
     * @param locationType the location type the child has
     * @return true if the element added was a displayable (valid) link
     */
    public boolean addShortcutChild(OldGridShortcutUIParams oldGridParams, 
            GBBaseBrowsingElementShortcuts.ElementShortcutLink shortcutLink,
            GBBaseBrowsingElementIndicator.OnElementIndicatorClickListener listener,
            GBBaseBrowsingElementItem.BrowsingElementLocation locationType) {
        // Check that it is a valid link that can be displayed
        boolean validLink = GBLinksManager.shouldDisplayLink(shortcutLink.getLinkNavigation());
        // Links that GBLinksManager says should not be displayed are skipped completely; no view
        // is created for them.
        if (validLink) {
            // Build new child
            OldGridMenuEShortcutChildView viewShortcutChild = new OldGridMenuEShortcutChildView(getContext());
            // Each child is created with this view's context and gets the shared parameters, the
            // same listener and the location passed in.
            viewShortcutChild.initUI(oldGridParams, shortcutLink, listener, locationType);
            
            // Adds the child view onto the linear layout
            viewShortcutsContainer.addView(viewShortcutChild);
        }
        // The returned flag tells initUI whether anything was added, which decides the bar's
        // visibility.
        return validLink;
    }

    /**
     * @return the viewShortcutsContainer
     */
    public LinearLayout getViewShortcutsContainer() {
        return viewShortcutsContainer;
    }
    
}
