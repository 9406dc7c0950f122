package com.obvizo.v2.data;
import android.graphics.Color;

import com.fasterxml.jackson.databind.JsonNode;
import com.obvizo.v2.core.common.utils.GBContentSource;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.data.languages.Languages;
import com.obvizo.v2.core.data.models.settings.GBSettingsBackground;
import com.obvizo.v2.core.data.models.settings.GBSettingsButton;
import com.obvizo.v2.core.data.models.settings.GBSettingsFont;

/**
 * Static accessors over per-section settings JSON; every getter takes the section id and falls
 * back to a fixed or inherited default when a key or node is absent, so callers receive a value
 * rather than null for colors, booleans and ints.
 */
public class Settings {

    /*
     * TITLEFONT
     */
    @Deprecated
    public static String getGbsettingsSectionsTitlefontUrl(String section) {
        // Kept for older callers; the URL comes from the full font object.
        return getGbsettingsSectionsTitlefont(section).getUrlFont();
    }

    /*
     * TITLEALIGN
     */
    public static String getGbsettingsSectionsTitlealign(String section) {
        return getString(getGbsettingsSections(section), "titleAlign", "left");
    }

    public static int getGbsettingsSectionsTimelineoncolor(String section) {
        // Defaults to the timeline font color when timelineOnColor is absent.
        return getColor(getGbsettingsSections(section), "timelineOnColor", getGbsettingsSectionsTimelinefont(section).getColor());
    }

    /* INFOSTIMELINEFONT */
    private static JsonNode getGbsettingsSectionsInfostimelinefontNode(String section) {
        return getObject(getGbsettingsSections(section), "infosTimelineFont");
    }

    public static GBSettingsFont getGbsettingsSectionsInfostimelinefont(String section) {
        // Unset attributes default to white and size 0.
        return GBSettingsFont.Builder(getGbsettingsSectionsInfostimelinefontNode(section))
                .setDefaultColor(Color.WHITE)
                .setDefaultSize(0)
                .build();
    }

    @Deprecated
    public static int getGbsettingsSectionsInfostimelinefontColor(String section) {
        return getGbsettingsSectionsInfostimelinefont(section).getColor();
    }

    @Deprecated
    public static String getGbsettingsSectionsInfostimelinefontUrl(String section) {
        return getGbsettingsSectionsInfostimelinefont(section).getUrlFont();
    }

    public static int getGbsettingsSectionsInfostimelineoncolor(String section) {
        // Defaults to the infos timeline font color, so an unset on-color matches the off state.
        return getColor(getGbsettingsSections(section), "infosTimelineOnColor", getGbsettingsSectionsInfostimelinefontColor(section));
    }

    public static SettingsConstants.BulletDisplayType getGbsettingsSectionsBulletDisplay(String section) {
        return getEventBulletDisplay(getGbsettingsSections(section),"bulletDisplay");
    }

    public static boolean getGbsettingsSectionsBuyButtonEnabled(String section) {
        return getBool(getGbsettingsSections(section), "buyButtonEnabled", true);
    }

    /*
     * DATECOLOR
     */
    public static int getGbsettingsSectionsDateColor(String section) {
        return getColor(getGbsettingsSections(section), "dateColor", Color.BLACK);
    }

    /*
     * DATEBACKGROUNDCOLOR
     */
    public static int getGbsettingsSectionsDatebackgroundcolor(String section) {
        return getColor(getGbsettingsSections(section), "dateBackgroundColor", Color.WHITE);
    }

    /*
     * DATEBACKGROUND
     */
    public static GBSettingsBackground getGbsettingsSectionsDatebackground(String section) {
        return new GBSettingsBackground(getObject(getGbsettingsSections(section), "dateBackground"));
    }

    /*
     * DEFAULTMAPAREA
     */
    private static JsonNode getGbsettingsSectionsDefaultmaparea(String section) {
        return getObject(getGbsettingsSections(section), "defaultMapArea");
    }

    public static float getGbsettingsSectionsDefaultmapareaLat(String section) {
        // -180 is returned when lat is missing; callers can compare against it to tell an unset
        // area from a real one.
        return getFloat(getGbsettingsSectionsDefaultmaparea(section), "lat", -180);
    }

