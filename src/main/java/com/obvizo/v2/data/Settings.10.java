package com.obvizo.v2.data;
import android.graphics.Color;

import com.fasterxml.jackson.databind.JsonNode;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.data.languages.Languages;
import com.obvizo.v2.core.data.models.settings.GBSettingsButton;
import com.obvizo.v2.core.data.models.settings.GBSettingsField;
import com.obvizo.v2.core.data.models.settings.GBSettingsFont;

/**
 * Static accessors over the settings JSON. Each getter walks section, template token or detail
 * nodes and falls back to a fixed default or to a broader setting when the key or node is absent,
 * so callers get a usable value instead of null for colors, sizes, floats and booleans.
 */
public class Settings {

    public static int getGbsettingsSectionsTemplatetokenButtonsIconcolor(String sectionUid, String tokenUid, int section) {
        // A button with no iconColor inherits the token-level icon color for the same section, so
        // buttons follow the token unless overridden.
        return getColor(getGbsettingsSectionsTemplatetokenButtons(sectionUid, tokenUid, section), "iconColor", getGbsettingsSectionsTemplatetokenIconcolor(sectionUid, tokenUid, section));
    }

    public static int getGbsettingsSectionsTemplatetokenButtonsCellbackgroundcolor(String sectionUid, String tokenUid, int section) {
        // Falls back to the token cell background color, which ignores the section index, so every
        // section index shares one default background.
        return getColor(getGbsettingsSectionsTemplatetokenButtons(sectionUid, tokenUid, section), "cellBackgroundColor", getGbsettingsSectionsTemplatetokenCellbackgroundcolor(sectionUid, tokenUid));
    }

    // View Token buttons text font
    public static JsonNode getGbsettingsSectionsTemplatetokenButtonsTextfontNode(String sectionUid, String tokenUid, int section) {
        return getObject(getGbsettingsSectionsTemplatetokenButtons(sectionUid, tokenUid, section), "textFont");
    }

    public static GBSettingsFont getGbsettingsSectionsTemplatetokenButtonsTextfont(String sectionUid, String tokenUid, int section) {
        // Any property missing from the button font node is taken from the token text font, so a
        // partial button font only overrides what it sets.
        return GBSettingsFont.Builder(getGbsettingsSectionsTemplatetokenButtonsTextfontNode(sectionUid, tokenUid, section))
                .setDefaultFontObject(getGbsettingsSectionsTemplatetokenTextfont(sectionUid, tokenUid))
                .build();
    }

    public static int getGbsettingsSectionsTemplatetokenButtonsTextfontColor(String sectionUid, String tokenUid, int section) {
        return getGbsettingsSectionsTemplatetokenButtonsTextfont(sectionUid, tokenUid, section).getColor();
    }

    public static int getGbsettingsSectionsTemplatetokenButtonsTextfontSize(String sectionUid, String tokenUid, int section) {
        return getGbsettingsSectionsTemplatetokenButtonsTextfont(sectionUid, tokenUid, section).getSize();
    }

    public static String getGbsettingsSectionsTemplatetokenButtonsTextfontUrl(String sectionUid, String tokenUid, int section) {
        String url = getGbsettingsSectionsTemplatetokenButtonsTextfont(sectionUid, tokenUid, section).getUrlFont();
        // The URL is checked again here, falling back to the token text font URL when the button
        // font yields no valid string.
        return Utils.isStringValid(url) ? url : getGbsettingsSectionsTemplatetokenTextfont(sectionUid, tokenUid).getUrlFont();
    }

    private static JsonNode getGbsettingsSectionsTemplatetokenSectionparams(String sectionUid, String tokenUid) {
        return getObject(getGbsettingsSectionsTemplatetoken(sectionUid, tokenUid), "sectionParams");
    }

    // Settings of a specific token inside the section params
    private static JsonNode getGbsettingsSectionsTemplatetokenSectionparams(String sectionUID, String tokenUID, String specificTokenUid) {
        // Looks up a child of sectionParams keyed by the given token uid, so each token can carry
        // its own overrides. When that child is absent, every getter below falls back to the
        // token-wide value.
        return getObject(getGbsettingsSectionsTemplatetokenSectionparams(sectionUID, tokenUID), specificTokenUid);
    }

