/*
 * Reads per-widget display settings out of the app's global settings JSON, keyed by widget uid,
 * and turns them into ints, strings, booleans, enums and settings model objects. Every per-widget
 * accessor starts from getGbsettingsWidgets(uid), which takes the "widgets" object of
 * Settings.getGbsettings() and then the entry for that uid. That lookup runs again on each call,
 * and the class holds no fields of its own. Nested objects such as header, actionButton, campain
 * or immersiveCard are reached through small helpers that chain Settings.getObject, and leaf
 * values come from Settings getters with a default chosen per field. A few private mappers turn
 * setting strings into numeric codes or enums, and several accessors fall back to app-wide
 * settings (separator, RTL, shape, shadow, text field) when the widget has none.
 */
package com.obvizo.v2.core.widgets;

import android.graphics.Color;
import android.view.Gravity;

import com.fasterxml.jackson.databind.JsonNode;
import com.obvizo.gbuikit.styles.GBUIShape;
import com.obvizo.v2.core.common.utils.GBContentSource;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.data.languages.Languages;
import com.obvizo.v2.core.data.models.GBLinkNavigation;
import com.obvizo.v2.core.data.models.GBLinkNavigationElement;
import com.obvizo.v2.core.data.models.settings.GBSettingsBackground;
import com.obvizo.v2.core.data.models.settings.GBSettingsBorder;
import com.obvizo.v2.core.data.models.settings.GBSettingsButton;
import com.obvizo.v2.core.data.models.settings.GBSettingsEffectImage;
import com.obvizo.v2.core.data.models.settings.GBSettingsField;
import com.obvizo.v2.core.data.models.settings.GBSettingsFont;
import com.obvizo.v2.core.data.models.settings.GBSettingsGradient;
import com.obvizo.v2.core.data.models.settings.GBSettingsImage;
import com.obvizo.v2.core.data.models.settings.GBSettingsMargin;
import com.obvizo.v2.core.data.models.settings.GBSettingsPadding;
import com.obvizo.v2.core.data.models.settings.GBSettingsShadow;
import com.obvizo.v2.core.data.models.settings.GBSettingsShape;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants;

import java.util.ArrayList;
import java.util.List;

public class WidgetsSettings {
    
    /*
     * Widgets
     */
    
    private static int getWidgetType(JsonNode prefJo, String path) {
        // Maps the type string at path to a numeric widget code by exact, case-sensitive
        // comparison. The numbers do not follow the order of the branches: Map gives 4 and Live
        // gives 3. A null or unrecognised value falls through to the final 0, and any exception
        // thrown while reading also yields 0, so callers cannot tell an unknown type from a failed
        // read. Putting the literal first in each equals keeps a null string from throwing.
        try {
            String widgetTypeString = Settings.getString(prefJo, path, null);
            if ("GBWidgetTypeArticle".equals(widgetTypeString)) {
                return 1;
            } else if ("GBWidgetTypeVideo".equals(widgetTypeString)) {
                return 2;
            } else if ("GBWidgetTypeMap".equals(widgetTypeString)) {
                return 4;
            } else if ("GBWidgetTypeLive".equals(widgetTypeString)) {
                return 3;
            } else if ("GBWidgetTypeEvent".equals(widgetTypeString)) {
                return 5;
            } else if ("GBWidgetTypeSound".equals(widgetTypeString)) {
                return 7;
            } else if ("GBWidgetTypePhoto".equals(widgetTypeString)) {
                return 6;
            } else if ("GBWidgetTypeUsers".equals(widgetTypeString)) {
                return 8;
            } else if ("GBWidgetTypeNavigation".equals(widgetTypeString)) {
                return 9;
            } else if ("GBWidgetTypeAds".equals(widgetTypeString)) {
                return 11;
            } else if ("GBWidgetTypeNewsletter".equals(widgetTypeString)) {
                return 10;
            } else if ("GBWidgetTypeSearch".equals(widgetTypeString)) {
                return 17;
            } else if ("GBWidgetTypeCommerceproducts".equals(widgetTypeString)) {
                return 14;
            } else if ("GBWidgetTypeCommercelegal".equals(widgetTypeString)) {
                return 12;
            } else if ("GBWidgetTypeCommercesearch".equals(widgetTypeString)) {
                return 13;
            } else if ("GBWidgetTypeCommercepromo".equals(widgetTypeString)) {
                return 15;
            } else if ("GBWidgetTypeCommercecollectionslist".equals(widgetTypeString)) {
                // GBWidgetTypeCommercecollectionslist and GBWidgetTypeCommercecategories both map
                // to 16, so code that only receives the number cannot tell them apart.
                return 16;
            } else if ("GBWidgetTypeCommercecategories".equals(widgetTypeString)) {
                return 16;
            } else if ("GBWidgetTypeSocial".equals(widgetTypeString)) {
                return 19;
            } else if ("GBWidgetTypeSeparator".equals(widgetTypeString)) {
                return 18;
            } else if ("GBWidgetTypeCustom".equals(widgetTypeString)) {
                return 20;
            } else if ("GBWidgetTypePromosubscription".equals(widgetTypeString)) {
                return 21;
            } else if ("GBWidgetTypeLegal".equals(widgetTypeString)) {
                return 22;
            } else if ("GBWidgetTypeAbout".equals(widgetTypeString)) {
                return 23;
            }
        } catch (Exception e) {
            return 0;
        }
        
        return 0;
    }
    
    /**
     * Maps a template string to a numeric code in the same style as getWidgetType. Content and
     * navigation templates share one number space: GBWidgetContentTemplateTypeListVisual and
     * GBWidgetNavigationTemplateTypeListVisual both give 6, and the grid variants give 8 and 9
     * either way. The spellings differ ("Visualicon"/"Gridicon" for content,
     * "VisualIcon"/"GridIcon" for navigation) and each must match exactly. Exceptions are
     * swallowed and, like unknown strings, end at the final return 0.
     */
    private static int getWidgetTemplate(JsonNode prefJo, String path) {
        try {
            String template = Settings.getString(prefJo, path, null);
            if ("GBWidgetContentTemplateTypeListUneClassic".equals(template)) {
                return 1;
            } else if ("GBWidgetContentTemplateTypeListSplit".equals(template)) {
                return 3;
            } else if ("GBWidgetContentTemplateTypeListCard".equals(template)) {
                return 4;
            } else if ("GBWidgetContentTemplateTypeListClassic".equals(template)) {
                return 2;
            } else if ("GBWidgetContentTemplateTypeListEdgeToEdge".equals(template)) {
                return 5;
            } else if ("GBWidgetContentTemplateTypeListVisual".equals(template)) {
                return 6;
            } else if ("GBWidgetContentTemplateTypeListVisualicon".equals(template)) {
                return 7;
            } else if ("GBWidgetContentTemplateTypeListGrid".equals(template)) {
                return 8;
            } else if ("GBWidgetContentTemplateTypeListGridicon".equals(template)) {
                return 9;
            } else if ("GBWidgetContentTemplateTypeBannerVisual".equals(template)) {
                return 10;
            } else if ("GBWidgetContentTemplateTypeBannerClassic".equals(template)) {
                return 13;
            } else if ("GBWidgetContentTemplateTypeBannerMinimal".equals(template)) {
                return 11;
            } else if ("GBWidgetContentTemplateTypeBannerPolaroid".equals(template)) {
                return 12;
            } else if ("GBWidgetContentTemplateTypeHighlightGrid".equals(template)) {
                return 19;
            } else if ("GBWidgetContentTemplateTypeHighlightUneGrid".equals(template)) {
                return 18;
            } else if ("GBWidgetContentTemplateTypeMapView".equals(template)) {
                return 21;
            } else if ("GBWidgetNavigationTemplateTypeListVisual".equals(template)) {
                return 6;
            } else if ("GBWidgetNavigationTemplateTypeListVisualIcon".equals(template)) {
                return 7;
            } else if ("GBWidgetNavigationTemplateTypeListGrid".equals(template)) {
                return 8;
            } else if ("GBWidgetNavigationTemplateTypeListGridIcon".equals(template)) {
                return 9;
            } else if ("GBWidgetNavigationTemplateTypeBannerSmallCarousel".equals(template)) {
                return 16;
            } else if ("GBWidgetNavigationTemplateTypeBannerBigCarousel".equals(template)) {
                return 17;
            } else if ("GBWidgetNavigationTemplateTypeBannerSmallSlideshow".equals(template)) {
                return 14;
            } else if ("GBWidgetNavigationTemplateTypeBannerBigSlideshow".equals(template)) {
                return 15;
            } else if ("GBWidgetNavigationTemplateTypeRemoteGrid".equals(template)) {
                return 20;
            } else if ("GBWidgetNewsletterTemplateTypeClassic".equals(template)) {
                return 22;
            } else if ("GBWidgetContentTemplateTypeListGridBanner".equals(template)) {
                return 23;
            } else if ("GBWidgetNavigationTemplateTypeShortcuts".equals(template)) {
                return 25;
            } else if ("GBWidgetCustomTemplateTypeHTML".equals(template)) {
                return 26;
            } else if ("GBWidgetContentTemplateTypeGrenadineVisual".equals(template)) {
                return 27;
            } else if ("GBWidgetContentTemplateTypeCardGrenadine".equals(template)) {
                return 28;
            } else if ("GBWidgetContentTemplateTypeImmersiveCardGrenadine".equals(template)) {
                return 29;
            } else if ("GBWidgetContentTemplateTypeListGrenadine".equals(template)) {
                return 30;
            }
        } catch (Exception e) {
            // Do nothing
        }
        
        return 0;
    }
    
