package com.obvizo.v2.data;

import android.graphics.Color;
import com.fasterxml.jackson.databind.JsonNode;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.data.languages.Languages;
import com.obvizo.v2.core.data.models.settings.GBSettingsButton;
import com.obvizo.v2.core.data.models.settings.GBSettingsField;
import com.obvizo.v2.core.data.models.settings.GBSettingsFont;
import com.obvizo.v2.core.data.models.settings.GBSettingsGradient;
import com.obvizo.v2.core.users.data.GBApiUserHelper;

public class Settings {

    /**
     * Reads the "level2" child of the common button settings. Level 3 below follows the same
     * pattern.
     */
    private static GBSettingsButton getGbsettingsButtonLevel2() {
        return new GBSettingsButton(getObject(getGbsettingsButton(), "level2"));
    }

    private static GBSettingsButton getGbsettingsButtonLevel3() {
        return new GBSettingsButton(getObject(getGbsettingsButton(), "level3"));
    }

    /**
     * Only levels 1 to 3 map to configured buttons. Any other level, including 0 or a negative
     * value, gets a GBSettingsButton built with the no-argument constructor.
     */
    public static GBSettingsButton getGbsettingsButtonLevelObject(int level) {
        switch (level) {
            case 1:
                return getGbsettingsButtonLevel1();
            case 2:
                return getGbsettingsButtonLevel2();
            case 3:
                return getGbsettingsButtonLevel3();
            default:
                return new GBSettingsButton();
        }
    }

    private static JsonNode getGbsettingsRatingpopup() {
        return getObject(getGbsettings(), "ratingPopup");
    }

    /**
     * Defaults to 10 when "launchingRate" is absent.
     */
    public static int getGbsettingsRatingpopupLaunchingrate() {
        return getInt(getGbsettingsRatingpopup(), "launchingRate", 10);
    }

    public static boolean getGbsettingsRatingpopupEnabled() {
        return getBool(getGbsettingsRatingpopup(), "enabled", false);
    }

    public static String getGbsettingsRatingpopupPopupratetitle() {
        return getString(getGbsettingsRatingpopup(), "popupRateTitle", "");
    }

    public static String getGbsettingsRatingpopupPopupliketitle() {
        return getString(getGbsettingsRatingpopup(), "popupLikeTitle", "");
    }

    public static String getGbsettingsRatingpopupEmail() {
        return getString(getGbsettingsRatingpopup(), "email", "");
    }

    private static JsonNode getGbsettingsDatelocalisation() {
        return getObject(getGbsettings(), "dateLocalisation");
    }

    /**
     * Each date-format key defaults to the matching Languages value, so a missing server value
     * falls back to the localized string rather than to an empty one.
     */
    public static String getGbsettingsDatelocalisationLocale() {
        return getString(getGbsettingsDatelocalisation(), "locale", Languages.getGB_DATELOCALE());
    }

    public static String getGbsettingsDatelocalisationFormathour() {
        return getString(getGbsettingsDatelocalisation(), "formatHour", Languages.getGB_DATEHOUR());
    }

    public static String getGbsettingsDatelocalisationFormattxt1() {
        return getString(getGbsettingsDatelocalisation(), "formatTxt1", Languages.getGB_DATETXT1());
    }

    public static String getGbsettingsDatelocalisationFormattxt2() {
        return getString(getGbsettingsDatelocalisation(), "formatTxt2", Languages.getGB_DATETXT2());
    }

    public static String getGbsettingsDatelocalisationFormattxt3() {
        return getString(getGbsettingsDatelocalisation(), "formatTxt3", Languages.getGB_DATETXT3());
    }

    public static String getGbsettingsDatelocalisationFormattxt4() {
        return getString(getGbsettingsDatelocalisation(), "formatTxt4", Languages.getGB_DATETXT4());
    }

    public static String getGbsettingsDatelocalisationFormattxt5() {
        return getString(getGbsettingsDatelocalisation(), "formatTxt5", Languages.getGB_DATETXT5());
    }

    public static String getGbsettingsDatelocalisationFormattxt6() {
        return getString(getGbsettingsDatelocalisation(), "formatTxt6", Languages.getGB_DATETXT6());
    }

