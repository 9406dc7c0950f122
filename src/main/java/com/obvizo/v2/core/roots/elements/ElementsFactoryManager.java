/*
 * Builds, caches and serves the browsing elements of each root mode from the settings. A lookup
 * through getListElements builds a mode's lists on first use and keeps them in mElements until
 * resetElements rebuilds them. The find methods scan those lists in the order ROOT, HEADER, BODY,
 * FOOTER. Tab bar modes get only a ROOT list, with one tab per root target. Menu modes get HEADER,
 * BODY and FOOTER lists from their settings parts, and the body also gets one link per root
 * target. Elements whose link or type can't be built are left out of the lists.
 */
package com.obvizo.v2.core.roots.elements;

import com.fasterxml.jackson.databind.JsonNode;
import com.obvizo.v2.core.data.links.GBLinkNavigationController;
import com.obvizo.v2.core.data.models.GBLinkNavigation;
import com.obvizo.v2.core.roots.BrowsingSettings;
import com.obvizo.v2.core.roots.elements.little_swipe.LittleSwipeBrowsingElementClassicLink;
import com.obvizo.v2.core.roots.elements.little_swipe.LittleSwipeBrowsingElementLogin;
import com.obvizo.v2.core.roots.elements.oldgrid.OldGridBrowsingElementClassicLink;
import com.obvizo.v2.core.roots.elements.oldgrid.OldGridBrowsingElementLogin;
import com.obvizo.v2.core.roots.elements.slate.SlateBrowsingElementClassicLink;
import com.obvizo.v2.core.roots.elements.swipe.SwipeBrowsingElementClassicLink;
import com.obvizo.v2.core.roots.elements.swipe.SwipeBrowsingElementCopyright;
import com.obvizo.v2.core.roots.elements.swipe.SwipeBrowsingElementLogin;
import com.obvizo.v2.core.roots.elements.swipe.SwipeBrowsingElementLogo;
import com.obvizo.v2.core.roots.elements.swipe.SwipeBrowsingElementSeparator;
import com.obvizo.v2.core.roots.elements.swipe.SwipeBrowsingElementShortcuts;
import com.obvizo.v2.core.roots.elements.swipe.SwipeBrowsingElementTitleBreak;
import com.obvizo.v2.core.roots.elements.tabbar.TabBarBrowsingElementClassicLink;
import com.obvizo.v2.data.Settings;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Builds and keeps the browsing elements of each root mode from the settings (root/targets), split
 * by location: root, header, body and footer lists.
 */
public class ElementsFactoryManager {

    /** Tabs on the tab bar; with more targets, the last tab opens the fullscreen "others" menu. */
    private static final int TABBAR_SLOTS = 5;
    /** Tabs on the floating tab bar. */
    private static final int FLOATINGTABBAR_SLOTS = 4;

    /**
     * The single shared instance; the first getInstance call creates it, and nothing here clears
     * it.
     */
    private static ElementsFactoryManager sInstance;

    /**
     * Cache keyed by mode, then by location. A mode gets its entry on its first lookup or on
     * resetElements, and the entry holds only the locations its mode builds, e.g. just ROOT for
     * the tab bar.
     */
    private final Map<BrowsingSettings.GBBrowsingModeType, Map<GBBaseBrowsingElementItem.BrowsingElementLocation, List<GBBaseBrowsingElementItem>>> mElements = new HashMap<>();

    /**
     * Synchronized on the class, so two threads calling at the same moment can't each create an
     * instance.
     */
    public static synchronized ElementsFactoryManager getInstance() {
        if (sInstance == null) {
            sInstance = new ElementsFactoryManager();
        }
        return sInstance;
    }

    /**
     * Builds the elements of the mode again from the current settings.
     */
    public synchronized void resetElements(BrowsingSettings.GBBrowsingModeType browsingModeType) {
        // Replaces the mode's whole location map in one put. Lists handed out earlier still hold
        // the old elements, so callers must fetch the lists again after a reset.
        mElements.put(browsingModeType, createElements(browsingModeType));
    }

    /**
     * Non-empty only for the two tab bar modes, because createElements fills ROOT for them alone.
     */
    public List<GBBaseBrowsingElementItem> getRootListElements(BrowsingSettings.GBBrowsingModeType browsingModeType) {
        return getListElements(browsingModeType, GBBaseBrowsingElementItem.BrowsingElementLocation.ROOT);
    }