    // 1 for small banners, 0 otherwise
    private static int getWidgetSlideshowBannerheight(JsonNode prefJo, String path) {
        // Only the exact lowercase string "small" yields 1. "Small", any other size word, null and
        // a read error all give 0.
        try {
            String contentSlideshowBannerheight = Settings.getString(prefJo, path, null);
            if ("small".equals(contentSlideshowBannerheight)) {
                return 1;
            }
        } catch (Exception e) {
            return 0;
        }

        return 0;
    }
    
    /**
     * Takes the raw string rather than a JSON path. "admob" gives 2, "dfp" gives 3, and anything
     * else, including null, gives 0, because the literal-first equals returns false for null.
     */
    private static int getWidgetAdNetwork(String adType) {
        try {
            if ("admob".equals(adType)) {
                return 2;
            } else if ("dfp".equals(adType)) {
                return 3;
            }
        } catch (Exception e) {
            return 0;
        }
        
        return 0;
    }
    
    /**
     * Uses "literal".contentEquals(value) instead of equals. If the value read is null,
     * contentEquals throws NullPointerException, the catch swallows it, and control reaches return
     * 0. "rectangle" gives 2 and "banner" gives 1.
     */
    private static int getWidgetAdsFormat(JsonNode prefJo, String path) {
        try {
            String adType = Settings.getString(prefJo, path, null);
            if ("rectangle".contentEquals(adType)) {
                return 2;
            } else if ("banner".contentEquals(adType)) {
                return 1;
            }
        } catch (Exception e) {
            // Do nothing
        }
        
        return 0;
    }
    
    /**
     * Same contentEquals pattern as getWidgetAdsFormat. "external" gives 2 and "internal" gives 1,
     * while null (through the caught NullPointerException) or any other text gives 0.
     */
    private static int getWidgetAdsType(JsonNode prefJo, String path) {
        try {
            String adType = Settings.getString(prefJo, path, null);
            if ("external".contentEquals(adType)) {
                return 2;
            } else if ("internal".contentEquals(adType)) {
                return 1;
            }
        } catch (Exception e) {
            // Do nothing
        }
        
        return 0;
    }
    
    /**
     * Returns WidgetsSettingsConstants.HorizontalAlign, a different enum from the
     * SettingsConstants one used by getGbsettingsWidgetsHorizontalalign. Anything other than exact
     * "right" or "center", including null and read errors, becomes LEFT, so every path returns a
     * constant and never null.
     */
    private static WidgetsSettingsConstants.HorizontalAlign getHorizontalAlign(JsonNode prefJo, String path) {
        try {
            String align = Settings.getString(prefJo, path, null);
            if ("right".equals(align)) {
                return WidgetsSettingsConstants.HorizontalAlign.RIGHT;
            } else if ("center".equals(align)) {
                return WidgetsSettingsConstants.HorizontalAlign.CENTER;
            } else {
                return WidgetsSettingsConstants.HorizontalAlign.LEFT;
            }
        } catch (Exception e) {
            return WidgetsSettingsConstants.HorizontalAlign.LEFT;
        }
    }
    
    /**
     * Root of every lookup in this class: the "widgets" object of the global settings, fetched
     * again on each call rather than stored.
     */
    private static JsonNode getGbsettingsWidgets() {
        return Settings.getObject(Settings.getGbsettings(), "widgets");
    }
    
    /**
     * Looks up one widget's settings object by uid inside the widgets map. Every per-widget
     * accessor below starts from this node, so the uid is the only key callers pass.
     */
    public static JsonNode getGbsettingsWidgets(String uid) {
        return Settings.getObject(getGbsettingsWidgets(), uid);
    }
    
    
    /**
     * Type code from the widget's "type" key. A result of 0 covers absent, unknown and unreadable
     * values alike.
     */
    public static int getGbsettingsWidgetsType(String uid) {
        return getWidgetType(getGbsettingsWidgets(uid), "type");
    }
    
    /**
     * Template code from the "template" key, with 0 for anything getWidgetTemplate does not
     * recognise.
     */
    public static int getGbsettingsWidgetsTemplate(String uid) {
        return getWidgetTemplate(getGbsettingsWidgets(uid), "template");
    }
    
    /**
     * Feeds "bannerHeight" to getWidgetSlideshowBannerheight, so the result is 1 only for "small".
     */
    public static int getGbsettingsWidgetsBannerheight(String uid) {
        return getWidgetSlideshowBannerheight(getGbsettingsWidgets(uid), "bannerHeight");
    }
    
    /**
     * The title, text and promo accessors in this group pass "" as the default, while sectionId
     * passes null.
     */
    public static String getGbsettingsWidgetsMaintitle(String uid) {
        return Settings.getString(getGbsettingsWidgets(uid), "mainTitle", "");
    }
    
    public static String getGbsettingsWidgetsText(String uid) {
        return Settings.getString(getGbsettingsWidgets(uid), "text", "");
    }
    
    public static String getGbsettingsWidgetsPromotitle(String uid) {
        return Settings.getString(getGbsettingsWidgets(uid), "promoTitle", "");
    }

    public static String getGbsettingsWidgetsPromobannerSubtitle(String uid) {
        return Settings.getString(getGbsettingsWidgets(uid), "promoSubtitle", "");
    }
    /**
     * distanceDisabled defaults to false.
     */
    public static boolean getGbsettingsWidgetsDistancedisabled(String uid) {
        return Settings.getBool(getGbsettingsWidgets(uid), "distanceDisabled", false);
    }
    
    /**
     * Passes null as the default, so callers must handle a widget without a sectionId.
     */
    public static String getGbsettingsWidgetsSectionid(String uid) {
        return Settings.getString(getGbsettingsWidgets(uid), "sectionId", null);
    }

    /**
     * Builds the title font from the titleFont node, giving the builder opaque black (0xff000000)
     * as default color and 0 as default size. The subtitle, text and une* fonts below use the same
     * two defaults.
     */
    public static GBSettingsFont getGbsettingsWidgetsTitlefont(String uid) {
        return GBSettingsFont.Builder(Settings.getObject(getGbsettingsWidgets(uid), "titleFont")).setDefaultColor(0xff000000).setDefaultSize(0).build();
    }

    public static GBSettingsFont getGbsettingsWidgetsSubtitlefont(String uid) {
        return GBSettingsFont.Builder(Settings.getObject(getGbsettingsWidgets(uid), "subtitleFont")).setDefaultColor(0xff000000).setDefaultSize(0).build();
    }

    public static GBSettingsFont getGbsettingsWidgetsTextfont(String uid) {
        return GBSettingsFont.Builder(Settings.getObject(getGbsettingsWidgets(uid), "textFont")).setDefaultColor(0xff000000).setDefaultSize(0).build();
    }
    
    public static GBSettingsFont getGbsettingsWidgetsUnetitlefont(String uid) {
        return GBSettingsFont.Builder(Settings.getObject(getGbsettingsWidgets(uid), "uneTitleFont")).setDefaultColor(0xff000000).setDefaultSize(0).build();
    }

    public static GBSettingsFont getGbsettingsWidgetsUnesubtitlefont(String uid) {
        return GBSettingsFont.Builder(Settings.getObject(getGbsettingsWidgets(uid), "uneSubtitleFont")).setDefaultColor(0xff000000).setDefaultSize(0).build();
    }
    
    public static GBSettingsFont getGbsettingsWidgetsUnedistancefont(String uid) {
        return GBSettingsFont.Builder(Settings.getObject(getGbsettingsWidgets(uid), "uneDistanceFont")).setDefaultColor(0xff000000).setDefaultSize(0).build();
    }
    
    public static GBSettingsFont getGbsettingsWidgetsUnetextfont(String uid) {
        return GBSettingsFont.Builder(Settings.getObject(getGbsettingsWidgets(uid), "uneTextFont")).setDefaultColor(0xff000000).setDefaultSize(0).build();
    }
    
    /**
     * showThumb, showInfos and showText all pass true as their default.
     */
    public static boolean getGbsettingsWidgetsShowthumb(String uid) {
        return Settings.getBool(getGbsettingsWidgets(uid), "showThumb", true);
    }
    
    public static boolean getGbsettingsWidgetsShowinfos(String uid) {
        return Settings.getBool(getGbsettingsWidgets(uid), "showInfos", true);
    }

    /**
     * The image effect is decoded by Settings.getImageEffect, which is given no default here.
     */
    public static int getGbsettingsWidgetsEffectimage(String uid) {
        return Settings.getImageEffect(getGbsettingsWidgets(uid), "effectImage");
    }
    
    public static boolean getGbsettingsWidgetsShowtext(String uid) {
        return Settings.getBool(getGbsettingsWidgets(uid), "showText", true);
    }
    