    private static JsonNode getGbsettingsSectionsTemplatetokenSectionparamsCellbackgroundimage(String sectionUID, String tokenUID, String specificTokenUid) {
        return getObject(getGbsettingsSectionsTemplatetokenSectionparams(sectionUID, tokenUID, specificTokenUid), "cellBackgroundImage");
    }

    public static String getGbsettingsSectionsTemplatetokenSectionparamsCellbackgroundimageImageUrl(String sectionUID, String tokenUID, String specificTokenUid) {
        // The 3x image of the per-token override wins. Only a null result falls through to the
        // token-wide cell background image, so a URL string that is present is used as is.
        String uri = getImage3x(getGbsettingsSectionsTemplatetokenSectionparamsCellbackgroundimage(sectionUID, tokenUID, specificTokenUid));

        return uri == null ? getGbsettingsSectionsTemplatetokenCellbackgroundimageImageurl(sectionUID, tokenUID) : uri;
    }

    public static int getGbsettingsSectionsTemplatetokenSectionparamsCellbackgroundcolor(String sectionUID, String tokenUID, String specificTokenUid) {
        // Per-token cell background color, defaulting to the token-wide cell background color.
        return getColor(
                getGbsettingsSectionsTemplatetokenSectionparams(sectionUID, tokenUID, specificTokenUid),
                "cellBackgroundColor",
                getGbsettingsSectionsTemplatetokenCellbackgroundcolor(sectionUID, tokenUID));
    }

    public static float getGbsettingsSectionsTemplatetokenSectionparamsCellbackgroundopacity(String sectionUID, String tokenUID, String specificTokenUid) {
        // Per-token opacity, defaulting to the token-wide opacity, which itself defaults to 1.0f.
        return getFloat(
                getGbsettingsSectionsTemplatetokenSectionparams(sectionUID, tokenUID, specificTokenUid),
                "cellBackgroundOpacity",
                getGbsettingsSectionsTemplatetokenCellbackgroundopacity(sectionUID, tokenUID));
    }

    public static int getGbsettingsSectionsTemplatetokenSectionparamsTitlecolor(String sectionUID, String tokenUID, String specificTokenUid) {
        // The fallback is the token title font color, which is white when no title font color is
        // set.
        return getColor(
                getGbsettingsSectionsTemplatetokenSectionparams(sectionUID, tokenUID, specificTokenUid),
                "titleColor",
                getGbsettingsSectionsTemplatetokenTitlefontColor(sectionUID, tokenUID));
    }

    public static int getGbsettingsSectionsTemplatetokenSectionparamsIconcolor(String sectionUID, String tokenUID, String specificTokenUid) {
        return getColor(
                getGbsettingsSectionsTemplatetokenSectionparams(sectionUID, tokenUID, specificTokenUid),
                "iconColor",
                getGbsettingsSectionsTemplatetokenIconcolor(sectionUID, tokenUID));
    }

    private static JsonNode getGbsettingsSectionsTemplatetokenSectionparamsIcontexture(String sectionUID, String tokenUID, String specificTokenUid) {
        return getObject(getGbsettingsSectionsTemplatetokenSectionparams(sectionUID, tokenUID, specificTokenUid), "iconTexture");
    }

    public static String getGbsettingsSectionsTemplatetokenSectionparamsIcontextureImageurl(String sectionUID, String tokenUID, String specificTokenUid) {
        // The same null-only fallback as the cell background image, this time for the icon
        // texture.
        String uri = getImage3x(getGbsettingsSectionsTemplatetokenSectionparamsIcontexture(sectionUID, tokenUID, specificTokenUid));

        return uri == null ? getGbsettingsSectionsTemplatetokenIcontextureImageurl(sectionUID, tokenUID) : uri;
    }

    private static JsonNode getGbsettingsSectionsTemplatetokenCellbackgroundimage(String sectionUid, String tokenUid) {
        return getObject(getGbsettingsSectionsTemplatetoken(sectionUid, tokenUid), "cellBackgroundImage");
    }

    public static String getGbsettingsSectionsTemplatetokenCellbackgroundimageImageurl(String sectionUid, String tokenUid) {
        // Returns whatever the 3x lookup yields, including null, because there is no further
        // fallback at this level.
        return getImage3x(getGbsettingsSectionsTemplatetokenCellbackgroundimage(sectionUid, tokenUid));
    }