    public static float getGbsettingsSectionsDefaultmapareaLon(String section) {
        return getFloat(getGbsettingsSectionsDefaultmaparea(section), "lon", -180);
    }

    public static int getGbsettingsSectionsDefaultmapareaZoom(String section) {
        // Zoom level used when defaultMapArea has no zoom entry.
        return getInt(getGbsettingsSectionsDefaultmaparea(section), "zoom", 17);
    }

    public static int getGbsettingsSectionsUnebackgroundcolor(String section) {
        return getColor(getGbsettingsSections(section), "uneBackgroundColor", Color.TRANSPARENT);
    }

    /*
     * UNEOPACITY
     */
    public static float getGbsettingsSectionsUneopacity(String section) {
        // Opacity defaults to 1 when uneOpacity is absent.
        return getFloat(getGbsettingsSections(section), "uneOpacity", 1);
    }

    /*
     * ACCEPTCOOKIES
     */
    public static boolean getGbsettingsSectionsAcceptcookies(String section) {
        return getBool(getGbsettingsSections(section), "acceptCookies", false);
    }

    /*
     * VIDEOITEM
     */
    public static SettingsConstants.VideoItem getGbsettingsSectionsVideoitem(String section) {
        // Any value other than "camera" or "duration", including a missing key, yields PLAY.
        String videoItem = getString(getGbsettingsSections(section), "videoItem", null);
        if("camera".equals(videoItem))
            return SettingsConstants.VideoItem.CAMERA;
        else if("duration".equals(videoItem))
            return SettingsConstants.VideoItem.DURATION;
        else
            return SettingsConstants.VideoItem.PLAY;
    }

    /* UNEFONT */
    private static JsonNode getGbsettingsSectionsUnefontNode(String section) {
        return getObject(getGbsettingsSections(section), "uneFont");
    }

    public static GBSettingsFont getGbsettingsSectionsUneSubtitlefont(String section) {
        // Reads uneSubtitleFont directly; unset attributes default to white and size 0, like the
        // other section fonts.
        return GBSettingsFont.Builder(getObject(getGbsettingsSections(section), "uneSubtitleFont"))
                .setDefaultColor(Color.WHITE)
                .setDefaultSize(0)
                .build();
    }


    public static GBSettingsFont getGbsettingsSectionsUnefont(String section) {
        return GBSettingsFont.Builder(getGbsettingsSectionsUnefontNode(section))
                .setDefaultColor(Color.WHITE)
                .setDefaultSize(0)
                .build();
    }

    /*
     * SUBSECTIONS
     */
    public static boolean getGbsettingsSectionsHasCategories(String section) {
        // Categories are shown only with at least two subsections and the switch on; a single
        // subsection counts as none.
        return getGbsettingsSectionsSubsectionsCount(section) > 1 && getGbsettingsSectionsSubsectionsEnabled(section);
    }

    public static int getGbsettingsSectionsSubsectionsCount(String section) {
        return getCount(getGbsettingsSectionsSubsections(section));
    }

    public static boolean getGbsettingsSectionsSubsectionsEnabled(String section) {
        return getBool(getGbsettingsSections(section), "subsectionsEnabled", true);
    }

    public static JsonNode getGbsettingsSectionsSubsections(String section) {
        return getObject(getGbsettingsSections(section), "subsections");
    }

    private static JsonNode getGbsettingsSectionsSubsection(String section, int index) {
        // Index lookup into the subsections node; every per-subsection getter below goes through
        // this.
        return getObject(getGbsettingsSectionsSubsections(section), index);
    }

    public static String getGbsettingsSectionsSubsectionsTitle(String section, int index) {
        return getString(getGbsettingsSectionsSubsection(section, index), "title", null);
    }

    public static String getGbsettingsSectionsSubsectionsOrder(String section, int index) {
        return getString(getGbsettingsSectionsSubsection(section, index), "order", null);
    }

    public static String getGbsettingsSectionsSubsectionsIds(String section, int index) {
        return getString(getGbsettingsSectionsSubsection(section, index), "ids", null);
    }

