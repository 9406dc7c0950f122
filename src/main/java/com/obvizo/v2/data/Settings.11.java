package com.obvizo.v2.data;

import com.fasterxml.jackson.databind.JsonNode;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.data.languages.Languages;
import com.obvizo.v2.core.data.models.settings.GBSettingsButton;
import com.obvizo.v2.core.data.models.settings.GBSettingsField;
import com.obvizo.v2.core.data.models.settings.GBSettingsFont;

import java.util.ArrayList;
import java.util.List;

/**
 * Accessors for section details, comments, toolbar and titles, read from the
 * JSON settings tree.
 */
public class Settings {

    /**
     * Falls back to the section-level diaporama setting, so a detail node without
     * "disableDiaporama" inherits the list's choice instead of a fixed default.
     */
    public static boolean getGbsettingsSectionDetailDisableDiaporama(String sectionKey) {
        return getBool(getGbsettingsSectionDetail(sectionKey), "disableDiaporama", getGbsettingsSectionDisableDiaporama(sectionKey));
    }

    public static boolean getGbsettingsSectionDetailCoverRadius(String sectionKey) {
        return getBool(getGbsettingsSectionDetail(sectionKey), "coverRadius", false);
    }

    /**
     * With no "equalizerColor" in the detail node, the detail list background color is reused, so
     * the equalizer matches the background unless set on its own.
     */
    public static int getGbsettingsSectionDetailEqualizerColor(String sectionKey) {
        return getColor(getGbsettingsSectionDetail(sectionKey), "equalizerColor", getGbsettingsSectionDetailListbackgroundcolor(sectionKey));
    }

    public static float getGbsettingsSectionDetailEqualizerOpacity(String sectionKey) {
        return getFloat(getGbsettingsSectionDetail(sectionKey), "equalizerOpacity", 0.3f);
    }

    public static float getGbsettingsSectionDetailListbackgroundopacity(String sectionKey) {
        return getFloat(getGbsettingsSectionDetail(sectionKey), "listBackgroundOpacity", getGbsettingsSectionsListbackgroundopacity(sectionKey));
    }

    public static boolean getGbsettingsSectionDetailShowThumb(String sectionKey) {
        return getBool(getGbsettingsSectionDetail(sectionKey), "showThumb", true);
    }

    public static boolean getGbsettingsSectionDetailShowBackgroundThumb(String sectionKey) {
        return getBool(getGbsettingsSectionDetail(sectionKey), "showBackgroundThumb", true);
    }

    /**
     * The section-level equalizer opacity falls back to the list background opacity. The
     * detail-level getter instead uses the fixed 0.3.
     */
    public static float getGbsettingsSectionsEqualizerOpacity(String sectionKey) {
        return getFloat(getGbsettingsSections(sectionKey), "equalizerOpacity", getGbsettingsSectionsListbackgroundopacity(sectionKey));
    }

    public static boolean getGbsettingsSectionsUsebackbuttonmenu(String sectionKey) {
        return getBool(getGbsettingsSections(sectionKey), "useBackButtonMenu", false);
    }

    /**
     * A missing "authorField" under the detail comments uses the shared design-component text
     * field, so the returned GBSettingsField is always built from a non-null node when that shared
     * node exists. The mail and comment fields below follow the same rule.
     */
    public static GBSettingsField getGbsettingsSectionsDetailCommentsAuthorField(String sectionKey) {
        JsonNode node = getObject(getGbsettingsSectionDetailComments(sectionKey), "authorField");
        if (node == null) {
            node = getGbsettingsDesignComponentsTextFieldNode();
        }
        return new GBSettingsField(node);
    }

    public static SettingsConstants.TemplateType getGbsettingsSectionDetailTemplate(String sectionKey) {
        return getTemplateType(getGbsettingsSectionDetail(sectionKey), "template");
    }

    public static boolean getGbsettingsSectionDetailShownavbartitle(String sectionKey) {
        return getBool(getGbsettingsSectionDetail(sectionKey), "showNavBarTitle", false);
    }

    public static boolean getGbsettingsSectionDetailShowtitle(String sectionKey) {
        return getBool(getGbsettingsSectionDetail(sectionKey), "showTitle", true);
    }

