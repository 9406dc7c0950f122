package com.obvizo.v2.data;
import android.graphics.Color;

import com.fasterxml.jackson.databind.JsonNode;
import com.obvizo.v2.core.data.languages.Languages;
import com.obvizo.v2.core.data.models.settings.GBSettingsButton;
import com.obvizo.v2.core.data.models.settings.GBSettingsField;
import com.obvizo.v2.core.data.models.settings.GBSettingsFont;
import com.obvizo.v2.core.data.models.settings.GBSettingsGradient;
import com.obvizo.v2.core.data.models.settings.GBSettingsIcon;

/**
 * Typed getters over the app settings JSON tree. Each getter walks down from getGbsettings() one
 * key at a time and falls back to a literal default or a broader setting when a key is absent.
 */
public class Settings {

    private static JsonNode getGbsettingsLoginSignUp() {
        return getObject(getGbsettingsLogin(), "signUp");
    }

    /**
     * When the sign-up form has no nameField object, the shared text field design component is
     * used instead. Each call builds a new GBSettingsField, so callers that keep the result keep
     * one snapshot of the node.
     */
    public static GBSettingsField getGbsettingsLoginSignUpNameField() {
        JsonNode obj_signup_nameField = getObject(getGbsettingsLoginSignUp(), "nameField");
        if (obj_signup_nameField == null) {
            obj_signup_nameField = getGbsettingsDesignComponentsTextFieldNode();
        }
        return new GBSettingsField(obj_signup_nameField);
    }

    public static GBSettingsField getGbsettingsLoginSignUpLoginField() {
        JsonNode obj_signup_loginField = getObject(getGbsettingsLoginSignUp(), "loginField");
        if (obj_signup_loginField == null) {
            obj_signup_loginField = getGbsettingsDesignComponentsTextFieldNode();
        }
        return new GBSettingsField(obj_signup_loginField);
    }

    public static GBSettingsField getGbsettingsLoginSignUpPasswordField() {
        JsonNode obj_signup_passwordField = getObject(getGbsettingsLoginSignUp(), "passwordField");
        if (obj_signup_passwordField == null) {
            obj_signup_passwordField = getGbsettingsDesignComponentsTextFieldNode();
        }
        return new GBSettingsField(obj_signup_passwordField);
    }

    /**
     * The fallback for the date picker is the shared date picker component, not the text field
     * one. Keep each field type paired with its own design component node.
     */
    public static GBSettingsField getGbsettingsLoginSignUpDatePicker() {
        JsonNode obj_signup_datePicker = getObject(getGbsettingsLoginSignUp(), "datePicker");
        if (obj_signup_datePicker == null) {
            obj_signup_datePicker = getGbsettingsDesignComponentsDatePickerNode();
        }
        return new GBSettingsField(obj_signup_datePicker);
    }

    /**
     * The dropdown falls back to the shared dropdown component. This getter has no "get" prefix,
     * unlike its siblings, so searches by prefix will miss it.
     */
    public static GBSettingsField gbSettingsLoginSignUpDropdown() {
        JsonNode obj_signup_dropdown = getObject(getGbsettingsLoginSignUp(), "dropdown");
        if (obj_signup_dropdown == null) {
            obj_signup_dropdown = getGbsettingsDesignComponentsDropdownNode();
        }
        return new GBSettingsField(obj_signup_dropdown);
    }

    private static JsonNode getGbsettingsLoginForgotPassword() {
        return getObject(getGbsettingsLogin(), "forgotPassword");
    }

    /**
     * A forgot-password screen with no "field" object falls back to the same shared text field
     * component as the sign-up fields.
     */
    public static GBSettingsField getGbsettingsLoginForgotPasswordField() {
        JsonNode obj_forgotPassword_field = getObject(getGbsettingsLoginForgotPassword(), "field");
        if (obj_forgotPassword_field == null) {
            obj_forgotPassword_field = getGbsettingsDesignComponentsTextFieldNode();
        }
        return new GBSettingsField(obj_forgotPassword_field);
    }

    private static JsonNode getGbsettingsComments() {
        return getObject(getGbsettings(), "comments");
    }

    public static int getGbsettingsCommentsListbackgroundcolor() {
        return getColor(getGbsettingsComments(), "listBackgroundColor", Color.TRANSPARENT);
    }

