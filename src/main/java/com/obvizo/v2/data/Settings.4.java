package com.obvizo.v2.data;

import android.graphics.Color;
import android.view.Gravity;

import com.fasterxml.jackson.databind.JsonNode;
import com.obvizo.v2.GBApplication;
import com.obvizo.v2.R;
import com.obvizo.v2.core.common.utils.GBLog;
import com.obvizo.v2.core.data.models.settings.GBSettingsButton;
import java.util.Locale;

/**
 * Settings are the different options of the app
 */
public class Settings {

    private static final String TAG;

    /**
     * Splits a "vertical_horizontal" value at the first underscore, e.g. "bottom_right" gives
     * BOTTOM | RIGHT. A value with no underscore is treated as top-left, and defaultGravity is
     * never read. A null setting throws here, because nothing in this method catches it.
     */
    private static int getContentAlignGravity(String setting, int defaultGravity) {
        String horizontal;
        String vertical;
        int horizontalGravity;
        int verticalGravity;

        if (setting.contains("_")) {
            vertical = setting.substring(0, setting.indexOf("_"));
            horizontal = setting.substring(setting.indexOf("_") + 1);
        } else {
            horizontal = "left";
            vertical = "top";
        }

        // Any unrecognised horizontal part falls back to LEFT, just as an unrecognised vertical
        // part falls back to TOP below, so the result always holds one horizontal and one vertical
        // flag.
        switch (horizontal) {
            case "left":
                horizontalGravity = Gravity.LEFT;
                break;
            case "right":
                horizontalGravity = Gravity.RIGHT;
                break;
            case "center":
                horizontalGravity = Gravity.CENTER_HORIZONTAL;
                break;
            default:
                horizontalGravity = Gravity.LEFT;
                break;
        }

        switch (vertical) {
            case "top":
                verticalGravity = Gravity.TOP;
                break;
            case "bottom":
                verticalGravity = Gravity.BOTTOM;
                break;
            case "center":
                verticalGravity = Gravity.CENTER_VERTICAL;
                break;
            default:
                verticalGravity = Gravity.TOP;
                break;
        }

        // The horizontal and vertical gravity flags use separate bits, so OR-ing them gives one
        // combined gravity value.
        return horizontalGravity | verticalGravity;
    }

    /**
     * Maps the stored integer to a title type: 0 gives logo and categories, 1 gives logo only, 2
     * gives categories only. Any other number also gives logo and categories. defaultValue is
     * returned only when reading the key throws.
     */
    private static SettingsConstants.NavbarTitleType getNavbarTitleType(JsonNode defaultNode, String key, SettingsConstants.NavbarTitleType defaultValue) {
        SettingsConstants.NavbarTitleType result;
        int logoCategories = 0;

        try {
            // The lookup starts from 0, so a missing key reads as 0 and resolves to
            // LOGO_CATEGORIES rather than to defaultValue.
            logoCategories = getInt(defaultNode, key, logoCategories);

            switch (logoCategories) {
                case 0:
                    result = SettingsConstants.NavbarTitleType.LOGO_CATEGORIES;
                    break;
                case 1:
                    result = SettingsConstants.NavbarTitleType.LOGO_ONLY;
                    break;
                case 2:
                    result = SettingsConstants.NavbarTitleType.CATEGORIES_ONLY;
                    break;
                default:
                    result = SettingsConstants.NavbarTitleType.LOGO_CATEGORIES;
                    break;
            }
        } catch (Exception e) {
            GBLog.v(TAG, "expandableMode impossible to get" + logoCategories);
            result = defaultValue;
        }

        return result;
    }

    /**
     * Only the start of the value is matched, so a combined value such as "bottom_left" resolves
     * to BOTTOM. getHorizontalAlign reads the end of the same kind of value.
     */
    private static SettingsConstants.VerticalAlign getVerticalAlign(JsonNode defaultNode, String key, SettingsConstants.VerticalAlign defaultValue) {
        SettingsConstants.VerticalAlign result;
        String rawAlign = null;

        try {
            rawAlign = getString(defaultNode, key, null);

            if (rawAlign != null) {
                if (rawAlign.startsWith("bottom")) {
                    result = SettingsConstants.VerticalAlign.BOTTOM;
                } else if (rawAlign.startsWith("center")) {
                    result = SettingsConstants.VerticalAlign.CENTER;
                } else if (rawAlign.startsWith("top")) {
                    result = SettingsConstants.VerticalAlign.TOP;
                } else {
                    result = defaultValue;
                }
            } else {
                result = defaultValue;
            }
        } catch (Exception e) {
            GBLog.v(TAG, "verticalAlign impossible to get" + rawAlign);
            result = defaultValue;
        }

        return result;
    }