    /**
     * Empty for the tab bar modes, which build no HEADER list.
     */
    public List<GBBaseBrowsingElementItem> getHeaderListElements(BrowsingSettings.GBBrowsingModeType browsingModeType) {
        return getListElements(browsingModeType, GBBaseBrowsingElementItem.BrowsingElementLocation.HEADER);
    }

    /**
     * For menu modes, holds the body's settings elements followed by one link per root target.
     */
    public List<GBBaseBrowsingElementItem> getBodyListElements(BrowsingSettings.GBBrowsingModeType browsingModeType) {
        return getListElements(browsingModeType, GBBaseBrowsingElementItem.BrowsingElementLocation.BODY);
    }

    public List<GBBaseBrowsingElementItem> getFooterListElements(BrowsingSettings.GBBrowsingModeType browsingModeType) {
        return getListElements(browsingModeType, GBBaseBrowsingElementItem.BrowsingElementLocation.FOOTER);
    }

    /**
     * The element with this id in any list of the mode, or null.
     */
    public GBBaseBrowsingElementItem findElementByElementId(BrowsingSettings.GBBrowsingModeType browsingModeType, String elementId) {
        // A null id finds nothing; it never matches elements whose own id is null.
        if (elementId != null) {
            // values() keeps the enum's declared order, so if two elements shared an id the ROOT
            // one would be returned before HEADER, BODY and FOOTER.
            for (GBBaseBrowsingElementItem.BrowsingElementLocation location : GBBaseBrowsingElementItem.BrowsingElementLocation.values()) {
                for (GBBaseBrowsingElementItem element : getListElements(browsingModeType, location)) {
                    if (elementId.equals(element.getElementId())) {
                        return element;
                    }
                }
            }
        }
        return null;
    }