    // Title Font
    private static JsonNode getGbsettingsSectionsTemplatetokenTitlefontNode(String sectionUid, String tokenUid) {
        return getObject(getGbsettingsSectionsTemplatetoken(sectionUid, tokenUid), "titleFont");
    }

    public static GBSettingsFont getGbsettingsSectionsTemplatetokenTitlefont(String sectionUid, String tokenUid) {
        // Title font defaults are white and size 14. The subtitle font uses white and size 13, so
        // the title is one point larger by default.
        return GBSettingsFont.Builder(getGbsettingsSectionsTemplatetokenTitlefontNode(sectionUid, tokenUid))
                .setDefaultColor(Color.WHITE)
                .setDefaultSize(14)
                .build();
    }

    @Deprecated
    public static int getGbsettingsSectionsTemplatetokenTitlefontColor(String sectionUid, String tokenUid) {
        // Each deprecated accessor rebuilds the whole font object to read a single field. Callers
        // that need several fields should build the GBSettingsFont once.
        return getGbsettingsSectionsTemplatetokenTitlefont(sectionUid, tokenUid).getColor();
    }

    @Deprecated
    public static int getGbsettingsSectionsTemplatetokenTitlefontSize(String sectionUid, String tokenUid) {
        return getGbsettingsSectionsTemplatetokenTitlefont(sectionUid, tokenUid).getSize();
    }

    @Deprecated
    public static String getGbsettingsSectionsTemplatetokenTitlefontUrl(String sectionUid, String tokenUid) {
        return getGbsettingsSectionsTemplatetokenTitlefont(sectionUid, tokenUid).getUrlFont();
    }

    public static String getGbsettingsSectionsTemplatetokenSubtitle(String sectionUID, String tokenUID) {
        // An absent subtitle yields an empty string, never null.
        return getString(getGbsettingsSectionsTemplatetoken(sectionUID, tokenUID), "subtitle", "");
    }

    // Subtitle Font
    private static JsonNode getGbsettingsSectionsTemplatetokenSubtitlefontNode(String sectionUid, String tokenUid) {
        return getObject(getGbsettingsSectionsTemplatetoken(sectionUid, tokenUid), "subtitleFont");
    }

    public static GBSettingsFont getGbsettingsSectionsTemplatetokenSubtitlefont(String sectionUid, String tokenUid) {
        return GBSettingsFont.Builder(getGbsettingsSectionsTemplatetokenSubtitlefontNode(sectionUid, tokenUid))
                .setDefaultColor(Color.WHITE)
                .setDefaultSize(13)
                .build();
    }

    @Deprecated
    public static int getGbsettingsSectionsTemplatetokenSubtitlefontColor(String sectionUid, String tokenUid) {
        return getGbsettingsSectionsTemplatetokenSubtitlefont(sectionUid, tokenUid).getColor();
    }

    @Deprecated
    public static int getGbsettingsSectionsTemplatetokenSubtitlefontSize(String sectionUid, String tokenUid) {
        return getGbsettingsSectionsTemplatetokenSubtitlefont(sectionUid, tokenUid).getSize();
    }

    @Deprecated
    public static String getGbsettingsSectionsTemplatetokenSubtitlefontUrl(String sectionUid, String tokenUid) {
        return getGbsettingsSectionsTemplatetokenSubtitlefont(sectionUid, tokenUid).getUrlFont();
    }

    public static SettingsConstants.VerticalAlign getGbsettingsSectionsTemplatetokenTitleverticalalign(String sectionUID, String tokenUid) {
        // The vertical and horizontal alignment are both read from the same "titleAlign" key. When
        // it is absent, the vertical default is BOTTOM and the horizontal default is LEFT.
        return getVerticalAlign(getGbsettingsSectionsTemplatetoken(sectionUID, tokenUid), "titleAlign", SettingsConstants.VerticalAlign.BOTTOM);
    }

    public static SettingsConstants.HorizontalAlign getGbsettingsSectionsTemplatetokenTitlehorizontalalign(String sectionUID, String tokenUid) {
        return getHorizontalAlign(getGbsettingsSectionsTemplatetoken(sectionUID, tokenUid), "titleAlign", SettingsConstants.HorizontalAlign.LEFT);
    }

