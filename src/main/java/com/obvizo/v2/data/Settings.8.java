package com.obvizo.v2.data;

import android.graphics.Color;
import com.fasterxml.jackson.databind.JsonNode;
import com.obvizo.v2.core.common.routes.NavigationAndDetailsFactory;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.data.languages.Languages;
import com.obvizo.v2.core.data.models.settings.GBSettingsBackground;
import com.obvizo.v2.core.data.models.settings.GBSettingsBorder;
import com.obvizo.v2.core.data.models.settings.GBSettingsButton;
import com.obvizo.v2.core.data.models.settings.GBSettingsFont;
import com.obvizo.v2.core.data.models.settings.GBSettingsGradient;
import com.obvizo.v2.core.users.data.GBApiUserHelper;

public class Settings {

    /**
     * Returns the scheduled weekdays converted to calendar day values, in the order they appear in
     * the settings rather than indexed by weekday.
     */
    public static Integer[] getGbsettingsSectionsSchedulingDayweek(String section) {
        String[] dayWeekJSON = getStringArray(getGbsettingsSectionsScheduling(section), "dayWeek");
        // The result always has seven slots, and slots not filled from the settings stay 0. The
        // loop writes slot i for the i-th JSON entry, so more than seven entries would throw
        // ArrayIndexOutOfBoundsException.
        Integer[] dayWeekTemp = new Integer[] {0, 0, 0, 0, 0, 0, 0};
        for (int i = 0; i < dayWeekJSON.length; ++i)
        {
            dayWeekTemp[i] = converToCalendarDayweek(dayWeekJSON[i]);
        }
        return dayWeekTemp;
    }


    public static SettingsConstants.ScheduleFrequency getGbsettingsSectionsSchedulingFrequency(String section) {
        return getScheduleFrequency(getGbsettingsSectionsScheduling(section), "frequency");
    }




    public static boolean getGbsettingsSectionsSchedulingEnabled(String section) {
        return getBool(getGbsettingsSectionsScheduling(section), "enabled", false);
    }

    public static String getGbsettingsSectionsSchedulingTimezone(String section) {
        // Sections without a timezone are scheduled in Europe/Paris time.
        return getString(getGbsettingsSectionsScheduling(section), "timezone", "Europe/Paris");
    }

    private static String getGbsettingsSectionsStreamurl(String section){
        return getString(getGbsettingsSections(section),"streamUrl",null);
    }

    public static String getGbsettingsSectionsStreamurlandroid(String section){
        // The Android-specific stream URL wins; when it is absent the generic streamUrl is used,
        // and the result is null if neither is set.
        return getString(getGbsettingsSections(section),"streamUrlAndroid",getGbsettingsSectionsStreamurl(section));
    }

    public static boolean getGbsettingsSectionsShowshare(String section) {
        return getBool(getGbsettingsSections(section), "showShare", false);
    }

    public static SettingsConstants.ModuleType getGbsettingsSectionsType(String section) {
        return getModuleType(getGbsettingsSections(section),"type");
    }

    public static String getGbsettingsSectionsTypeString(String section){
        return getString(getGbsettingsSections(section),"type",null);
    }


    public static int getGbsettingsSectionsBordercolor(String section) {
        return getColor(getGbsettingsSections(section), "borderColor", 0);
    }

    public static GBSettingsBorder getGbsettingsSectionsDateborder(String section) {
        return new GBSettingsBorder(getObject(getGbsettingsSections(section), "dateBorder"));
    }



    public static int getGbsettingsSectionsCesuresummary(String section) {
        // Summaries are cut at 100 when the section sets no cesureSummary.
        return getInt(getGbsettingsSections(section), "cesureSummary", 100);
    }

    public static JsonNode getGbsettingsSectionsDatefontNode(String section){
        return getObject(getGbsettingsSections(section),"dateFont");
    }


    public static GBSettingsFont getGbsettingsSectionsDatefont(String section) {
        // Date, timeline and subtitle fonts default to white with size 0 when the section defines
        // no value.
        return GBSettingsFont.Builder(getGbsettingsSectionsDatefontNode(section))
                .setDefaultColor(Color.WHITE)
                .setDefaultSize(0)
                .build();
    }

