package com.obvizo.v2.data;

import android.content.res.Resources;
import android.graphics.Color;
import android.util.DisplayMetrics;
import com.fasterxml.jackson.databind.JsonNode;
import com.obvizo.v2.GBApplication;
import com.obvizo.v2.core.common.utils.GBLog;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.data.SettingsConstants.AdType;
import com.obvizo.v2.data.SettingsConstants.CategoryTemplate;
import com.obvizo.v2.data.SettingsConstants.ContentTemplateType;
import com.obvizo.v2.data.SettingsConstants.ExpandableMode;
import com.obvizo.v2.data.SettingsConstants.MinimalArticlesParams;
import com.obvizo.v2.data.SettingsConstants.ModuleType;
import com.obvizo.v2.data.SettingsConstants.ScheduleFrequency;
import com.obvizo.v2.data.SettingsConstants.Service;
import com.obvizo.v2.data.SettingsConstants.StartExpandableMode;
import com.obvizo.v2.data.SettingsConstants.ToolbarButtonType;
import com.obvizo.v2.data.SettingsConstants.UserApiType;
import java.util.Iterator;

public class Settings {

    private static final String		TAG;
    


    /**
     * Get the content template type for a string in JSON
     *
     * @param object
     *            The JSON object containing the content template type
     * @param propertyName
     *            The property name of the content template type
     * @return The content template type of the property
     */
    private static ContentTemplateType getContentTemplateType(JsonNode object, String propertyName) {
        String templateStr = null;
        try {
            // Article, map and sound template names share one mapping. Several names from
            // different families map to the same type, for example BANNER.
            templateStr = getString(object, propertyName, null);

            // Articles
            if ("GBArticleContentTemplateTypeClassic".equals(templateStr)) {
                return ContentTemplateType.CLASSIC;
            } else if ("GBArticleContentTemplateTypeBanner".equals(templateStr)) {
                return ContentTemplateType.BANNER;
            } else if ("GBArticleContentTemplateTypeBannerInfos".equals(templateStr)) {
                return ContentTemplateType.BANNER_INFOS;
            } else if ("GBArticleContentTemplateTypeBannerNoNavBar".equals(templateStr)) {
                return ContentTemplateType.BANNER_NO_NAVBAR;
            }
            // Maps
            else if ("GBMapsContentTemplateTypeBanner".equals(templateStr)) {
                return ContentTemplateType.BANNER;
            } else if ("GBMapsContentTemplateTypeHTML".equals(templateStr)) {
                return ContentTemplateType.HTML;
            } else if ("GBMapsContentTemplateTypeClassicGrenadine".equals(templateStr)) {
                return ContentTemplateType.CLASSIC_GRENADINE;
            }
            // Sound
           else if ("GBSoundContentTemplateTypeBanner".equals(templateStr)) {
                return ContentTemplateType.BANNER;
            } else if ("GBSoundContentTemplateTypeClassic".equals(templateStr)) {
                return ContentTemplateType.CLASSIC;
            } else if ("GBSoundContentTemplateTypeClassicGrenadine".equals(templateStr)) {
                return ContentTemplateType.CLASSIC_GRENADINE;
            }
            else {
                // A missing property reaches this branch because equals on a null string is false.
                // Any name not listed above gives UNKNOWN.
                return ContentTemplateType.UNKNOWN;
            }
        } catch (Exception e) {
            GBLog.v(TAG, "ContentTemplate type impossible to get " + templateStr);
            return ContentTemplateType.UNKNOWN;
        }
    }

    /**
     * Get the event content template type for a string in JSON, CLASSIC by default
     *
     * @param object
     *            The JSON object containing the content template type
     * @param propertyName
     *            The property name of the content template type
     * @return The content template type of the property
     */
    private static ContentTemplateType getEventContentTemplateType(JsonNode object, String propertyName) {
        String templateStr = null;
        try {
            templateStr = getString(object, propertyName, null);
            if ("GBEventContentTemplateTypeBanner".equals(templateStr)) {
                return ContentTemplateType.BANNER;
            } else if ("GBEventContentTemplateTypeCover".equals(templateStr)) {
                return ContentTemplateType.COVER;
            } else {
                // A missing or unrecognised event template defaults to CLASSIC, not UNKNOWN.
                return ContentTemplateType.CLASSIC;
            }
        } catch (Exception e) {
            GBLog.v(TAG, "ContentTemplate type impossible to get " + templateStr);
            return ContentTemplateType.CLASSIC;
        }
    }