    /**
     * Effect image opacity defaults to 0.4f.
     */
    public static float getGbsettingsWidgetsEffectimageopacity(String uid) {
        return Settings.getFloat(getGbsettingsWidgets(uid), "effectImageOpacity", 0.4f);
    }
    
    /**
     * cesureSummary is read as an int with 100 as the default.
     */
    public static int getGbsettingsWidgetsCesuresummary(String uid) {
        return Settings.getInt(getGbsettingsWidgets(uid), "cesureSummary", 100);
    }
    
    /**
     * Widget background color defaults to 0, which as an ARGB int is fully transparent. Its
     * opacity getter defaults to 1f.
     */
    public static int getGbsettingsWidgetsWidgetbackgroundcolor(String uid) {
        return Settings.getColor(getGbsettingsWidgets(uid), "widgetBackgroundColor", 0);
    }
    
    public static float getGbsettingsWidgetsWidgetbackgroundopacity(String uid) {
        return Settings.getFloat(getGbsettingsWidgets(uid), "widgetBackgroundOpacity", 1f);
    }
    
    /**
     * Cell background follows the same pattern: color default 0 (transparent) and opacity default
     * 1f.
     */
    public static int getGbsettingsWidgetsCellbackgroundcolor(String uid) {
        return Settings.getColor(getGbsettingsWidgets(uid), "cellBackgroundColor", 0);
    }
    
    public static float getGbsettingsWidgetsCellbackgroundopacity(String uid) {
        return Settings.getFloat(getGbsettingsWidgets(uid), "cellBackgroundOpacity", 1f);
    }

    /**
     * Reads display from the nested actionButton object, defaulting to true.
     */
    public static boolean getGbsettingsWidgetsActionbuttonDisplay(String uid) {
        JsonNode json = Settings.getObject(getGbsettingsWidgets(uid), "actionButton");
        return Settings.getBool(json, "display", true);
    }

    /**
     * The title default is the string "-1", not an empty string, so a caller testing for a missing
     * title has to compare against "-1".
     */
    public static String getGbsettingsWidgetsActionbuttonTitle(String uid) {
        JsonNode json = Settings.getObject(getGbsettingsWidgets(uid), "actionButton");
        return Settings.getString(json, "title", "-1");
    }

    /**
     * The default text is whatever Languages.getRegister() returns. It is evaluated on every call,
     * even when actionButtonText is present.
     */
    public static String getGbsettingsWidgetsActionbuttontext(String uid) {
        return Settings.getString(getGbsettingsWidgets(uid), "actionButtonText", Languages.getRegister());
    }

    /**
     * Hands the widgetBackgroundColorGradient node straight to the GBSettingsGradient constructor,
     * with no null check here.
     */
    public static GBSettingsGradient getGbsettingsWidgetsWidgetBackgroundcolorgradient(String uid) {
        JsonNode json = Settings.getObject(getGbsettingsWidgets(uid), "widgetBackgroundColorGradient");
        return new GBSettingsGradient(json);
    }
    
    /**
     * Border color defaults to 0 (transparent).
     */
    public static int getGbsettingsWidgetsBordercolor(String uid) {
        return Settings.getColor(getGbsettingsWidgets(uid), "borderColor", 0);
    }
    
    /**
     * Separator color falls back to the app-wide separator color from Settings rather than a fixed
     * value, so a widget inherits the global style unless it sets its own.
     */
    public static int getGbsettingsWidgetsSeparatorcolor(String uid) {
        return Settings.getColor(getGbsettingsWidgets(uid), "separatorColor", Settings.getGbsettingsSeparatorcolor());
    }

    /**
     * separatorHeight defaults to 1.
     */
    public static int getGbsettingsWidgetsSeparatorHeight(String uid) {
        return Settings.getInt(getGbsettingsWidgets(uid), "separatorHeight", 1);
    }

    /**
     * Separator type also falls back to the app-wide setting, unlike the header separator type,
     * which defaults to PLAIN.
     */
    public static SettingsConstants.SeparatorType getGbsettingsWidgetsSeparatortype(String uid) {
        return Settings.getSeparatorType(getGbsettingsWidgets(uid), "separatorType", Settings.getGbsettingsSeparatortype());
    }
    
    /**
     * Note the key is "infosContentType", with an s, while the method name says InfoContentType.
     */
    public static String getGbsettingsWidgetsInfoContentType(String uid) {
        return Settings.getString(getGbsettingsWidgets(uid), "infosContentType", "");
    }
    
    public static String getGbsettingsWidgetsTextcontenttype(String uid) {
        return Settings.getString(getGbsettingsWidgets(uid), "textContentType", "");
    }

    /**
     * Raw defaultThumb node. getGbsettingsWidgetsDefaultthumbImageurl and the live default thumb
     * accessor both read from this same key.
     */
    public static JsonNode getGbsettingsWidgetsDefaultthumb(String uid) {
        return Settings.getObject(getGbsettingsWidgets(uid), "defaultThumb");
    }

    /**
     * Extracts the URL from the defaultThumb node through Settings.getImage3x.
     */
    public static String getGbsettingsWidgetsDefaultthumbImageurl(String uid) {
        return Settings.getImage3x(getGbsettingsWidgetsDefaultthumb(uid));
    }

    /**
     * Placeholder thumb color defaults to #F1F1F1, parsed by Color.parseColor on each call.
     */
    public static int getGbsettingsWidgetsDefaultThumbColor(String uid) {
        return Settings.getColor(getGbsettingsWidgets(uid), "defaultThumbColor", Color.parseColor("#F1F1F1"));
    }

    /**
     * Thumb format defaults to SettingsConstants.ThumbFormat.WIDE.
     */
    public static SettingsConstants.ThumbFormat getGbsettingsWidgetsThumbformat(String uid) {
        return Settings.getThumbFormat(getGbsettingsWidgets(uid), "thumbFormat", SettingsConstants.ThumbFormat.WIDE);
    }
    
    /**
     * nbItems defaults to 0.
     */
    public static int getGbsettingsWidgetsNbitems(String uid) {
        return Settings.getInt(getGbsettingsWidgets(uid), "nbItems", 0);
    }

    // Content source
    public static JsonNode getGbsettingsWidgetsContentSource(String uid) {
        // Raw contentSource node. The params accessors below descend from it.
        return Settings.getObject(getGbsettingsWidgets(uid), "contentSource");
    }
    
    /**
     * Fetches the content source of the section identified by sectionId first, then passes it with
     * the widget's own contentSource node to GBContentSource. How the two are combined is decided
     * inside GBContentSource.
     */
    public static GBContentSource getGbsettingsWidgetsContentSourceObject(String uid, String sectionId) {
        GBContentSource sectionContentSource = Settings.getGbsettingsSectionsContentsourceObject(sectionId);
        return new GBContentSource(getGbsettingsWidgetsContentSource(uid), sectionContentSource);
    }

    /**
     * params object nested under contentSource.
     */
    public static JsonNode getGbsettingsWidgetsContentSourceParams(String uid) {
        return Settings.getObject(getGbsettingsWidgetsContentSource(uid), "params");
    }

    /**
     * category_index is returned as a string, with "-1" as the default.
     */
    public static String getGbsettingsWidgetsContentSourceParamsCategoryindex(String uid) {
        return Settings.getString(getGbsettingsWidgetsContentSourceParams(uid), "category_index", "-1");
    }
    

    /**
     * Margins
     */
    
    private static JsonNode getGbsettingsWidgetsMargin(String uid) {
        // Widget-level margin node. getGbsettingsWidgetsMargin(uid, isTablet) pairs it with the
        // global mobile margins.
        return Settings.getObject(getGbsettingsWidgets(uid), "margin");
    }
    
    /**
     * Global marginsWidget object at the root of the settings, shared by all widgets.
     */
    private static JsonNode getGbsettingsMarginsWidget() {
        return Settings.getObject(Settings.getGbsettings(), "marginsWidget");
    }
    
    /**
     * mobile sub-object of marginsWidget. It is the global node passed for both phones and
     * tablets, with isTablet given separately.
     */
    private static JsonNode getGbsettingsMarginsWidgetMobile() {
        return Settings.getObject(getGbsettingsMarginsWidget(), "mobile");
    }
    
    /**
     * Play, date and une date text colors default to opaque black, and the date background colors
     * default to opaque white.
     */
    public static int getGbsettingsWidgetsPlayColor(String uid) {
        return Settings.getColor(getGbsettingsWidgets(uid), "playColor", 0xff000000);
    }
    
    public static int getGbsettingsWidgetsDateColor(String uid) {
        return Settings.getColor(getGbsettingsWidgets(uid), "dateColor", 0xff000000);
    }
    
    public static int getGbsettingsWidgetsDateBackgroundColor(String uid) {
        return Settings.getColor(getGbsettingsWidgets(uid), "dateBackgroundColor", 0xffffffff);
    }
    
    public static int getGbsettingsWidgetsUneDateColor(String uid) {
        return Settings.getColor(getGbsettingsWidgets(uid), "uneDateColor", 0xff000000);
    }
    
    public static int getGbsettingsWidgetsUneDateBackgroundColor(String uid) {
        return Settings.getColor(getGbsettingsWidgets(uid), "uneDateBackgroundColor", 0xffffffff);
    }
    
