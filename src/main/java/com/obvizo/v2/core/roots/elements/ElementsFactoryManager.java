package com.obvizo.v2.core.roots.elements;

import com.obvizo.v2.core.data.links.GBLinkNavigationController;
import com.obvizo.v2.core.data.models.GBLinkNavigation;
import com.obvizo.v2.core.roots.BrowsingSettings;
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

    private static ElementsFactoryManager sInstance;

    private final Map<BrowsingSettings.GBBrowsingModeType, Map<GBBaseBrowsingElementItem.BrowsingElementLocation, List<GBBaseBrowsingElementItem>>> mElements = new HashMap<>();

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
        mElements.put(browsingModeType, createElements(browsingModeType));
    }

    public List<GBBaseBrowsingElementItem> getRootListElements(BrowsingSettings.GBBrowsingModeType browsingModeType) {
        return getListElements(browsingModeType, GBBaseBrowsingElementItem.BrowsingElementLocation.ROOT);
    }

    public List<GBBaseBrowsingElementItem> getHeaderListElements(BrowsingSettings.GBBrowsingModeType browsingModeType) {
        return getListElements(browsingModeType, GBBaseBrowsingElementItem.BrowsingElementLocation.HEADER);
    }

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
        if (elementId != null) {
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

    private synchronized List<GBBaseBrowsingElementItem> getListElements(BrowsingSettings.GBBrowsingModeType browsingModeType, GBBaseBrowsingElementItem.BrowsingElementLocation location) {
        if (!mElements.containsKey(browsingModeType)) {
            mElements.put(browsingModeType, createElements(browsingModeType));
        }
        List<GBBaseBrowsingElementItem> list = mElements.get(browsingModeType).get(location);
        return list != null ? list : new ArrayList<GBBaseBrowsingElementItem>();
    }

    private Map<GBBaseBrowsingElementItem.BrowsingElementLocation, List<GBBaseBrowsingElementItem>> createElements(BrowsingSettings.GBBrowsingModeType browsingModeType) {
        Map<GBBaseBrowsingElementItem.BrowsingElementLocation, List<GBBaseBrowsingElementItem>> lists = new HashMap<>();
        switch (browsingModeType) {
            case BROWSING_MODE_TABBAR:
                lists.put(GBBaseBrowsingElementItem.BrowsingElementLocation.ROOT, createTabBarElements(browsingModeType, TABBAR_SLOTS));
                break;
            case BROWSING_MODE_FLOATINGTABBAR:
                lists.put(GBBaseBrowsingElementItem.BrowsingElementLocation.ROOT, createTabBarElements(browsingModeType, FLOATINGTABBAR_SLOTS));
                break;
            default:
                // The menus of the other modes have no elements in the app yet
                break;
        }
        return lists;
    }

    /**
     * One tab per root target. When the targets outnumber the slots, the bar keeps slots-1 of them,
     * then an "others" tab, and the remaining targets go to the fullscreen menu; e.g. 7 targets on 5
     * slots give 4 tabs, the "others" tab and 3 rows in the fullscreen menu.
     */
    private List<GBBaseBrowsingElementItem> createTabBarElements(BrowsingSettings.GBBrowsingModeType browsingModeType, int slots) {
        List<GBBaseBrowsingElementItem> elements = new ArrayList<>();
        String[] targets = Settings.getGbsettingsRootTargets();
        int onBar = targets.length <= slots ? targets.length : slots - 1;

        for (int i = 0; i < targets.length; i++) {
            GBLinkNavigation link = GBLinkNavigationController.generateSectionLinkNavigation(targets[i], "-1");
            if (link == null) {
                continue;
            }
            if (i == onBar) {
                elements.add(new TabBarBrowsingElementClassicLink("root_others", GBBaseBrowsingElementItem.ElementItemType.GBELEMENT_TABBAROTHERMENU,
                        GBBaseBrowsingElementItem.BrowsingElementLocation.ROOT,
                        BrowsingSettings.getGBSettingsRootBrowsingOtherTitle(browsingModeType),
                        BrowsingSettings.getGBSettingsRootBrowsingOtherIconImageUrl(browsingModeType)));
            }
            elements.add(new TabBarBrowsingElementClassicLink("root_" + i, GBBaseBrowsingElementItem.BrowsingElementLocation.ROOT, link, i >= onBar));
        }
        return elements;
    }
}