    public static float getGbsettingsCommentsListbackgroundopacity() {
        return getFloat(getGbsettingsComments(), "listBackgroundOpacity", 1);
    }

    public static int getGbsettingsCommentsPostbarbackgroundcolor() {
        return getColor(getGbsettingsComments(), "postBarBackgroundColor", Color.WHITE);
    }

    public static int getGbsettingsCommentsPostbariconcolor() {
        return getColor(getGbsettingsComments(), "postBarIconColor", Color.BLACK);
    }

    /**
     * This reads from the sections object, not from the root settings. A null result means no
     * template is set, so callers must handle null.
     */
    public static String getGbsettingsFirstnavbartemplate() {
        return getString(getGbsettingsSections(), "firstNavBarTemplate", null);
    }

    public static boolean getGbsettingsCommentsShowthumb() {
        return getBool(getGbsettingsComments(), "showThumb", false);
    }

    private static JsonNode getGbsettingsCommentsAuthorfontNode() {
        return getObject(getGbsettingsComments(), "authorFont");
    }

    private static JsonNode getGbsettingsCommentsDatefontNode() {
        return getObject(getGbsettingsComments(), "dateFont");
    }

    private static JsonNode getGbsettingsCommentsTextfontNode() {
        return getObject(getGbsettingsComments(), "textFont");
    }

    /**
     * Global default for ExoPlayer video. It is private and read only through the per-section
     * getter below, which lets a section override it.
     */
    private static boolean getGbsettingsEnableexoplayervideo() {
        return getBool(getGbsettings(), "enableExoplayerVideo", true);
    }

    /**
     * Global default for the internal custom browser. It is read only as the fallback of the
     * per-section getter.
     */
    private static boolean getGbsettingsOpeninternalcustombrowser() {
        return getBool(getGbsettings(), "openInternalCustomBrowser", false);
    }

    private static JsonNode getGbsettingsMainslugs() {
        return getObject(getGbsettings(), "mainslugs");
    }

    private static JsonNode getGbsettingsSleepMode() {
        return getObject(getGbsettings(), "sleepMode");
    }

    /**
     * The primitive false default is boxed into a Boolean. This getter itself never returns null.
     */
    public static Boolean getGbsettingsSleepModeEnabled() {
        return getBool(getGbsettingsSleepMode(), "enabled", false);
    }

    /**
     * The sleep mode value defaults to 60 when the key is absent. The unit is not set here; it is
     * whatever the caller gives it.
     */
    public static int getGbsettingsSleepModeDefaultValue() {
        return getInt(getGbsettingsSleepMode(), "defaultValue", 60);
    }

    public static GBSettingsButton getGbsettingsSleepModeSaveButton() {
        return new GBSettingsButton(getObject(getGbsettingsSleepMode(), "saveButton"));
    }

    private static JsonNode getGBSettingsIcons() {
        return getObject(getGbsettings(), "icons");
    }

    /**
     * The name is used as a key under "icons". An unknown name still gives a GBSettingsIcon, built
     * from whatever getObject returns for a missing key.
     */
    public static GBSettingsIcon getGBSettingsIcon(String name) {
        return new GBSettingsIcon(getObject(getGBSettingsIcons(), name));
    }


    private static JsonNode getGbsettingsMiniPlayer() {
        return getObject(getGbsettings(), "miniPlayer");
    }

    private static Boolean getGbsettingsMiniPlayerEnabled() {
        return getBool(getGbsettingsMiniPlayer(), "enabled", true);
    }

    private static Boolean getGbsettingsMiniPlayerEnableclicktosection() {
        return getBool(getGbsettingsMiniPlayer(), "enableClickToSection", false);
    }

    /**
     * This overload picks one entry of "mainslugs" by key. The no-arg form returns the whole
     * mainslugs object.
     */
    private static JsonNode getGbsettingsMainslugs(String name) {
        return getObject(getGbsettingsMainslugs(), name);
    }

    private static JsonNode getGbsettingsMainslugsLink(String name) {
        return getObject(getGbsettingsMainslugs(name), "link");
    }

    /**
     * Null means the slug or its link has no url. Callers must handle null.
     */
    public static String getGbsettingsMainslugsLinkUrl(String name) {
        return getString(getGbsettingsMainslugsLink(name), "url", null);
    }