    /**
     * Overlay color defaults to #99000000: black with alpha 0x99, which is 153/255, about 60%
     * opaque.
     */
    public static int getGbsettingsWidgetsOverlayColor(String uid) {
        return Settings.getColor(getGbsettingsWidgets(uid), "overlayColor", Color.parseColor("#99000000"));
    }
    
    /**
     * Distance font defaults to white (0xffffffff), unlike the other builder-made fonts here,
     * which default to black.
     */
    public static GBSettingsFont getGbsettingsWidgetsDistancefont(String uid) {
        return GBSettingsFont.Builder(Settings.getObject(getGbsettingsWidgets(uid), "distanceFont")).setDefaultColor(0xffffffff).setDefaultSize(0).build();
    }
    
    /**
     * Wraps the effectImageBackgroundColorGradient node in a GBSettingsGradient, the same way the
     * widget background gradient is built.
     */
    public static GBSettingsGradient getGbsettingsWidgetsEffectimagebackgroundcolorgradient(String uid) {
        JsonNode json = Settings.getObject(getGbsettingsWidgets(uid), "effectImageBackgroundColorGradient");
        return new GBSettingsGradient(json);
    }
    
    /**
     * pager object. The three pager getters below read from it.
     */
    public static JsonNode getGbsettingsWidgetsPagerObject(String uid) {
        return Settings.getObject(getGbsettingsWidgets(uid), "pager");
    }
    
    /**
     * Pager on color defaults to opaque white. The background color defaults to 0 (transparent)
     * and its opacity to 1f.
     */
    public static int getGbsettingsWidgetsPagerOnColor(String uid) {
        return Settings.getColor(getGbsettingsWidgetsPagerObject(uid), "onColor", 0xffffffff);
    }
    
    public static int getGbsettingsWidgetsPagerBackgroundColor(String uid) {
        return Settings.getColor(getGbsettingsWidgetsPagerObject(uid), "backgroundColor", 0);
    }

    public static float getGbsettingsWidgetsPagerBackgroundOpacity(String uid) {
        return Settings.getFloat(getGbsettingsWidgetsPagerObject(uid), "backgroundOpacity", 1f);
    }

    /**
     * Raw contentAlign string, with null as the default. It is parsed separately by the gravity
     * and text-align methods below.
     */
    public static String getGbsettingsWidgetsContentAlign(String uid) {
        return Settings.getString(getGbsettingsWidgets(uid), "contentAlign", null);
    }

    /**
     * Enum from SettingsConstants, with LEFT passed as the default.
     */
    public static SettingsConstants.HorizontalAlign getGbsettingsWidgetsHorizontalalign(String uid) {
        return Settings.getHorizontalAlign(getGbsettingsWidgets(uid), "horizontalAlign", SettingsConstants.HorizontalAlign.LEFT);
    }

    /**
     * Converts the widget's horizontalAlign into an Android View text alignment number; a CENTER
     * setting, for example, gives 4. defaultValue is returned only from the default branch, that
     * is, for an enum constant other than LEFT, CENTER and RIGHT.
     */
    public static int getGbsettingsWidgetsTextHorizontalalign(String uid, int defaultValue) {
        SettingsConstants.HorizontalAlign horizontalalign = getGbsettingsWidgetsHorizontalalign(uid);
        switch (horizontalalign) {
            case LEFT:
                return 5; // 5 is View.TEXT_ALIGNMENT_VIEW_START
            case CENTER:
                return 4; // 4 is View.TEXT_ALIGNMENT_CENTER
            case RIGHT:
                return 6; // 6 is View.TEXT_ALIGNMENT_VIEW_END
            default:
                return defaultValue;
        }
    }

    /**
     * Turns a contentAlign value of the form vertical_horizontal into one combined Gravity flag.
     * Example: "bottom_right" splits at the first underscore into "bottom" and "right", giving
     * Gravity.END | Gravity.BOTTOM. When Utils.isStringNonNull rejects the string, defaultValue is
     * returned unchanged.
     */
    public static int getGbsettingsWidgetsContentAlignGravity(String uid, int defaultValue) {
        String contentAlign = getGbsettingsWidgetsContentAlign(uid);
        if (!Utils.isStringNonNull(contentAlign)) { return defaultValue; }

        String vertical, horizontal;
        // A value with no underscore is not parsed at all and becomes top-left, so "center" on its
        // own gives TOP | START, not a centred layout.
        if(contentAlign.contains("_")) {
            // Splitting at the first underscore leaves any later underscores in the horizontal
            // part. That part then matches no case and falls back to START.
            vertical = contentAlign.substring(0, contentAlign.indexOf("_"));
            horizontal = contentAlign.substring(contentAlign.indexOf("_") + 1);
        } else {
            vertical = "top";
            horizontal = "left";
        }

        int horizontalGravity;
        switch (horizontal) {
            case "left":
                horizontalGravity = Gravity.START;
                break;
            case "right":
                horizontalGravity = Gravity.END;
                break;
            case "center":
                horizontalGravity = Gravity.CENTER_HORIZONTAL;
                break;
            // START and END follow layout direction, so "left" maps to the right edge in a
            // right-to-left layout.
            default:
                horizontalGravity = Gravity.START;
                break;
        }

        int verticalGravity;
        switch (vertical) {
            case "top":
                verticalGravity = Gravity.TOP;
                break;
            case "center":
                verticalGravity = Gravity.CENTER_VERTICAL;
                break;
            case "bottom":
                verticalGravity = Gravity.BOTTOM;
                break;
            // Unknown vertical words fall back to TOP.
            default:
                verticalGravity = Gravity.TOP;
                break;
        }

        // Horizontal and vertical gravity constants use separate bits, so OR-ing them keeps both.
        // For example, CENTER_HORIZONTAL | CENTER_VERTICAL equals Gravity.CENTER.
        return horizontalGravity | verticalGravity;
    }

    /**
     * Reads only the horizontal half of contentAlign and returns a View text alignment number, not
     * a Gravity flag. "bottom_center" gives 4, a value without an underscore gives 5, and a
     * rejected string returns defaultValue. It parses the string on its own, apart from
     * getGbsettingsWidgetsContentAlignGravity, so a change to the format has to be made in both
     * methods.
     */
    public static int getGbsettingsWidgetsTextAlign(String uid, int defaultValue) {
        String contentAlign = getGbsettingsWidgetsContentAlign(uid);
        if (!Utils.isStringNonNull(contentAlign)) { return defaultValue; }

        String horizontal;
        if(contentAlign.contains("_")) {
            horizontal = contentAlign.substring(contentAlign.indexOf("_") + 1);
        } else {
            horizontal = "left";
        }

        // View text alignment values: 5 view start, 6 view end, 4 center
        int gravity;
        switch (horizontal) {
            case "left":
                gravity = 5;
                break;
            case "right":
                gravity = 6;
                break;
            case "center":
                gravity = 4;
                break;
            default:
                gravity = 5;
                break;
        }

        return gravity;
    }
    
    /**
     * highlight sub-object. Its title and description default to "".
     */
    private static JsonNode getGbsettingsWidgetsHighlight(String uid) {
        return Settings.getObject(getGbsettingsWidgets(uid), "highlight");
    }
    
    public static String getGbsettingsWidgetsHighlightTitle(String uid) {
        return Settings.getString(getGbsettingsWidgetsHighlight(uid), "title", "");
    }
    
    public static String getGbsettingsWidgetsHighlightDescription(String uid) {
        return Settings.getString(getGbsettingsWidgetsHighlight(uid), "description", "");
    }
    
    /**
     * Highlight and bannerMinimal fonts use the plain GBSettingsFont constructor instead of the
     * builder, so no black or size-0 defaults are supplied from here.
     */
    public static GBSettingsFont getGbsettingsWidgetsHighlightUnetitlefont(String uid) {
        return new GBSettingsFont(Settings.getObject(getGbsettingsWidgetsHighlight(uid), "uneTitleFont"));
    }
    
    public static GBSettingsFont getGbsettingsWidgetsHighlightUnesubtitlefont(String uid) {
        return new GBSettingsFont(Settings.getObject(getGbsettingsWidgetsHighlight(uid), "uneSubtitleFont"));
    }
    
    public static GBSettingsFont getGbsettingsWidgetsHighlightTitlefont(String uid) {
        return new GBSettingsFont(Settings.getObject(getGbsettingsWidgetsHighlight(uid), "titleFont"));
    }
    
    public static GBSettingsFont getGbsettingsWidgetsHighlightSubtitlefont(String uid) {
        return new GBSettingsFont(Settings.getObject(getGbsettingsWidgetsHighlight(uid), "subtitleFont"));
    }
    
    /**
     * bannerMinimal object. The three une* font accessors below read from it.
     */
    private static JsonNode getGbsettingsWidgetsBannerminimal(String uid) {
        return Settings.getObject(getGbsettingsWidgets(uid), "bannerMinimal");
    }
    
    public static GBSettingsFont getGbsettingsWidgetsBannerminimalUnetitlefont(String uid) {
        return new GBSettingsFont(Settings.getObject(getGbsettingsWidgetsBannerminimal(uid), "uneTitleFont"));
    }
    
