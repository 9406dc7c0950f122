/*
 * Turns a root target's section into the title, icon and colours of a menu link. The title, icon,
 * override node and bullet colours are read from the section's settings once, in the constructor.
 * The overridable getters read the override node again on each call, each with its own default,
 * and isValidToDisplay checks the settings again each time.
 */
package com.obvizo.v2.core.roots.elements;

import android.graphics.Color;

import com.fasterxml.jackson.databind.JsonNode;
import com.obvizo.v2.core.data.models.GBLinkNavigation;
import com.obvizo.v2.core.data.models.settings.GBSettingsFont;
import com.obvizo.v2.core.data.models.settings.GBSettingsImage;
import com.obvizo.v2.data.Settings;

/**
 * A link of a browsing menu to one of the root targets: the section's title and icon. A section may
 * override the look of its link with a "browsingOverride" node (titleFont, iconNormalColor,
 * iconSelectedColor, backgroundColor, selectedBackgroundColor, bulletColor, bulletBackgroundColor).
 */
public class GBBaseBrowsingElementClassicLink extends GBBaseBrowsingElementItem {

    /**
     * Public and mutable. It starts from the override's bulletColor, or white;
     * bulletBackgroundColor starts from its own key, or red.
     */
    public int bulletColor;
    public int bulletBackgroundColor;

    private final String mTitle;
    private final GBSettingsImage mIcon;
    private final JsonNode mOverrideNode;

    public GBBaseBrowsingElementClassicLink(String elementId, ElementItemType elementItemType, BrowsingElementLocation location, GBLinkNavigation linkNavigation) {
        super(elementId, elementItemType, location, linkNavigation);
        // The link must not be null; createLink and createTabBarElements pass only links they have
        // checked.
        String sectionId = linkNavigation.getSectionid();
        mTitle = Settings.getGbsettingsSectionsTitle(sectionId);
        // Reads the nested path icon.image from the section's settings.
        mIcon = new GBSettingsImage(Settings.getObject(Settings.getObject(Settings.getGbsettingsSections(sectionId), "icon"), "image"));
        // Null when the section has no "browsingOverride" object; isOverridable reports this.
        mOverrideNode = Settings.getObject(Settings.getGbsettingsSections(sectionId), "browsingOverride");
        bulletColor = Settings.getColor(mOverrideNode, "bulletColor", Color.WHITE);
        bulletBackgroundColor = Settings.getColor(mOverrideNode, "bulletBackgroundColor", Color.RED);
    }

    public String getTitle() {
        return mTitle;
    }

    /**
     * Returns the same value as getTitle.
     */
    public String getTitleText() {
        return mTitle;
    }

    public GBSettingsImage getIcon() {
        return mIcon;
    }

    /**
     * Shown while its section exists in the settings.
     */
    public boolean isValidToDisplay() {
        // Checked against the current settings, so a link built earlier turns invalid once its
        // section is gone.
        return Settings.getGbsettingsSections(getLinkNavigation().getSectionid()) != null;
    }

    public boolean isOverridable() {
        return mOverrideNode != null;
    }

    public GBSettingsFont getOverridableTitlefont() {
        return new GBSettingsFont(Settings.getObject(mOverrideNode, "titleFont"));
    }

    public int getOverridableIconNormalColor() {
        return Settings.getColor(mOverrideNode, "iconNormalColor", Color.GRAY);
    }

    public int getOverridableIconSelectedColor() {
        return Settings.getColor(mOverrideNode, "iconSelectedColor", Color.BLACK);
    }

    public int getOverridableBackgroundColor() {
        return Settings.getColor(mOverrideNode, "backgroundColor", Color.TRANSPARENT);
    }

    public int getOverridableSelectedBackgroundColor() {
        return Settings.getColor(mOverrideNode, "selectedBackgroundColor", Color.TRANSPARENT);
    }
}