    private static JsonNode getGbsettingsSectionsDefaultthumb(String section){
        return getObject(getGbsettingsSections(section),"defaultThumb");
    }

    public static String getGbsettingsSectionsDefaultthumbImageUrl(String section) {
        return getImage3x(getGbsettingsSectionsDefaultthumb(section));
    }

    public static int getGbsettingsSectionsDefaultThumbColor(String section) {
        // The default thumb color is a light grey used when the section sets no color.
        return getColor(getGbsettingsSections(section), "defaultThumbColor", Color.parseColor("#F1F1F1"));
    }

    public static String getGbsettingsSectionsEmptytext(String section){
        // The empty text defaults to the localized no-favourites message, whatever the section
        // type.
        return getString(getGbsettingsSections(section),"emptyText", Languages.getNoFavouriteText());
    }

    public static JsonNode getGbsettingsSectionsEmptyscreen(String section){
        return getObject(getGbsettingsSections(section),"emptyScreen");
    }

    public static int getGbsettingsSectionsEmptyscreenIconcolor(String section){
        return getColor(getGbsettingsSectionsEmptyscreen(section),"iconColor", Color.BLACK);
    }

    public static int getGbsettingsSectionsEmptyscreenTextcolor(String section){
        return getColor(getGbsettingsSectionsEmptyscreen(section),"textColor", Color.BLACK);
    }

    public static String getGbsettingsSectionsKmlUrl(String section) {
        return getString(getGbsettingsSections(section), "kmlUrl", null);
    }

    public static int getGbsettingsSectionsDefaultmarkercolor(String section) {
        return getColor(getGbsettingsSections(section), "defaultMarkerColor", Color.RED);
    }

    public static int getGbsettingsSectionsDefaultfillcolor(String section) {
        return getColor(getGbsettingsSections(section), "defaultFillColor", Color.RED);
    }

    public static float getGbsettingsSectionsDefaultfillopacity(String section) {
        // Map overlays default to red, with fill at 40% opacity, stroke at 70% and a stroke width
        // of 4.
        return getFloat(getGbsettingsSections(section), "defaultFillOpacity", 0.4f);
    }

    public static int getGbsettingsSectionsDefaultstrokecolor(String section) {
        return getColor(getGbsettingsSections(section), "defaultStrokeColor", Color.RED);
    }

    public static float getGbsettingsSectionsDefaultstrokeopacity(String section) {
        return getFloat(getGbsettingsSections(section), "defaultStrokeOpacity", 0.7f);
    }

    public static int getGbsettingsSectionsDefaultstrokewidth(String section) {
        return getInt(getGbsettingsSections(section), "defaultStrokeWidth", 4);
    }

    public static int getGbsettingsSectionsCellselectedcolor(String section) {
        // With no selection color set, selected cells take the list background color, which itself
        // defaults to transparent, so selection shows no highlight by default.
        return getColor(getGbsettingsSections(section), "cellSelectedColor", getGbsettingsSectionsListbackgroundcolor(section));
    }


    private static JsonNode getGbsettingsSectionsTimelinefontNode(String section){
        return getObject(getGbsettingsSections(section),"timelineFont");
    }

    public static GBSettingsFont getGbsettingsSectionsTimelinefont(String section) {
        return GBSettingsFont.Builder(getGbsettingsSectionsTimelinefontNode(section))
                .setDefaultColor(Color.WHITE)
                .setDefaultSize(0)
                .build();
    }

    @Deprecated
    public static int getGbsettingsSectionsTimelinefontColor(String section) {
        return getGbsettingsSectionsTimelinefont(section).getColor();
    }

    @Deprecated
    public static String getGbsettingsSectionsTimelinefontFonturl(String section) {
        return getGbsettingsSectionsTimelinefont(section).getUrlFont();
    }

    public static int getGbsettingsSectionsPlayertintcolor(String section) {
        return getColor(getGbsettingsSections(section),  "playerTintColor", Color.WHITE);
    }

    public static int getGbsettingsSectionMiniplayerbackgroundcolor(String section) {
        return getColor(getGbsettingsSections(section), "miniPlayerBackgroundColor", Color.WHITE);
    }

    public static int getGbsettingsSectionsMiniplayertintcolor(String section) {
        return getColor(getGbsettingsSections(section), "miniPlayerTintColor", Color.BLACK);
    }