    public static String getGbsettingsDatelocalisationFormattxt7() {
        return getString(getGbsettingsDatelocalisation(), "formatTxt7", Languages.getGB_DATETXT7());
    }

    public static String getGbsettingsDatelocalisationFormattxt8() {
        return getString(getGbsettingsDatelocalisation(), "formatTxt8", Languages.getGB_DATETXT8());
    }

    public static String getGbsettingsDatelocalisationFormattxt9() {
        return getString(getGbsettingsDatelocalisation(), "formatTxt9", Languages.getGB_DATETXT9());
    }

    private static JsonNode getGbsettingsAds() {
        return getObject(getGbsettings(), "ads");
    }

    public static JsonNode getGbsettingsAdsStrategy() {
        return getObject(getGbsettingsAds(), "strategy");
    }

    /**
     * Counts the entries of the "strategy" node.
     */
    public static int getGbsettingsAdsStrategyCount() {
        return getCount(getGbsettingsAdsStrategy());
    }

    public static JsonNode getGbsettingsAdsExternal() {
        return getObject(getGbsettingsAds(), "external");
    }

    /**
     * The given ad server type id is used directly as the key under "ads.external".
     */
    public static JsonNode getGbsettingsAdsExternalAdnetworktype(String adServerTypeId) {
        return getObject(getGbsettingsAdsExternal(), adServerTypeId);
    }

    public static boolean getGbsettingsuseOriginalImageIfPossible() {
        return getBool(getGbsettings(), "useOriginalImageIfPossible", false);
    }

    private static boolean getGbsettingsDownloaddisabled() {
        return getBool(getGbsettings(), "downloadDisabled", false);
    }

    public static boolean getGbsettingsUsergroupsdisabled() {
        return getBool(getGbsettings(), "usergroupsDisabled", false);
    }

    public static boolean getGbsettingsDisablecustombrowser() {
        return getBool(getGbsettings(), "disableCustomBrowser", false);
    }

    /**
     * Null, not an empty string, is returned when the key is missing. Callers must check for null
     * before using it.
     */
    public static String getGbsettingsCountlyappkey() {
        return getString(getGbsettings(), "countlyappkey", null);
    }

    public static String getGbsettingsCountlyapihost() {
        return getString(getGbsettings(), "countlyapihost", null);
    }

    public static JsonNode getGbsettingsStats() {
        return getObject(getGbsettings(), "stats");
    }

    public static JsonNode getGbsettingsStatsGoogleAnalytics() {
        return getObject(getGbsettingsStats(), "googleanalytics");
    }

    /**
     * Unlike most flags in this class, this one defaults to true: analytics stays enabled when the
     * "googleanalytics" object or its "enabled" key is missing. The result is boxed as a Boolean.
     */
    public static Boolean getGbsettingsStatsGoogleAnalyticsEnabled() {
        return getBool(getGbsettingsStatsGoogleAnalytics(), "enabled", true);
    }

    public static JsonNode getGbsettingsBeacon() {
        return getObject(getGbsettings(), "beacon");
    }

    public static boolean getGbsettingsBeaconDisabled() {
        return getBool(getGbsettingsBeacon(), "disabled", false);
    }

    private static JsonNode getGbsettingsGeofence() {
        return getObject(getGbsettings(), "geofence");
    }

    public static boolean getGbsettingsGeofenceDisabled() {
        return getBool(getGbsettingsGeofence(), "disabled", false);
    }

    private static JsonNode getGbsettingsNotifview() {
        return getObject(getGbsettings(), "notifView");
    }

    public static int getGbsettingsNotifviewBackgroundcolor() {
        return getColor(getGbsettingsNotifview(), "backgroundColor", Color.WHITE);
    }

    public static int getGbsettingsNotifviewCancelbuttonbackgroundcolor() {
        // The cancel button defaults to a light grey background with dark grey text. The OK button
        // defaults to a dark background with white text.
        return getColor(getGbsettingsNotifview(), "cancelButtonBackgroundColor", Color.parseColor("#F7F7F7"));
    }

    public static int getGbsettingsNotifviewCancelbuttontextcolor() {
        return getColor(getGbsettingsNotifview(), "cancelButtonTextColor", Color.parseColor("#666666"));
    }