    /**
     * Test if a module is present
     *
     * @param type
     *            the type of module to test
     * @return True if the module type is present else False
     */
    
    public static boolean isModulePresent(ModuleType type) {
        JsonNode sections = getGbsettingsSections();
        if (sections == null) {
            return false;
        }

        boolean foundModule = false;
        Iterator<String> iterator = sections.fieldNames();
        // The scan stops at the first section of the requested type. An empty sections object
        // gives false.
        while (iterator.hasNext() && !foundModule) {
            final String sectionId = iterator.next();
            final ModuleType tempType = getGbsettingsSectionsType(sectionId);
            if (tempType == type) {
                foundModule = true;
            }
        }
        return foundModule;
    }

    /**
     * Get the ProfileSection id for the right connection type
     * @return the section id, or null if none
     */
    
    public static String getProfileSectionId() {
        JsonNode sections = getGbsettingsSections();
        if (sections == null) {
            return null;
        }
        String sectionId = null;
        Iterator<String> iterator = sections.fieldNames();
        // The loop stops at the first matching section in field-name order. Sections of the wrong
        // profile type are skipped, so only the profile section matching the current login type is
        // returned.
        while (iterator.hasNext() && !Utils.isStringValid(sectionId)) {
            final String currentId = iterator.next();
            final ModuleType tempType = getGbsettingsSectionsType(currentId);
            switch (tempType) {
            case PROFILE:
                // The login type is read again for each profile-type section instead of once
                // before the loop. Each PROFILE variant pairs with exactly one UserApiType.
                if (getGbsettingsLoginType() == UserApiType.CLASSIC) {
                    sectionId = currentId;
                }
                break;
            case PROFILE_ADVANCED:
                if (getGbsettingsLoginType() == UserApiType.CLASSICV3) {
                    sectionId = currentId;
                }
                break;
            case PROFILE_COMMERCE:
                if (getGbsettingsLoginType() == UserApiType.COMMERCE) {
                    sectionId = currentId;
                }
                break;
            default:
                break;

            }
        }
        return sectionId;
    }

    /**
     * Get the loyalty section id
     *
     * @return the section id, or null if none
     */
    public static String getLoyaltyCardPunchSectionId() {
        JsonNode sections = getGbsettingsSections();
        if (sections == null) {
            return null;
        }
        String sectionId = null;
        Iterator<String> iterator = sections.fieldNames();
        // The first LOYALTY section in field-name order is returned; later ones are ignored.
        while (iterator.hasNext() && !Utils.isStringValid(sectionId)) {
            final String currentId = iterator.next();
            final ModuleType tempType = getGbsettingsSectionsType(currentId);
            switch (tempType) {
                case LOYALTY:
                    sectionId = currentId;
                    break;
                default:
                    break;

            }
        }
        return sectionId;
    }

    /**
     * Get the commerce section id of a collection
     * @return the section id, or null if none
     */
    public static String getCommerceSectionId(String collectionId) {
        JsonNode sections = getGbsettingsSections();
        if (sections == null) {
            return null;
        }
        String sectionId = null;
        Iterator<String> iterator = sections.fieldNames();
        // The first COMMERCE section whose source collection matches wins. Later sections for the
        // same collection are never returned.
        while (iterator.hasNext() && !Utils.isStringValid(sectionId)) {
            final String currentId = iterator.next();
            final ModuleType tempType = getGbsettingsSectionsType(currentId);
            switch (tempType) {
                case COMMERCE:
                    // The collection id is compared as a string, so collectionId must hold the
                    // decimal form of getCollectionId(). For example, "42" matches an id of 42.
                    if(collectionId.equals(String.valueOf(getGbsettingsSectionsCommercesource(currentId).getCollectionId()))) {
                        sectionId = currentId;
                    }
                    break;
                default:
                    break;

            }
        }
        return sectionId;
    }