    /**
     * Only the end of the value is matched, so "top_right" resolves to RIGHT. A bare "center"
     * matches both this method and getVerticalAlign and gives CENTER in each.
     */
    public static SettingsConstants.HorizontalAlign getHorizontalAlign(JsonNode defaultNode, String key, SettingsConstants.HorizontalAlign defaultValue) {
        SettingsConstants.HorizontalAlign result;
        String rawAlign = null;

        try {
            rawAlign = getString(defaultNode, key, null);

            if (rawAlign != null) {
                if (rawAlign.endsWith("left")) {
                    result = SettingsConstants.HorizontalAlign.LEFT;
                } else if (rawAlign.endsWith("center")) {
                    result = SettingsConstants.HorizontalAlign.CENTER;
                } else if (rawAlign.endsWith("right")) {
                    result = SettingsConstants.HorizontalAlign.RIGHT;
                } else {
                    result = defaultValue;
                }
            } else {
                result = defaultValue;
            }
        } catch (Exception e) {
            GBLog.v(TAG, "verticalAlign impossible to get" + rawAlign);
            result = defaultValue;
        }

        return result;
    }

    /**
     * Matching is exact and case-sensitive. A missing key, an unknown value or a read failure all
     * give NONE.
     */
    public static SettingsConstants.EffectImage getEffectImage(JsonNode defaultNode, String key) {
        String image = null;
        SettingsConstants.EffectImage result;

        try {
            image = getString(defaultNode, key, null);

            if (image != null) {
                if (image.contentEquals("blur")) {
                    result = SettingsConstants.EffectImage.BLUR;
                } else if (image.contentEquals("gradient")) {
                    result = SettingsConstants.EffectImage.GRADIENT;
                } else if (image.contentEquals("opacity")) {
                    result = SettingsConstants.EffectImage.OPACITY;
                } else {
                    result = SettingsConstants.EffectImage.NONE;
                }
            } else {
                result = SettingsConstants.EffectImage.NONE;
            }
        } catch (Exception e) {
            GBLog.v(TAG, "effectImage impossible to get" + image);
            result = SettingsConstants.EffectImage.NONE;
        }

        return result;
    }
    /**
     * Returns an integer code rather than the enum: "opacity" gives 2 and "gradient" gives 1.
     * Everything else gives 0, including "blur", which getEffectImage does recognise.
     */
    public static int getImageEffect(JsonNode defaultNode, String key) {
        String image = null;
        int result;

        try {
            image = getString(defaultNode, key, null);

            if (image != null) {
                if (image.contentEquals("opacity")) {
                    result = 2 ;
                } else if (image.contentEquals("gradient")) {
                    result = 1 ;
                } else {
                    result = 0 ;
                }
            } else {
                result = 0 ;
            }
        } catch (Exception e) {
            GBLog.v(TAG, "effectImage impossible to get" + image);
            result =0;
        }

        return result;
    }

    public static SettingsConstants.BulletDisplayType getEventBulletDisplay(JsonNode defaultNode, String key) {
        String bulletDisplayType = null;
        SettingsConstants.BulletDisplayType result;

        try {
            // The lookup defaults to "startDate", so a missing key already resolves to START_DATE
            // before the catch is ever needed.
            bulletDisplayType = getString(defaultNode, key, "startDate");

            if (bulletDisplayType.contentEquals("startDate"))
                result = SettingsConstants.BulletDisplayType.START_DATE;
            else if (bulletDisplayType.contentEquals("currentDate"))
                result = SettingsConstants.BulletDisplayType.CURRENT_DATE;
            else if (bulletDisplayType.contentEquals("nowMention"))
                result = SettingsConstants.BulletDisplayType.NOW_MENTION;
            else if (bulletDisplayType.contentEquals("hour"))
                result = SettingsConstants.BulletDisplayType.HOUR;
            else
                result = SettingsConstants.BulletDisplayType.START_DATE;
        } catch (Exception e) {
            GBLog.v(TAG, "effectImage impossible to get" + bulletDisplayType);
            result = SettingsConstants.BulletDisplayType.START_DATE;
        }

        return result;
    }