    public static String getGbsettingsNotifviewCancelText() {
        return getString(getGbsettingsNotifview(), "cancelButtonText", Languages.getCancel());
    }

    private static JsonNode getGbsettingsNotifviewCustombackgrounds() {
        return getObject(getGbsettingsNotifview(), "customBackgrounds");
    }

    private static JsonNode getGbsettingsNotifviewCustombackgrounds(String notificationType) {
        return getObject(getGbsettingsNotifviewCustombackgrounds(), notificationType);
    }

    private static JsonNode getGbsettingsNotifviewCustombackgroundsBackgroundimage(String notificationType) {
        return getObject(getGbsettingsNotifviewCustombackgrounds(notificationType), "backgroundImage");
    }

    /**
     * The notification type picks the child of "customBackgrounds". The image is then resolved
     * through getImage3x.
     */
    public static String getGbsettingsNotifviewCustombackgroundsBackgroundimageImageUrl(String notificationType) {
        return getImage3x(getGbsettingsNotifviewCustombackgroundsBackgroundimage(notificationType));
    }

    public static int getGbsettingsNotifviewOkbuttonbackgroundcolor() {
        return getColor(getGbsettingsNotifview(), "okButtonBackgroundColor", Color.parseColor("#333333"));
    }

    public static int getGbsettingsNotifviewOkbuttontextcolor() {
        return getColor(getGbsettingsNotifview(), "okButtonTextColor", Color.WHITE);
    }

    public static String getGbsettingsNotifviewOkbuttontext() {
        return getString(getGbsettingsNotifview(), "okButtonText", Languages.getOk());
    }

    private static JsonNode getGbsettingsNotifviewTextfontNode() {
        return getObject(getGbsettingsNotifview(), "textFont");
    }

    /**
     * Builds the font from the "textFont" node with a default colour of #333333 for when no colour
     * is given.
     */
    public static GBSettingsFont getGbsettingsNotifviewTextfont() {
        return GBSettingsFont.Builder(getGbsettingsNotifviewTextfontNode()).setDefaultColor("#333333").build();
    }

    /**
     * @deprecated use #getGbsettingsNotifviewTextfont instead
     * @return the notifview text font color
     */
    @Deprecated
    public static int getGbsettingsNotifviewTextfontColor() {
        // Each deprecated accessor builds a full font object and keeps only one field. Callers
        // needing several fields should build the font once.
        return getGbsettingsNotifviewTextfont().getColor();
    }

    private static JsonNode getGbsettingsCompilation() {
        return getObject(getGbsettings(), "compilation");
    }

    private static JsonNode getGbsettingsCompilationSharing() {
        return getObject(getGbsettingsCompilation(), "sharing");
    }

    public static boolean getGbsettingsCompilationSharingAuthdisabled() {
        return getBool(getGbsettingsCompilationSharing(), "authDisabled", false);
    }

    private static JsonNode getGbsettingsCompilationGeoloc() {
        return getObject(getGbsettingsCompilation(), "geoloc");
    }

    /**
     * Returns null when the "geoloc" message is missing.
     */
    public static String getGbsettingsCompilationGeolocMessage() {
        return getString(getGbsettingsCompilationGeoloc(), "message", null);
    }

    /**
     * Restriction applies only when all four checks pass: a login node exists, it has at least one
     * entry, the user API is not classic V3, and "isRestricted" is true. An empty "login" object
     * therefore turns restriction off even when "isRestricted" is true, and the cheap node checks
     * run before the user helper is consulted.
     */
    public static boolean getGbsettingsIsrestricted() {
        JsonNode loginNode = Settings.getGbsettingsLogin();
        return loginNode != null
                && loginNode.size() > 0
                && !GBApiUserHelper.INSTANCE.isClassicV3()
                && getBool(getGbsettings(), "isRestricted", false);
    }

    /**
     * Defaults to PLAIN when "separatorType" is absent.
     */
    public static SettingsConstants.SeparatorType getGbsettingsSeparatortype() {
        return getSeparatorType(getGbsettings(), "separatorType", SettingsConstants.SeparatorType.PLAIN);
    }