    public static JsonNode getGbsettingsSections() {
        return getObject(getGbsettings(), "sections");
    }

    /**
     * The section id is used as a key inside "sections". Every per-section getter below goes
     * through this, so an unknown id makes them all return their defaults.
     */
    public static JsonNode getGbsettingsSections(String section_id) {
        return getObject(getGbsettingsSections(), section_id);
    }



    /**
     * adsDisabled is read as an int and only the exact value 1 counts as disabled. A boolean true,
     * 2 or -1 in the JSON all give false here, unlike adsInterstitialDisabled below, which is read
     * with getBool.
     */
    public static boolean getGbsettingsSectionsAdsDisabled(String section_id) {
        return getInt(getGbsettingsSections(section_id), "adsDisabled", 0) == 1;
    }

    public static boolean getGbsettingsSectionsAdsInterstitialDisabled(String section_id) {
        return getBool(getGbsettingsSections(section_id), "adsInterstitialDisabled", false);
    }

    public static String getGbsettingsSectionBaseUrl(String section_id) {
        return getString(getGbsettingsSections(section_id), "baseUrl", null);
    }

    public static String getGbsettingsSectionRewritedurl(String section_id) {
        return getString(getGbsettingsSections(section_id), "rewritedUrl", null);
    }

    public static boolean getGbsettingsSectionDistancedisabled(String section_id) {
        return getBool(getGbsettingsSections(section_id), "distanceDisabled", false);
    }

    public static int getGbsettingsSectionsButtonbackgroundcolor(String section_id) {
        return getColor(getGbsettingsSections(section_id), "buttonBackgroundColor", Color.BLACK);
    }

    public static GBSettingsGradient getGbsettingsSectionsButtonbackgroundcolorgradient(String section_id) {
        JsonNode obj_colorgradient = getObject(getGbsettingsSections(section_id), "buttonBackgroundColorGradient");
        return new GBSettingsGradient(obj_colorgradient);
    }

    public static GBSettingsGradient getGbsettingsSectionsActionbuttonbackgroundcolorgradient(String section_id) {
        JsonNode obj_colorgradient = getObject(getGbsettingsSections(section_id), "actionButtonBackgroundColorGradient");
        return new GBSettingsGradient(obj_colorgradient);
    }

    public static GBSettingsGradient getGbsettingsSectionsMapbuttonbackgroundcolorgradient(String section_id) {
        JsonNode obj_colorgradient = getObject(getGbsettingsSections(section_id), "mapButtonBackgroundColorGradient");
        return new GBSettingsGradient(obj_colorgradient);
    }

    public static int getGbsettingsSectionsActionButtonbackgroundcolor(String section_id) {
        return getColor(getGbsettingsSections(section_id), "actionButtonBackgroundColor", Color.BLACK);
    }

    public static int getGbsettingsSectionsActionbuttoncolor(String section_id) {
        return getColor(getGbsettingsSections(section_id), "actionButtonColor", Color.BLACK);
    }

    @Deprecated
    public static int getGbsettingsSectionsActioniconcolor(String section_id) {
        return getColor(getGbsettingsSections(section_id), "actionIconColor", Color.WHITE);
    }

    @Deprecated
    public static int getGbsettingsSectionsActioniconselectedcolor(String section_id) {
        return getColor(getGbsettingsSections(section_id), "actionIconSelectedColor", Color.WHITE);
    }

    /**
     * The method name says background color, but the key read is "actionButtonSecondIconColor".
     * The default is transparent.
     */
    public static int getGbsettingsSectionsActionButtonSecondbackgroundcolor(String id) {
        return getColor(Settings.getGbsettingsSections(id), "actionButtonSecondIconColor", Color.TRANSPARENT);
    }

    /**
     * As with the second button, the key read is "actionButtonThirdIconColor". The default is
     * transparent.
     */
    public static int getGbsettingsSectionsActionButtonThirdbackgroundcolor(String id) {
        return getColor(Settings.getGbsettingsSections(id), "actionButtonThirdIconColor", Color.TRANSPARENT);
    }

    public static int getGbsettingsSectionsWritingButtonbackgroundcolor(String section_id) {
        return getColor(getGbsettingsSections(section_id), "writingButtonBackgroundColor", Color.WHITE);
    }