    /* subsections[].icon */

    private static JsonNode getGbsettingsSectionsSubsectionsIcon(String section, int index) {
        return getObject(getGbsettingsSectionsSubsection(section, index), "icon");
    }

    public static String getGbsettingsSectionsSubsectionsIconImageurl(String section, int index) {
        return getImage3x(getGbsettingsSectionsSubsectionsIcon(section, index));
    }

    /* subsections[].normalIconPerso */

    private static JsonNode getGbsettingsSectionsSubsectionsNormaliconperso(String section, int index) {
        return getObject(getGbsettingsSectionsSubsection(section, index), "normalIconPerso");
    }

    public static String getGbsettingsSectionsSubsectionsNormaliconpersoImageurl(String section, int index) {
        return getImage3x(getGbsettingsSectionsSubsectionsNormaliconperso(section, index));
    }

    /* subsections[].selectedIconPerso */

    private static JsonNode getGbsettingsSectionsSubsectionsSelectediconperso(String section, int index) {
        return getObject(getGbsettingsSectionsSubsection(section, index), "selectedIconPerso");
    }

    public static String getGbsettingsSectionsSubsectionsSelectediconpersoImageurl(String section, int index) {
        return getImage3x(getGbsettingsSectionsSubsectionsSelectediconperso(section, index));
    }

    /* subsections[].contentsource */

    public static GBContentSource getGbsettingsSectionsSubsectionsContentsourceObject(String section, int index) {
        // The section-level content source is passed as the fallback so a subsection without its
        // own contentSource inherits the section's.
        GBContentSource defaultSource = getGbsettingsSectionsContentsourceObject(section);
        return new GBContentSource(getObject(getGbsettingsSectionsSubsection(section, index), "contentSource"), defaultSource);
    }

    /* subsections[].authenticatedContentsource */

    public static GBContentSource getGbsettingsSectionsSubsectionsAuthenticatedcontentsourceObject(String section, int index) {
        // Same inheritance as the plain content source, using the section's authenticated source
        // as fallback.
        GBContentSource defaultSource = getGbsettingsSectionsAuthenticatedcontentsourceObject(section);
        return new GBContentSource(getObject(getGbsettingsSectionsSubsection(section, index), "authenticatedContentSource"), defaultSource);
    }

    /* TYPEBUTTON */

    public static GBSettingsButton getGbsettingsSectionsTypebuttonbutton(String section) {
        // Reads actionButton from the "typebutton" template token of the section rather than from
        // the section node itself.
        return new GBSettingsButton(getObject(getGbsettingsSectionsTemplatetoken(section, "typebutton"), "actionButton"));
    }

    /*
     * CONTACTEMAIL
     */
    public static String getGbsettingsSectionsContactEmail(String section) {
        return getString(getGbsettingsSections(section), "contactEmail", "");
    }

    /*
     * CREDITSCONTENT
     */
    public static String getGbsettingsSectionsCreditscontent(String section) {
        return getString(getGbsettingsSections(section), "creditsContent", "");
    }

    /*
     * CREDITSHTML
     */
    public static int getGbsettingsSectionsCreditshtml(String section) {
        return getInt(getGbsettingsSections(section), "creditsHtml", 0);
    }

    /*
     * SHOWCONTACT
     */
    public static int getGbsettingsSectionsShowcontact(String section) {
        return getInt(getGbsettingsSections(section), "showContact", 0);
    }

    /*
     * SHOWCREDITS
     */
    public static int getGbsettingsSectionsShowcredits(String section) {
        return getInt(getGbsettingsSections(section), "showCredits", 0);
    }

    /*
     * SHOWRECOMMEND
     */
    public static int getGbsettingsSectionsShowrecommend(String section) {
        // The JSON key is spelled "showRecommand"; the getter name differs, so search by key when
        // matching settings data.
        return getInt(getGbsettingsSections(section), "showRecommand", 0);
    }

    /*
     * SERVICE
     */
    public static SettingsConstants.Service getGbsettingsSectionsService(String section) {
        return getService(getGbsettingsSections(section), "service");
    }