    private static JsonNode getGbsettingsSectionsMiniPlayer(String section){
        return getObject(getGbsettingsSections(section), "miniPlayer");
    }

    public static Boolean getGbsettingsSectionsMiniPlayerEnabled(String section){
        // A section without its own miniPlayer setting inherits the app-wide mini player value, so
        // changing the global default affects every section that does not override it.
        return getBool(getGbsettingsSectionsMiniPlayer(section), "enabled", getGbsettingsMiniPlayerEnabled());
    }

    public static Boolean getGbsettingsSectionsMiniPlayerEnableclicktosection(String section){
        return getBool(getGbsettingsSectionsMiniPlayer(section), "enableClickToSection", getGbsettingsMiniPlayerEnableclicktosection());
    }

    public static boolean getGbsettingsSectionsLivenobufferwhenstopped(String section) {
        return getBool(getGbsettingsSections(section), "liveNoBufferWhenStopped", false);
    }

    private static JsonNode getGbsettingsSectionsLivedefaultthumb(String section){
        return getObject(getGbsettingsSections(section),"liveDefaultThumb");
    }

    public static String getGbsettingsSectionsLivedefaultthumbImageUrl(String section) {
        return getImage3x(getGbsettingsSectionsLivedefaultthumb(section));
    }

    public static int getGbsettingsSectionsEqualizercolor(String section) {
        return getColor(getGbsettingsSections(section), "equalizerColor", Color.WHITE);
    }

    public static float getGbsettingsSectionsEqualizeropacity(String section) {
        return getFloat(getGbsettingsSections(section), "equalizerOpacity", 0.3f);
    }

    public static boolean getGbsettingsSectionsEqualizerenabled(String section) {
        return getBool(getGbsettingsSections(section), "equalizerEnabled", true);
    }

    public static boolean getGbsettingsSectionsHistoryenabled(String section) {
        return getBool(getGbsettingsSections(section), "historyEnabled", true);
    }

    public static boolean getGbsettingsSectionsEnableNativeShortcut(String section) {
        return getBool(getGbsettingsSections(section), "enableNativeShortcut", false);
    }


    public static String getGbsettingsSectionsTitle(String section){
        return getString(getGbsettingsSections(section),"title",null);
    }

    public static String getGbsettingsSectionsPrettytitle(String section){
        // The pretty title falls back to the plain title, and both can be null.
        return getString(getGbsettingsSections(section),"prettyTitle",getGbsettingsSectionsTitle(section));
    }

    public static String getGbsettingsSectionsDescription(String section){
        return getString(getGbsettingsSections(section),"description",null);
    }

    public static int getGbsettingsSectionsBackgroundcolor(String section) {
        // Sections without their own background color inherit the global background color.
        return getColor(getGbsettingsSections(section), "backgroundColor", getGbsettingsBackgroundcolor());
    }

    /**
     * The gradient is taken from the section first and then from the app-wide settings; when
     * neither defines one, the gradient object is built from a null node.
     */
    public static GBSettingsGradient getGbsettingsSectionsBackgroundcolorgradient(String section){
        JsonNode jsonNode = getObject(getGbsettingsSections(section), "backgroundColorGradient");
        if(jsonNode == null){
            jsonNode = getObject(getGbsettings(), "backgroundColorGradient");
        }
        return new GBSettingsGradient(jsonNode);
    }


    public static int getGbsettingsSectionsListbackgroundcolorWithdefaultcolor(String section, int defaultcolor) {
        return getColor(getGbsettingsSections(section), "listBackgroundColor", defaultcolor);
    }

    // EFFECT BACKGROUND IMAGE
    public static String getGbsettingsSectionsBackgroundimageImageurl(String section){
        return getGbsettingsSectionsEffectbackgroundimageImageurl(section);
    }

    private static JsonNode getGbsettingsSectionsEffectbackgroundimage(String section){
        return getObject(getGbsettingsSections(section),"effectBackgroundImage");
    }

    /**
     * A section without its own effect background image uses the app-wide one, so a null result
     * means neither level defines an image.
     */
    private static String getGbsettingsSectionsEffectbackgroundimageImageurl(String section) {
        String url = getImage3x(getGbsettingsSectionsEffectbackgroundimage(section));
        return (url != null) ? url : getGbsettingsEffectbackgroundimageImageurl();
    }