    public static GBSettingsGradient getGbsettingsSectionswritingButtonBackgroundColorGradient(String section_id) {
        JsonNode obj_colorGradient = getObject(getGbsettingsSections(section_id), "writingButtonBackgroundColorGradient");
        return new GBSettingsGradient(obj_colorGradient);
    }


    public static int getGbsettingsSectionsWritingIconcolor(String section_id) {
        return getColor(getGbsettingsSections(section_id), "writingButtonIconColor", Color.BLACK);
    }

    public static int getGbsettingsSectionsButtoncolor(String section_id) {
        return getColor(getGbsettingsSections(section_id), "buttonColor", Color.BLACK);
    }

    public static boolean getGbsettingsSectionDisableDiaporama(String section_id) {
        return getBool(getGbsettingsSections(section_id), "disableDiaporama", false);
    }

    /**
     * getString2 looks up two keys, "urlFont" and "localFont", on the section title font node,
     * with null as the final default.
     */
    public static String getGbsettingsSectionsTitlefontUrlfont(String section_id) {
        return getString2(getGbsettingsSectionsTitlefontNode(section_id), "urlFont", "localFont", null);
    }

    public static Boolean getGbsettingsSectionsPopupdisabled(String section_id) {
        return getBool(getGbsettingsSections(section_id), "popupDisabled", false);
    }

    /**
     * With no popupText set, the section uses the localized text from
     * Languages.getQRCodeConfirmOpenURL.
     */
    public static String getGbsettingsSectionsPopuptext(String section_id) {
        return getString(getGbsettingsSections(section_id), "popupText", Languages.getQRCodeConfirmOpenURL());
    }


    /**
     * The section value wins when present. Otherwise the app-wide disableWebviewZoom setting
     * applies.
     */
    public static boolean getGbsettingsSectionsDisablewebviewzoom(String section_id) {
        return getBool(getGbsettingsSections(section_id), "disableWebviewZoom", getGbsettingsDisablewebviewzoom());
    }

    /**
     * This is a separate key from disableWebviewZoom, and it has no global fallback. Its default
     * is false.
     */
    public static boolean getGbsettingsSectionsWebviewzoomenabled(String section_id) {
        return getBool(getGbsettingsSections(section_id), "webviewZoomEnabled", false);
    }

    public static boolean getGbsettingsSectionsEnableexoplayer(String section_id) {
        return getBool(getGbsettingsSections(section_id), "enableExoplayer", true);
    }

    /**
     * The section setting overrides the global enableExoplayerVideo. The global setting itself
     * defaults to true.
     */
    public static boolean getGbsettingsSectionsEnableexoplayervideo(String section_id) {
        return getBool(getGbsettingsSections(section_id), "enableExoplayerVideo", getGbsettingsEnableexoplayervideo());
    }

    public static boolean getGbsettingsSectionsDisableunsubscribe(String section_id) {
        return getBool(getGbsettingsSections(section_id), "disableUnsubscribe", false);
    }

    /**
     * A section can override the app-wide disableCustomBrowser value. Without a section key, the
     * global one is used.
     */
    public static boolean getGbsettingsSectionsDisablecustombrowser(String section_id) {
        return getBool(getGbsettingsSections(section_id), "disableCustomBrowser", getGbsettingsDisablecustombrowser());
    }

    public static boolean getGbsettingsSectionsHideeditbutton(String section_id) {
        return getBool(getGbsettingsSections(section_id), "hideEditButton", false);
    }

    public static boolean getGbsettingsSectionsHidenavbarbuttons(String section_id) {
        return getBool(getGbsettingsSections(section_id), "hideNavBarButtons", false);
    }

    /**
     * Right-to-left layout is taken per section when set. Otherwise it inherits the global isRTL.
     */
    public static boolean getGbsettingsSectionsIsrtl(String section_id) {
        return getBool(getGbsettingsSections(section_id), "isRTL", getGbsettingsIsrtl());
    }

    public static GBSettingsButton getGbsettingsSectionsEditbutton(String section_id) {
        return new GBSettingsButton(getObject(getGbsettingsSections(section_id), "editButton"));
    }

    public static GBSettingsButton getGbsettingsSectionsLoginbutton(String section_id) {
        return new GBSettingsButton(getObject(getGbsettingsSections(section_id), "loginButton"));
    }