    public static GBSettingsFont getGbsettingsWidgetsBannerminimalUnesubtitlefont(String uid) {
        return new GBSettingsFont(Settings.getObject(getGbsettingsWidgetsBannerminimal(uid), "uneSubtitleFont"));
    }
    
    public static GBSettingsFont getGbsettingsWidgetsBannerminimalUnetextfont(String uid) {
        return new GBSettingsFont(Settings.getObject(getGbsettingsWidgetsBannerminimal(uid), "uneTextFont"));
    }
    

    /**
     * Bullet display is decoded by Settings.getEventBulletDisplay, which is given no default here.
     */
    public static SettingsConstants.BulletDisplayType getGbsettingsWidgetsBulletdisplay(String uid) {
        return Settings.getEventBulletDisplay(getGbsettingsWidgets(uid), "bulletDisplay");
    }
    
    /**
     * Builds margins from the widget's own margin node and the global mobile margins node.
     * isTablet is passed through so GBSettingsMargin can choose between them.
     */
    public static GBSettingsMargin getGbsettingsWidgetsMargin(String uid, boolean isTablet) {
        return new GBSettingsMargin(
            getGbsettingsWidgetsMargin(uid),
            getGbsettingsMarginsWidgetMobile(),
            isTablet
            );
    }
    
    /**
     * Player tint color defaults to 0.
     */
    public static int getGbsettingsWidgetsPlayertintcolor(String uid) {
        return Settings.getColor(getGbsettingsWidgets(uid), "playerTintColor", 0);
    }
    
    /**
     * Reads the same "defaultThumb" key as getGbsettingsWidgetsDefaultthumb, so live and regular
     * default thumbs come from one setting.
     */
    private static JsonNode getGbsettingsWidgetsLivedefaultthumb(String uid) {
        return Settings.getObject(getGbsettingsWidgets(uid), "defaultThumb");
    }
    
    public static String getGbsettingsWidgetsLivedefaultthumbImageurl(String uid) {
        return Settings.getImage3x(getGbsettingsWidgetsLivedefaultthumb(uid));
    }
    
    /**
     * liveOffDescription defaults to "".
     */
    public static String getGbsettingsWidgetsLiveoffdescription(String uid) {
        return Settings.getString(getGbsettingsWidgets(uid), "liveOffDescription", "");
    }
    
    /**
     * liveOff object, whose backgroundImage node feeds the URL accessor below.
     */
    private static JsonNode getGbsettingsWidgetsLiveoff(String uid) {
        return Settings.getObject(getGbsettingsWidgets(uid), "liveOff");
    }
    
    private static JsonNode getGbsettingsWidgetsLiveoffBackgroundimage(String uid) {
        return Settings.getObject(getGbsettingsWidgetsLiveoff(uid), "backgroundImage");
    }
    
    /**
     * Goes two levels down, liveOff then backgroundImage, before extracting the URL with
     * Settings.getImage3x.
     */
    public static String getGbsettingsWidgetsLiveoffBackgroundImageurl(String uid) {
        return Settings.getImage3x(getGbsettingsWidgetsLiveoffBackgroundimage(uid));
    }
    
    /**
     * Cell background image inside the highlight object.
     */
    public static JsonNode getGbsettingsWidgetsHighlightCellBackgroundImage(String uid) {
        return Settings.getObject(getGbsettingsWidgetsHighlight(uid), "cellBackgroundImage");
    }
    
    public static String getGbsettingsWidgetsHighlightCellBackgroundImageUrl(String uid) {
        return Settings.getImage3x(getGbsettingsWidgetsHighlightCellBackgroundImage(uid));
    }
    
    /**
     * Widget-level cellBackgroundImage, a separate key from the highlight one above.
     */
    public static String getGbsettingsWidgetsCellBackgroundImageUrl(String uid) {
        return Settings.getImage3x(Settings.getObject(getGbsettingsWidgets(uid), "cellBackgroundImage"));
    }
    
    
    /**
     * Builds navigation elements in the order given by the elementsOrder array, looking up each
     * key in the elements object. The order array alone decides which entries appear: an entry
     * missing from elementsOrder is skipped, and a key listed twice yields two elements. When the
     * widget has no elements object, the result is an empty list.
     */
    public static List<GBLinkNavigationElement> getGbsettingsWidgetsElements(String uid) {
        String elementsOrder[] = getGbsettingsWidgetListNavigationElements(uid);
        JsonNode elementsJo = Settings.getObject(getGbsettingsWidgets(uid), "elements");
        List<GBLinkNavigationElement> ret = new ArrayList<>();
        if(elementsJo != null) {
            // A key listed in elementsOrder but missing from elements still adds a
            // GBLinkNavigationElement, built from whatever the lookup returns.
            for (String s : elementsOrder)
                ret.add(new GBLinkNavigationElement(Settings.getObject(elementsJo, s)));
        }

        return ret;
    }
    
    /**
     * The elementsOrder key holds the string array that fixes element order.
     */
    private static String[] getGbsettingsWidgetListNavigationElements(String uid) {
        return Settings.getStringArray(getGbsettingsWidgets(uid), "elementsOrder");
    }
    
    /**
     * Flat actionButtonColor key, default opaque black. The actionButton object as a whole is read
     * by getGbsettingsWidgetsActionbutton.
     */
    @Deprecated
    public static int getGbsettingsWidgetsActionButtonColor(String uid) {
        return Settings.getColor(getGbsettingsWidgets(uid), "actionButtonColor", 0xff000000);
    }
    
    /**
     * Wraps the actionButton object, the same node whose display and title fields are read one at
     * a time above.
     */
    public static GBSettingsButton getGbsettingsWidgetsActionbutton(String uid) {
        return new GBSettingsButton(Settings.getObject(getGbsettingsWidgets(uid), "actionButton"));
    }

    /**
     * subscribeButton is read as its own object, separate from actionButton.
     */
    public static GBSettingsButton getGbsettingsWidgetsSubscribebutton(String uid) {
        return new GBSettingsButton(Settings.getObject(getGbsettingsWidgets(uid), "subscribeButton"));
    }
    
    /**
     * Icon color defaults to opaque white.
     */
    public static int getGbsettingsWidgetsIconColor(String uid) {
        return Settings.getColor(getGbsettingsWidgets(uid), "iconColor", 0xffffffff);
    }

    /**
     * notValid defaults to false.
     */
    public static boolean getGbsettingsWidgetsNotvalid(String uid) {
        return Settings.getBool(getGbsettingsWidgets(uid), "notValid", false);
    }

    /**
     * showAddress and showToolbar both default to true.
     */
    public static boolean getGbsettingsWidgetsShowAddress(String uid) {
        return Settings.getBool(getGbsettingsWidgets(uid), "showAddress", true);
    }

    public static boolean getGbsettingsWidgetsShowToolbar(String uid) {
        return Settings.getBool(getGbsettingsWidgets(uid), "showToolbar", true);
    }

    /**
     * notAggregate defaults to false.
     */
    public static boolean getGbsettingsWidgetsNotaggregate(String uid) {
        return Settings.getBool(getGbsettingsWidgets(uid), "notAggregate", false);
    }
    
    /**
     * Link color defaults to the title font's color. The title font is built before the lookup on
     * every call, even when linkColor is set.
     */
    public static int getGbsettingsWidgetsLinkColor(String uid) {
        return Settings.getColor(getGbsettingsWidgets(uid), "linkColor", getGbsettingsWidgetsTitlefont(uid).getColor());
    }
    
    /**
     * The generic "button" object is separate from the actionButton and subscribeButton objects.
     */
    public static GBSettingsButton getGbsettingsWidgetsButton(String uid) {
        return new GBSettingsButton(Settings.getObject(getGbsettingsWidgets(uid), "button"));
    }
    
    /**
     * buttonTitle defaults to "".
     */
    public static String getGbsettingsWidgetsButtontitle(String uid) {
        return Settings.getString(getGbsettingsWidgets(uid), "buttonTitle", "");
    }
    
    /**
     * buttonEnabled defaults to false.
     */
    public static boolean getGbsettingsWidgetsButtonenabled(String uid) {
        return Settings.getBool(getGbsettingsWidgets(uid), "buttonEnabled", false);
    }
    
    /**
     * buttonLink object. The navigation link sits one level further down, under "link".
     */
    private static JsonNode getGbsettingsWidgetsButtonlink(String uid) {
        return Settings.getObject(getGbsettingsWidgets(uid), "buttonLink");
    }
    
    /**
     * Builds the GBLinkNavigation from buttonLink.link.
     */
    public static GBLinkNavigation getGbsettingsWidgetsButtonlinkLink(String uid) {
        return new GBLinkNavigation(Settings.getObject(getGbsettingsWidgetsButtonlink(uid), "link"));
    }

    /**
     * terms object, holding linkEnabled and link.
     */
    public static JsonNode getGbsettingsWidgetsTerms(String uid) {
        return Settings.getObject( getGbsettingsWidgets(uid), "terms");
    }

    /**
     * linkEnabled defaults to false.
     */
    public static boolean getGbsettingsWidgetsTermsLinkEnabled(String uid) {
        return Settings.getBool(getGbsettingsWidgetsTerms(uid), "linkEnabled", false);
    }