    // Utils method for forms

    private static SettingsConstants.FormsFieldType getFormsFieldType(JsonNode defaultNode, String key) {
        String formsFieldType = null;
        SettingsConstants.FormsFieldType result;

        try {
            // A missing key returns null, and the contentEquals call below then throws. The catch
            // turns that into UNKNOWN, the same result an unrecognised name gives.
            formsFieldType = getString(defaultNode, key, null);

            if (formsFieldType.contentEquals("GBFieldSingleLine"))
                result = SettingsConstants.FormsFieldType.SINGLE_LINE;
            else if (formsFieldType.contentEquals("GBFieldNumber"))
                result = SettingsConstants.FormsFieldType.NUMBER;
            else if (formsFieldType.contentEquals("GBFieldParagraph"))
                result = SettingsConstants.FormsFieldType.PARAGRAPH;
            else if (formsFieldType.contentEquals("GBFieldRadio"))
                result = SettingsConstants.FormsFieldType.RADIO;
            else if (formsFieldType.contentEquals("GBFieldCheckboxes"))
                result = SettingsConstants.FormsFieldType.CHECKBOXES;
            else if (formsFieldType.contentEquals("GBFieldDropdown"))
                result = SettingsConstants.FormsFieldType.DROPDOWN;
            else if (formsFieldType.contentEquals("GBFieldName"))
                result = SettingsConstants.FormsFieldType.NAME;
            else if (formsFieldType.contentEquals("GBFieldAddress"))
                result = SettingsConstants.FormsFieldType.ADDRESS;
            else if (formsFieldType.contentEquals("GBFieldDate"))
                result = SettingsConstants.FormsFieldType.DATE;
            else if (formsFieldType.contentEquals("GBFieldTime"))
                result = SettingsConstants.FormsFieldType.TIME;
            else if (formsFieldType.contentEquals("GBFieldMail"))
                result = SettingsConstants.FormsFieldType.MAIL;
            else if (formsFieldType.contentEquals("GBFieldPhone"))
                result = SettingsConstants.FormsFieldType.PHONE;
            else if (formsFieldType.contentEquals("GBFieldWebsite"))
                result = SettingsConstants.FormsFieldType.WEBSITE;
            else if (formsFieldType.contentEquals("GBFieldPrice"))
                result = SettingsConstants.FormsFieldType.PRICE;
            else if (formsFieldType.contentEquals("GBFieldSectionBreak"))
                result = SettingsConstants.FormsFieldType.SECTIONBREAK;
            else if (formsFieldType.contentEquals("GBFieldFiles"))
                result = SettingsConstants.FormsFieldType.FILES;
            else
                result = SettingsConstants.FormsFieldType.UNKNOWN;
        } catch (Exception e) {
            GBLog.v(TAG, "FormsFieldType impossible to get" + formsFieldType);
            result = SettingsConstants.FormsFieldType.UNKNOWN;
        }

        return result;
    }