    public static int getGbsettingsSeparatorcolor() {
        // Defaults to TRANSPARENT, so no separator colour is visible unless one is configured.
        return getColor(getGbsettings(), "separatorColor", Color.TRANSPARENT);
    }

    public static String getGbsettingsDisqusHtml() {
        return getString(getGbsettings(), "disqusHTML", null);
    }

    public static String getGbsettingsArticleinfoscontenttype() {
        return getString(getGbsettings(), "articleInfosContentType", null);
    }

    public static String getGbsettingsMapinfoscontenttype() {
        return getString(getGbsettings(), "mapInfosContentType", null);
    }

    public static String getGbsettingsVideoinfoscontenttype() {
        return getString(getGbsettings(), "videoInfosContentType", null);
    }

    public static String getGbsettingsSoundinfoscontenttype() {
        return getString(getGbsettings(), "soundInfosContentType", null);
    }

    /**
     * Section info templates default to the literal "[DATE]" placeholder. The app-wide versions
     * above default to null instead.
     */
    public static String getGbsettingsSectionsArticleinfoscontenttype(String sectionId) {
        return getString(getGbsettingsSections(sectionId), "articleInfosContentType", "[DATE]");
    }

    public static String getGbsettingsSectionsVideoinfoscontenttype(String sectionId) {
        return getString(getGbsettingsSections(sectionId), "videoInfosContentType", "[DATE]");
    }

    public static String getGbsettingsSectionsSoundinfoscontenttype(String sectionId) {
        return getString(getGbsettingsSections(sectionId), "soundInfosContentType", "[DATE]");
    }

    public static String getGbsettingsArticlehtmltemplate() {
        return getString(getGbsettings(), "articleHtmlTemplate", null);
    }

    public static String getGbsettingsVideohtmltemplate() {
        return getString(getGbsettings(), "videoHtmlTemplate", null);
    }

    public static String getGbsettingsSoundhtmltemplate() {
        return getString(getGbsettings(), "soundHtmlTemplate", null);
    }

    public static String getGbsettingsMapshtmltemplate() {
        return getString(getGbsettings(), "mapsHtmlTemplate", null);
    }

    public static String getGbsettingsCustomcss() {
        return getString(getGbsettings(), "customCss", null);
    }

    public static String getGbsettingsWebviewbaseurl() {
        return getString(getGbsettings(), "webViewBaseUrl", null);
    }

    private static JsonNode getGbsettingsCategoriesPager() {
        return getObject(getGbsettingsCategories(), "pager");
    }

    /**
     * An unset pager background inherits the navbar background colour, so changing the navbar
     * default also changes this value.
     */
    private static int getGbsettingsCategoriesPagerBackgroundcolor() {
        // The default argument is evaluated on every call, even when "backgroundColor" is present,
        // so the navbar colour is always read.
        return getColor(getGbsettingsCategoriesPager(), "backgroundColor", getGbsettingsNavbarBackgroundcolor());
    }

    /**
     * An unset pager opacity inherits the navbar opacity in the same way.
     */
    private static float getGbsettingsCategoriesPagerBackgroundopacity() {
        return getFloat(getGbsettingsCategoriesPager(), "backgroundOpacity", getGbsettingsNavbarOpacity());
    }

    private static int getGbsettingsCategoriesPagerOncolor() {
        return getColor(getGbsettingsCategoriesPager(), "onColor", Color.WHITE);
    }

    /**
     * A non-empty section value takes precedence over the app-wide animation. An empty or invalid
     * string, which is also the default for a missing key, falls through to the global setting
     * rather than being passed to getType.
     */
    public static SettingsConstants.DetailOpeningAnimationType getGbsettingsSectionsDetailopeninganimation(String sectionId) {
        String sectionAnim = getString(getGbsettingsSections(sectionId), "detailOpeningAnimation", "");
        if (Utils.isStringValid(sectionAnim))
            return SettingsConstants.DetailOpeningAnimationType.getType(sectionAnim);
        return getGbsettingsDetailopeninganimation();
    }

    private static JsonNode getGbsettingsLogin() {
        return getObject(getGbsettings(), "login");
    }

    public static boolean getGbsettingsLoginAutofilllogin() {
        return getBool(getGbsettingsLogin(), "autoFillLogin", false);
    }