    public static boolean getGbsettingsSectionsShowuppercase(String section){
        return getBool(getGbsettingsSectionsMinimal(section),"showUppercase", true);
    }

    public static int getGbsettingsSectionsListbackgroundcolor(String section) {
        return getColor(getGbsettingsSections(section), "listBackgroundColor", Color.TRANSPARENT);
    }

    public static float getGbsettingsSectionsListbackgroundopacity(String section) {
        return getFloat(getGbsettingsSections(section), "listBackgroundOpacity", 1.0f);
    }

    public static int getGbsettingsSectionsListbackgroundcolorWithOpacity(String section) {
        // Combines list color and opacity; with the defaults this is transparent at opacity 1.0,
        // which remains fully transparent.
        return UiUtils.addOpacity(getGbsettingsSectionsListbackgroundcolor(section), getGbsettingsSectionsListbackgroundopacity(section));
    }

    public static SettingsConstants.SeparatorType getGbsettingsSectionsSeparatortype(String section) {
        // The separator type and color fall back to the global separator settings when the section
        // does not set them.
        return getSeparatorType(getGbsettingsSections(section), "separatorType", getGbsettingsSeparatortype());
    }

    @Deprecated
    public static int getGbsettingsSectionsSeparatorcolor(String section) {
        return getColor(getGbsettingsSections(section), "separatorColor" ,getGbsettingsSeparatorcolor());
    }

    public static JsonNode getGbsettingsSectionsSeparatorcolorNode(String section) {
        return getObject(getGbsettingsSections(section), "separator");
    }

    /**
     * Reads the color from the nested separator object, unlike the older flat separatorColor key
     * read by the method above.
     */
    public static int getGbsettingsSectionsSeparatorColor(String section){
        return getColor(getGbsettingsSectionsSeparatorcolorNode(section), "color", getGbsettingsSeparatorcolor());
    }

    public static JsonNode getGbsettingsSectionsBorder(String section) {
        return getObject(getGbsettingsSections(section), "border");
    }

    public static int getGbsettingsSectionsBorderColor(String section){
        return getColor(getGbsettingsSectionsBorder(section), "color", 0);
    }

    private static int getGbsettingsSectionsBorderSize(String section){
        return getInt(getGbsettingsSectionsBorder(section), "size", 1);
    }

    /**
     * The border size defaults to 1 and is given in dp; pass true to get device pixels, for
     * example 1 dp becomes 3 px at 3x density.
     */
    public static int getGbsettingsSectionsBorderSize(String section, boolean enablePixelConversion){
        int size = getGbsettingsSectionsBorderSize(section);
        return (enablePixelConversion) ? UiUtils.convertDpToPixel(size) : size;
    }


    public static boolean getGbsettingsSectionsShowinfos(String section){
        return getBool(getGbsettingsSections(section), "showInfos", true);
    }

    public static boolean getGbsettingsSectionsShowauthor(String section){
        return getBool(getGbsettingsSections(section), "showAuthor", true);
    }
    public static boolean getGbsettingsSectionsShowsummary(String section){
        return getBool(getGbsettingsSections(section), "showSummary", true);
    }

    public static boolean getGbsettingsSectionsShowaddress(String section){
        return getBool(getGbsettingsSections(section), "showAddress", true);
    }

    public static boolean getGbsettingsSectionsShowdate(String section){
        return getBool(getGbsettingsSections(section), "showDate", true);
    }

    public static boolean getGbsettingsSectionsShowToolbar(String section){
        return getBool(getGbsettingsSections(section), "showToolbar", true);
    }

    public static GBSettingsButton getGbsettingsSectionsShowMapButton(String section) {
        return new GBSettingsButton(getObject(getGbsettingsSections(section), "showMapButton"));
    }

    public static boolean getGbsettingsSectionsAuthoravatarenabled(String section){
        return getBool(getGbsettingsSections(section), "authorAvatarEnabled", true);
    }

    public static String getGbsettingsSectionEndingurl(String section){
        return getString(getGbsettingsSections(section), "endingUrl", null);
    }

    public static boolean getGbsettingsSectionDisableGlobalMargins(String section){
        return getBool(getGbsettingsSections(section), "disableGlobalMargins", false);
    }