    private static JsonNode getGbsettingsSectionsEdit(String section_id) {
        return getObject(getGbsettingsSections(section_id), "edit");
    }

    /**
     * As with sign-up, the edit form falls back to the shared design components when the section
     * defines no field of its own.
     */
    public static GBSettingsField getGbsettingsSectionsEditField(String section_id) {
        JsonNode obj_edit_field = getObject(getGbsettingsSectionsEdit(section_id), "field");
        if (obj_edit_field == null) {
            obj_edit_field = getGbsettingsDesignComponentsTextFieldNode();
        }
        return new GBSettingsField(obj_edit_field);
    }

    public static GBSettingsField getGbsettingsSectionsEditDatePicker(String section_id) {
        JsonNode obj_edit_datePicker = getObject(getGbsettingsSectionsEdit(section_id), "datePicker");
        if (obj_edit_datePicker == null) {
            obj_edit_datePicker = getGbsettingsDesignComponentsDatePickerNode();
        }
        return new GBSettingsField(obj_edit_datePicker);
    }

    public static GBSettingsField getGbsettingsSectionsEditDropdown(String section_id) {
        JsonNode obj_edit_dropdown = getObject(getGbsettingsSectionsEdit(section_id), "dropdown");
        if (obj_edit_dropdown == null) {
            obj_edit_dropdown = getGbsettingsDesignComponentsDropdownNode();
        }
        return new GBSettingsField(obj_edit_dropdown);
    }

    private static JsonNode getGbsettingsSectionsSettings(String section_id) {
        return getObject(getGbsettingsSections(section_id), "settings");
    }

    public static GBSettingsButton getGbsettingsSectionsEditPasswordbutton(String section_id) {
        return new GBSettingsButton(getObject(getGbsettingsSectionsSettings(section_id), "editPasswordButton"));
    }

    public static GBSettingsButton getGbsettingsSectionsSaveButton(String section_id) {
        return new GBSettingsButton(getObject(getGbsettingsSectionsSettings(section_id), "saveButton"));
    }

    public static boolean getGbsettingsOpenexternal() {
        return getBool(getGbsettings(), "openExternal", false);
    }

    /**
     * The section openExternal value overrides the global one. The global value defaults to false.
     */
    public static boolean getGbsettingsSectionsOpenexternal(String section_id) {
        return getBool(getGbsettingsSections(section_id), "openExternal", getGbsettingsOpenexternal());
    }

    /**
     * The section value overrides the private global openInternalCustomBrowser setting.
     */
    public static boolean getGbsettingsSectionsOpeninternalcustombrowser(String section_id) {
        return getBool(getGbsettingsSections(section_id), "openInternalCustomBrowser", getGbsettingsOpeninternalcustombrowser());
    }

    public static int getGbsettingsSectionsPlaycolor(String section_id) {
        return getColor(getGbsettingsSections(section_id), "playColor", Color.BLACK);
    }

    public static int getGbsettingsSectionsEffectimage(String section_id) {
        return getImageEffect(getGbsettingsSections(section_id), "effectImage");
    }


    public static String getGbsettingsSectionsControllerurl(String sectionId) {
        return getString(getGbsettingsSections(sectionId), "controllerUrl", null);
    }

    public static boolean getGbsettingsSectionsClosesectionsnsinishingstreaming(String section_id) {
        return getBool(getGbsettingsSections(section_id), "closeSectionOnFinishingStreaming", false);
    }

    public static boolean getGbsettingsSectionsAutoplay(String section_id) {
        return getBool(getGbsettingsSections(section_id), "autoPlay", false);
    }

    private static JsonNode getGbsettingsSectionsSocial(String section_id) {
        return getObject(getGbsettingsSections(section_id), "social");
    }

    /**
     * The number of social entries in the section. Use it as the upper bound for the index i in
     * the social getters below.
     */
    public static int getGbsettingsSectionsSocialCount(String section_id) {
        return getCount(getGbsettingsSectionsSocial(section_id));
    }

    /**
     * This reads the i-th element of the social node, by index rather than by key. Keep i in
     * 0..count-1.
     */
    private static JsonNode getGbsettingsSectionsSocial(String section_id, int i) {
        return getObject(getGbsettingsSectionsSocial(section_id), i);
    }

    private static JsonNode getGbsettingsSectionsSocialIcon(String section_id, int i) {
        return getObject(getGbsettingsSectionsSocial(section_id, i), "icon");
    }

