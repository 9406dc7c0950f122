package com.obvizo.v2.core.widgets;

import android.content.Context;

import com.fasterxml.jackson.databind.JsonNode;
import com.obvizo.v2.core.common.navbar.utils.NavbarUtils;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.data.Settings;

/**
 * Sizes and settings lookups shared by the widget loaders and cells.
 */
public class WidgetUtils {

    /**
     * Height of a widget that fills the screen; without the navbar height when the widget begins
     * below the navbar.
     */
    public static int getHeightForFullScreenWidget(Context context, boolean belowNavbar, String sectionId) {
        return UiUtils.getScreenDimensionsMinusTabBarAndStatusBarHeight(context, belowNavbar, false, sectionId);
    }

    /** Card thumbnails take a 16:9 frame of the screen width, plus the navbar when drawn under it. */
    public static int getWidgetCardThumbnailHeight(Context context, boolean underNavbar, String sectionId) {
        // Multiplying before dividing keeps precision: 1080 px wide gives 9720 / 16 = 607, while
        // dividing first would give 67 * 9 = 603.
        int height = UiUtils.getScreenDimensions(context).x * 9 / 16;
        if (underNavbar) {
            height += NavbarUtils.getNavbarHeight(sectionId);
        }
        return height;
    }

    /** Split card thumbnails take a 4:3 frame of the screen width, plus the navbar when drawn under it. */
    public static int getWidgetCardSplitThumbnailHeight(Context context, boolean underNavbar, String sectionId) {
        // Example: 1080 px wide gives 1080 * 3 / 4 = 810.
        int height = UiUtils.getScreenDimensions(context).x * 3 / 4;
        if (underNavbar) {
            height += NavbarUtils.getNavbarHeight(sectionId);
        }
        return height;
    }

    /**
     * Position (as text) of the subsection of the widget's section whose category index is the
     * one of the widget's content source; "0" when none matches.
     */
    public static String getWidgetSubCategoryIndex(String widgetId) {
        String subcatIndex = WidgetsSettings.getGbsettingsWidgetsContentSourceParamsCategoryindex(widgetId);
        String result = "0";
        String sectionId = WidgetsSettings.getGbsettingsWidgetsSectionid(widgetId);
        JsonNode subsections = Settings.getGbsettingsSectionsSubsections(sectionId);
        // With no subsections the default "0" is returned.
        if (subsections != null) {
            for (int i = 0; i < subsections.size(); i++) {
                Object catIndex = Settings.getGbsettingsSectionsSubsectionsContentsourceObject(sectionId, i).getParams().get("category_index");
                // The loop never stops early, so the last matching subsection wins. equals
                // compares the raw param object with the text, so a category index stored as an
                // Integer never matches.
                if (catIndex != null && catIndex.equals(subcatIndex)) {
                    result = Integer.toString(i);
                }
            }
        }
        return result;
    }
}