    public static boolean getGbsettingsSectionCenterTitleAndInfos(String section){
        return getBool(getGbsettingsSections(section), "centerTitleAndInfos", false);
    }

    // Restricted section

    public static boolean getGbsettingsSectionsIsrestricted(String section){
        return getBool(getGbsettingsSections(section), "isRestricted", false);
    }

    // A section is restricted if it, or any section on its navigation path, is restricted
    public static boolean getGbsettingsSectionsIsrestrictedWithPath(String section) {
        final JsonNode login = getGbsettingsLogin();
        // Restriction only applies when a non-empty login configuration exists; with no login
        // block or an empty one, every section is treated as unrestricted, including profile and
        // chat modules.
        if (login != null && login.size() > 0) {

            final SettingsConstants.ModuleType moduleType = getGbsettingsSectionsType(section);

            // In classic V3 user mode only the advanced profile module counts as restricted, and
            // per-section flags and the navigation path are ignored entirely.
            if (GBApiUserHelper.INSTANCE.isClassicV3()){
                return moduleType == SettingsConstants.ModuleType.PROFILE_ADVANCED;
            }

            // These modules need a signed-in user, so they are restricted whenever login is
            // configured, whatever their own isRestricted flag says.
            if (moduleType == SettingsConstants.ModuleType.PROFILE
                    || moduleType == SettingsConstants.ModuleType.CHAT
                    || moduleType == SettingsConstants.ModuleType.LOYALTY
                    || moduleType == SettingsConstants.ModuleType.PROFILE_COMMERCE) {
                return true;
            }

            // A section with no navigation path falls back to its own flag only; otherwise every
            // segment of the path is checked, so a restricted parent restricts all sections below
            // it.
            String path = NavigationAndDetailsFactory.instance().getPathToSection(section);
            if (!Utils.isStringValid(path))
            {
                return getBool(getGbsettingsSections(section), "isRestricted", false);
            }
            // Path segments are used directly as section identifiers, so the path must be a
            // slash-separated list of section ids; an empty segment from a leading or doubled
            // slash is looked up like any other id.
            String[] parts = path.split("/");
            for (String part : parts)
            {
                if (getGbsettingsSectionsIsrestricted(part))
                {
                    return true;
                }
            }
            return false;
        }

        return false;
    }


    public static boolean getGbsettingsSectionsThumbenabled(String section){
        return getBool(getGbsettingsSections(section), "thumbEnabled", true);
    }

    public static boolean getGbsettingsSectionsShowthumb(String section){
        return getBool(getGbsettingsSections(section), "showThumb", true);
    }

    public static boolean getGbsettingsSectionsShowprofilepic(String section){
        return getBool(getGbsettingsSections(section), "showProfilePic", false);
    }

    public static String getGbsettingsSectionsInfoscontenttype(String section, String defaultvalue){
        return getString(getGbsettingsSections(section), "infosContentType", defaultvalue);
    }

    public static String getGbsettingsSectionsInfostrip(String section) {
        return getString(getGbsettingsSections(section), "infosTrip", Languages.getEventInfostrip());
    }

    public static String getGbsettingsSectionsInfosticketing(String section) {
        return getString(getGbsettingsSections(section), "infosTicketing", Languages.getBuyTicket());
    }

    private static JsonNode getGbsettingsSectionsSubtitlefontNode(String section) {
        return getObject(getGbsettingsSections(section), "subtitleFont");
    }

    public static GBSettingsFont getGbsettingsSectionsSubtitlefont(String section) {
        return GBSettingsFont.Builder(getGbsettingsSectionsSubtitlefontNode(section))
                .setDefaultColor(Color.WHITE)
                .setDefaultSize(0)
                .build();
    }


    @Deprecated
    public static int getGbsettingsSectionsSubtitlefontColor(String section){
        return getGbsettingsSectionsSubtitlefont(section).getColor();
    }

    @Deprecated
    public static String getGbsettingsSectionsSubtitlefontFonttype(String section){
        return getGbsettingsSectionsSubtitlefont(section).getFontType();
    }

    @Deprecated
    public static int getGbsettingsSectionsSubtitlefontSize(String section){
        return getGbsettingsSectionsSubtitlefont(section).getSize();
    }