    public static SettingsConstants.UserApiType getGbsettingsLoginType() {
        return getUserApiType(getGbsettingsLogin(), "loginType");
    }

    public static boolean getGbsettingsLoginKeeploggedinwithoutconnection() {
        return getBool(getGbsettingsLogin(), "keepLoggedInWithoutConnection", false);
    }

    /**
     * Defaults to 24 when "sessionTime" is absent. The unit is whatever callers apply.
     */
    public static int getGbsettingsLoginSessiontime() {
        return getInt(getGbsettingsLogin(), "sessionTime", 24);
    }

    /**
     * Defaults to true, while the similar "keepLoggedInWithoutConnection" defaults to false. The
     * two keys are read separately.
     */
    public static boolean getGbsettingsLoginKeepSessionOffline() {
        return getBool(getGbsettingsLogin(), "keepSessionOffline", true);
    }

    public static boolean getGbsettingsLoginShouldacceptterms() {
        return getBool(getGbsettingsLogin(), "shouldAcceptTerms", false);
    }

    public static boolean getGbsettingsLogindoubleOptin() {
        return getBool(getGbsettingsLogin(), "doubleOptin", false);
    }

    /**
     * Falls back in two steps, using TRANSPARENT as the "not set" marker: the login colour, then
     * the app background colour, then WHITE. For example, with no login colour and a global
     * background of TRANSPARENT the result is WHITE. A colour that is really meant to be fully
     * transparent can never be returned here.
     */
    public static int getGbsettingsLoginBackgroundcolor() {
        int loginBackgroundColor = getColor(getGbsettingsLogin(), "backgroundColor", Color.TRANSPARENT);
        // TRANSPARENT is both the default for a missing key and a possible configured value, so
        // the two cases cannot be told apart at this point.
        if (loginBackgroundColor == Color.TRANSPARENT) {
            loginBackgroundColor = getGbsettingsBackgroundcolor();
        }
        // The second check is needed because the global background can itself be TRANSPARENT.
        // Without it the login screen would get no opaque colour.
        if (loginBackgroundColor == Color.TRANSPARENT) {
            loginBackgroundColor = Color.WHITE;
        }
        return loginBackgroundColor;
    }

    public static GBSettingsGradient getGbsettingsLoginBackgroundcolorgradient() {
        return new GBSettingsGradient(getObject(getGbsettingsLogin(), "backgroundColorGradient"));
    }

    private static JsonNode getGbsettingsLoginEffectbackgroundimage() {
        return getObject(getGbsettingsLogin(), "effectBackgroundImage");
    }

    public static String getGbsettingsLoginEffectbackgroundimageImageurl() {
        return getImage3x(getGbsettingsLoginEffectbackgroundimage());
    }

    public static SettingsConstants.LoginTemplate getGbsettingsLoginTemplate() {
        return getLoginTemplate(getGbsettingsLogin(), "template");
    }

    private static JsonNode getGbsettingsLoginTitlefontNode() {
        return getObject(getGbsettingsLogin(), "titleFont");
    }

    /**
     * The title, baseline and text fonts of the login screen each default to black at size 15.
     */
    public static GBSettingsFont getGbsettingsLoginTitlefont() {
        return GBSettingsFont.Builder(getGbsettingsLoginTitlefontNode())
                .setDefaultColor(Color.BLACK)
                .setDefaultSize(15)
                .build();
    }

    /**
     * Reads "colorGradient" from inside the title font node, not from the login node.
     */
    public static GBSettingsGradient getGbsettingsLoginTitlefontColorgradient() {
        JsonNode json = getObject(getGbsettingsLoginTitlefontNode(), "colorGradient");
        return new GBSettingsGradient(json);
    }

    /**
     * @deprecated use #getGbsettingsLoginTitlefont instead
     * @return the login title font color
     */
    @Deprecated
    public static int getGbsettingsLoginTitlefontColor() {
        return getGbsettingsLoginTitlefont().getColor();
    }


    /**
     * @deprecated use #getGbsettingsLoginTitlefont instead
     * @return the login title font size
     */
    @Deprecated
    public static int getGbsettingsLoginTitlefontSize() {
        return getGbsettingsLoginTitlefont().getSize();
    }