    public static boolean getGbsettingsSectionDetailShowdescription(String sectionKey) {
        return getBool(getGbsettingsSectionDetail(sectionKey), "showDescription", true);
    }

    public static int getGbsettingsSectionDetailLinkcolor(String sectionKey) {
        return getColor(getGbsettingsSectionDetail(sectionKey), "linkColor", 0);
    }

    public static SettingsConstants.ContentTemplateType getGbsettingsSectionDetailContenttemplate(String sectionKey) {
        return getContentTemplateType(getGbsettingsSectionDetail(sectionKey), "contentTemplate");
    }

    public static SettingsConstants.ContentTemplateType getGbsettingsSectionDetailEventcontenttemplate(String sectionKey) {
        // Reads the same "contentTemplate" key as the general content template but maps it through
        // the event-specific converter. The two can return different enum values for the same
        // JSON.
        return getEventContentTemplateType(getGbsettingsSectionDetail(sectionKey), "contentTemplate");
    }

    public static JsonNode getGbsettingsSectionsDetailContentTop(String sectionKey) {
        return getObject(getGbsettingsSectionDetail(sectionKey), "contentTop");
    }

    public static String getGbsettingsSectionsDetailContenTopTemplate(String sectionKey) {
        // Returns "" when "contentTop" or its "template" key is missing, so callers can test for
        // an empty string instead of null.
        return getString(getGbsettingsSectionsDetailContentTop(sectionKey), "template", "");
    }

    public static JsonNode getGbsettingsSectionsDetailContentBottom(String sectionKey) {
        return getObject(getGbsettingsSectionDetail(sectionKey), "contentBottom");
    }

    public static String getGbsettingsSectionsDetailContentBottomTemplate(String sectionKey) {
        return getString(getGbsettingsSectionsDetailContentBottom(sectionKey), "template", "");
    }

    /**
     * Picks the HTML template for a section's detail view in three levels: the detail node's
     * "htmlTemplate" wins, then the app-wide template for the section's type, then the built-in
     * template from Languages. Types other than ARTICLE, VIDEO and SOUND leave both candidates
     * empty, so the result is "" unless the detail node sets "htmlTemplate".
     */
    public static String getGbsettingsSectionDetailHtmltemplate(String sectionKey) {
        String defaultTemplate = "";
        String sectionTemplate = "";

        switch (Settings.getGbsettingsSectionsType(sectionKey)) {
            case ARTICLE:
                defaultTemplate = Languages.getArticleTemplateHTML();
                sectionTemplate = Settings.getGbsettingsArticlehtmltemplate();
                break;
            case VIDEO:
                defaultTemplate = Languages.getVideoTemplateHTML();
                sectionTemplate = Settings.getGbsettingsVideohtmltemplate();
                break;
            case SOUND:
                defaultTemplate = Languages.getSoundTemplateHTML();
                sectionTemplate = Settings.getGbsettingsSoundhtmltemplate();
                break;
        }

        // An app-wide template that fails Utils.isStringValid counts as absent, so the built-in
        // template for the type is used in its place.
        if (!Utils.isStringValid(sectionTemplate)) {
            sectionTemplate = defaultTemplate;
        }
        return getString(getGbsettingsSectionDetail(sectionKey), "htmlTemplate", sectionTemplate);
    }

    /**
     * Same fallback chain as the detail HTML template, but the caller supplies the middle levels.
     * A null contenttemplate is replaced by the built-in template for the section type; an empty
     * string is kept as given. The detail node's "htmlTemplateBannerInfos" still overrides both.
     */
    public static String getGbsettingsSectionDetailHtmltemplatebannerinfos(String sectionKey, String contenttemplate, String templatebannerinfos) {
        if (contenttemplate == null) {
            switch (Settings.getGbsettingsSectionsType(sectionKey)) {
                case ARTICLE:
                    contenttemplate = Languages.getArticleTemplateHTML();
                    break;
                case VIDEO:
                    contenttemplate = Languages.getVideoTemplateHTML();
                    break;
                case SOUND:
                    contenttemplate = Languages.getSoundTemplateHTML();
                    break;
            }
        }
        // An invalid banner template falls back to the content template. If the type matched no
        // case and contenttemplate was null, the fallback passed to getString is null.
        if (!Utils.isStringValid(templatebannerinfos)) {
            templatebannerinfos = contenttemplate;
        }
        return getString(getGbsettingsSectionDetail(sectionKey), "htmlTemplateBannerInfos", templatebannerinfos);
    }