    /**
     * Get the couponing section id
     *
     * @return the section id, or null if none
     */
    public static String getCouponingSectionId() {
        JsonNode sections = getGbsettingsSections();
        if (sections == null) {
            return null;
        }
        String sectionId = null;
        Iterator<String> iterator = sections.fieldNames();
        // The first COUPONING section in field-name order is returned.
        while (iterator.hasNext() && !Utils.isStringValid(sectionId)) {
            final String currentId = iterator.next();
            final ModuleType tempType = getGbsettingsSectionsType(currentId);
            switch (tempType) {
                case COUPONING:
                    sectionId = currentId;
                    break;
                default:
                    break;

            }
        }
        return sectionId;
    }

    /**
     * Get the chat module section id
     * @return the section id
     */
    public static String getChatSectionId() {
        JsonNode sections = getGbsettingsSections();
        if (sections == null) {
            return null;
        }
        String sectionId = null;
        Iterator<String> iterator = sections.fieldNames();
        // The first CHAT section in field-name order is returned, or null if there is none.
        while (iterator.hasNext() && !Utils.isStringValid(sectionId)) {
            final String currentId = iterator.next();
            final ModuleType tempType = getGbsettingsSectionsType(currentId);
            switch (tempType) {
                case CHAT:
                    sectionId = currentId;
                    break;
                default:
                    break;

            }
        }
        return sectionId;
    }
    
    /**
     * Get a section id from moduleType
     * @param moduleType the type of module 
     * @return the section id
     */
    public static String getSectionIdForModule(ModuleType moduleType) {
        JsonNode sections = getGbsettingsSections();
        if (sections == null) {
            return null;
        }

        String result = null;
        Iterator<String> iterator = sections.fieldNames();
        // The first section of the given type in field-name order wins. The loop condition also
        // relies on section ids being valid strings, since an empty id would not stop the scan.
        while (iterator.hasNext() && !Utils.isStringValid(result)) {
            final String currentId = iterator.next();
            final ModuleType tempType = getGbsettingsSectionsType(currentId);
            if (tempType == moduleType) {
                result = currentId;
            }
        }
        return result;
    }