    /**
     * @deprecated use #getGbsettingsLoginTitlefont instead
     * @return the login title font url
     */
    @Deprecated
    public static String getGbsettingsLoginTitlefontUrl() {
        return getGbsettingsLoginTitlefont().getUrlFont();
    }

    public static String getGbsettingsLoginTitle() {
        return getString(getGbsettingsLogin(), "title", "");
    }

    private static JsonNode getGbsettingsLoginLogo() {
        return getObject(getGbsettingsLogin(), "logo");
    }

    public static String getGbsettingsLoginLogoImageurl() {
        return getImage3x(getGbsettingsLoginLogo());
    }

    private static JsonNode getGbsettingsLoginBaselinefontNode() {
        return getObject(getGbsettingsLogin(), "baselineFont");
    }

    public static GBSettingsFont getGbsettingsLoginBaselinefont() {
        return GBSettingsFont.Builder(getGbsettingsLoginBaselinefontNode())
                .setDefaultColor(Color.BLACK)
                .setDefaultSize(15)
                .build();
    }


    /**
     * @deprecated use #getGbsettingsLoginBaselinefont instead
     * @return the login baseline font color
     */
    @Deprecated
    public static int getGbsettingsLoginBaselinefontColor() {
        return getGbsettingsLoginBaselinefont().getColor();
    }


    /**
     * @deprecated use #getGbsettingsLoginBaselinefont instead
     * @return the login baseline font size
     */
    @Deprecated
    public static int getGbsettingsLoginBaselinefontSize() {
        return getGbsettingsLoginBaselinefont().getSize();
    }

    /**
     * @deprecated use #getGbsettingsLoginBaselinefont instead
     * @return the login baseline font url
     */
    @Deprecated
    public static String getGbsettingsLoginBaselinefontUrl() {
        return getGbsettingsLoginBaselinefont().getUrlFont();
    }

    public static String getGbsettingsLoginBaseline() {
        return getString(getGbsettingsLogin(), "baseline", null);
    }

    /**
     * The caller supplies the fallback text, so the result can be null only if the caller passes
     * null.
     */
    public static String getGbsettingsLoginSigninbuttontext(String signinbuttontext) {
        return getString(getGbsettingsLogin(), "signInButtonText", signinbuttontext);
    }

    public static GBSettingsButton getGbsettingsLoginLoginbutton() {
        JsonNode json = getObject(getGbsettingsLogin(), "loginButton");
        GBSettingsButton button = new GBSettingsButton(json);
        return button;
    }

    public static GBSettingsButton getGbsettingsLoginPasswordsavebutton() {
        JsonNode json = getObject(getGbsettingsLogin(), "passwordSaveButton");
        GBSettingsButton button = new GBSettingsButton(json);
        return button;
    }

    public static GBSettingsButton getGbsettingsLoginPasswordcancelbutton() {
        JsonNode json = getObject(getGbsettingsLogin(), "passwordCancelButton");
        GBSettingsButton button = new GBSettingsButton(json);
        return button;
    }

    public static GBSettingsButton getGbsettingsLoginSignUpButton() {
        JsonNode json = getObject(getGbsettingsLogin(), "signUpButton");
        GBSettingsButton button = new GBSettingsButton(json);
        return button;
    }

    /**
     * Same caller-supplied fallback as the sign-in button text.
     */
    public static String getGbsettingsLoginLoginbuttontext(String loginbuttontext) {
        return getString(getGbsettingsLogin(), "loginButtonText", loginbuttontext);
    }

    private static JsonNode getGbsettingsLoginTextfontNode() {
        return getObject(getGbsettingsLogin(), "textFont");
    }

    public static GBSettingsFont getGbsettingsLoginTextfont() {
        return GBSettingsFont.Builder(getGbsettingsLoginTextfontNode())
                .setDefaultColor(Color.BLACK)
                .setDefaultSize(15)
                .build();
    }

    /**
     * @deprecated use #getGbsettingsLoginTextfont instead
     * @return the login text font color
     */

    @Deprecated
    public static int getGbsettingsLoginTextfontColor() {
        return getGbsettingsLoginTextfont().getColor();
    }