    /**
     * Per-section CSS replaces the app-wide custom CSS, and is not appended to it.
     */
    public static String getGbsettingsSectionDetailCustomcss(String sectionKey) {
        return getString(getGbsettingsSectionDetail(sectionKey), "customCss", getGbsettingsCustomcss());
    }

    public static int getGbsettingsSectionDetailTextBackgroundColor(String sectionKey) {
        return getColor(getGbsettingsSectionDetail(sectionKey), "textBackgroundColor", 0);
    }

    public static float getGbsettingsSectionDetailTextBackgroundOpacity(String sectionKey) {
        return getFloat(getGbsettingsSectionDetail(sectionKey), "textBackgroundOpacity", 0.6f);
    }

    /**
     * Only the built-in defaults apply here: white (0xFFFFFFFF, ARGB) at size 14. This font
     * inherits nothing from the section-level fonts.
     */
    public static GBSettingsFont getGbsettingsSectionDetailDescfont(String sectionKey) {
        return GBSettingsFont.Builder(getObject(getGbsettingsSectionDetail(sectionKey), "descFont"))
                .setDefaultColor(0xFFFFFFFF)
                .setDefaultSize(14)
                .build();
    }

    /**
     * Comment settings at section level. These take priority over the global comment settings used
     * as defaults below.
     */
    private static JsonNode getGbsettingsSectionsComments(String sectionKey) {
        return getObject(getGbsettingsSections(sectionKey), "comments");
    }

    public static int getGbsettingsSectionCommentsListbackgroundcolor(String sectionKey) {
        return getColor(getGbsettingsSectionsComments(sectionKey), "listBackgroundColor", getGbsettingsCommentsListbackgroundcolor());
    }

    public static float getGbsettingsSectionCommentsListbackgroundopacity(String sectionKey) {
        return getFloat(getGbsettingsSectionsComments(sectionKey), "listBackgroundOpacity", getGbsettingsCommentsListbackgroundopacity());
    }

    public static int getGbsettingsSectionCommentsPostbarbackgroundcolor(String sectionKey) {
        return getColor(getGbsettingsSectionsComments(sectionKey), "postBarBackgroundColor", getGbsettingsCommentsPostbarbackgroundcolor());
    }

    public static int getGbsettingsSectionCommentsPostbariconcolor(String sectionKey) {
        return getColor(getGbsettingsSectionsComments(sectionKey), "postBarIconColor", getGbsettingsCommentsPostbariconcolor());
    }

    public static boolean getGbsettingsSectionCommentsShowthumb(String sectionKey) {
        return getBool(getGbsettingsSectionsComments(sectionKey), "showThumb", getGbsettingsCommentsShowthumb());
    }

    private static JsonNode getGbsettingsSectionCommentsAuthorfontNode(String sectionKey) {
        return getObject(getGbsettingsSectionsComments(sectionKey), "authorFont");
    }
    /**
     * Section-level "authorFont" is layered over the global comments author font through the
     * builder's second node. The date and text fonts follow the same two-level pattern.
     */
    public static GBSettingsFont getGbsettingsSectionCommentsAuthorfont(String sectionKey) {
        return GBSettingsFont.Builder(getGbsettingsSectionCommentsAuthorfontNode(sectionKey), getGbsettingsCommentsAuthorfontNode()).build();

    }

    private static JsonNode getGbsettingsSectionCommentsDatefontNode(String sectionKey) {
        return getObject(getGbsettingsSectionsComments(sectionKey), "dateFont");
    }
    public static GBSettingsFont getGbsettingsSectionCommentsDatefont(String sectionKey) {
        return GBSettingsFont.Builder(getGbsettingsSectionCommentsDatefontNode(sectionKey), getGbsettingsCommentsDatefontNode()).build();
    }

    private static JsonNode getGbsettingsSectionCommentsTextfontNode(String sectionKey) {
        return getObject(getGbsettingsSectionsComments(sectionKey), "textFont");
    }
    public static GBSettingsFont getGbsettingsSectionCommentsTextfont(String sectionKey) {
        return GBSettingsFont.Builder(getGbsettingsSectionCommentsTextfontNode(sectionKey), getGbsettingsCommentsTextfontNode()).build();
    }