    public static String getGbsettingsSectionsServiceName(String section) {
        return getString(getGbsettingsSections(section), "service", null);
    }

    /* SERVICES */

    private static JsonNode getGbsettingsSectionsServices(String section) {
        return getObject(getGbsettingsSections(section), "services");
    }

    public static int getGbsettingsSectionsServicesCount(String section) {
        return getCount(getGbsettingsSectionsServices(section));
    }

    private static JsonNode getGbsettingsSectionsServices(String section, int index) {
        // Index lookup into the services node; shares its name with the no-index overload above.
        return getObject(getGbsettingsSectionsServices(section), index);
    }

    public static String getGbsettingsSectionsServicesType(String section, int index) {
        return getString(getGbsettingsSectionsServices(section, index), "type", null);
    }

    public static JsonNode getGbsettingsSectionsServicesIcon(String section, int index) {
        return getObject(getGbsettingsSectionsServices(section, index), "icon");
    }

    /**
     * The caller supplies the fallback used when this service entry has no description.
     */
    public static String getGbsettingsSectionsServicesDescription(String section, int index, String defaultDescription) {
        return getString(getGbsettingsSectionsServices(section, index), "description", defaultDescription);
    }

    public static String getGbsettingsSectionsServicesTitle(String section, int index, String defaultTitle) {
        return getString(getGbsettingsSectionsServices(section, index), "title", defaultTitle);
    }

    public static String getGbsettingsSectionsServicesAuthorplaceholder(String section, int index) {
        // Per-service placeholder, falling back to the section-level author placeholder.
        return getString(getGbsettingsSectionsServices(section, index), "authorPlaceholder", getGbsettingsSectionsAuthorplaceholder(section));
    }

    public static String getGbsettingsSectionsServicesYourtextplaceholder(String section, int index) {
        // Per-service placeholder, falling back to the section-level text placeholder.
        return getString(getGbsettingsSectionsServices(section, index), "yourTextPlaceholder", getGbsettingsSectionsYourtextplaceholder(section));
    }

    /* services[].icon */

    public static String getGbsettingsSectionsServicesIconImageurl(String section, int index) {
        return getImage3x(getGbsettingsSectionsServicesIcon(section, index));
    }

    /*
     * SENDFILEBUTTON
     */
    public static GBSettingsButton getGbsettingsSectionsSendfilebutton(String section) {
        return new GBSettingsButton(getObject(getGbsettingsSections(section), "sendFileButton"));
    }

    /*
     * IMAGEUNDERNAVBAR
     */
    public static boolean getGbsettingsSectionsImageundernavbar(String section) {
        return getBool(getGbsettingsSections(section), "imageUnderNavBar", true);
    }

    /*
     * USEFIRSTARRAYASBANNER
     */
    public static boolean getGbsettingsSectionsUsefirstarrayasbanner(String section) {
        return getBool(getGbsettingsSections(section), "useFirstArrayAsBanner", false);
    }

    /*
     * HIDECONTACTURL
     */
    public static boolean getGbsettingsSectionsHidecontacturl(String section) {
        return getBool(getGbsettingsSections(section), "hideContactUrl", false);
    }

    /*
     * REPLACECONTACTURLBYAPPNAME
     */
    public static boolean getGbsettingsSectionsReplacecontacturlbyappname(String section) {
        return getBool(getGbsettingsSections(section), "replaceContactUrlByAppName", false);
    }

    /*
     * EXPANDABLEMODE
     */
    public static SettingsConstants.ExpandableMode getGbsettingsSectionsExpandablemode(String section) {
        return getExpandableMode(getGbsettingsSections(section), "expandableMode");
    }

    /*
     * STARTEXPANDABLEMODE
     */
    public static SettingsConstants.StartExpandableMode getGbsettingsSectionsStartexpandablemode(String section) {
        return getStartExpandableMode(getGbsettingsSections(section), "startExpandableMode");
    }

    /*
     * CONFIRMATIONMESSAGE
     */
    public static String getGbsettingsSectionsConfirmationmessage(String section) {
        // Defaults to the localized form confirmation text when the section sets none.
        return getString(getGbsettingsSections(section), "confirmationMessage", Languages.getFormConfirmText());
    }