    private static SettingsConstants.FormsFieldFileType getFormsFieldFileType(JsonNode defaultNode, String key) {
        String formsFieldFileType = null;
        SettingsConstants.FormsFieldFileType result;

        try {
            formsFieldFileType = getString(defaultNode, key, null);


            // Any value other than "video" or "pdf" is treated as a photo, and a missing key
            // reaches PHOTO through the catch.
            if (formsFieldFileType.contentEquals("video"))
                result = SettingsConstants.FormsFieldFileType.VIDEO;
            else if (formsFieldFileType.contentEquals("pdf"))
                result = SettingsConstants.FormsFieldFileType.PDF;
            else
                result = SettingsConstants.FormsFieldFileType.PHOTO;
        } catch (Exception e) {
            GBLog.v(TAG, "FormsFieldType impossible to get" + formsFieldFileType);
            result = SettingsConstants.FormsFieldFileType.PHOTO;
        }

        return result;
    }
    /**
     * Matches exact type names. A missing key reaches UNKNOWN through the exception path below.
     */
    private static SettingsConstants.ProfileFieldType getProfileFieldType(JsonNode defaultNode, String key) {
        String profileFieldType = null;
        SettingsConstants.ProfileFieldType result;

        try {
            profileFieldType = getString(defaultNode, key, null);

            if (profileFieldType.contentEquals("GBUserFieldText"))
                result = SettingsConstants.ProfileFieldType.TEXT;
            else if (profileFieldType.contentEquals("GBUserFieldNumber"))
                result = SettingsConstants.ProfileFieldType.NUMBER;
            else if (profileFieldType.contentEquals("GBUserFieldDropdown"))
                result = SettingsConstants.ProfileFieldType.DROPDOWN;
            else if (profileFieldType.contentEquals("GBUserFieldLocation"))
                result = SettingsConstants.ProfileFieldType.LOCATION;
            else if (profileFieldType.contentEquals("GBUserFieldPhone"))
                result = SettingsConstants.ProfileFieldType.PHONE;
            else if (profileFieldType.contentEquals("GBUserFieldDescription"))
                result = SettingsConstants.ProfileFieldType.DESCRIPTION;
            else if (profileFieldType.contentEquals("GBUserFieldParagraph"))
                result = SettingsConstants.ProfileFieldType.PARAGRAPH;
            else if (profileFieldType.contentEquals("GBUserFieldMail"))
                result = SettingsConstants.ProfileFieldType.MAIL;
            else if (profileFieldType.contentEquals("GBUserFieldName"))
                result = SettingsConstants.ProfileFieldType.NAME;
            else if (profileFieldType.contentEquals("GBUserFieldDate"))
                result = SettingsConstants.ProfileFieldType.DATE;
            else if (profileFieldType.contentEquals("GBUserFieldLink"))
                result = SettingsConstants.ProfileFieldType.EXTERNAL_LINK;
            else
                result = SettingsConstants.ProfileFieldType.UNKNOWN;
        } catch (Exception e) {
            GBLog.v(TAG, "FormsFieldType impossible to get" + profileFieldType);
            result = SettingsConstants.ProfileFieldType.UNKNOWN;
        }

        return result;
    }

    /**
     * The two fallbacks differ. An unrecognised value gives NONE, but a missing key throws on the
     * null and lands in the catch, which gives POPUP.
     */
    private static SettingsConstants.FormsConfirmationType getFormsConfirmationType(JsonNode defaultNode, String key) {
        String confirmationType = null;
        SettingsConstants.FormsConfirmationType result;

        try {
            confirmationType = getString(defaultNode, key, null);

            if (confirmationType.contentEquals("popup"))
                result = SettingsConstants.FormsConfirmationType.POPUP;
            else if (confirmationType.contentEquals("preview"))
                result = SettingsConstants.FormsConfirmationType.PREVIEW;
            else
                result = SettingsConstants.FormsConfirmationType.NONE;
        } catch (Exception e) {
            GBLog.v(TAG, "FormsConfirmationType impossible to get : " + confirmationType);
            result = SettingsConstants.FormsConfirmationType.POPUP;
        }

        return result;
    }

    /**
     * Any value other than the short or social names, including a missing key, gives LONG.
     */
    private static SettingsConstants.LoginTemplate getLoginTemplate(JsonNode defaultNode, String key) {
        String loginTemplate = null;
        SettingsConstants.LoginTemplate result;

        try {
            loginTemplate = getString(defaultNode, key, null);

            if (loginTemplate.contentEquals("GBLoginTemplateShort"))
                result = SettingsConstants.LoginTemplate.SHORT;
            else if (loginTemplate.contentEquals("GBLoginTemplateSocial"))
                result = SettingsConstants.LoginTemplate.SOCIAL;
            else
                result = SettingsConstants.LoginTemplate.LONG;
        } catch (Exception e) {
            GBLog.v(TAG, "LoginTemplate impossible to get" + loginTemplate);
            result = SettingsConstants.LoginTemplate.LONG;
        }

        return result;
    }

    /**
     * MATERIAL is used for unknown values and, through the catch, for a missing key.
     */
    private static SettingsConstants.TabTemplate getTabTemplate(JsonNode defaultNode, String key) {
        String tabtemplate = null;
        SettingsConstants.TabTemplate result;

        try {
            tabtemplate = getString(defaultNode, key, null);

            if (tabtemplate.contentEquals("capsule"))
                result = SettingsConstants.TabTemplate.CAPSULE;
            else if (tabtemplate.contentEquals("block"))
                result = SettingsConstants.TabTemplate.BLOCK;
            else
                result = SettingsConstants.TabTemplate.MATERIAL;
        } catch (Exception e) {
            GBLog.v(TAG, "TabTemplate impossible to get" + tabtemplate);
            result = SettingsConstants.TabTemplate.MATERIAL;
        }

        return result;
    }