    /**
     * Get the module type for a string in JSON
     * 
     * @param object
     *            The JSON object containing the module type
     * @param propertyName
     *            The property name of the module type
     * @return The module type of the property
     */
    public static ModuleType getModuleType(JsonNode object, String propertyName) {
        String moduleTypeStr = null;
        try {
            // The names are matched exactly and case-sensitively. For example, "GBModuleTypeMaps"
            // gives MAPS_DISTANT, while "GBModuleTypeMap" gives MAP.
            moduleTypeStr = getString(object, propertyName, null);

            if ("GBModuleTypeAbout".equals(moduleTypeStr)) {
                return ModuleType.ABOUT;
            } else if ("GBModuleTypeArticle".equals(moduleTypeStr)) {
                return ModuleType.ARTICLE;
            } else if ("GBModuleTypeBookmark".equals(moduleTypeStr)) {
                return ModuleType.BOOKMARK;
            } else if ("GBModuleTypeClickto".equals(moduleTypeStr)) {
                return ModuleType.CLICKTO;
            } else if ("GBModuleTypeCustom".equals(moduleTypeStr)) {
                return ModuleType.CUSTOM;
            } else if ("GBModuleTypeHome".equals(moduleTypeStr)) {
                return ModuleType.HOME;
            } else if ("GBModuleTypePlugin".equals(moduleTypeStr)) {
                return ModuleType.PLUGIN;
            } else if ("GBModuleTypeMap".equals(moduleTypeStr)) {
                return ModuleType.MAP;
            } else if ("GBModuleTypeMaps".equals(moduleTypeStr)) {
                return ModuleType.MAPS_DISTANT;
            } else if ("GBModuleTypeContact".equals(moduleTypeStr)) {
                return ModuleType.CONTACT;
            } else if ("GBModuleTypePhoto".equals(moduleTypeStr)) {
                return ModuleType.PHOTO;
            } else if ("GBModuleTypeProfile".equals(moduleTypeStr)) {
                return ModuleType.PROFILE;
            } else if ("GBModuleTypeCommerceprofile".equals(moduleTypeStr)) {
                return ModuleType.PROFILE_COMMERCE;
            } else if ("GBModuleTypeProfileadvanced".equals(moduleTypeStr)) {
                return ModuleType.PROFILE_ADVANCED;
            } else if ("GBModuleTypeSettings".equals(moduleTypeStr)) {
                return ModuleType.SETTINGS;
            } else if ("GBModuleTypeShop".equals(moduleTypeStr)) {
                return ModuleType.SHOP;
            } else if ("GBModuleTypeSound".equals(moduleTypeStr)) {
                return ModuleType.SOUND;
            } else if ("GBModuleTypeSubmit".equals(moduleTypeStr)) {
                return ModuleType.SUBMIT;
            } else if ("GBModuleTypeTwitter".equals(moduleTypeStr)) {
                return ModuleType.TWITTER;
            } else if ("GBModuleTypeVideo".equals(moduleTypeStr)) {
                return ModuleType.VIDEO;
            } else if ("GBModuleTypeAgenda".equals(moduleTypeStr)) {
                return ModuleType.EVENT;
            } else if ("GBModuleTypeLive".equals(moduleTypeStr)) {
                return ModuleType.LIVE;
            } else if ("GBModuleTypeNode".equals(moduleTypeStr)) {
                return ModuleType.NODE;
            } else if ("GBModuleTypeForm".equals(moduleTypeStr)) {
                return ModuleType.FORM;
            } else if ("GBModuleTypeQrcode".equals(moduleTypeStr)) {
                return ModuleType.QRCODE;
            } else if ("GBModuleTypeUserslist".equals(moduleTypeStr)) {
                return ModuleType.USERLIST;
            } else if ("GBModuleTypeChat".equals(moduleTypeStr)) {
                return ModuleType.CHAT;
            } else if ("GBModuleTypeCouponing".equals(moduleTypeStr)) {
                return ModuleType.COUPONING;
            } else if ("GBModuleTypeLoyalty".equals(moduleTypeStr)) {
                return ModuleType.LOYALTY;
            } else if ("GBModuleTypeSearch".equals(moduleTypeStr)) {
                return ModuleType.SEARCH;
            } else if ("GBModuleTypeTos".equals(moduleTypeStr)) {
                return ModuleType.TOS;
            } 
            // Commerce specific
            else if ("GBModuleTypeCommerce".equals(moduleTypeStr)) {
                return ModuleType.COMMERCE;
            } else if ("GBModuleTypeCommercetos".equals(moduleTypeStr)) {
                return ModuleType.COMMERCE_TOS;
            } else if ("GBModuleTypeCommercesearch".equals(moduleTypeStr)) {
                return ModuleType.COMMERCE_SEARCH;
            } else if ("GBModuleTypeCommercebag".equals(moduleTypeStr)) {
                return ModuleType.COMMERCE_BAG;
            }
            else if ("GBModuleTypeCommercecollectionslist".equals(moduleTypeStr)) {
                return ModuleType.COMMERCE_COLLECTIONS;
            }
            else {
                // A missing or unrecognised module name gives UNKNOWN. Methods that search
                // sections by type therefore never match such a section unless UNKNOWN is the type
                // asked for.
                return ModuleType.UNKNOWN;
            }
        } catch (Exception e) {
            GBLog.v(TAG, "Module type impossible to get " + moduleTypeStr);
            return ModuleType.UNKNOWN;
        }
    }


    /**
     * Get the toolbar button type for a string in JSON
     * 
     * @param object
     *            The JSON object containing the toolbar button type
     * @param propertyName
     *            The property name of the toolbar button type
     * @return The toolbar button type of the property
     */
    private static ToolbarButtonType getToolbarButtonType(JsonNode object, String propertyName) {
        String moduleTypeStr = null;
        try {
            moduleTypeStr = getString(object, propertyName, null);
            // Any icon name not listed here, including a missing one, becomes UNKNOWN.
            if ("iconComments".equals(moduleTypeStr)) {
                return ToolbarButtonType.COMMENT;
            } else if ("iconFavoris".equals(moduleTypeStr)) {
                return ToolbarButtonType.FAVORITE;
            } else if ("iconFontSize".equals(moduleTypeStr)) {
                return ToolbarButtonType.FONTSIZE;
            } else if ("iconShare".equals(moduleTypeStr)) {
                return ToolbarButtonType.SHARE;
            } else if ("iconAdd".equals(moduleTypeStr)) {
                return ToolbarButtonType.ADD;
            } else if ("iconBuy".equals(moduleTypeStr)) {
                return ToolbarButtonType.PURCHASE;
            } else {
                return ToolbarButtonType.UNKNOWN;
            }
        } catch (Exception e) {
            GBLog.v(TAG, "Toolbar button type impossible to get " + moduleTypeStr);
            return ToolbarButtonType.UNKNOWN;
        }
    }