    /*
     * ENDINGMESSAGE
     */
    public static String getGbsettingsSectionsEndingmessage(String section) {
        // Defaults to the localized success title.
        return getString(getGbsettingsSections(section), "endingMessage", Languages.getSuccessTitle());
    }

    /*
     * ERRORMESSAGE
     */
    public static String getGbsettingsSectionsErrormessage(String section) {
        // Defaults to the localized error title.
        return getString(getGbsettingsSections(section), "errorMessage", Languages.getErrorTitle());
    }

    /*
     * FIELDBACKGROUNDCOLOR
     */
    public static int getGbsettingsSectionsFieldbackgroundcolor(String section) {
        return getColor(getGbsettingsSections(section), "fieldBackgroundColor", Color.TRANSPARENT);
    }

    /*
     * FIELDBORDERCOLOR
     */
    public static int getGbsettingsSectionsFieldbordercolor(String section) {
        return getColor(getGbsettingsSections(section), "fieldBorderColor", Color.TRANSPARENT);
    }

    /*
     * FIELDROUNDED
     */
    public static boolean getGbsettingsSectionsFieldrounded(String section) {
        return getBool(getGbsettingsSections(section), "fieldRounded", false);
    }

    /* FIELDSUBTITLEFONT */
    private static JsonNode getGbsettingsSectionsFieldsubtitlefontNode(String section) {
        return getObject(getGbsettingsSections(section), "fieldSubtitleFont");
    }

    public static GBSettingsFont getGbsettingsSectionsFieldsubtitlefont(String section) {
        return GBSettingsFont.Builder(getGbsettingsSectionsFieldsubtitlefontNode(section))
                .setDefaultColor(Color.WHITE)
                .setDefaultSize(0)
                .build();
    }

    /* FIELDTEXTFONT */
    private static JsonNode getGbsettingsSectionsFieldtextfontNode(String section) {
        return getObject(getGbsettingsSections(section), "fieldTextFont");
    }

    public static GBSettingsFont getGbsettingsSectionsFieldtextfont(String section) {
        return GBSettingsFont.Builder(getGbsettingsSectionsFieldtextfontNode(section))
                .setDefaultColor(Color.WHITE)
                .setDefaultSize(0)
                .build();
    }

    /* TITLEBREAK.
     * FIELD GBSettingsFont
     */
    public static JsonNode getGbsettingsSectionsTitlebreakFieldNode(String section){
        return getObject(getGbsettingsSections(section),"titleBreak");
    }

    public static JsonNode getGbsettingsSectionstitleBreaktitleFontNode(String section){
        return getObject(getGbsettingsSectionsTitlebreakFieldNode(section),"titleFont");
    }

    public static GBSettingsFont getGbsettingsSectionstitleBreaktitleFont(String section){
        return GBSettingsFont.Builder(getGbsettingsSectionstitleBreaktitleFontNode(section))
                .setDefaultColor(Color.WHITE)
                .setDefaultSize(0)
                .build();
    }

    public static JsonNode getGbsettingsSectionstitleBreakhelperFontNode(String section){
        return getObject(getGbsettingsSectionsTitlebreakFieldNode(section),"helperFont");
    }

    public static GBSettingsFont getGbsettingsSectionstitleBreakhelperFont(String section){
        return GBSettingsFont.Builder(getGbsettingsSectionstitleBreakhelperFontNode(section))
                .setDefaultColor(Color.WHITE)
                .setDefaultSize(0)
                .build();
    }

    public static JsonNode getGbsettingsSectionsCheckbox(String section){
        JsonNode checkboxNode= getObject(getGbsettingsSections(section),"checkbox");
        // A section without its own checkbox node uses the design-wide checkbox component node.
        return (checkboxNode==null) ? getGbsettingsDesignComponentsCheckboxNode() : checkboxNode;
    }

    /*
     * FIELDS
     */

    private static JsonNode getGbsettingsSectionsFields(String section) {
        return getObject(getGbsettingsSections(section), "fields");
    }