    /**
     * Fields are public unless marked "hidden" or "private"; a missing key also gives PUBLIC
     * through the catch.
     */
    private static SettingsConstants.ProfileFieldState getProfileFieldState(JsonNode defaultNode, String key) {
        String profileFieldState = null;
        SettingsConstants.ProfileFieldState result;

        try {
            profileFieldState = getString(defaultNode, key, null);

            if (profileFieldState.contentEquals("hidden"))
                result = SettingsConstants.ProfileFieldState.HIDDEN;
            else if (profileFieldState.contentEquals("private"))
                result = SettingsConstants.ProfileFieldState.PRIVATE;
            else
                result = SettingsConstants.ProfileFieldState.PUBLIC;
        } catch (Exception e) {
            GBLog.v(TAG, "FormsFieldType impossible to get" + profileFieldState);
            result = SettingsConstants.ProfileFieldState.PUBLIC;
        }

        return result;
    }

    /**
     * NUMBERS is used for unknown values and, through the catch, for a missing key.
     */
    private static SettingsConstants.LoyaltyPunchesTemplate getLoyaltyPunchTemplate(JsonNode defaultNode, String key) {
        String loyaltyPunchesTemplate = null;
        SettingsConstants.LoyaltyPunchesTemplate result;

        try {
            loyaltyPunchesTemplate = getString(defaultNode, key, null);

            if (loyaltyPunchesTemplate.contentEquals("icon"))
                result = SettingsConstants.LoyaltyPunchesTemplate.ICON;
            else if (loyaltyPunchesTemplate.contentEquals("image"))
                result = SettingsConstants.LoyaltyPunchesTemplate.IMAGE;
            else
                result = SettingsConstants.LoyaltyPunchesTemplate.NUMBERS;
        } catch (Exception e) {
            GBLog.v(TAG, "LoyaltyPunchesTemplate impossible to get" + loyaltyPunchesTemplate);
            result = SettingsConstants.LoyaltyPunchesTemplate.NUMBERS;
        }

        return result;
    }

    /**
     * Only "image" selects IMAGE; everything else, including a missing key, gives ICON.
     */
    private static SettingsConstants.LoyaltyProgressTemplate getLoyaltyProgressTemplate(JsonNode defaultNode, String key) {
        String loyaltyProgressTemplate = null;
        SettingsConstants.LoyaltyProgressTemplate result;

        try {
            loyaltyProgressTemplate = getString(defaultNode, key, null);

            if (loyaltyProgressTemplate.contentEquals("image"))
                result = SettingsConstants.LoyaltyProgressTemplate.IMAGE;
            else
                result = SettingsConstants.LoyaltyProgressTemplate.ICON;
        } catch (Exception e) {
            GBLog.v(TAG, "LoyaltyProgressTemplate impossible to get" + loyaltyProgressTemplate);
            result = SettingsConstants.LoyaltyProgressTemplate.ICON;
        }

        return result;
    }

    /**
     * Only the exact minimal template name selects MINIMAL; everything else, including a missing
     * key, gives LIST.
     */
    private static SettingsConstants.LoyaltyRewardsTemplate getLoyaltyRewardsTemplate(JsonNode defaultNode, String key) {
        String rewardsTemplate = null;
        SettingsConstants.LoyaltyRewardsTemplate result;

        try {
            rewardsTemplate = getString(defaultNode, key, null);

            if (rewardsTemplate.contentEquals("GBRewardListTemplateTypeMinimal"))
                result = SettingsConstants.LoyaltyRewardsTemplate.MINIMAL;
            else
                result = SettingsConstants.LoyaltyRewardsTemplate.LIST;
        } catch (Exception e) {
            GBLog.v(TAG, "LoyaltyProgressTemplate impossible to get" + rewardsTemplate);
            result = SettingsConstants.LoyaltyRewardsTemplate.LIST;
        }

        return result;
    }