    public static float getGbsettingsSectionsTemplatetokenCellbackgroundopacity(String sectionUID, String tokenUid) {
        // The default opacity 1.0f means fully opaque.
        return getFloat(getGbsettingsSectionsTemplatetoken(sectionUID, tokenUid), "cellBackgroundOpacity", 1.0f);
    }

    public static JsonNode getGbsettingsSectionDetailaudioSettings(String sectionUid) {
        return getObject(getGbsettingsSections(sectionUid), "audioSettings");
    }

    public static boolean getGbsettingsSectionDetailautoplay(String sectionUid) {
        // Autoplay and loop both default to true when audioSettings or the key is missing.
        return getBool(getGbsettingsSectionDetailaudioSettings(sectionUid), "autoplay", true);
    }

    public static boolean getGbsettingsSectionDetailloop(String sectionUid) {
        return getBool(getGbsettingsSectionDetailaudioSettings(sectionUid), "loop", true);
    }

    private static JsonNode getGbsettingsSectionDetail(String sectionUid) {
        return getObject(getGbsettingsSections(sectionUid), "detail");
    }

    public static GBSettingsField getGbsettingsSectionsDetailNameField(String sectionUid) {
        JsonNode fieldNode = getObject(getGbsettingsSectionDetail(sectionUid), "nameField");
        // A detail with no nameField of its own uses the shared design-component text field node.
        // The message and text fields below use the same fallback.
        JsonNode node = fieldNode == null ? getGbsettingsDesignComponentsTextFieldNode() : fieldNode;

        return new GBSettingsField(node);
    }

    public static GBSettingsField getGbsettingsSectionsDetailMessageField(String sectionUid) {
        JsonNode fieldNode = getObject(getGbsettingsSectionDetail(sectionUid), "messageField");
        JsonNode node = fieldNode == null ? getGbsettingsDesignComponentsTextFieldNode() : fieldNode;

        return new GBSettingsField(node);
    }

    public static GBSettingsField getGbsettingsSectionsDetailTextField(String sectionUid) {
        JsonNode fieldNode = getObject(getGbsettingsSectionDetail(sectionUid), "textField");
        JsonNode node = fieldNode == null ? getGbsettingsDesignComponentsTextFieldNode() : fieldNode;

        return new GBSettingsField(node);
    }

    public static JsonNode getGbsettingsSectionDetailGrenadineNode(String sectionUid) {
        return getObject(getGbsettingsSectionDetail(sectionUid), "grenadine");
    }

    public static GBSettingsButton getGbsettingsSectionDetailGrenadineActionbutton(String sectionUid) {
        // The node passed to GBSettingsButton may be null when grenadine or actionButton is
        // absent.
        return new GBSettingsButton(getObject(getGbsettingsSectionDetailGrenadineNode(sectionUid), "actionButton"));
    }

    private static JsonNode getGbsettingsSectionsDetailSender(String sectionUid) {
        return getObject(getGbsettingsSectionDetail(sectionUid), "sender");
    }

    public static int getGbsettingsSectionsDetailEffectimage(String sectionUid) {
        return getImageEffect(getGbsettingsSectionDetail(sectionUid), "effectImage");
    }

    private static JsonNode getGbsettingsSectionsDetailSenderTextFontNode(String sectionUid) {
        return getObject(getGbsettingsSectionsDetailSender(sectionUid), "textFont");
    }

    public static GBSettingsFont getGbsettingsSectionsDetailSenderTextFont(String sectionUid) {
        // Sender, recipient, postbar button and postbar text fonts all default to black at size
        // 15.
        return GBSettingsFont.Builder(getGbsettingsSectionsDetailSenderTextFontNode(sectionUid))
                .setDefaultColor(Color.BLACK)
                .setDefaultSize(15)
                .build();
    }

    @Deprecated
    public static int getGbsettingsSectionsDetailSenderTextFontColor(String sectionUid) {
        return getGbsettingsSectionsDetailSenderTextFont(sectionUid).getColor();
    }

    @Deprecated
    public static int getGbsettingsSectionsDetailSenderTextFontSize(String sectionUid) {
        return getGbsettingsSectionsDetailSenderTextFont(sectionUid).getSize();
    }

    @Deprecated
    public static String getGbsettingsSectionsDetailSenderTextFontfontUrl(String sectionUid) {
        return getGbsettingsSectionsDetailSenderTextFont(sectionUid).getUrlFont();
    }