    public static int getGbsettingsSectionsFieldsCount(String section) {
        return getCount(getGbsettingsSectionsFields(section));
    }

    // get a field object from "fields" by its id
    private static JsonNode getGbsettingsSectionsFields(String section, String field) {
        // Fields are looked up by id string, not by index, although
        // getGbsettingsSectionsFieldsCount counts the same node.
        return getObject(getGbsettingsSectionsFields(section), field);
    }

    public static SettingsConstants.FormsFieldType getGbsettingsSectionsFieldsFieldtype(String section, String field) {
        return getFormsFieldType(getGbsettingsSectionsFields(section, field), "fieldType");
    }

    public static int getGbsettingsSectionsFieldsFieldbackgroundcolor(String section, String field) {
        // Per-field override; when the field has no fieldBackgroundColor the section-wide value
        // applies, which in turn defaults to transparent.
        return getColor(getGbsettingsSectionsFields(section, field), "fieldBackgroundColor", getGbsettingsSectionsFieldbackgroundcolor(section));
    }

    /* fields.FIELDTEXTFONT */
    private static JsonNode getGbsettingsSectionsFieldsFieldtextfontNode(String section, String field) {
        return getObject(getGbsettingsSectionsFields(section, field), "fieldTextFont");
    }

    public static GBSettingsFont getGbsettingsSectionsFieldsFieldtextfont(String section, String field) {
        // A field's text font inherits every unset attribute from the section-level fieldTextFont,
        // which itself defaults to white and size 0; changing the section default therefore
        // changes every field lacking its own value.
        return GBSettingsFont.Builder(getGbsettingsSectionsFieldsFieldtextfontNode(section, field))
                .setDefaultFontObject(getGbsettingsSectionsFieldtextfont(section))
                .build();
    }

    @Deprecated
    public static int getGbsettingsSectionsFieldsFieldtextfontColor(String section, String field) {
        return getGbsettingsSectionsFieldsFieldtextfont(section, field).getColor();
    }

    @Deprecated
    public static int getGbsettingsSectionsFieldsFieldtextfontSize(String section, String field) {
        return getGbsettingsSectionsFieldsFieldtextfont(section, field).getSize();
    }

    @Deprecated
    public static String getGbsettingsSectionFieldsFieldtextfontUrl(String section, String field) {
        return getGbsettingsSectionsFieldsFieldtextfont(section, field).getUrlFont();
    }

    /* fields.FIELDSUBTITLEFONT */
    private static JsonNode getGbsettingsSectionsFieldsFieldsubtitlefontNode(String section, String field) {
        return getObject(getGbsettingsSectionsFields(section, field), "fieldSubtitleFont");
    }

    public static GBSettingsFont getGbsettingsSectionsFieldsFieldsubtitlefont(String section, String field) {
        // Same inheritance as the field text font: per-field subtitle font first, then the
        // section-level fieldSubtitleFont.
        return GBSettingsFont.Builder(getGbsettingsSectionsFieldsFieldsubtitlefontNode(section, field))
                .setDefaultFontObject(getGbsettingsSectionsFieldsubtitlefont(section))
                .build();
    }

    @Deprecated
    public static int getGbsettingsSectionsFieldsFieldsubtitlefontColor(String section, String field) {
        return getGbsettingsSectionsFieldsFieldsubtitlefont(section, field).getColor();
    }

    @Deprecated
    public static int getGbsettingsSectionsFieldsFieldsubtitlefontSize(String section, String field) {
        return getGbsettingsSectionsFieldsFieldsubtitlefont(section, field).getSize();
    }

    @Deprecated
    public static String getGbsettingsSectionsFieldsFieldsubtitlefontUrl(String section, String field) {
        return getGbsettingsSectionsFieldsFieldsubtitlefont(section, field).getUrlFont();
    }

    public static boolean getGbsettingsSectionsFieldsFieldrounded(String section, String field) {
        // Per-field override falling back to the section's fieldRounded, which defaults to false.
        return getBool(getGbsettingsSectionsFields(section, field), "fieldRounded", getGbsettingsSectionsFieldrounded(section));
    }