    /**
     * @deprecated use #getGbsettingsLoginTextfont instead
     * @return the login text font size
     */
    @Deprecated
    public static int getGbsettingsLoginTextfontSize() {
        return getGbsettingsLoginTextfont().getSize();
    }

    /**
     * @deprecated use #getGbsettingsLoginTextfont instead
     * @return the login text font type
     */
    @Deprecated
    public static String getGbsettingsLoginTextfontFonttype() {
        return getGbsettingsLoginTextfont().getFontType();
    }
    /**
     * @deprecated use #getGbsettingsLoginTextfont instead
     * @return the login text font url
     */
    @Deprecated
    public static String getGbsettingsLoginTextfontUrl() {
        return getGbsettingsLoginTextfont().getUrlFont();
    }

    public static String getGbsettingsLoginTerms() {
        return getString(getGbsettingsLogin(), "terms", null);
    }

    public static boolean getGbsettingsLoginSkipenabled() {
        return getBool(getGbsettingsLogin(), "skipEnabled", false);
    }

    public static boolean getGbsettingsLoginSignupenabled() {
        return getBool(getGbsettingsLogin(), "signUpEnabled", false);
    }

    public static boolean getGbsettingsLoginFacebookenabled() {
        return getBool(getGbsettingsLogin(), "facebookEnabled", false);
    }

    public static boolean getGbsettingsLoginAppleenabled() {
        return getBool(getGbsettingsLogin(), "appleEnabled", false);
    }

    /**
     * The stored string is mapped through getAppleButtonStyle, with the DARK value as the string
     * default when the key is missing.
     */
    public static SettingsConstants.AppleButtonStyle getGbsettingsLoginLoginapplebuttontype() {
        return SettingsConstants.AppleButtonStyle.getAppleButtonStyle(getString(getGbsettingsLogin(), "loginAppleButtonType", SettingsConstants.AppleButtonStyle.DARK.value));
    }

    public static boolean getGbsettingsLoginLoginApplebuttonborderenabled() {
        return getBool(getGbsettingsLogin(), "loginAppleButtonBorderEnabled", false);
    }

    public static boolean getGbsettingsLoginTwitterenabled() {
        return getBool(getGbsettingsLogin(), "twitterEnabled", false);
    }

    public static String getGbsettingsLoginUnauthorizedtitle() {
        return getString(getGbsettingsLogin(), "unauthorizedTitle", Languages.getUnauthorized());
    }

    public static String getGbsettingsLoginUnauthorizedsubtitle() {
        return getString(getGbsettingsLogin(), "unauthorizedSubtitle", Languages.getYouAreNotAuthorizedToAccess());
    }

    /**
     * Defaults to true, so the home button shows on the unauthorized screen unless it is
     * explicitly disabled.
     */
    public static boolean getGbsettingsLoginUnauthorizedhomebuttonenabled() {
        return getBool(getGbsettingsLogin(), "unauthorizedHomeButtonEnabled", true);
    }

    public static GBSettingsButton getGbsettingsLoginUnauthorizedhomebutton() {
        return new GBSettingsButton(getObject(getGbsettingsLogin(), "unauthorizedHomeButton"));
    }

    public static GBSettingsButton getGbsettingsLoginSkipbutton() {
        return new GBSettingsButton(getObject(getGbsettingsLogin(), "skipButton"));
    }

    /**
     * When the login node has no "loginField" object, the shared text-field design component is
     * used instead. The fallback is taken only when getObject returns null, so an empty
     * "loginField" object is still used as it stands.
     */
    public static GBSettingsField getGbsettingsLoginLoginField() {
        JsonNode loginField = getObject(getGbsettingsLogin(), "loginField");
        if (loginField == null) {
            loginField = getGbsettingsDesignComponentsTextFieldNode();
        }
        return new GBSettingsField(loginField);
    }

    /**
     * Same fallback as the login field: a missing "passwordField" takes the shared text-field
     * design component.
     */
    public static GBSettingsField getGbsettingsLoginPasswordField() {
        JsonNode passwordField = getObject(getGbsettingsLogin(), "passwordField");
        if (passwordField == null) {
            passwordField = getGbsettingsDesignComponentsTextFieldNode();
        }
        return new GBSettingsField(passwordField);
    }
}