    /**
     * Gives the URL of the 3x image variant of the entry's icon.
     */
    public static String getGbsettingsSectionsSocialIconImageurl(String section_id, int i) {
        return getImage3x(getGbsettingsSectionsSocialIcon(section_id, i));
    }

    private static JsonNode getGbsettingsSectionsSocialOnColorBackgroundImage(String section_id, int i) {
        return getObject(getGbsettingsSectionsSocial(section_id, i), "onColorBackgroundImage");
    }

    public static String getGbsettingsSectionsSocialOnColorBackgroundImageImageurl(String section_id, int i) {
        return getImage3x(getGbsettingsSectionsSocialOnColorBackgroundImage(section_id, i));
    }

    public static int getGbsettingsSectionsSocialOncolor(String section_id, int i) {
        return getColor(getGbsettingsSectionsSocial(section_id, i), "onColor", Color.WHITE);
    }

    public static String getGbsettingsSectionsSocialType(String section_id, int i) {
        return getString(getGbsettingsSectionsSocial(section_id, i), "type", null);
    }

    public static boolean getGbsettingsSectionsAllowavatar(String section_id) {
        return getBool(getGbsettingsSections(section_id), "allowAvatar", false);
    }

    public static boolean getGbsettingsSectionsDisablenotificationplayer(String section_id) {
        return getBool(getGbsettingsSections(section_id), "disableNotificationPlayer", false);
    }

    public static boolean getGbsettingsSectionsRoundedavatar(String section_id) {
        return getBool(getGbsettingsSections(section_id), "roundedAvatar", true);
    }

    public static boolean getGbsettingsSectionsProfilephotoasbanner(String section_id) {
        return getBool(getGbsettingsSections(section_id), "profilePhotoAsBanner", true);
    }

    public static boolean getGbsettingsSectionsDisplaypushhistory(String section_id) {
        return getBool(getGbsettingsSections(section_id), "displayPushHistory", false);
    }

    public static boolean getGbsettingsSectionsDisplayscheduledpush(String section_id) {
        return getBool(getGbsettingsSections(section_id), "displayScheduledPush", true);
    }

    private static JsonNode getGbsettingsSectionsPushhistory(String section_id) {
        return getObject(getGbsettingsSections(section_id), "pushHistory");
    }

    /**
     * When the section does not set a count, push history shows 24 notifications.
     */
    public static int getGbsettingsSectionsPushhistoryPushnotificationscount(String section_id) {
        return getInt(getGbsettingsSectionsPushhistory(section_id), "pushNotificationsCount", 24);
    }

    private static JsonNode getGbsettingsSectionsPushhistoryTitlefontNode(String section_id) {
        return getObject(getGbsettingsSectionsPushhistory(section_id), "titleFont");
    }

    /**
     * Title font of the push history. Missing properties come from the section's entitled font,
     * and the size defaults to 18.
     */
    public static GBSettingsFont getGbsettingsSectionsPushhistoryTitlefont(String section_id) {
        return GBSettingsFont.Builder(getGbsettingsSectionsPushhistoryTitlefontNode(section_id))
                .setDefaultFontObject(getGbsettingsSectionsEntitledfont(section_id))
                .setDefaultSize(18).build();
    }
    /**
     * The deprecated font getters build a whole GBSettingsFont on every call and read one property
     * from it. Prefer the font object getters.
     */
    @Deprecated
    public static int getGbsettingsSectionsPushhistoryTitlefontColor(String section_id) {
        return getGbsettingsSectionsPushhistoryTitlefont(section_id).getColor();
    }
    @Deprecated
    public static int getGbsettingsSectionsPushhistoryTitlefontSize(String section_id) {
        return getGbsettingsSectionsPushhistoryTitlefont(section_id).getSize();
    }
    @Deprecated
    public static String getGbsettingsSectionsPushhistoryTitlefontUrl(String section_id) {
        return getGbsettingsSectionsPushhistoryTitlefont(section_id).getUrlFont();
    }

    private static JsonNode getGbsettingsSectionsPushhistoryDatefontNode(String section_id) {
        return getObject(getGbsettingsSectionsPushhistory(section_id), "dateFont");
    }