    /**
     * The date label defaults to the localized "posted on" string from Languages.
     */
    public static String getGbsettingsSectionCommentsDate(String sectionKey) {
        return getString(getGbsettingsSectionsComments(sectionKey), "date", Languages.getCommentsPostedOn());
    }

    public static GBSettingsButton getGbsettingsSectionsCommentsPostButton(String sectionKey) {
        return new GBSettingsButton(getObject(getGbsettingsSectionsComments(sectionKey), "postButton"));
    }

    private static JsonNode getGbsettingsSectionDetailTextfontNode(String sectionKey) {
        return getObject(getGbsettingsSectionDetail(sectionKey), "textFont");
    }
    /**
     * Detail text inherits from the section subtitle font, not the title font, so unset properties
     * match the list's subtitles.
     */
    public static GBSettingsFont getGbsettingsSectionDetailTextfont(String sectionKey) {
        return GBSettingsFont.Builder(getGbsettingsSectionDetailTextfontNode(sectionKey))
                .setDefaultFontObject(getGbsettingsSectionsSubtitlefont(sectionKey)).build();
    }

    /**
     * The deprecated single-property getters each build the full font object again; prefer one
     * call to getGbsettingsSectionDetailTextfont and read its fields.
     */
    @Deprecated
    public static int getGbsettingsSectionDetailTextfontColor(String sectionKey) {
        return getGbsettingsSectionDetailTextfont(sectionKey).getColor();
    }
    @Deprecated
    public static String getGbsettingsSectionDetailTextfontFonttype(String sectionKey) {
        return getGbsettingsSectionDetailTextfont(sectionKey).getFontType();
    }
    @Deprecated
    public static int getGbsettingsSectionDetailTextfontSize(String sectionKey) {
        return getGbsettingsSectionDetailTextfont(sectionKey).getSize();
    }
    @Deprecated
    public static String getGbsettingsSectionDetailTextfontUrl(String sectionKey) {
        return getGbsettingsSectionDetailTextfont(sectionKey).getUrlFont();
    }
    public static String getGbsettingsSectionDetailTextfontAlign(String sectionKey) {
        // Alignment is read straight from the raw node, not from the font builder, so it does not
        // inherit from the section font; it defaults to "left".
        return getString(getGbsettingsSectionDetailTextfontNode(sectionKey), "textAlign", "left");
    }



    private static JsonNode getGbsettingsSectionDetailToolbar(String sectionKey) {
        return getObject(getGbsettingsSectionDetail(sectionKey), "toolbar");
    }

    public static int getGbsettingsSectionDetailToolbarBackgroundcolor(String sectionKey) {
        return getColor(getGbsettingsSectionDetailToolbar(sectionKey), "backgroundColor", 0);
    }

    public static float getGbsettingsSectionDetailToolbarOpacity(String sectionKey) {
        return getFloat(getGbsettingsSectionDetailToolbar(sectionKey), "opacity", 1.0f);
    }

    public static boolean getGbsettingsSectionsDetailToolbarPagerenabled(String sectionKey) {
        return getBool(getGbsettingsSectionDetailToolbar(sectionKey), "pagerEnabled", false);
    }

    private static JsonNode getGbsettingsSectionDetailToolbarPager(String sectionKey) {
        return getObject(getGbsettingsSectionDetailToolbar(sectionKey), "pager");
    }
    public static int getGbsettingsSectionDetailToolbarPagerBackgroundcolor(String sectionKey) {
        return getColor(getGbsettingsSectionDetailToolbarPager(sectionKey), "backgroundColor", 0);
    }
    public static float getGbsettingsSectionDetailToolbarPagerBackgroundopacity(String sectionKey) {
        // Unlike most colors here, which default to 0, the pager background is fully opaque (1)
        // when no opacity is configured.
        return getFloat(getGbsettingsSectionDetailToolbarPager(sectionKey), "backgroundOpacity", 1);
    }
    public static int getGbsettingsSectionDetailToolbarPagerOncolor(String sectionKey) {
        return getColor(getGbsettingsSectionDetailToolbarPager(sectionKey), "onColor", 0);
    }