    public static int getGbsettingsSectionsDetailSenderInfosfontcolor(String sectionUid) {
        // The sender uses black info text on a transparent background by default, while its
        // background opacity defaults to 1.0f. Because the default color is already transparent,
        // an unset color stays invisible whatever the opacity.
        return getColor(getGbsettingsSectionsDetailSender(sectionUid), "infosFontColor", Color.BLACK);
    }

    public static int getGbsettingsSectionsDetailSenderBackgroundcolor(String sectionUid) {
        return getColor(getGbsettingsSectionsDetailSender(sectionUid), "backgroundColor", Color.TRANSPARENT);
    }

    public static float getGbsettingsSectionsDetailSenderBackgroundopacity(String sectionUid) {
        return getFloat(getGbsettingsSectionsDetailSender(sectionUid), "backgroundOpacity", 1.0f);
    }

    private static JsonNode getGbsettingsSectionDetailRecipient(String sectionUid) {
        return getObject(getGbsettingsSectionDetail(sectionUid), "recipient");
    }

    private static JsonNode getGbsettingsSectionsDetailRecipientTextFontNode(String sectionUid) {
        return getObject(getGbsettingsSectionDetailRecipient(sectionUid), "textFont");
    }

    public static GBSettingsFont getGbsettingsSectionsDetailRecipientTextFont(String sectionUid) {
        return GBSettingsFont.Builder(getGbsettingsSectionsDetailRecipientTextFontNode(sectionUid))
                .setDefaultColor(Color.BLACK)
                .setDefaultSize(15)
                .build();
    }

    @Deprecated
    public static int getGbsettingsSectionsDetailRecipientTextFontColor(String sectionUid) {
        return getGbsettingsSectionsDetailRecipientTextFont(sectionUid).getColor();
    }

    @Deprecated
    public static int getGbsettingsSectionsDetailRecipientTextFontSize(String sectionUid) {
        return getGbsettingsSectionsDetailRecipientTextFont(sectionUid).getSize();
    }

    @Deprecated
    public static String getGbsettingsSectionsDetailRecipientTextFontfontUrl(String sectionUid) {
        return getGbsettingsSectionsDetailRecipientTextFont(sectionUid).getUrlFont();
    }

    public static int getGbsettingsSectionsDetailRecipientInfosfontcolor(String sectionUid) {
        // The recipient defaults mirror the sender defaults: black info text on a transparent
        // background with opacity 1.0f.
        return getColor(getGbsettingsSectionDetailRecipient(sectionUid), "infosFontColor", Color.BLACK);
    }

    public static int getGbsettingsSectionsDetailRecipientBackgroundcolor(String sectionUid) {
        return getColor(getGbsettingsSectionDetailRecipient(sectionUid), "backgroundColor", Color.TRANSPARENT);
    }

    public static float getGbsettingsSectionsDetailRecipientBackgroundopacity(String sectionUid) {
        return getFloat(getGbsettingsSectionDetailRecipient(sectionUid), "backgroundOpacity", 1.0f);
    }

    private static JsonNode getGbsettingsSectionsDetailPostBar(String sectionUid) {
        return getObject(getGbsettingsSectionDetail(sectionUid), "postBar");
    }

    private static JsonNode getGbsettingsSectionsDetailPostbarButtonFontNode(String sectionUid) {
        return getObject(getGbsettingsSectionsDetailPostBar(sectionUid), "sendingButtonFont");
    }

    public static GBSettingsFont getGbsettingsSectionsDetailPostbarButtonFont(String sectionUid) {
        return GBSettingsFont.Builder(getGbsettingsSectionsDetailPostbarButtonFontNode(sectionUid))
                .setDefaultColor(Color.BLACK)
                .setDefaultSize(15)
                .build();
    }

    @Deprecated
    public static int getGbsettingsSectionsDetailPostbarButtonFontColor(String sectionUid) {
        return getGbsettingsSectionsDetailPostbarButtonFont(sectionUid).getColor();
    }

    @Deprecated
    public static int getGbsettingsSectionsDetailPostbarButtonFontSize(String sectionUid) {
        return getGbsettingsSectionsDetailPostbarButtonFont(sectionUid).getSize();
    }

