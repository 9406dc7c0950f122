/*
 * Shows one shortcut element of the swipe menu as a padded layout whose inflated content holds a
 * container of link child views. Callers construct the view, call initUI to bind the container and
 * set the padding for the element's location, and then call addShortcutChild once per link.
 * addShortcutChild needs initUI to have run first, because the container field stays null until
 * then. The nested parameter class adds the shortcut title font, icon color and location to the
 * base swipe parameters, reading them from the element given to its constructor.
 */
package com.obvizo.v2.core.roots.views.swipe;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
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
 * Swipe menu element shortcut
 *
 */
public class SwipeMenuEShortcutView extends RelativeLayout{

    // LAYOUT ID
    private static final int LAYOUT_ID = R.layout.browsing_swipe_shortcut_layout;

    /** LAYOUT VIEWS **/
    private LinearLayout viewShortcutsContainer;

    /**
     * Every constructor inflates the layout and attaches it to this view, so the shortcuts
     * container is already in the hierarchy when initUI looks it up by id.
     */
    public SwipeMenuEShortcutView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(LAYOUT_ID, this, true);
    }

    public SwipeMenuEShortcutView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(LAYOUT_ID, this, true);
    }

    public SwipeMenuEShortcutView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(LAYOUT_ID, this, true);
    }

    /**
     * Init UI
     *
     * @param shortcutUIParams       UI Params
     * @param elementShortcutObject  Shortcut object
     * @param stateChangeListener    click listener
     */
    public void initUI(SwipeShortcutUIParams shortcutUIParams, GBBaseBrowsingElementShortcuts elementShortcutObject, GBBaseBrowsingElementIndicator.OnElementIndicatorClickListener stateChangeListener) {
        /*View*/
        viewShortcutsContainer = (LinearLayout) findViewById(R.id.linear_shortcuts_container);

        /*Paddings*/
        handlePadding(true, shortcutUIParams, elementShortcutObject);
    }

    /**
     * Handles UI padding
     *
     * @param reloadIfAlreadyCalled  unused
     * @param shortcutUIParams       shortcut ui params
     * @param elementShortcutObject  element shortcut data
     */
    public void handlePadding(boolean reloadIfAlreadyCalled, SwipeShortcutUIParams shortcutUIParams, GBBaseBrowsingElementShortcuts elementShortcutObject){
        // The resource padding is the starting value for all four sides; only left and right are
        // replaced below, so top and bottom always keep it.
        int padding = getResources().getDimensionPixelSize(R.dimen.browsing_default_element_padding);
        int paddingTop = padding;
        int PaddingRight = padding;
        int paddingBottom = padding;
        int paddingLeft = padding;

        // Left and right both take the location's left margin, so the padding is symmetric; for
        // example, HEADER with mHeaderMarginLeft 24 and a resource padding of 8 gives (24, 8, 24,
        // 8). BODY and ROOT share the body margin, and any other location keeps the resource
        // padding on every side.
        switch (elementShortcutObject.getBrowsingElementLocation()) {
            case HEADER:
                paddingLeft = shortcutUIParams.mHeaderMarginLeft;
                PaddingRight = shortcutUIParams.mHeaderMarginLeft;
                break;

            case BODY:
            case ROOT:
                paddingLeft = shortcutUIParams.mBodyMarginLeft;
                PaddingRight = shortcutUIParams.mBodyMarginLeft;
                break;

            case FOOTER:
                paddingLeft = shortcutUIParams.mFooterMarginLeft;
                PaddingRight = shortcutUIParams.mFooterMarginLeft;
                break;
            default:
                break;
        }

        setPadding(paddingLeft, paddingTop, PaddingRight, paddingBottom);
    }

    /**
     * Adds new child in shortcut
     *
     * @param shortcutUIParams         shortcut ui params
     * @param elementShortcutObject    shortcut link data
     * @param stateChangeListener      click listener
     * @param eShortcutLocation        indicates element position
     * @param linkPosition             link position in shortcut linkList
     * @param lastItem                 is true if this is last item in list
     *
     * @return true if view was created, otherwise false
     */
    public boolean addShortcutChild(SwipeShortcutUIParams shortcutUIParams, GBBaseBrowsingElementShortcuts.ElementShortcutLink elementShortcutObject, GBBaseBrowsingElementIndicator.OnElementIndicatorClickListener stateChangeListener,  GBBaseBrowsingElementItem.BrowsingElementLocation eShortcutLocation, int linkPosition, boolean lastItem){
        boolean success = false;

        // A child is built only for a link that GBLinksManager allows to display; otherwise
        // nothing is added and false is returned, so the caller can tell which links became
        // visible.
        if (GBLinksManager.shouldDisplayLink(elementShortcutObject.getLinkNavigation())){
            SwipeMenuEShortcutChildView shortcutChild = new SwipeMenuEShortcutChildView(getContext());
            // linkPosition and lastItem are passed straight to the child, which uses them for its
            // own layout.
            shortcutChild.initUI(shortcutUIParams, elementShortcutObject, stateChangeListener, eShortcutLocation, linkPosition, lastItem);

            // initUI must have run before this call; until then the container is null.
            viewShortcutsContainer.addView(shortcutChild);
            success = true;
        }
        return success;
    }

    public LinearLayout getViewShortcutsContainer() {
        return viewShortcutsContainer;
    }

    /**
     * Shortcut ui parameters object
     */
    public static class SwipeShortcutUIParams extends SwipeBaseElementUIParams {
        /**
         * These public fields are filled only by generateParameters and keep their defaults (null
         * or 0) when the element is null.
         */
        public GBSettingsFont shortcutsTitleFont;
        public GBBaseBrowsingElementItem.BrowsingElementLocation browsingElementLocation;
        public int shortcutsIconColor;

        private GBBaseBrowsingElementShortcuts elementShortcut;

        /**
         * The element is only stored here and is read later, when generateParameters runs.
         */
        public SwipeShortcutUIParams(GBBaseBrowsingElementShortcuts elementShortcutObject) {
            this.elementShortcut = elementShortcutObject;
        }

        @Override
        public SwipeShortcutUIParams generateParameters(BrowsingSettings.GBBrowsingModeType browsingModeType, GBBaseBrowsingElementItem.BrowsingElementLocation eShortcutLocation) {
            // The base parameters are generated first, so the shared values, such as the margins
            // that handlePadding reads, are set even when no element was given.
            super.generateParameters(browsingModeType, eShortcutLocation);

            if(elementShortcut != null){
                /*Common data*/
                shortcutsTitleFont = elementShortcut.getTitleFont();
                shortcutsIconColor = elementShortcut.getIconColor();
                browsingElementLocation = eShortcutLocation;
            }

            // Returns this so that construction and generation can be chained in one expression.
            return this;
        }
    }
}