    /**
     * Get the adv module type for a string in JSON
     *
     * @param object
     *            The JSON object containing the adv module type
     * @param propertyName
     *            The property name of the adv module type
     * @return The adv module type of the property
     */
    public static AdType getAdType(JsonNode object, String propertyName) {
        String adTypeStr = null;
        try {
            adTypeStr = getString(object, propertyName, null);

            // The ad network ids are matched in lowercase exactly. "fbnativead" maps to FACEBOOK.
            if ("internal".equals(adTypeStr)) {
                return AdType.INTERNAL;
            } else if ("admob".equals(adTypeStr)) {
                return AdType.ADMOB;
            } else if ("dfp".equals(adTypeStr)) {
                return AdType.DFP;
            } else if ("fbnativead".equals(adTypeStr)) {
                return AdType.FACEBOOK;
            } else {
                return AdType.UNKNOWN;
            }
        } catch (Exception e) {
            GBLog.v(TAG, "Ads type impossible to get " + adTypeStr);
            return AdType.UNKNOWN;
        }

    }

    /**
     * Get the value of a dimension, optionally scaled by the screen density
     * 
     * @param object
     *            The JSON object containing the dimension to parse
     * @param propertyName
     *            The property name of the dimension
     * @param defaultValue
     *            The default value if the dimension is missing
     * @param parseDimension
     *            True if you need to parse the value for the screen density
     * @return the value of the dimension
     */
    public static int getDimension(JsonNode object, String propertyName, int defaultValue, boolean parseDimension) {
        try {
            // defaultValue is also what gets scaled when the property is missing.
            final int value = getInt(object, propertyName, defaultValue);
            if (parseDimension) {
                Resources res = GBApplication.getAppResources();
                DisplayMetrics display = res.getDisplayMetrics();
                final float scale = display.density;
                // The JSON value is in density-independent units. It is multiplied by the screen
                // density and truncated; for example, 15 at density 1.5 gives 22.
                return (int) (value * scale);
            } else {
                return value;
            }
        } catch (Exception e) {
            // Any failure, including in the resource lookup, returns the unscaled defaultValue.
            GBLog.v(TAG, "Dimension impossible to get " + propertyName);
            return defaultValue;
        }
    }

    /**
     * Get the template type for a string in JSON
     * 
     * @param object
     *            The JSON object containing the template type
     * @param propertyName
     *            The property name of the template type
     * @param defaultTemplate
     *            The default value of the template
     * @return The category template type of the property
     */
    private static CategoryTemplate getCategoryTemplate(JsonNode object, String propertyName,
            CategoryTemplate defaultTemplate) {
        String templateTypeStr = null;
        try {
            templateTypeStr = getString(object, propertyName, null);
            if ("GBCategoriesTemplateTypeCircleBand".equals(templateTypeStr)) {
                return CategoryTemplate.CIRCLEBAND;
            } else if ("GBCategoriesTemplateTypeIconCircleBand".equals(templateTypeStr)) {
                return CategoryTemplate.ICON_CIRCLEBAND;
            } else if ("GBCategoriesTemplateTypeGhost".equals(templateTypeStr)) {
                return CategoryTemplate.GHOST;
            } else if ("GBCategoriesTemplateTypePager".equals(templateTypeStr)) {
                return CategoryTemplate.PAGER;
            } else if ("GBCategoriesTemplateTypeDropdown".equals(templateTypeStr)) {
                return CategoryTemplate.DROPDOWN;
            } else if ("GBCategoriesTemplateTypeTags".equals(templateTypeStr)) {
                return CategoryTemplate.TAGS;
            } else if ("GBCategoriesTemplateTypeLabels".equals(templateTypeStr)) {
                return CategoryTemplate.LABELS;
            } else if ("GBCategoriesTemplateTypeGrenadineFilters".equals(templateTypeStr)) {
                return CategoryTemplate.FILTERS;
            } else {
                // Unlike the other parsers, an unknown or missing template returns the caller's
                // default rather than an UNKNOWN value.
                return defaultTemplate;
            }
        } catch (Exception e) {
            GBLog.v(TAG, "Category template impossible to get " + templateTypeStr);
            return defaultTemplate;
        }
    }