    /**
     * Terms link is read from terms.link.
     */
    public static GBLinkNavigation getGbsettingsWidgetsTermsNavigationLink(String uid) {
        return new GBLinkNavigation(Settings.getObject(getGbsettingsWidgetsTerms(uid), "link"));
    }

    // INFOS
    public static JsonNode getGbsettingsWidgetsInfos(String uid) {
        // infos object.
        return Settings.getObject(getGbsettingsWidgets(uid), "infos");
    }

    public static boolean getGbsettingsWidgetsInfosEnabled(String uid) {
        // enabled defaults to true.
        return Settings.getBool(getGbsettingsWidgetsInfos(uid), "enabled", true);
    }

    public static String getGbsettingsWidgetsInfosTemplate(String uid) {
        // template defaults to "".
        return Settings.getString(getGbsettingsWidgetsInfos(uid), "template", "");
    }

    /**
     * thumb object, used here only for its background.
     */
    public static JsonNode getGbsettingsWidgetsThumb(String uid) {
        return Settings.getObject(getGbsettingsWidgets(uid), "thumb");
    }

    /**
     * Returns null rather than an empty background when thumb has no background node. The node is
     * looked up twice, once for the test and once for the constructor.
     */
    public static GBSettingsBackground getGbsettingsWidgetsThumbBackground(String uid) {
        return Settings.getObject(getGbsettingsWidgetsThumb(uid), "background") != null ? new GBSettingsBackground(Settings.getObject(getGbsettingsWidgetsThumb(uid), "background"))  : null;
    }

    /**
     * header object. The header getters below all read from it.
     */
    public static JsonNode getGbsettingsWidgetsHeader(String uid) {
        return Settings.getObject(getGbsettingsWidgets(uid), "header");
    }

    /**
     * Header enabled defaults to false, while clickEnabled below defaults to true.
     */
    public static boolean getGbsettingsWidgetsHeaderEnabled(String uid) {
        return Settings.getBool(getGbsettingsWidgetsHeader(uid), "enabled",false);
    }

    public static boolean getGbsettingsWidgetsHeaderClickenabled(String uid) {
        return Settings.getBool(getGbsettingsWidgetsHeader(uid), "clickEnabled", true);
    }

    /**
     * Header title defaults to "".
     */
    public static String getGbsettingsWidgetsHeaderTitle(String uid) {
        return Settings.getString(getGbsettingsWidgetsHeader(uid), "title", "");
    }

    /**
     * Header font built with opaque black and size 0 as builder defaults.
     */
    public static GBSettingsFont getGbsettingsWidgetsHeaderFont(String uid) {
        return GBSettingsFont.Builder(Settings.getObject(getGbsettingsWidgetsHeader(uid), "font")).setDefaultColor(0xff000000).setDefaultSize(0).build();
    }

    /**
     * Goes through the private getHorizontalAlign, so it returns the WidgetsSettingsConstants
     * enum, with LEFT for anything unknown.
     */
    public static WidgetsSettingsConstants.HorizontalAlign getGbsettingsWidgetsHeaderAlign(String uid) {
        JsonNode json = getGbsettingsWidgetsHeader(uid);
        return getHorizontalAlign(json, "align");
    }

    /**
     * Header background and separator colors both default to 0 (transparent).
     */
    public static int getGbsettingsWidgetsHeaderBackgroundcolor(String uid) {
        return Settings.getColor(getGbsettingsWidgetsHeader(uid), "backgroundColor", 0);
    }

    public static int getGbsettingsWidgetsHeaderSeparatorcolor(String uid) {
        return Settings.getColor(getGbsettingsWidgetsHeader(uid), "separatorColor", 0);
    }

    /**
     * Header separator type defaults to PLAIN, while the widget separator type inherits the
     * app-wide value.
     */
    public static SettingsConstants.SeparatorType getGbsettingsWidgetsHeaderSeparatortype(String uid) {
        JsonNode json = getGbsettingsWidgetsHeader(uid);
        return Settings.getSeparatorType(json, "separatorType", SettingsConstants.SeparatorType.PLAIN);
    }

    /**
     * enableAuthorAvatar defaults to false. It is a separate key from authorAvatarEnabled further
     * down, which defaults to true.
     */
    public static boolean getGbsettingsWidgetsEnableauthoravatar(String uid) {
        return Settings.getBool(getGbsettingsWidgets(uid), "enableAuthorAvatar", false);
    }

    /**
     * spacingEnabled defaults to true.
     */
    public static boolean getGbsettingsWidgetsSpacingenabled(String uid) {
        return Settings.getBool(getGbsettingsWidgets(uid), "spacingEnabled", true);
    }

    /**
     * campain object. The ad accessors read from its android sub-object.
     */
    private static JsonNode getGbsettingsWidgetsCampain(String uid) {
        return  Settings.getObject(getGbsettingsWidgets(uid), "campain");
    }

    /**
     * android sub-object of campain.
     */
    private static JsonNode getGbsettingsWidgetsCampainAndroid(String uid) {
        return  Settings.getObject(getGbsettingsWidgetsCampain(uid), "android");
    }

    /**
     * Format code from campain.android.format: 2 for rectangle, 1 for banner, otherwise 0.
     */
    public static int getGbsettingsWidgetsCampainAndroidFormat(String uid) {
        JsonNode json = getGbsettingsWidgetsCampainAndroid(uid);
        return getWidgetAdsFormat(json, "format");
    }

    /**
     * Feeds the android campaign id string to getWidgetAdNetwork. The result is 2 or 3 only when
     * that id equals "admob" or "dfp" exactly, and the "" default gives 0.
     */
    public static int getGbsettingsWidgetsCampainIdasexternalAdnetwork(String uid) {
        return getWidgetAdNetwork(getGbsettingsWidgetsCampainAndroidId(uid));
    }

    /**
     * id defaults to "".
     */
    public static String getGbsettingsWidgetsCampainAndroidId(String uid) {
        return Settings.getString(getGbsettingsWidgetsCampainAndroid(uid), "id", "");
    }

    /**
     * Type code from campain.android.type: 2 for external, 1 for internal, otherwise 0.
     */
    public static int getGbsettingsWidgetsCampainAndroidType(String uid) {
        JsonNode json = getGbsettingsWidgetsCampainAndroid(uid);
        return getWidgetAdsType(json, "type");
    }

    /**
     * defaultMapArea object, holding lat, lon and zoom.
     */
    private static JsonNode getGbsettingsWidgetsDefaultmaparea(String uid) {
        return  Settings.getObject(getGbsettingsWidgets(uid), "defaultMapArea");
    }

    /**
     * Latitude and longitude both pass -180 as their default.
     */
    public static float getGbsettingsWidgetsDefaultmapareaLat(String uid) {
        return Settings.getFloat(getGbsettingsWidgetsDefaultmaparea(uid), "lat", -180);
    }

    public static float getGbsettingsWidgetsDefaultmapareaLon(String uid) {
        return Settings.getFloat(getGbsettingsWidgetsDefaultmaparea(uid), "lon", -180);
    }

    /**
     * Zoom defaults to 17.
     */
    public static int getGbsettingsWidgetsDefaultmapareaZoom(String uid) {
        return Settings.getInt(getGbsettingsWidgetsDefaultmaparea(uid), "zoom", 17);
    }

    /**
     * Field border color defaults to #a2a2a2.
     */
    public static int getGbsettingsWidgetsFieldbordercolor(String uid) {
        return Settings.getColor(getGbsettingsWidgets(uid), "fieldBorderColor", Color.parseColor("#a2a2a2"));
    }

    /**
     * Despite its name, reads sectionUrl from the widget node, with null as the default.
     */
    public static String getGbsettingsSectionsSectionurl(String uid) {
        return Settings.getString(getGbsettingsWidgets(uid), "sectionUrl", null);
    }

    /**
     * height defaults to 120, and heightBasedOnImage below defaults to false.
     */
    public static int getGbsettingsWidgetsHeight(String uid) {
        return Settings.getInt(getGbsettingsWidgets(uid), "height", 120);
    }

    public static boolean getGbsettingsWidgetsheightBasedOnImage(String uid) {
        return Settings.getBool(getGbsettingsWidgets(uid),"heightBasedOnImage", false);
    }

    /**
     * iframeDisabled, scriptDisabled and scrollEnabled all default to false.
     */
    public static boolean getGbsettingsWidgetsiframeDisabled(String uid) {
        return Settings.getBool(getGbsettingsWidgets(uid),"iframeDisabled", false);
    }

    public static boolean getGbsettingsWidgetsScriptDisabled(String uid) {
        return Settings.getBool(getGbsettingsWidgets(uid),"scriptDisabled", false);
    }
    public static boolean getGbsettingsWidgetsScrollEnabled(String uid) {
        return Settings.getBool(getGbsettingsWidgets(uid), "scrollEnabled", false);
    }

    /**
     * autoScroll object, holding enabled and duration.
     */
    private static JsonNode getGbsettingsWidgetsAutoscroll(String uid) {
        return  Settings.getObject(getGbsettingsWidgets(uid), "autoScroll");
    }

    /**
     * Auto scroll is off by default.
     */
    public static boolean getGbsettingsWidgetsAutoscrollEnabled(String uid) {
        return Settings.getBool(getGbsettingsWidgetsAutoscroll(uid), "enabled", false);
    }