    private static JsonNode getGbsettingsSectionDetailToolbarBackgroundimage(String sectionKey) {
        return getObject(getGbsettingsSectionDetailToolbar(sectionKey), "backgroundImage");
    }

    public static String getGbsettingsSectionDetailToolbarBackgroundimageImageUrl(String sectionKey) {
        // Only the 3x image URL is read from the toolbar background image node.
        return getImage3x(getGbsettingsSectionDetailToolbarBackgroundimage(sectionKey));
    }

    /**
     * Returns the array positions of enabled buttons in their configured order. A missing
     * "buttons" node gives an empty list, provided getCount returns 0 for a null node. The count
     * is read again on every pass of the loop.
     */
    public static List<Integer> getGbsettingsSectionDetailToolbarButtonsEnabledIndexes(String sectionKey) {
        List<Integer> res = new ArrayList<>();
        for (int i = 0; i < getCount(getGbsettingsSectionDetailToolbarButtons(sectionKey)); i++) {
            boolean isButtonEnabled = getGbsettingsSectionDetailToolbarButtonEnabled(sectionKey, i);
            if (isButtonEnabled)
                res.add(i);
        }
        return res;
    }

    /**
     * Finds the first button whose "type" equals name and reports its "enabled" flag. Later
     * buttons with the same type are ignored. Unknown names give false, as do buttons without a
     * type (type "" never matches a non-empty name).
     */
    public static boolean getGbsettingsSectionDetailsToolbarButtonEnabled(String sectionKey, String name) {
        for (int i = 0; i < getCount(getGbsettingsSectionDetailToolbarButtons(sectionKey)); i++) {
            String type = getString(getGbsettingsSectionDetailToolbarButton(sectionKey, i), "type", "");
            if (type.equals(name)) {
                return getGbsettingsSectionDetailToolbarButtonEnabled(sectionKey, i);
            }
        }
        return false;
    }

    private static JsonNode getGbsettingsSectionDetailToolbarButtons(String sectionKey) {
        return getObject(getGbsettingsSectionDetailToolbar(sectionKey), "buttons");
    }

    private static JsonNode getGbsettingsSectionDetailToolbarButton(String sectionKey, int index) {
        return getObject(getGbsettingsSectionDetailToolbarButtons(sectionKey), index);
    }

    /**
     * Buttons are disabled unless they explicitly set "enabled".
     */
    public static boolean getGbsettingsSectionDetailToolbarButtonEnabled(String sectionKey, int index) {
        return getBool(getGbsettingsSectionDetailToolbarButton(sectionKey, index), "enabled", false);
    }

    public static SettingsConstants.ToolbarButtonType getGbsettingsSectionDetailToolbarButtonType(String sectionKey, int index) {
        return getToolbarButtonType(getGbsettingsSectionDetailToolbarButton(sectionKey, index), "type");
    }

    private static JsonNode getGbsettingsSectionDetailToolbarIcons(String sectionKey) {
        return getObject(getGbsettingsSectionDetailToolbar(sectionKey), "icons");
    }

    public static int getGbsettingsSectionDetailToolbarIconsNormalbackgroundcolor(String sectionKey) {
        return getColor(getGbsettingsSectionDetailToolbarIcons(sectionKey), "normalBackgroundColor", 0);
    }
    public static int getGbsettingsSectionDetailToolbarIconsNormalcolor(String sectionKey) {
        return getColor(getGbsettingsSectionDetailToolbarIcons(sectionKey), "normalColor", 0);
    }
    public static int getGbsettingsSectionDetailToolbarIconsSelectedcolor(String sectionKey) {
        return getColor(getGbsettingsSectionDetailToolbarIcons(sectionKey), "selectedColor", 0);
    }