    /**
     * Get the section id for a service
     *
     * @param service the type of service wanted
     * @return the section id, or null if none
     */
    
    public static String getSectionIdForService(Service service) {
        JsonNode sections = getGbsettingsSections();
        if (sections == null) {
            return null;
        }
        String sectionId = null;
        Iterator<String> iterator = sections.fieldNames();
        // The sections are matched by service rather than module type. getService returns null for
        // unknown ids, so passing null here would match the first section without a known service.
        while (iterator.hasNext() && !Utils.isStringValid(sectionId)) {
            final String currentId = iterator.next();
            final Service tempType = getGbsettingsSectionsService(currentId);
            if (tempType == service) {
                sectionId = currentId;
            }
        }
        return sectionId;
    }

    /**
     *
     * Get the service Id for a string in JSON
     *
     * @param object
     *            The JSON object containing the service id
     * @param propertyName
     *            The property name of the service Id
     * @return The service Id of the property
     */
    private static Service getService(JsonNode object, String propertyName) {
        String idStr = null;

        try {
            idStr = getString(object, propertyName, null);
            if ("soundcloud".equals(idStr)) {
                return Service.SOUNDCLOUD;
            } else if ("flickr".equals(idStr)) {
                return Service.FLICKR;
            } else if ("facebook".equals(idStr)) {
                return Service.FACEBOOK;
            } else if ("facebookevents".equals(idStr)) {
                return Service.FACEBOOK_EVENTS;
            } else if ("podcast".equals(idStr) || "wmpodcast".equals(idStr)) {
                return Service.PODCAST;
            } else if ("twitter".equals(idStr)) {
                return Service.TWITTER;
            } else if ("wmarticle".equals(idStr)) {
                return Service.WMARTICLE;
            } else if ("youtube".equals(idStr)) {
                return Service.YOUTUBE;
            } else if ("livevideo".equals(idStr)) {
                return Service.LIVEVIDEO;
            } else if ("liveradio".equals(idStr)) {
                return Service.LIVERADIO;
            } else if ("liveplus".equals(idStr)) {
                return Service.LIVEPLUS;
            } else if ("tos".equals(idStr)) {
                return Service.TOS_TOS;
            } else if ("privacy".equals(idStr)) {
                return Service.TOS_PRIVACY;
            }
            else if ("refund".equals(idStr)) {
                return Service.TOS_REFUND;
            }
            else if ("classictos".equals(idStr)) {
                return Service.CLASSIC_TOS;
            }
            else if ("classicprivacy".equals(idStr)) {
                return Service.CLASSIC_PRIVACY;
            }

            // Unrecognised or missing ids return null rather than an UNKNOWN value, so callers
            // must handle null.
            return null;
        } catch (Exception e) {
            GBLog.v(TAG, "Service impossible to get " + idStr);
            return null;
        }
    }
    

    /**
     * Get the minimal articles colors from JSON
     * 
     * @param object
     *            The JSON object containing the colors
     * @return The minimal articles params
     */
    private static MinimalArticlesParams getMinimalArticleParams(JsonNode object) {
        MinimalArticlesParams templateparams = new MinimalArticlesParams();
        try {
            // Each color is read in turn. If one read throws, the fields already set stay set and
            // the rest keep their constructor values.
            templateparams.mBackgroundColor = getColor(object, "backgroundColor", Color.BLACK);
            templateparams.mSubtitleColor = getColor(object, "subtitleColor", Color.WHITE);
            templateparams.mTitleColor = getColor(object, "titleColor", Color.WHITE);
        } catch (Exception e) {
            GBLog.w(TAG, "Minimal params imppossible to get ");
        }
        return templateparams;
    }

