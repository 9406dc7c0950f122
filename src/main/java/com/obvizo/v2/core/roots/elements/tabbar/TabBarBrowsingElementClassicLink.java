package com.obvizo.v2.core.roots.elements.tabbar;

import android.graphics.Color;

import com.fasterxml.jackson.databind.JsonNode;
import com.obvizo.v2.core.data.models.GBLinkNavigation;
import com.obvizo.v2.core.data.models.settings.GBSettingsFont;
import com.obvizo.v2.core.roots.elements.GBBaseBrowsingElementItem;
import com.obvizo.v2.data.Settings;

/**
 * A tab of the tab bar: the link to one of the root targets, or the "others" tab that opens the
 * fullscreen menu. Its title and icon are the section's; a section may override the browsing look
 * of its tab with a "browsingOverride" node (bulletColor, bulletBackgroundColor, titleFont,
 * iconNormalColor, iconSelectedColor).
 */
public class TabBarBrowsingElementClassicLink extends GBBaseBrowsingElementItem implements ITabBarElementValidation {

    /**
     * Public and mutable; set once in the private constructor, white on red unless the override
     * node sets them.
     */
    public int bulletColor;
    public int bulletBackgroundColor;

    /**
     * Title, icon URL and coloured flag are fixed at construction; later settings changes do not
     * reach them.
     */
    private final String mTitleText;
    private final String mIconUrl;
    private final boolean mIconColored;
    private final boolean mOnFullscreenMenu;
    /**
     * Null for tabs without a section and for sections with no browsingOverride node;
     * isOverridable depends on this.
     */
    private final JsonNode mOverrideNode;

    /**
     * Tab linked to a section.
     */
    public TabBarBrowsingElementClassicLink(String elementId, BrowsingElementLocation location, GBLinkNavigation linkNavigation, boolean onFullscreenMenu) {
        // linkNavigation must not be null, since its section id is read for every argument. The
        // type is always GBELEMENT_CLASSIC_LINK.
        this(elementId, ElementItemType.GBELEMENT_CLASSIC_LINK, location, linkNavigation,
                Settings.getGbsettingsSectionsTitle(linkNavigation.getSectionid()),
                Settings.getGbsettingsSectionsIconImageImageUrl(linkNavigation.getSectionid()),
                Settings.getGbsettingsSectionsIconImageIscolored(linkNavigation.getSectionid()),
                onFullscreenMenu,
                Settings.getObject(Settings.getGbsettingsSections(linkNavigation.getSectionid()), "browsingOverride"));
    }

    /**
     * Tab without a section, such as the "others" tab.
     */
    public TabBarBrowsingElementClassicLink(String elementId, ElementItemType elementItemType, BrowsingElementLocation location, String titleText, String iconUrl) {
        // No link navigation, an uncoloured icon, no override node, and never on the fullscreen
        // menu. getLinkNavigation returns null and isOverridable returns false.
        this(elementId, elementItemType, location, null, titleText, iconUrl, false, false, null);
    }

    /**
     * Both public constructors end here, so both kinds of tab compute their bullet colours from
     * overrideNode in the same way.
     */
    private TabBarBrowsingElementClassicLink(String elementId, ElementItemType elementItemType, BrowsingElementLocation location, GBLinkNavigation linkNavigation,
                                             String titleText, String iconUrl, boolean iconColored, boolean onFullscreenMenu, JsonNode overrideNode) {
        super(elementId, elementItemType, location, linkNavigation);
        mTitleText = titleText;
        mIconUrl = iconUrl;
        mIconColored = iconColored;
        mOnFullscreenMenu = onFullscreenMenu;
        mOverrideNode = overrideNode;
        bulletColor = Settings.getColor(overrideNode, "bulletColor", Color.WHITE);
        bulletBackgroundColor = Settings.getColor(overrideNode, "bulletBackgroundColor", Color.RED);
    }

    @Override
    public boolean isOnFullscreenMenu() {
        return mOnFullscreenMenu;
    }

    public String getTitleText() {
        return mTitleText;
    }

    public String getIconUrl() {
        return mIconUrl;
    }

    /**
     * A coloured icon keeps its own colours instead of taking the normal/selected icon colour.
     */
    public boolean isIconColored() {
        return mIconColored;
    }

    /**
     * True when the section overrides the browsing look of its tab.
     */
    public boolean isOverridable() {
        return mOverrideNode != null;
    }

    /**
     * Builds a new font from the override node on each call.
     */
    public GBSettingsFont getOverridableTitlefont() {
        return new GBSettingsFont(Settings.getObject(mOverrideNode, "titleFont"));
    }

    public int getOverridableIconNormalColor() {
        // Gray unless the override sets iconNormalColor; the selected icon colour defaults to
        // black.
        return Settings.getColor(mOverrideNode, "iconNormalColor", Color.GRAY);
    }

    public int getOverridableIconSelectedColor() {
        return Settings.getColor(mOverrideNode, "iconSelectedColor", Color.BLACK);
    }
}