    private static JsonNode getGbsettingsSectionDetailTitlefontNode(String sectionKey) {
        return getObject(getGbsettingsSectionDetail(sectionKey), "titleFont");
    }
    /**
     * Detail title inherits unset properties from the section-level title font.
     */
    public static GBSettingsFont getGbsettingsSectionDetailTitlefont(String sectionKey) {
        return GBSettingsFont.Builder(getGbsettingsSectionDetailTitlefontNode(sectionKey))
                .setDefaultFontObject(Settings.getGbsettingsSectionsTitlefont(sectionKey)).build();

    }
    @Deprecated
    public static int getGbsettingsSectionDetailTitlefontColor(String sectionKey) {
        return getGbsettingsSectionDetailTitlefont(sectionKey).getColor();
    }
    @Deprecated
    public static String getGbsettingsSectionDetailTitlefontFonttype(String sectionKey) {
        return getGbsettingsSectionDetailTitlefont(sectionKey).getFontType();
    }
    @Deprecated
    public static int getGbsettingsSectionDetailTitlefontSize(String sectionKey) {
        return getGbsettingsSectionDetailTitlefont(sectionKey).getSize();
    }
    @Deprecated
    public static String getGbsettingsSectionDetailTitlefontUrl(String sectionKey) {
        return getGbsettingsSectionDetailTitlefont(sectionKey).getUrlFont();
    }
    public static String getGbsettingsSectionDetailTitlefontAlign(String sectionKey) {
        return getString(getGbsettingsSectionDetailTitlefontNode(sectionKey), "textAlign", "left");
    }


    private static JsonNode getGbsettingsSectionDetailSubtitlefontNode(String sectionKey) {
        return getObject(getGbsettingsSectionDetail(sectionKey), "subtitleFont");
    }
    /**
     * Detail subtitle inherits from the section subtitle font, the same base used by the detail
     * text font.
     */
    public static GBSettingsFont getGbsettingsSectionDetailSubtitlefont(String sectionKey) {
        return GBSettingsFont.Builder(getGbsettingsSectionDetailSubtitlefontNode(sectionKey))
                .setDefaultFontObject(Settings.getGbsettingsSectionsSubtitlefont(sectionKey)).build();
    }

    @Deprecated
    public static int getGbsettingsSectionDetailSubtitlefontColor(String sectionKey) {
        return getGbsettingsSectionDetailSubtitlefont(sectionKey).getColor();
    }

    @Deprecated
    public static String getGbsettingsSectionDetailSubtitlefontFonttype(String sectionKey) {
        return getGbsettingsSectionDetailSubtitlefont(sectionKey).getFontType();
    }

    @Deprecated
    public static int getGbsettingsSectionDetailSubtitlefontSize(String sectionKey) {
        return getGbsettingsSectionDetailSubtitlefont(sectionKey).getSize();
    }

    @Deprecated
    public static String getGbsettingsSectionDetailSubtitlefontUrl(String sectionKey) {
        return getGbsettingsSectionDetailSubtitlefont(sectionKey).getUrlFont();
    }
    public static String getGbsettingsSectionDetailSubtitlefontAlign(String sectionKey) {
        return getString(getGbsettingsSectionDetailSubtitlefontNode(sectionKey), "textAlign", "left");
    }



    private static JsonNode getGbsettingsSectionsDetailTwittericon(String sectionKey) {
        return getObject(getGbsettingsSectionDetail(sectionKey), "twitterIcon");
    }
    public static int getGbsettingsSectionsDetailTwittericonNormalcolor(String sectionKey) {
        return getColor(getGbsettingsSectionsDetailTwittericon(sectionKey), "normalColor", 0);
    }

    public static boolean getGbsettingsSectionDetailSeeRouteButtonDisabled(String sectionKey) {
        return getBool(getGbsettingsSectionDetail(sectionKey), "seeRouteButtonDisabled", false);
    }


    private static JsonNode getGbsettingsSectionsDetailQuoteicon1(String sectionKey) {
        return getObject(getGbsettingsSectionDetail(sectionKey), "quoteIcon1");
    }
    /**
     * Both quote icons, the reply icon and the retweet icon fall back to the Twitter icon color,
     * so setting "twitterIcon.normalColor" alone tints all of them.
     */
    public static int getGbsettingsSectionsDetailQuoteicon1Normalcolor(String sectionKey) {
        return getColor(getGbsettingsSectionsDetailQuoteicon1(sectionKey), "normalColor", getGbsettingsSectionsDetailTwittericonNormalcolor(sectionKey));
    }
    private static JsonNode getGbsettingsSectionsDetailQuoteicon2(String sectionKey) {
        return getObject(getGbsettingsSectionDetail(sectionKey), "quoteIcon2");
    }
    public static int getGbsettingsSectionsDetailQuoteicon2Normalcolor(String sectionKey) {
        return getColor(getGbsettingsSectionsDetailQuoteicon2(sectionKey), "normalColor", getGbsettingsSectionsDetailTwittericonNormalcolor(sectionKey));
    }