    /**
     * Get the time frequency type for a string in JSON
     *
     * @param object
     *            The JSON object containing the time frequency type
     * @param propertyName
     *            The property name of the time frequency type
     * @return The time frequency type of the property
     */
    private static ScheduleFrequency getScheduleFrequency(JsonNode object, String propertyName) {
        String frequencyStr = null;
        try {
            frequencyStr = getString(object, propertyName, null);

            if ("daily".equals(frequencyStr)) {
                return ScheduleFrequency.DAILY;
            } else if ("weekly".equals(frequencyStr)) {
                return ScheduleFrequency.WEEKLY;
            } else if ("monthly".equals(frequencyStr)) {
                return ScheduleFrequency.MONTHLY;
            } else {
                // Any unrecognised or missing frequency is treated as a one-off SINGLE schedule.
                // Only an exception yields null, so callers must handle both.
                return ScheduleFrequency.SINGLE;
            }
        } catch (Exception e) {
            GBLog.v(TAG, "Frequency impossible to get " + frequencyStr);
            return null;
        }
    }

    /**
     * Get the StartExpandableMode between first, all and none
     * 
     * @param object
     *            The JSON object containing the StartExpandableMode
     * @param propertyName
     *            The property name of the StartExpandableMode
     * @return The StartExpandableMode of the property
     */
    private static StartExpandableMode getStartExpandableMode(JsonNode object, String propertyName) {
        try {
            // -1 means no int value: the mode is then read as a string
            int startExpandableModeInt = getInt(object, propertyName, -1);
            final String startExpandableModeStr;

            if (startExpandableModeInt != -1) {
                switch (startExpandableModeInt) {
                case 2:
                    return StartExpandableMode.ALL_OPENED;
                case 0:
                    return StartExpandableMode.NONE_OPENED;
                case 1:
                default:
                    return StartExpandableMode.FIRST_OPENED;
                }
            } else {
                // The default "first" keeps this non-null for contentEquals. Any string other than
                // "all" or "none", including "first", gives FIRST_OPENED.
                startExpandableModeStr = getString(object, propertyName, "first");
                if (startExpandableModeStr.contentEquals("all")) {
                    return StartExpandableMode.ALL_OPENED;
                } else if (startExpandableModeStr.contentEquals("none")) {
                    return StartExpandableMode.NONE_OPENED;
                } else {
                    return StartExpandableMode.FIRST_OPENED;
                }
            }

        } catch (Exception e) {
            // Any failure during parsing ends in FIRST_OPENED, the same mode as a missing value.
            GBLog.v(TAG, "startExpandableMode impossible to get");
            return StartExpandableMode.FIRST_OPENED;
        }
    }

    /**
     * Get the ExpandableMode from an int or from normal, none or another string
     * 
     * @param object
     *            The JSON object containing the ExpandableMode
     * @param propertyName
     *            The property name of the ExpandableMode
     * @return The ExpandableMode of the property
     */
    private static ExpandableMode getExpandableMode(JsonNode object, String propertyName) {
        try {
            // -1 means no int value: the mode is then read as a string
            int expandableModeInt = getInt(object, propertyName, -1);
            final String expandableModeStr;

            if (expandableModeInt != -1) {
                switch (expandableModeInt) {
                case 2:
                    return ExpandableMode.OPENING_ONE_OPENS_ALL;
                case 0:
                    return ExpandableMode.OPENING_ONE_CLOSES_NONE;
                case 1:
                    return ExpandableMode.OPENING_ONE_CLOSE_OTHERS;
                default:
                    return ExpandableMode.OPENING_ONE_CLOSE_OTHERS;
                }
            } else {
                // In the string form, "normal" maps to OPENING_ONE_CLOSES_NONE and "none" maps to
                // OPENING_ONE_OPENS_ALL. Any other string, or the default "first", maps to
                // OPENING_ONE_CLOSE_OTHERS.
                expandableModeStr = getString(object, propertyName, "first");
                if (expandableModeStr.contentEquals("normal")) {
                    return ExpandableMode.OPENING_ONE_CLOSES_NONE;
                } else if (expandableModeStr.contentEquals("none")) {
                    return ExpandableMode.OPENING_ONE_OPENS_ALL;
                } else {
                    return ExpandableMode.OPENING_ONE_CLOSE_OTHERS;
                }
            }

        } catch (Exception e) {
            // A failed read falls back to the same mode as an unrecognised value.
            GBLog.v(TAG, "expandableMode impossible to get");
            return ExpandableMode.OPENING_ONE_CLOSE_OTHERS;
        }
    }

   
}