    /**
     * Missing date font properties come from the section's infos font. No explicit default size is
     * set.
     */
    public static GBSettingsFont getGbsettingsSectionsPushhistoryDatefont(String section_id) {
        return GBSettingsFont.Builder(getGbsettingsSectionsPushhistoryDatefontNode(section_id))
                .setDefaultFontObject(getGbsettingsSectionsInfosfont(section_id)).build();
    }

    @Deprecated
    public static int getGbsettingsSectionsPushhistoryDatefontColor(String section_id) {
        return getGbsettingsSectionsPushhistoryDatefont(section_id).getColor();
    }

    @Deprecated
    public static int getGbsettingsSectionsPushhistoryDatefontSize(String section_id) {
        return getGbsettingsSectionsPushhistoryDatefont(section_id).getSize();
    }

    @Deprecated
    public static String getGbsettingsSectionsPushhistoryDatefontUrl(String section_id) {
        return getGbsettingsSectionsPushhistoryDatefont(section_id).getUrlFont();
    }

    /**
     * The caller supplies the default, so the result with no key set differs between call sites.
     */
    public static boolean getGBSettingsSectionsDisableiframemanagement(String section_id, boolean default_value) {
        return getBool(getGbsettingsSections(section_id), "disableIframeManagement", default_value);
    }

    public static boolean getGBSettingsSectionsDisablebackgroundjavascript(String section_id) {
        return getBool(getGbsettingsSections(section_id), "disableBackgroundJavascript", false);
    }

    private static JsonNode getGbsettingsSectionsMinimal(String section_id) {
        return getObject(getGbsettingsSections(section_id), "minimal");
    }

    public static int getGbsettingsSectionsMinimalEffectimage(String section_id) {
        return getImageEffect(getGbsettingsSectionsMinimal(section_id), "effectImage");
    }

    private static JsonNode getGbsettingsSectionsMinimalArticleparams(String section_id) {
        return getObject(getGbsettingsSectionsMinimal(section_id), "articleParams");
    }

    /**
     * The number of article parameter entries. Use it as the index bound for
     * getGbsettingsSectionsMinimalArticleparamsClass.
     */
    public static int getGbsettingsSectionsMinimalArticleparamsCount(String section_id) {
        return getCount(getGbsettingsSectionsMinimalArticleparams(section_id));
    }

    private static JsonNode getGbsettingsSectionsMinimalArticleparams(String section_id, int i) {
        return getObject(getGbsettingsSectionsMinimalArticleparams(section_id), i);
    }

    /**
     * Maps the i-th minimal article parameter entry to a SettingsConstants.MinimalArticlesParams
     * value.
     */
    public static SettingsConstants.MinimalArticlesParams getGbsettingsSectionsMinimalArticleparamsClass(String section_id, int i) {
        return getMinimalArticleParams(getGbsettingsSectionsMinimalArticleparams(section_id, i));
    }

    private static JsonNode getGbsettingsSectionsMinimalPager(String section_id) {
        return getObject(getGbsettingsSectionsMinimal(section_id), "pager");
    }

    public static int getGbsettingsSectionsMinimalPagerBackgroundcolor(String section_id) {
        return getColor(getGbsettingsSectionsMinimalPager(section_id), "backgroundColor", Color.TRANSPARENT);
    }

    /**
     * The pager background opacity defaults to 1 when absent. That value is paired with a
     * transparent default background color.
     */
    public static float getGbsettingsSectionsMinimalPagerBackgroundopacity(String section_id) {
        return getFloat(getGbsettingsSectionsMinimalPager(section_id), "backgroundOpacity", 1);
    }

    public static int getGbsettingsSectionsMinimalPagerOncolor(String section_id) {
        return getColor(getGbsettingsSectionsMinimalPager(section_id), "onColor", Color.TRANSPARENT);
    }

    public static boolean getGbsettingsSectionsMinimalShowinfos(String section_id) {
        return getBool(getGbsettingsSectionsMinimal(section_id), "showInfos", true);
    }

    public static boolean getGbsettingsSectionsMinimalShowauthor(String section_id) {
        return getBool(getGbsettingsSectionsMinimal(section_id), "showAuthor", true);
    }

    public static boolean getGbsettingsSectionsMinimalShowpager(String section_id) {
        return getBool(getGbsettingsSectionsMinimal(section_id), "showPager", false);
    }

}