    /**
     * Unlike its siblings, the reply icon node is read through getGbsettingsSectionsReplyicon, not
     * from the detail node.
     */
    public static int getGbsettingsSectionsDetailReplyiconNormalcolor(String sectionKey) {
        return getColor(getGbsettingsSectionsReplyicon(sectionKey), "normalColor", getGbsettingsSectionsDetailTwittericonNormalcolor(sectionKey));
    }

    private static JsonNode getGbsettingsSectionsDetailRetweeticon2(String sectionKey) {
        return getObject(getGbsettingsSectionDetail(sectionKey), "retweetIcon2");
    }
    public static int getGbsettingsSectionsDetailRetweeticon2Normalcolor(String sectionKey) {
        return getColor(getGbsettingsSectionsDetailRetweeticon2(sectionKey), "normalColor", getGbsettingsSectionsDetailTwittericonNormalcolor(sectionKey));
    }

    private static JsonNode getGbsettingsSectionDetailComments(String sectionKey) {
        return getObject(getGbsettingsSectionDetail(sectionKey), "comments");
    }


    public static boolean getGbsettingsSectionsDetailAuthorAvatarEnabled(String sectionKey)  {
        return getBool(getGbsettingsSectionDetail(sectionKey), "authorAvatarEnabled", true);
    }

    public static GBSettingsField getGbsettingsSectionsDetailCommentsMailField(String sectionKey) {
        JsonNode node = getObject(getGbsettingsSectionDetailComments(sectionKey), "mailField");
        if (node == null) {
            node = getGbsettingsDesignComponentsTextFieldNode();
        }
        return new GBSettingsField(node);
    }

    public static GBSettingsField getGbsettingsSectionsDetailCommentsCommentField(String sectionKey) {
        JsonNode node = getObject(getGbsettingsSectionDetailComments(sectionKey), "commentField");
        if (node == null) {
            node = getGbsettingsDesignComponentsTextFieldNode();
        }
        return new GBSettingsField(node);
    }

    public static boolean getGbsettingsSectionsDetailShowauthor(String sectionKey) {
        return getBool(getGbsettingsSectionDetail(sectionKey), "showAuthor", true);
    }

    private static JsonNode getGbsettingsSectionsDetailInfos(String sectionKey) {
        return getObject(getGbsettingsSectionDetail(sectionKey), "infos");
    }

    public static String getGbsettingsSectionsDetailInfosTemplate(String sectionKey) {
        return getString(getGbsettingsSectionsDetailInfos(sectionKey), "template", "");
    }

    public static boolean getGbsettingsSectionsDetailInfosEnabled(String sectionKey) {
        return getBool(getGbsettingsSectionsDetailInfos(sectionKey), "enabled", false);
    }


    private static JsonNode getGbsettingsSectionsTitlefontNode(String sectionKey) {
        return getObject(getGbsettingsSections(sectionKey), "titleFont");
    }
    public static GBSettingsFont getGbsettingsSectionsTitlefont(String sectionKey) {
        // Default size 0 here, while descFont uses 14. Detail title fonts inheriting from this
        // object get 0 unless a size is set somewhere in the chain.
        return GBSettingsFont.Builder(getGbsettingsSectionsTitlefontNode(sectionKey)).setDefaultColor(0xFFFFFFFF).setDefaultSize(0).build();
    }
    @Deprecated
    public static int getGbsettingsSectionsTitlefontColor(String sectionKey) {
        return getGbsettingsSectionsTitlefont(sectionKey).getColor();
    }
    @Deprecated
    public static String getGbsettingsSectionsTitlefontFonttype(String sectionKey) {
        return getGbsettingsSectionsTitlefont(sectionKey).getFontType();
    }
    @Deprecated
    public static int getGbsettingsSectionsTitlefontSize(String sectionKey) {
        return getGbsettingsSectionsTitlefont(sectionKey).getSize();
    }
}