    @Deprecated
    public static String getGbsettingsSectionsSubtitlefontUrl(String section){
        return getGbsettingsSectionsSubtitlefont(section).getUrlFont();
    }
    private static JsonNode getGbsettingsSectionsEntitledfontNode(String section) {
        return getObject(getGbsettingsSections(section), "entitledFont");
    }

    public static GBSettingsFont getGbsettingsSectionsEntitledfont(String section) {
        // Entitled, name and infos fonts use the subtitle font as their default, so any field they
        // leave unset is inherited from the subtitle font, and through it white and size 0.
        return GBSettingsFont.Builder(getGbsettingsSectionsEntitledfontNode(section))
                .setDefaultFontObject(getGbsettingsSectionsSubtitlefont(section))
                .build();
    }

    public static JsonNode getGbsettingsSectionsThumb(String section) {
        return getObject(getGbsettingsSections(section), "thumb");
    }

    public static JsonNode getGbsettingsSectionsThumbBackgroundNode(String section) {
        return getObject(getGbsettingsSectionsThumb(section), "background");
    }

    /**
     * Returns null rather than an empty background object when no thumb background is configured,
     * so callers must check for null.
     */
    public static GBSettingsBackground getGbsettingsSectionsThumbBackground(String section) {
        JsonNode node = getGbsettingsSectionsThumbBackgroundNode(section);
        return (node != null) ? new GBSettingsBackground(node) : null;
    }

    private static JsonNode getGbsettingsSectionsNamefontNode(String section){
        return getObject(getGbsettingsSections(section), "nameFont");
    }

    public static GBSettingsFont getGbsettingsSectionsNamefont(String section) {
        return GBSettingsFont.Builder(getGbsettingsSectionsNamefontNode(section))
                .setDefaultFontObject(getGbsettingsSectionsSubtitlefont(section))
                .build();
    }

    @Deprecated
    public static int getGbsettingsSectionsNamefontColor(String section){
        return getGbsettingsSectionsNamefont(section).getColor();
    }

    @Deprecated
    public static int getGbsettingsSectionsNamefontSize(String section){
        return getGbsettingsSectionsNamefont(section).getSize();
    }

    @Deprecated
    public static String getGbsettingsSectionsNamefontUrl(String section){
        return getGbsettingsSectionsNamefont(section).getUrlFont();
    }

    private static JsonNode getGbsettingsSectionsInfosfontNode(String section){
        return getObject(getGbsettingsSections(section), "infosFont");
    }

    public static GBSettingsFont getGbsettingsSectionsInfosfont(String section) {
        return GBSettingsFont.Builder(getGbsettingsSectionsInfosfontNode(section))
                .setDefaultFontObject(getGbsettingsSectionsSubtitlefont(section))
                .build();
    }

    @Deprecated
    public static int getGbsettingsSectionsInfosfontColor(String section){
        return getGbsettingsSectionsInfosfont(section).getColor();
    }

    @Deprecated
    public static String getGbsettingsSectionsInfosfontFonttype(String section){
        return getGbsettingsSectionsInfosfont(section).getFontType();
    }

    @Deprecated
    public static int getGbsettingsSectionsInfosfontSize(String section){
        return getGbsettingsSectionsInfosfont(section).getSize();
    }

    @Deprecated
    public static String getGbsettingsSectionsInfosfontUrl(String section){
        return getGbsettingsSectionsInfosfont(section).getUrlFont();
    }

    public static String getGbsettingsSectionsMinimalContentAlign(String section){
        return getString(getGbsettingsSectionsMinimal(section), "contentAlign", null);
    }

    /**
     * A missing content alignment returns the caller's default without parsing; an unrecognized
     * value is passed on to the gravity lookup with the same default.
     */
    public static int getGbsettingsSectionMinimalContentAlignGravity(String section, int defaultValue) {
        String contentAlign = getGbsettingsSectionsMinimalContentAlign(section);
        if(!Utils.isStringNonNull(contentAlign))
            return defaultValue;

        return getContentAlignGravity(contentAlign, defaultValue);
    }

    public static SettingsConstants.TemplateType getGbsettingsSectionsTemplate(String section){
        return getTemplateType(getGbsettingsSections(section),"template");
    }

}