    /**
     * duration defaults to 5.
     */
    public static int getGbsettingsWidgetsAutoscrollDuration(String uid) {
        return Settings.getInt(getGbsettingsWidgetsAutoscroll(uid), "duration", 5);
    }

    /**
     * Level 1 and level 2 action buttons are read from two separate keys.
     */
    public static GBSettingsButton getGbsettingsWidgetsWidgetsactionlevel1button(String uid) {
        return new GBSettingsButton(Settings.getObject(getGbsettingsWidgets(uid), "widgetsActionLevel1Button"));
    }

    public static GBSettingsButton getGbsettingsWidgetsWidgetsactionlevel2button(String uid) {
        return new GBSettingsButton(Settings.getObject(getGbsettingsWidgets(uid), "widgetsActionLevel2Button"));
    }

    /**
     * Wraps widgetBackgroundImage in a GBSettingsImage, with no null check here.
     */
    public static GBSettingsImage getGbsettingsWidgetsWidgetbackgroundimage(String uid) {
        return new GBSettingsImage(Settings.getObject(getGbsettingsWidgets(uid), "widgetBackgroundImage"));
    }

    /**
     * openExternal defaults to true.
     */
    public static boolean getGbsettingsWidgetsOpenExternal(String uid) {
        return Settings.getBool(getGbsettingsWidgets(uid), "openExternal", true);
    }

    /**
     * RTL falls back to the app-wide isRTL setting when the widget has no value.
     */
    public static boolean getGbsettingsWidgetsIsrtl(String uid) {
        return Settings.getBool(getGbsettingsWidgets(uid), "isRTL", Settings.getGbsettingsIsrtl());
    }

    /**
     * Raw field node. getGbsettingsWidgetsField adds the global fallback.
     */
    public static JsonNode getGbsettingsWidgetsFieldNode(String uid) {
        return Settings.getObject(getGbsettingsWidgets(uid), "field");
    }

    /**
     * Uses the widget's field node, or the design-components text field node from Settings when
     * the widget's node is null.
     */
    public static GBSettingsField getGbsettingsWidgetsField(String uid) {
        JsonNode jo = getGbsettingsWidgetsFieldNode(uid);
        if(jo == null) { jo = Settings.getGbsettingsDesignComponentsTextFieldNode(); }
        return new GBSettingsField(jo);
    }

    /**
     * Shape node, with a fallback to the global shape when the widget has none.
     * getGbsettingsWidgetsShapeNodeNoDefault at the end returns the widget node alone, so callers
     * can tell whether the widget sets its own shape.
     */
    public static JsonNode getGbsettingsWidgetsShapeNode (String uid) {
        JsonNode jo = Settings.getObject(getGbsettingsWidgets(uid), "shape");
        if(jo == null) { jo = Settings.getGbsettingsShape(); }
        return jo;
    }

    /**
     * Passes GBUIShape.ShapeType.SHARP to GBSettingsShape as the default shape type.
     */
    public static GBSettingsShape getGbsettingsWidgetsShape (String uid) {
        return new GBSettingsShape(getGbsettingsWidgetsShapeNode(uid), GBUIShape.ShapeType.SHARP);
    }

    /**
     * Shadow uses the widget's node, or the global shadow from Settings when that node is null.
     */
    public static GBSettingsShadow getGbsettingsWidgetsShadow(String uid) {
        JsonNode jo = Settings.getObject(getGbsettingsWidgets(uid), "shadow");
        if(jo == null) { jo = Settings.getGbsettingsShadow(); }
        return new GBSettingsShadow(jo);
    }

    /**
     * Widget padding node.
     */
    private static JsonNode getGbsettingsWidgetsPaddingNode(String uid) {
        return Settings.getObject(getGbsettingsWidgets(uid), "padding");
    }

    /**
     * Unlike margins, padding gets null as its second node, so no global padding node is supplied.
     */
    public static GBSettingsPadding getGbsettingsWidgetsPadding(String uid, boolean isTablet) {
        return new GBSettingsPadding(getGbsettingsWidgetsPaddingNode(uid), null, isTablet);
    }

    /**
     * cellSpacing and cellPadding both default to 0.
     */
    public static int getGbsettingsWidgetsCellSpacing(String uid) {
        return Settings.getInt(getGbsettingsWidgets(uid), "cellSpacing", 0);
    }

    public static int getGbsettingsWidgetsCellPadding(String uid) {
        return Settings.getInt(getGbsettingsWidgets(uid), "cellPadding", 0);
    }

    /**
     * padding object nested under header.
     */
    private static JsonNode getGbsettingsWidgetsHeaderPaddingNode(String uid) {
        return Settings.getObject(getGbsettingsWidgetsHeader(uid), "padding");
    }

    /**
     * Header padding also passes null as the second node.
     */
    public static GBSettingsPadding getGbsettingsWidgetsHeaderPadding(String uid, boolean isTablet) {
        return new GBSettingsPadding(getGbsettingsWidgetsHeaderPaddingNode(uid), null, isTablet);
    }

    /**
     * All seven shape and shadow placement flags below (shapeOnWidget, shapeOnCell, shapeOnHeader,
     * shadowOnWidget, shadowOnCell, shadowOnThumbnail, shadowOnHeader) default to false.
     */
    public static boolean getGbsettingsWidgetsShapeOnWidget(String uid) {
        return Settings.getBool(getGbsettingsWidgets(uid), "shapeOnWidget", false);
    }

    public static boolean getGbsettingsWidgetsShapeOnCell(String uid) {
        return Settings.getBool(getGbsettingsWidgets(uid), "shapeOnCell", false);
    }

    public static boolean getGbsettingsWidgetsShapeOnHeader(String uid) {
        return Settings.getBool(getGbsettingsWidgets(uid), "shapeOnHeader", false);
    }

    public static boolean getGbsettingsWidgetsShadowOnWidget(String uid) {
        return Settings.getBool(getGbsettingsWidgets(uid), "shadowOnWidget", false);
    }

    public static boolean getGbsettingsWidgetsShadowOnCell(String uid) {
        return Settings.getBool(getGbsettingsWidgets(uid), "shadowOnCell", false);
    }

    public static boolean getGbsettingsWidgetsShadowOnThumbnail(String uid) {
        return Settings.getBool(getGbsettingsWidgets(uid), "shadowOnThumbnail", false);
    }

    public static boolean getGbsettingsWidgetsShadowOnHeader(String uid) {
        return Settings.getBool(getGbsettingsWidgets(uid), "shadowOnHeader", false);
    }

    /**
     * Header border comes from header.border, separate from the widget border and the cell border.
     */
    public static GBSettingsBorder getGbsettingsWidgetsHeaderBorder(String uid) {
        return new GBSettingsBorder(Settings.getObject(getGbsettingsWidgetsHeader(uid), "border"));
    }

    /**
     * moreButton object nested under header.
     */
    private static JsonNode getGbsettingsWidgetsHeaderMoreButton(String uid) {
        return Settings.getObject(getGbsettingsWidgetsHeader(uid), "moreButton");
    }

    /**
     * The more button is hidden by default.
     */
    public static boolean getGbsettingsWidgetsHeaderMoreButtonDisplay(String uid) {
        return Settings.getBool(getGbsettingsWidgetsHeaderMoreButton(uid), "display", false);
    }

    /**
     * More button title font is built with no default color or size.
     */
    public static GBSettingsFont getGbsettingsWidgetsHeaderMoreButtonTitleFont(String uid) {
        JsonNode jo = getGbsettingsWidgetsHeaderMoreButton(uid);
        return GBSettingsFont.Builder(Settings.getObject(jo, "titleFont")).build();
    }

    /**
     * Widget border and cell border are read from two separate keys.
     */
    public static GBSettingsBorder getGbsettingsWidgetsBorder(String uid) {
        return new GBSettingsBorder(Settings.getObject(getGbsettingsWidgets(uid), "border"));
    }

    public static GBSettingsBorder getGbsettingsWidgetsCellBorder(String uid) {
        return new GBSettingsBorder(Settings.getObject(getGbsettingsWidgets(uid), "cellBorder"));
    }

    /**
     * nativeAds object, holding enabled, frequency and index.
     */
    private static JsonNode getGbsettingsWidgetsNativeads(String uid) {
        return  Settings.getObject(getGbsettingsWidgets(uid), "nativeAds");
    }

    /**
     * Native ads are off by default.
     */
    public static boolean getGbsettingsWidgetsNativeadsEnabled(String uid) {
        return Settings.getBool(getGbsettingsWidgetsNativeads(uid), "enabled", false);
    }

    /**
     * frequency defaults to 0.
     */
    public static int getGbsettingsWidgetsNativeadsFrequency(String uid) {
        return Settings.getInt(getGbsettingsWidgetsNativeads(uid), "frequency", 0);
    }

    /**
     * index defaults to 2.
     */
    public static int getGbsettingsWidgetsNativeadsIndex(String uid) {
        return Settings.getInt(getGbsettingsWidgetsNativeads(uid), "index", 2);
    }

    /**
     * infosFont and authorFont are built with no default color or size, unlike the title fonts.
     */
    public static GBSettingsFont getGbsettingsWidgetsInfosfont(String uid) {
        return GBSettingsFont.Builder(Settings.getObject(getGbsettingsWidgets(uid), "infosFont")).build();
    }

