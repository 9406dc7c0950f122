package com.obvizo.v2.core.roots.elements;

import com.obvizo.v2.core.data.models.GBLinkNavigation;

/**
 * One element of a root browsing structure (a link of the tab bar, a logo of a menu header...).
 * Elements are built from the settings by ElementsFactoryManager, and each root menu view shows
 * them through the indicators made from them.
 */
public abstract class GBBaseBrowsingElementItem {

    /**
     * Where the element stands in the browsing structure.
     */
    public enum BrowsingElementLocation {
        /**
         * Given at construction and never changed.
         */
        ROOT, HEADER, BODY, FOOTER
    }

    /**
     * Only the classic link classes take their type from the caller; every other element fixes its
     * own. Shortcut links share GBELEMENT_SHORTCUTS with their row.
     */
    public enum ElementItemType {
        GBELEMENT_CLASSIC_LINK,
        GBELEMENT_BAG,
        GBELEMENT_LOGIN,
        GBELEMENT_LOGO,
        GBELEMENT_COPYRIGHT,
        GBELEMENT_SEPARATOR,
        GBELEMENT_SHORTCUTS,
        GBELEMENT_TITLEBREAK,
        GBELEMENT_TABBAROTHERMENU
    }

    private final String                    mElementId;
    private final ElementItemType           mElementItemType;
    private final BrowsingElementLocation   mBrowsingElementLocation;
    private final GBLinkNavigation          mLinkNavigation;

    /**
     * All four values are final, so an element keeps its id, type, location and link for its whole
     * life.
     */
    protected GBBaseBrowsingElementItem(String elementId, ElementItemType elementItemType, BrowsingElementLocation location, GBLinkNavigation linkNavigation) {
        mElementId = elementId;
        mElementItemType = elementItemType;
        mBrowsingElementLocation = location;
        mLinkNavigation = linkNavigation;
    }

    /**
     * Unique in the element lists of a browsing mode.
     */
    public String getElementId() {
        return mElementId;
    }

    public ElementItemType getElementItemType() {
        return mElementItemType;
    }

    public BrowsingElementLocation getBrowsingElementLocation() {
        return mBrowsingElementLocation;
    }

    /**
     * The link opened on a tap; null for elements that open nothing.
     */
    public GBLinkNavigation getLinkNavigation() {
        return mLinkNavigation;
    }
}