    public static int getGbsettingsSectionsFieldsFieldbordercolor(String section, String field) {
        // Per-field override falling back to the section's fieldBorderColor, which defaults to
        // transparent.
        return getColor(getGbsettingsSectionsFields(section, field), "fieldBorderColor", getGbsettingsSectionsFieldbordercolor(section));
    }

    public static String getGbsettingsSectionsFieldsTitle(String section, String field) {
        return getString(getGbsettingsSectionsFields(section, field), "title", "");
    }

    /**
     * The " *" marker is appended only when the field is required and the title is valid per
     * Utils.isStringValid, so an empty title stays empty instead of becoming a bare asterisk.
     */
    public static String getGbsettingsSectionsFieldsTitle(String section, String field, boolean required) {
        String ret = getGbsettingsSectionsFieldsTitle(section, field);
        if (required && Utils.isStringValid(ret))
            ret = ret + " *";
        return ret;
    }

    public static String getGbsettingsSectionsFieldsSubtitle(String section, String field) {
        return getString(getGbsettingsSectionsFields(section, field), "subtitle", "");
    }

    public static boolean getGbsettingsSectionsFieldsRandomchoices(String section, String field) {
        return getBool(getGbsettingsSectionsFields(section, field), "randomChoices", false);
    }

    public static String[] getGbsettingsSectionsFieldsChoices(String section, String field) {
        return getStringArray(getGbsettingsSectionsFields(section, field), "choices");
    }

    public static int getGbsettingsSectionsFieldsDefaultchoice(String section, String field) {
        // -1 is the default, so callers can tell that no choice is preselected.
        return getInt(getGbsettingsSectionsFields(section, field), "defaultChoice", -1);
    }

    public static String[] getGbsettingsSectionsFieldsDefaultchoiceAsArray(String section, String field) {
        // Reads the same defaultChoice key as an array, for fields allowing several default
        // choices.
        return getStringArray(getGbsettingsSectionsFields(section, field), "defaultChoice");
    }

    public static String getGbsettingsSectionsFieldsInstructions(String section, String field) {
        return getString(getGbsettingsSectionsFields(section, field), "instructions", "");
    }

    public static boolean getGbsettingsSectionsFieldsRequired(String section, String field) {
        return getBool(getGbsettingsSectionsFields(section, field), "required", false);
    }

    public static String getGbsettingsSectionsFieldsPlaceholder(String section, String field) {
        // Reads the "placeholderV2" key; the getter name does not carry the suffix.
        return getString(getGbsettingsSectionsFields(section, field), "placeholderV2", "");
    }

    /**
     * Same rule as the required title: the asterisk is added only to a valid, non-empty
     * placeholder.
     */
    public static String getGbsettingsSectionsFieldsPlaceholder(String section, String field, boolean required) {
        String ret = getGbsettingsSectionsFieldsPlaceholder(section, field);
        if (required && Utils.isStringValid(ret))
            ret = ret + " *";
        return ret;
    }

    /**
     * Falls back to the localized address label when placeholderAddress is absent; that fallback
     * also receives the asterisk when required.
     */
    public static String getGbsettingsSectionsFieldsPlaceholderaddress(String section, String field, boolean required) {
        String address = getString(getGbsettingsSectionsFields(section, field), "placeholderAddress", Languages.getAddress());
        if (required && Utils.isStringValid(address))
            address = address + " *";
        return address;
    }

    /**
     * Takes no required flag, so this placeholder never receives the asterisk.
     */
    public static String getGbsettingsSectionsFieldsPlaceholderaddress2(String section, String field) {
        String address = getString(getGbsettingsSectionsFields(section, field), "placeholderAddress2", Languages.getAddressLine2());
        return address;
    }

    /**
     * Falls back to the localized city label; asterisk rule as for the address placeholder.
     */
    public static String getGbsettingsSectionsFieldsPlaceholdercity(String section, String field, boolean required) {
        String city = getString(getGbsettingsSectionsFields(section, field), "placeholderCity", Languages.getCity());
        if (required && Utils.isStringValid(city))
            city = city + " *";
        return city;
    }
}