    /**
     * Only "commerce" and "classicv3" are matched exactly; any other value, including a missing
     * key, gives CLASSIC.
     */
    private static SettingsConstants.UserApiType getUserApiType(JsonNode defaultNode, String key) {
        String apiType = null;
        SettingsConstants.UserApiType result;

        try {
            apiType = getString(defaultNode, key, null);

            if (apiType.contentEquals("commerce"))
                result = SettingsConstants.UserApiType.COMMERCE;
            else if (apiType.contentEquals("classicv3"))
                result = SettingsConstants.UserApiType.CLASSICV3;
            else
                result = SettingsConstants.UserApiType.CLASSIC;
        } catch (Exception e) {
            GBLog.v(TAG, "API USER TYPE impossible to get" + apiType);
            result = SettingsConstants.UserApiType.CLASSIC;
        }

        return result;
    }

    /**
     * Only the polaroid template name selects POLAROID; everything else, including a missing key,
     * gives IMMERSIVE.
     */
    private static SettingsConstants.WalkthoughTemplateType getWalkthroughTemplate(JsonNode defaultNode, String key) {
        String walkthroughTemplate = null;
        SettingsConstants.WalkthoughTemplateType result;
        try {
            walkthroughTemplate = getString(defaultNode, key, null);

            if (walkthroughTemplate.contentEquals("GBWalkthroughTemplateTypePolaroid"))
                result = SettingsConstants.WalkthoughTemplateType.POLAROID;
            else
                result = SettingsConstants.WalkthoughTemplateType.IMMERSIVE;
        } catch (Exception e) {
            GBLog.v(TAG, "WalkthoughTemplateType impossible to get" + walkthroughTemplate);
            result = SettingsConstants.WalkthoughTemplateType.IMMERSIVE;
        }

        return result;
    }

    // ROOT SETTINGS
    public static String getWebzineid() {
        // Falls back to the webzine id bundled in the app resources when the settings have no
        // "idWebzine".
        return getString(getSettings(),
                "idWebzine",
                GBApplication.getAppResources().getString(R.string.wm_webzine));
    }

    public static boolean isLaProvenceGroup() {
        // Compares against two fixed ids without regard to case, reading the settings once for
        // each comparison.
        return (getWebzineid().equalsIgnoreCase("375994") || getWebzineid().equalsIgnoreCase("147657"));
    }

    public static String getBaseUrl() {
        return getString(getSettings(), "baseUrl", null);
    }

    public static String getMobileUrl() {
        return getString(getSettings(), "mobileUrl", null);
    }

    public static String getWhiteLabelCDN() {
        return getString(getSettings(), "whiteLabelCDN", null);
    }


    public static String getLang() {
        // Reads "lg" twice, once for the log line and once for the return value. The log shows
        // null when the key is absent, even though the method then returns the device language.
        GBLog.important(TAG, "Locale " + getString(getSettings(), "lg", null) + "Default " + Locale.getDefault().getLanguage());
        return getString(getSettings(), "lg", Locale.getDefault().getLanguage());
    }

    public static JsonNode getDefaultfontNode() {
        return getObject(getSettings(), "defaultFont");
    }

    private static JsonNode getEngineConfig() {
        return getObject(getSettings(), "engineConfig");
    }

    public static JsonNode getEngineConfigApiBaseUrl() {
        // Depends on "engineConfig" being present in the root settings. Every engine config URL
        // getter below reads through this node.
        return getObject(getEngineConfig(), "apiBaseUrl");
    }

    public static String getEngineConfigApiBaseUrlStatusBaseUrl() {
        // The fallback status URL applies when the key or its parent object is absent.
        return getString(getEngineConfigApiBaseUrl(),"statusApiBaseUrl","https://status.ww-api.com");
    }

    public static String getEngineConfigApiBaseUrlContentApiBaseUrl() {
        // The fallback is computed on every call, even when "contentApiBaseUrl" is present,
        // because Java evaluates arguments before the call.
        return getString(getEngineConfigApiBaseUrl(), "contentApiBaseUrl",getGbsettingsContentsourceBaseurl());
    }

    private static JsonNode getDisabledimage() { return getObject(getSettings(), "disabledImage"); }
    /**
     * Returns the 3x variant of the disabled-state image.
     */
    public static String getDisabledimageImageurl() { return getImage3x(getDisabledimage()); }


    // GBSETTINGS SETTINGS

    public static JsonNode getGbsettings() {
        return getObject(getSettings(), "gbsettings");
    }


    public static boolean getGbsettingsDisablewebviewzoom() {
        return getBool(getGbsettings(), "disableWebviewZoom", false);
    }