    public static GBSettingsFont getGbsettingsWidgetsAuthorfont(String uid) {
        return GBSettingsFont.Builder(Settings.getObject(getGbsettingsWidgets(uid), "authorFont")).build();
    }

    /**
     * actionIcon object.
     */
    private static JsonNode getGbsettingsWidgetsActionicon(String uid) {
        return Settings.getObject(getGbsettingsWidgets(uid), "actionIcon");
    }

    /**
     * Action icon color and selected color both default to opaque white.
     */
    public static int getGbsettingsWidgetsActioniconColor(String uid) {
        return Settings.getColor(getGbsettingsWidgetsActionicon(uid), "color", 0xffffffff);
    }

    public static int getGbsettingsWidgetsActioniconSelectedcolor(String uid) {
        return Settings.getColor(getGbsettingsWidgetsActionicon(uid), "selectedColor", 0xffffffff);
    }

    // INFOS TOP
    private static JsonNode getGbsettingsWidgetsInfostop(String uid) {
        // infosTop object. Like infos, infosBottom1, infosBottom2 and infosBottom, its enabled
        // defaults to true and its template to "".
        return Settings.getObject(getGbsettingsWidgets(uid), "infosTop");
    }

    public static boolean getGbsettingsWidgetsInfostopEnabled(String uid) {
        return Settings.getBool(getGbsettingsWidgetsInfostop(uid), "enabled", true);
    }

    public static String getGbsettingsWidgetsInfostopTemplate(String uid) {
        return Settings.getString(getGbsettingsWidgetsInfostop(uid), "template", "");
    }

    // INFOS bottom1
    private static JsonNode getGbsettingsWidgetsInfosbottom1(String uid) {
        // infosBottom1 object.
        return Settings.getObject(getGbsettingsWidgets(uid), "infosBottom1");
    }

    public static boolean getGbsettingsWidgetsInfosbottom1Enabled(String uid) {
        return Settings.getBool(getGbsettingsWidgetsInfosbottom1(uid), "enabled", true);
    }

    public static String getGbsettingsWidgetsInfosbottom1Template(String uid) {
        return Settings.getString(getGbsettingsWidgetsInfosbottom1(uid), "template", "");
    }

    // INFOS bottom2
    private static JsonNode getGbsettingsWidgetsInfosbottom2(String uid) {
        // infosBottom2 object.
        return Settings.getObject(getGbsettingsWidgets(uid), "infosBottom2");
    }

    public static boolean getGbsettingsWidgetsInfosbottom2Enabled(String uid) {
        return Settings.getBool(getGbsettingsWidgetsInfosbottom2(uid), "enabled", true);
    }

    public static String getGbsettingsWidgetsInfosbottom2Template(String uid) {
        return Settings.getString(getGbsettingsWidgetsInfosbottom2(uid), "template", "");
    }

    /**
     * showAuthor defaults to true.
     */
    public static boolean getGbsettingsWidgetsShowAuthor(String uid) {
        return Settings.getBool(getGbsettingsWidgets(uid), "showAuthor",true);
    }

    /**
     * authorAvatarEnabled defaults to true, the opposite of the separate enableAuthorAvatar key.
     */
    public static boolean getGbsettingsWidgetsAuthoravatarenabled(String uid) {
        return Settings.getBool(getGbsettingsWidgets(uid), "authorAvatarEnabled",true);
    }

    /**
     * service defaults to "".
     */
    public static String getGbsettingsWidgetsService(String uid) {
        return Settings.getString(getGbsettingsWidgets(uid), "service","");
    }

    /**
     * Same "shape" key as getGbsettingsWidgetsShapeNode, but without the global fallback.
     */
    public static JsonNode getGbsettingsWidgetsShapeNodeNoDefault(String uid) {
        return Settings.getObject(getGbsettingsWidgets(uid), "shape");
    }

    /**
     * immersiveCard object. The immersive card fonts, action icon colors and effect image below
     * read from it.
     */
    public static JsonNode getGbsettingsWidgetsImmersivecard(String uid) {
        return Settings.getObject(getGbsettingsWidgets(uid), "immersiveCard");
    }

    /**
     * Immersive card fonts are built with no default color or size.
     */
    public static GBSettingsFont getGbsettingsWidgetsImmersivecardInfosfont(String uid) {
        return GBSettingsFont.Builder(Settings.getObject(getGbsettingsWidgetsImmersivecard(uid), "infosFont")).build();
    }

    public static GBSettingsFont getGbsettingsWidgetsImmersivecardTitlefont(String uid) {
        return GBSettingsFont.Builder(Settings.getObject(getGbsettingsWidgetsImmersivecard(uid), "titleFont")).build();
    }

    public static GBSettingsFont getGbsettingsWidgetsImmersivecardSubtitlefont(String uid) {
        return GBSettingsFont.Builder(Settings.getObject(getGbsettingsWidgetsImmersivecard(uid), "subtitleFont")).build();
    }

    public static GBSettingsFont getGbsettingsWidgetsImmersivecardTextfont(String uid) {
        return GBSettingsFont.Builder(Settings.getObject(getGbsettingsWidgetsImmersivecard(uid), "textFont")).build();
    }

    public static GBSettingsFont getGbsettingsWidgetsImmersivecardAuthorfont(String uid) {
        return GBSettingsFont.Builder(Settings.getObject(getGbsettingsWidgetsImmersivecard(uid), "authorFont")).build();
    }

    /**
     * actionIcon nested under immersiveCard, separate from the widget-level actionIcon.
     */
    private static JsonNode getGbsettingsWidgetsImmersivecardActionicon(String uid) {
        return Settings.getObject(getGbsettingsWidgetsImmersivecard(uid), "actionIcon");
    }

    /**
     * Both immersive card action icon colors default to opaque white.
     */
    public static int getGbsettingsWidgetsImmersivecardActioniconColor(String uid) {
        return Settings.getColor(getGbsettingsWidgetsImmersivecardActionicon(uid), "color", 0xffffffff);
    }

    public static int getGbsettingsWidgetsImmersivecardActioniconSelectedcolor(String uid) {
        return Settings.getColor(getGbsettingsWidgetsImmersivecardActionicon(uid), "selectedColor", 0xffffffff);
    }

    /**
     * Wraps immersiveCard.effectImage in a GBSettingsEffectImage.
     */
    public static GBSettingsEffectImage getGbsettingsWidgetsImmersivecardEffectimage(String uid) {
        return new GBSettingsEffectImage(Settings.getObject(getGbsettingsWidgetsImmersivecard(uid), "effectImage"));
    }

    // infosbottom
    public static JsonNode getGbsettingsWidgetsInfosbottom(String uid) {
        // infosBottom object, a separate key from infosBottom1 and infosBottom2.
        return Settings.getObject(getGbsettingsWidgets(uid), "infosBottom");
    }

    public static boolean getGbsettingsWidgetsInfosbottomEnabled(String uid) {
        return Settings.getBool(getGbsettingsWidgetsInfosbottom(uid), "enabled", true);
    }

    public static String getGbsettingsWidgetsInfosbottomTemplate(String uid) {
        return Settings.getString(getGbsettingsWidgetsInfosbottom(uid), "template", "");
    }

    /**
     * Timer font built with opaque black and size 0 as builder defaults.
     */
    public static GBSettingsFont getGbsettingsWidgetsTimerfont(String uid){
        return GBSettingsFont.Builder(Settings.getObject(getGbsettingsWidgets(uid), "timerFont")).setDefaultColor(0xff000000).setDefaultSize(0).build();
    }

    /**
     * playIcon object, holding backgroundColor and color.
     */
    public static JsonNode getGbsettingsWidgetsPlayicon(String uid) {
        return Settings.getObject(getGbsettingsWidgets(uid), "playIcon");
    }

    /**
     * Play icon background defaults to opaque black.
     */
    public static int getGbsettingsWidgetsPlayiconBackgroundcolor(String uid){
        return Settings.getColor(getGbsettingsWidgetsPlayicon(uid),"backgroundColor", 0xff000000);
    }

    /**
     * Play icon color defaults to 0x00000000, which is fully transparent.
     */
    public static int getGbsettingsWidgetsPlayiconColor(String uid){
        return Settings.getColor(getGbsettingsWidgetsPlayicon(uid),"color", 0x00000000);
    }

    /**
     * pauseIcon object, with the same two keys and defaults as playIcon.
     */
    public static JsonNode getGbsettingsWidgetsPauseicon(String uid) {
        return Settings.getObject(getGbsettingsWidgets(uid), "pauseIcon");
    }

    /**
     * Pause icon background defaults to opaque black.
     */
    public static int getGbsettingsWidgetsPauseiconBackgroundcolor(String uid){
        return Settings.getColor(getGbsettingsWidgetsPauseicon(uid),"backgroundColor", 0xff000000);
    }

    /**
     * Pause icon color defaults to fully transparent.
     */
    public static int getGbsettingsWidgetsPauseiconColor(String uid){
        return Settings.getColor(getGbsettingsWidgetsPauseicon(uid),"color", 0x00000000);
    }
}