    @Deprecated
    public static String getGbsettingsSectionsDetailPostbarButtonFontUrl(String sectionUid) {
        return getGbsettingsSectionsDetailPostbarButtonFont(sectionUid).getUrlFont();
    }

    private static JsonNode getGbsettingsSectionsDetailPostbarTextfontNode(String sectionUid) {
        return getObject(getGbsettingsSectionsDetailPostBar(sectionUid), "textFont");
    }

    public static GBSettingsFont getGbsettingsSectionsDetailPostbarTextfont(String sectionUid) {
        return GBSettingsFont.Builder(getGbsettingsSectionsDetailPostbarTextfontNode(sectionUid))
                .setDefaultColor(Color.BLACK)
                .setDefaultSize(15)
                .build();
    }

    @Deprecated
    public static String getGbsettingsSectionsDetailPostbarTextfontUrl(String sectionUid) {
        return getGbsettingsSectionsDetailPostbarTextfont(sectionUid).getUrlFont();
    }

    public static int getGbsettingsSectionDetailPostBarBackgroundcolor(String sectionUid) {
        return getColor(getGbsettingsSectionsDetailPostBar(sectionUid), "backgroundColor", Color.TRANSPARENT);
    }

    public static float getGbsettingsSectionDetailPostBarBackgroundopacity(String sectionUid) {
        return getFloat(getGbsettingsSectionsDetailPostBar(sectionUid), "backgroundOpacity", 1.0f);
    }

    public static int getGbsettingsSectionsDetailRefreshDelay(String sectionUid) {
        // The detail screen and the open chat list both read the key "refreshDelayAndroid", but
        // from different nodes. The detail screen defaults to 2000 and the list to 5000, in the
        // same unit the caller applies.
        return getInt(getGbsettingsSectionDetail(sectionUid), "refreshDelayAndroid", 2000);
    }

    public static int getGbsettingsSectionsOpenChatListRefreshDelay(String sectionUid) {
        // This reads from the section node, not the detail node, so it is separate from the detail
        // refresh delay above.
        return getInt(getGbsettingsSections(sectionUid), "refreshDelayAndroid", 5000);
    }

    public static int getGbsettingsSectionDetailOverlaycolor(String sectionUid) {
        return getColor(getGbsettingsSectionDetail(sectionUid), "overlayColor", Color.TRANSPARENT);
    }

    public static int getGbsettingsSectionDetailBackgroundcolor(String sectionUid) {
        return getColor(getGbsettingsSectionDetail(sectionUid), "backgroundColor", Color.TRANSPARENT);
    }

    public static int getGbsettingsSectionDetailBackgroundcolor(String sectionUid, int defValue) {
        // This overload lets the caller choose the fallback color, where the overload above always
        // falls back to transparent.
        return getColor(getGbsettingsSectionDetail(sectionUid), "backgroundColor", defValue);
    }

    public static float getGbsettingsSectionDetailBackgroundopacity(String sectionUid) {
        return getFloat(getGbsettingsSectionDetail(sectionUid), "backgroundOpacity", 1.0f);
    }

    public static String getGbsettingsSectionDetailInfoscontenttype(String sectionUid) {
        // The default text comes from Languages, so an absent key yields localized text.
        return getString(getGbsettingsSectionDetail(sectionUid), "infosContentType", Languages.getArticleInfosContentType());
    }

    // Infos Font
    public static JsonNode getGbsettingsSectionDetailInfosfontNode(String sectionUid) {
        return getObject(getGbsettingsSectionDetail(sectionUid), "infosFont");
    }

    public static GBSettingsFont getGbsettingsSectionDetailInfosfont(String sectionUid) {
        return GBSettingsFont.Builder(getGbsettingsSectionDetailInfosfontNode(sectionUid))
                .setDefaultFontObject(getGbsettingsSectionDetailSubtitlefont(sectionUid))
                .build();
    }

    // Distance Font
    public static JsonNode getGbsettingsSectionDetailDistancefontNode(String sectionUid) {
        return getObject(getGbsettingsSectionDetail(sectionUid), "distanceFont");
    }

    public static GBSettingsFont getGbsettingsSectionDetailDistancefont(String sectionUid) {
        // The distance font sets only a white default color. Its size comes from GBSettingsFont's
        // own default.
        return GBSettingsFont.Builder(getGbsettingsSectionDetailDistancefontNode(sectionUid))
                .setDefaultColor(Color.WHITE)
                .build();
    }