    /**
     * The first element of the mode linked to this section (root list first), or null.
     */
    public GBBaseBrowsingElementItem findElementBySectionId(BrowsingSettings.GBBrowsingModeType browsingModeType, String sectionId) {
        // A null section id finds nothing. Otherwise the scan order is the same as above, so a
        // section linked from both the header and the body gives the header element.
        if (sectionId != null) {
            for (GBBaseBrowsingElementItem.BrowsingElementLocation location : GBBaseBrowsingElementItem.BrowsingElementLocation.values()) {
                for (GBBaseBrowsingElementItem element : getListElements(browsingModeType, location)) {
                    GBLinkNavigation link = element.getLinkNavigation();
                    if (link != null && sectionId.equals(link.getSectionid())) {
                        return element;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Builds the mode on first access, so every getter and finder works without an earlier reset.
     * Synchronized so that the containsKey check and the put happen together.
     */
    private synchronized List<GBBaseBrowsingElementItem> getListElements(BrowsingSettings.GBBrowsingModeType browsingModeType, GBBaseBrowsingElementItem.BrowsingElementLocation location) {
        if (!mElements.containsKey(browsingModeType)) {
            mElements.put(browsingModeType, createElements(browsingModeType));
        }
        // A location the mode doesn't build, e.g. BODY in tab bar mode, gives null here.
        List<GBBaseBrowsingElementItem> list = mElements.get(browsingModeType).get(location);
        // The fresh empty list is not stored, so adding to it changes nothing. A non-null list is
        // the cached list itself, so changes to it show in later lookups.
        return list != null ? list : new ArrayList<GBBaseBrowsingElementItem>();
    }

    /**
     * The map starts empty, so a mode without a case below gets no lists, and all its lookups
     * return empty lists.
     */
    private Map<GBBaseBrowsingElementItem.BrowsingElementLocation, List<GBBaseBrowsingElementItem>> createElements(BrowsingSettings.GBBrowsingModeType browsingModeType) {
        Map<GBBaseBrowsingElementItem.BrowsingElementLocation, List<GBBaseBrowsingElementItem>> lists = new HashMap<>();
        switch (browsingModeType) {
            case BROWSING_MODE_TABBAR:
                // The two tab bar modes differ only in slot count: 5 here, 4 for the floating bar.
                lists.put(GBBaseBrowsingElementItem.BrowsingElementLocation.ROOT, createTabBarElements(browsingModeType, TABBAR_SLOTS));
                break;
            case BROWSING_MODE_FLOATINGTABBAR:
                lists.put(GBBaseBrowsingElementItem.BrowsingElementLocation.ROOT, createTabBarElements(browsingModeType, FLOATINGTABBAR_SLOTS));
                break;
            case BROWSING_MODE_OLDGRID:
            case BROWSING_MODE_SLATE:
            case BROWSING_MODE_SWIPE:
            case BROWSING_MODE_LITTLE_SWIPE:
                // Each part name selects the settings nodes read by createMenuElements and
                // prefixes the element ids, e.g. "header_0".
                lists.put(GBBaseBrowsingElementItem.BrowsingElementLocation.HEADER, createMenuElements(browsingModeType, GBBaseBrowsingElementItem.BrowsingElementLocation.HEADER, "header"));
                lists.put(GBBaseBrowsingElementItem.BrowsingElementLocation.BODY, createMenuElements(browsingModeType, GBBaseBrowsingElementItem.BrowsingElementLocation.BODY, "body"));
                lists.put(GBBaseBrowsingElementItem.BrowsingElementLocation.FOOTER, createMenuElements(browsingModeType, GBBaseBrowsingElementItem.BrowsingElementLocation.FOOTER, "footer"));
                break;
            default:
                // Ghost and scratch have no menu
                break;
        }
        return lists;
    }

    /**
     * The elements of one part of a menu: the part's settings elements, then for the body one link
     * per root target.
     */
    private List<GBBaseBrowsingElementItem> createMenuElements(BrowsingSettings.GBBrowsingModeType browsingModeType, GBBaseBrowsingElementItem.BrowsingElementLocation location, String part) {
        List<GBBaseBrowsingElementItem> elements = new ArrayList<>();
        JsonNode nodes = BrowsingSettings.getGBSettingsRootBrowsingElements(browsingModeType, part);
        // A missing part (null nodes) gives no settings elements. Ids keep the node index even
        // when an element is dropped: header nodes [logo, separator] in slate mode give only
        // "header_0", since slate builds no separator.
        for (int i = 0; nodes != null && i < nodes.size(); i++) {
            GBBaseBrowsingElementItem element = createSettingsElement(browsingModeType, part + "_" + i, location, nodes.get(i));
            if (element != null) {
                elements.add(element);
            }
        }
        // Only the body gets target links, and they come after its settings elements. E.g. body
        // nodes [shortcuts] with targets [a, b] give "body_0", "body_link_0", "body_link_1".
        if (location == GBBaseBrowsingElementItem.BrowsingElementLocation.BODY) {
            String[] targets = Settings.getGbsettingsRootTargets();
            for (int i = 0; i < targets.length; i++) {
                // A target whose link can't be generated is left out, and its index leaves a gap
                // in the ids.
                GBBaseBrowsingElementItem element = createLink(browsingModeType, "body_link_" + i, location, targets[i]);
                if (element != null) {
                    elements.add(element);
                }
            }
        }
        return elements;
    }

    private GBBaseBrowsingElementItem createLink(BrowsingSettings.GBBrowsingModeType browsingModeType, String elementId, GBBaseBrowsingElementItem.BrowsingElementLocation location, String sectionId) {
        // When no link can be generated for the section, null is returned, and the callers drop
        // the element.
        GBLinkNavigation link = GBLinkNavigationController.generateSectionLinkNavigation(sectionId, "-1");
        if (link == null) {
            return null;
        }
        GBBaseBrowsingElementItem.ElementItemType type = GBBaseBrowsingElementItem.ElementItemType.GBELEMENT_CLASSIC_LINK;
        switch (browsingModeType) {
            case BROWSING_MODE_OLDGRID:
                return new OldGridBrowsingElementClassicLink(elementId, type, location, link);
            case BROWSING_MODE_SLATE:
                return new SlateBrowsingElementClassicLink(elementId, type, location, link);
            case BROWSING_MODE_SWIPE:
                return new SwipeBrowsingElementClassicLink(elementId, type, location, link);
            // Covers LITTLE_SWIPE and any other mode that reaches this method; in the code shown,
            // only the four menu modes do.
            default:
                return new LittleSwipeBrowsingElementClassicLink(elementId, type, location, link);
        }
    }

    /**
     * An element of the settings: {"type": "link", "sectionId"}, or login, logo, copyright,
     * shortcuts, separator or titleBreak (the last two in the swipe menu only); see the element
     * classes for their keys. A type the mode does not show gives null.
     */
    private GBBaseBrowsingElementItem createSettingsElement(BrowsingSettings.GBBrowsingModeType mode, String elementId, GBBaseBrowsingElementItem.BrowsingElementLocation location, JsonNode node) {
        // A node without a "type" falls through to the default case and gives null.
        String type = Settings.getString(node, "type", "");
        boolean swipe = mode == BrowsingSettings.GBBrowsingModeType.BROWSING_MODE_SWIPE;
        switch (type) {
            case "link":
                return createLink(mode, elementId, location, Settings.getString(node, "sectionId", null));
            case "login":
                GBLinkNavigation profileLink = GBLinkNavigationController.generateSectionLinkNavigation(Settings.getProfileSectionId(), "-1");
                // Falls back to an empty navigation, so the login element never holds a null link.
                if (profileLink == null) {
                    profileLink = new GBLinkNavigation();
                }
                switch (mode) {
                    case BROWSING_MODE_OLDGRID:
                        return new OldGridBrowsingElementLogin(elementId, location, profileLink, node);
                    case BROWSING_MODE_SWIPE:
                        return new SwipeBrowsingElementLogin(elementId, location, profileLink, node);
                    case BROWSING_MODE_LITTLE_SWIPE:
                        return new LittleSwipeBrowsingElementLogin(elementId, location, profileLink, node);
                    // SLATE mode, the only menu mode without a case of its own, gets the base
                    // login class.
                    default:
                        return new GBBaseBrowsingElementLogin(elementId, location, profileLink, node);
                }
            case "logo":
                JsonNode logoLink = Settings.getObject(node, "link");
                // The element's own "link" object is used first. Without one, a tap goes to the
                // first root section, and that generated link may be null.
                GBLinkNavigation logoNavigation = logoLink != null ? new GBLinkNavigation(logoLink)
                        : GBLinkNavigationController.generateSectionLinkNavigation(BrowsingSettings.getRootFirstSectionSectionId(), "-1");
                return swipe ? new SwipeBrowsingElementLogo(elementId, location, logoNavigation, node) : new GBBaseBrowsingElementLogo(elementId, location, logoNavigation, node);
            case "copyright":
                return swipe ? new SwipeBrowsingElementCopyright(elementId, location, null, node) : new GBBaseBrowsingElementCopyright(elementId, location, null, node);
            case "separator":
                // createMenuElements drops this null, so a separator or titleBreak in a non-swipe
                // menu is simply not shown.
                return swipe ? new SwipeBrowsingElementSeparator(elementId, location, null, node) : null;
            case "titleBreak":
                return swipe ? new SwipeBrowsingElementTitleBreak(elementId, location, null, node) : null;
            case "shortcuts":
                return swipe ? new SwipeBrowsingElementShortcuts(elementId, location, null, node) : new GBBaseBrowsingElementShortcuts(elementId, location, null, node);
            default:
                return null;
        }
    }

    /**
     * One tab per root target. When the targets outnumber the slots, the bar keeps slots-1 of them,
     * then an "others" tab, and the remaining targets go to the fullscreen menu; e.g. 7 targets on 5
     * slots give 4 tabs, the "others" tab and 3 rows in the fullscreen menu.
     */
    private List<GBBaseBrowsingElementItem> createTabBarElements(BrowsingSettings.GBBrowsingModeType browsingModeType, int slots) {
        List<GBBaseBrowsingElementItem> elements = new ArrayList<>();
        String[] targets = Settings.getGbsettingsRootTargets();
        // With 3 targets on 5 slots, onBar = 3 and i never reaches it, so there is no "others" tab
        // and all three targets go on the bar. Exactly 5 targets also fit, with onBar = 5.
        int onBar = targets.length <= slots ? targets.length : slots - 1;

        for (int i = 0; i < targets.length; i++) {
            GBLinkNavigation link = GBLinkNavigationController.generateSectionLinkNavigation(targets[i], "-1");
            if (link == null) {
                continue;
            }
            // The "others" tab is added just before the first target past the bar, so it takes the
            // bar's last slot.
            if (i == onBar) {
                elements.add(new TabBarBrowsingElementClassicLink("root_others", GBBaseBrowsingElementItem.ElementItemType.GBELEMENT_TABBAROTHERMENU,
                        GBBaseBrowsingElementItem.BrowsingElementLocation.ROOT,
                        BrowsingSettings.getGBSettingsRootBrowsingOtherTitle(browsingModeType),
                        BrowsingSettings.getGBSettingsRootBrowsingOtherIconImageUrl(browsingModeType)));
            }
            // Ids keep the target index, e.g. "root_4". The last argument is true for every target
            // from onBar on, the ones past the bar that the method comment sends to the fullscreen
            // menu.
            elements.add(new TabBarBrowsingElementClassicLink("root_" + i, GBBaseBrowsingElementItem.BrowsingElementLocation.ROOT, link, i >= onBar));
        }
        return elements;
    }
}