    public static boolean getGbsettingsIsrtl() {
        // Without an explicit "isRTL", right-to-left is assumed for Arabic, Hebrew and Persian.
        // Each getLang call in the default also writes a log line, and the default is built even
        // when the key exists.
        return getBool(getGbsettings(), "isRTL", getLang().contentEquals("ar") || getLang().contentEquals("he") || getLang().contentEquals("fa"));
    }

    public static int getGbsettingsinterstitialCounterDelay() {
        // Defaults to 3 when the key is absent.
        return getInt(getGbsettings(), "interstitialCounterDelay", 3);
    }

    public static boolean getGbsettingsInterstitialAtLaunch() { return getBool(getGbsettings(), "interstitialAtLaunch", false); }

    public static int getGbsettingsInterstitialbackgroundcolor() { return getColor(getGbsettings(), "interstitialBackgroundColor", Color.WHITE); }

    /**
     * Defaults to 15 when the key is absent.
     */
    public static int getGbsettingsAdRefreshTime() { return getInt(getGbsettings(), "adRefreshTime", 15); }

    public static boolean getGbsettingsSharedownloadandroidonly() { return getBool(getGbsettings(), "shareDownloadAndroidOnly", false); }

    public static boolean getGbsettingsKeeppushhistory() { return getBool(getGbsettings(), "keepPushHistory", false); }

    public static SettingsConstants.ButtonStyle getGbsettingsButtonstyle() {
        SettingsConstants.ButtonStyle result;
        String buttonStyle = null;

        try {
            // The lookup default makes a missing key give SQUARE_ROUNDED_NORMAL, and the switch
            // default gives the same for any unknown style, so all three fallbacks agree.
            buttonStyle = getString(getGbsettings(), "buttonStyle", "squarerounded_normal");

            switch (buttonStyle) {
                case "square_normal":
                    result = SettingsConstants.ButtonStyle.SQUARE_NORMAL;
                    break;
                case "squarerounded_normal":
                    result = SettingsConstants.ButtonStyle.SQUARE_ROUNDED_NORMAL;
                    break;
                case "square_light":
                    result = SettingsConstants.ButtonStyle.SQUARE_LIGHT;
                    break;
                case "squarerounded_light":
                    result = SettingsConstants.ButtonStyle.SQUARE_ROUNDED_LIGHT;
                    break;
                case "rounded_normal":
                    result = SettingsConstants.ButtonStyle.ROUNDED_NORMAL;
                    break;
                case "rounded_light":
                    result = SettingsConstants.ButtonStyle.ROUNDED_LIGHT;
                    break;
                default:
                    result = SettingsConstants.ButtonStyle.SQUARE_ROUNDED_NORMAL;
                    break;
            }

        } catch (Exception e) {
            GBLog.v(TAG, "Button style impossible to get " + buttonStyle);
            result = SettingsConstants.ButtonStyle.SQUARE_ROUNDED_NORMAL;
        }

        return result;
    }

    /**
     * Takes the raw style string rather than a node. A null argument makes the switch throw, and
     * the catch maps that to SQUARE_ROUNDED, the same result an unknown style gives.
     */
    public static SettingsConstants.ButtonStyleV2 getButtonstyleV2(String buttonStyle) {
        SettingsConstants.ButtonStyleV2 result;
        try {
            switch (buttonStyle) {
                case "squarerounded":
                    result = SettingsConstants.ButtonStyleV2.SQUARE_ROUNDED;
                    break;
                case "square":
                    result = SettingsConstants.ButtonStyleV2.SQUARE;
                    break;
                case "rounded":
                    result = SettingsConstants.ButtonStyleV2.ROUNDED;
                    break;
                default:
                    result = SettingsConstants.ButtonStyleV2.SQUARE_ROUNDED;
                    break;
            }

        } catch (Exception e) {
            GBLog.v(TAG, "Button style impossible to get " + buttonStyle);
            result = SettingsConstants.ButtonStyleV2.SQUARE_ROUNDED;
        }

        return result;
    }

    private static JsonNode getGbsettingsButton() { return getObject(getGbsettings(), "buttons"); }
    /**
     * Wraps the "level1" object of the "buttons" node. A new GBSettingsButton is built on every
     * call.
     */
    private static GBSettingsButton getGbsettingsButtonLevel1() { return new GBSettingsButton(getObject(getGbsettingsButton(), "level1")); }
}