    // Date Font
    public static JsonNode getGbsettingsSectionDetailDatefontNode(String sectionUid) {
        return getObject(getGbsettingsSectionDetail(sectionUid), "dateFont");
    }

    public static GBSettingsFont getGbsettingsSectionDetailDatefont(String sectionUid) {
        return GBSettingsFont.Builder(getGbsettingsSectionDetailDatefontNode(sectionUid))
                .setDefaultFontObject(getGbsettingsSectionDetailSubtitlefont(sectionUid))
                .build();
    }

    @Deprecated
    public static int getGbsettingsSectionDetailDatefontColor(String sectionUid) {
        return getGbsettingsSectionDetailDatefont(sectionUid).getColor();
    }

    @Deprecated
    public static int getGbsettingsSectionDetailDatefontSize(String sectionUid) {
        return getGbsettingsSectionDetailDatefont(sectionUid).getSize();
    }

    @Deprecated
    public static String getGbsettingsSectionDetailDatefontUrl(String sectionUid) {
        return getGbsettingsSectionDetailDatefont(sectionUid).getUrlFont();
    }

    // Entitled Font
    public static JsonNode getGbsettingsSectionDetailEntitledfontNode(String sectionUid) {
        return getObject(getGbsettingsSectionDetail(sectionUid), "entitledFont");
    }

    public static GBSettingsFont getGbsettingsSectionDetailEntitledfont(String sectionUid) {
        return GBSettingsFont.Builder(getGbsettingsSectionDetailEntitledfontNode(sectionUid))
                .setDefaultFontObject(getGbsettingsSectionDetailTitlefont(sectionUid))
                .build();
    }

    public static int getGbsettingsSectionDetailPlayertintcolor(String sectionUid) {
        return getColor(getGbsettingsSectionDetail(sectionUid), "playerTintColor", Color.WHITE);
    }

    public static boolean getGbsettingsSectionDetailProfilephotoasbanner(String sectionUid) {
        return getBool(getGbsettingsSectionDetail(sectionUid), "profilePhotoAsBanner", true);
    }

    public static boolean getGbsettingsSectionDetailHidegradient(String sectionUid) {
        return getBool(getGbsettingsSectionDetail(sectionUid), "hideGradient", false);
    }

    public static boolean getGbsettingsSectionDetailHidephotos(String sectionUid) {
        return getBool(getGbsettingsSectionDetail(sectionUid), "hidePhotos", false);
    }

    public static String getGbsettingsSectionsSendMail(String sectionUid) {
        return getString(getGbsettingsSectionDetail(sectionUid), "sendMail", Languages.getSendMail());
    }

    public static String getGbsettingsSectionDetailBrowsewebsite(String sectionUid) {
        return getString(getGbsettingsSectionDetail(sectionUid), "browseWebsite", Languages.getBrowseWebsite());
    }

    public static int getGbsettingsSectionDetailMiniplayerbackgroundcolor(String sectionUid) {
        return getColor(getGbsettingsSectionDetail(sectionUid), "miniPlayerBackgroundColor", Color.WHITE);
    }

    public static int getGbsettingsSectionDetailListbackgroundcolor(String sectionUid) {
        // The detail list background falls back to the section list background color.
        return getColor(getGbsettingsSectionDetail(sectionUid), "listBackgroundColor", getGbsettingsSectionsListbackgroundcolor(sectionUid));
    }

    public static int getGbsettingsSectionsEqualizerColor(String sectionUid) {
        // The equalizer color falls back to the section list background color.
        return getColor(getGbsettingsSections(sectionUid), "equalizerColor", getGbsettingsSectionsListbackgroundcolor(sectionUid));
    }

    public static boolean getGbsettingsSectionDetailShareenabled(String sectionUid) {
        return getBool(getGbsettingsSectionDetail(sectionUid), "shareEnabled", true);
    }

    public static String getGbsettingsSectionDetailNavbartitletoken(String sectionUid) {
        // The navigation bar title defaults to the localized photo detail title.
        return getString(getGbsettingsSectionDetail(sectionUid), "navBarTitleToken", Languages.getPhotoDetailTitle());
    }

}
