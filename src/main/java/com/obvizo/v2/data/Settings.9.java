package com.obvizo.v2.data;

import android.graphics.Color;
import com.fasterxml.jackson.databind.JsonNode;
import com.obvizo.v2.core.common.navbar.NavbarSettings;
import com.obvizo.v2.core.data.models.GBLinkNavigation;
import com.obvizo.v2.core.data.models.content.GBItem;
import com.obvizo.v2.core.data.models.settings.GBSettingsFont;

import java.util.ArrayList;
import java.util.List;

/**
 * Static accessors over the settings JSON. Each getter walks a chain of nested nodes and supplies
 * a default when a key is missing, so a section without a value inherits from a wider level or
 * uses a fixed default.
 */
public class Settings
{
  //==============================================================================================
  // Static Section Getters
  //==============================================================================================
  public static boolean isSectionTemplateMinimal(String sectionId)
  {
    // Every template outside the listed minimal variants counts as not minimal, including
    // templates added later.
    switch (Settings.getGbsettingsSectionsTemplate(sectionId))
    {
      case ARTICLE_LIST_MINIMAL_PHOTOS:
      case ARTICLE_LIST_MINIMAL_COLOR:
      case VIDEO_LIST_MINIMAL_COLOR:
      case VIDEO_LIST_MINIMAL_PHOTOS:
      case COUPONING_LIST_MINIMAL:
      case COUPONING_DETAIL_MINIMAL:
        return true;
      default:
        return false;
    }
  }

  /**
   * Only ARTICLE_LIST_IMMERSIVE counts as immersive.
   */
  public static boolean isSectionTemplateImmersive(String sectionId)
  {
    switch (Settings.getGbsettingsSectionsTemplate(sectionId))
    {
      case ARTICLE_LIST_IMMERSIVE:
        return true;
      default:
        return false;
    }
  }

  /**
   * This set of module types must match the cases handled in getSectionCorrespondingItemType, or
   * content filtering falls back to returning all items.
   */
  public static boolean isContentSection(String sectionId)
  {
    SettingsConstants.ModuleType sectionType = Settings.getGbsettingsSectionsType(sectionId);
    return (
        sectionType == SettingsConstants.ModuleType.ARTICLE ||
            sectionType == SettingsConstants.ModuleType.VIDEO ||
            sectionType == SettingsConstants.ModuleType.SOUND ||
            sectionType == SettingsConstants.ModuleType.PHOTO ||
            sectionType == SettingsConstants.ModuleType.MAP ||
            sectionType == SettingsConstants.ModuleType.EVENT
    );
  }

  /**
   * Maps a section module type to the item type its content list holds; MAP becomes MAPS. Returns
   * null for every other module type, so callers must check for null.
   */
  public static GBItem.GBItemType getSectionCorrespondingItemType(SettingsConstants.ModuleType settingsModuleType)
  {
    switch (settingsModuleType)
    {
      case ARTICLE: return GBItem.GBItemType.ARTICLE;
      case VIDEO: return GBItem.GBItemType.VIDEO;
      case SOUND: return GBItem.GBItemType.SOUND;
      case PHOTO: return GBItem.GBItemType.PHOTO;
      case MAP: return GBItem.GBItemType.MAPS;
      case EVENT: return GBItem.GBItemType.EVENT;
      default: return null;
    }
  }

  /**
   * Always returns a new list, so callers can change the result without touching the input. Items
   * are dropped only for content sections whose module type maps to an item type; any other
   * section gets an unfiltered copy.
   */
  public static List<GBItem> getSanitizedContentItemsFiltered(String sectionId, List<GBItem> items)
  {
    List<GBItem> sanitizedItems = new ArrayList<>();
    // Non-content sections, such as those of a module type outside ARTICLE, VIDEO, SOUND, PHOTO,
    // MAP and EVENT, keep every item regardless of its type.
    if (!Settings.isContentSection(sectionId))
    {
      sanitizedItems.addAll(items);
      return sanitizedItems;
    }

    GBItem.GBItemType itemType = getSectionCorrespondingItemType(Settings.getGbsettingsSectionsType(sectionId));
    // Only reached for content sections, each of which has a mapping, so this guard matters only
    // if the two type lists stop agreeing.
    if (itemType == null)
    {
      sanitizedItems.addAll(items);
      return sanitizedItems;
    }

    // Keeps input order and duplicates; an empty input gives an empty list. A null item in the
    // list would fail on getItemType.
    for (GBItem item : items)
    {
      // A MAP section keeps items of type MAPS, following the mapping in
      // getSectionCorrespondingItemType.
      if (item.getItemType() == itemType)
        sanitizedItems.add(item);
    }

    return sanitizedItems;
  }


  // Sections
  public static String getGbsettingsSectionsTemplateString(String sectionId) { return Settings.getString(Settings.getGbsettingsSections(sectionId), "template", null); }
  
  /**
   * A section margin object may leave out any side; each side then falls back to the matching
   * global margin.
   */
  private static JsonNode getGbsettingsSectionsMargin(String sectionId) { return Settings.getObject(Settings.getGbsettingsSections(sectionId), "margin"); }
  /**
   * The global margin is read with false while the section value uses is3GBandId, so the flag
   * affects only values stored on the section itself.
   */
  public static int getGbsettingsSectionsMarginLeft(String sectionId, final boolean is3GBandId)
  { return Settings.getDimension(Settings.getGbsettingsSectionsMargin(sectionId), "left", Settings.getGbsettingsMarginLeft(false), is3GBandId); }
  public static int getGbsettingsSectionsMarginTop(String sectionId, final boolean is3GBandId)
  { return Settings.getDimension(Settings.getGbsettingsSectionsMargin(sectionId), "top", Settings.getGbsettingsMarginTop(false), is3GBandId); }
  public static int getGbsettingsSectionsMarginRight(String sectionId, final boolean is3GBandId)
  { return Settings.getDimension(Settings.getGbsettingsSectionsMargin(sectionId), "right", Settings.getGbsettingsMarginRight(false), is3GBandId); }
  public static int getGbsettingsSectionsMarginBottom(String sectionId, final boolean is3GBandId)
  { return Settings.getDimension(Settings.getGbsettingsSectionsMargin(sectionId), "bottom", Settings.getGbsettingsMarginBottom(false), is3GBandId); }

  /**
   * A section without thumbFormat uses SQUARE thumbnails.
   */
  public static SettingsConstants.ThumbFormat getGbsettingsSectionsThumbformat(String sectionId)
  { return Settings.getThumbFormat(Settings.getGbsettingsSections(sectionId), "thumbFormat", SettingsConstants.ThumbFormat.SQUARE); }
  /**
   * A section without thumbPosition places thumbnails on the LEFT.
   */
  public static SettingsConstants.ThumbPosition getGbsettingsSectionsThumbposition(String sectionId)
  { return Settings.getThumbPosition(Settings.getGbsettingsSections(sectionId), "thumbPosition", SettingsConstants.ThumbPosition.LEFT); }

  private static JsonNode getGbsettingsSectionsSearchSearchbar(String sectionId) { return Settings.getObject(Settings.getGbsettingsSectionsSearch(sectionId), "searchBar"); }
  public static int getGbsettingsSectionsSearchSearchbarTintcolor(String sectionId)
  {
    // The search bar tint falls back to the navbar search bar tint when the key is absent; a
    // resolved value of 0 (fully transparent black) is treated as unset and replaced by the back
    // button icon color.
    int color = Settings.getColor(Settings.getGbsettingsSectionsSearchSearchbar(sectionId), "tintColor", NavbarSettings.getGbsettingsSectionsNavbarSearchbarTintcolor(sectionId));
    // This check also catches an explicit tintColor of 0 in the settings, so a transparent tint
    // can never be configured here.
    if (color == 0)
      return NavbarSettings.getGbsettingsSectionsNavbarBackbuttonIconcolor(sectionId);
    return color;
  }

  public static String getGbsettingsSectionsDisqusshortname(String sectionId) { return Settings.getString(Settings.getGbsettingsSections(sectionId), "disqusShortname", ""); }
  public static boolean getGbsettingsSectionsDisqusenabled(String sectionId) { return Settings.getBool(Settings.getGbsettingsSections(sectionId), "disqusEnabled", false); }

  private static JsonNode getGbsettingsSectionIcon(String sectionId) { return Settings.getObject(Settings.getGbsettingsSections(sectionId), "icon"); }
  private static JsonNode getGbsettingsSectionsIconImage(String sectionId) { return Settings.getObject(Settings.getGbsettingsSectionIcon(sectionId), "image"); }
  public static String getGbsettingsSectionsIconImageImageUrl(String sectionId) { return Settings.getImage3x(Settings.getGbsettingsSectionsIconImage(sectionId)); }
  public static boolean getGbsettingsSectionsIconImageIscolored(String sectionId) { return Settings.getBool(Settings.getGbsettingsSectionsIconImage(sectionId), "isColored", false); }

  public static int getGbsettingsSectionsOverlaycolor(String sectionId) { return Settings.getColor(Settings.getGbsettingsSections(sectionId), "overlayColor", Color.TRANSPARENT); }
  public static float getGbsettingsSectionsOverlayOpacity(String sectionId) { return Settings.getFloat(Settings.getGbsettingsSections(sectionId), "overlayOpacity", 0f); }

  private static JsonNode getGbsettingsSectionsTwittericon(String sectionId) { return Settings.getObject(Settings.getGbsettingsSections(sectionId), "twitterIcon"); }
  private static JsonNode getGbsettingsSectionsTwittericonImage(String sectionId) { return Settings.getObject(Settings.getGbsettingsSectionsTwittericon(sectionId), "image"); }
  public static String getGbsettingsSectionsTwittericonImageImageUrl(String sectionId) { return Settings.getImage3x(Settings.getGbsettingsSectionsTwittericonImage(sectionId)); }
  public static int getGbsettingsSectionsTwittericonNormalcolor(String sectionId) { return Settings.getColor(Settings.getGbsettingsSectionsTwittericon(sectionId), "normalColor", Color.TRANSPARENT); }
  
  private static JsonNode getGbsettingsSectionsQuoteicon1(String sectionId) { return Settings.getObject(Settings.getGbsettingsSections(sectionId), "quoteIcon1"); }
  private static JsonNode getGbsettingsSectionsQuoteicon1Image(String sectionId) { return Settings.getObject(Settings.getGbsettingsSectionsQuoteicon1(sectionId), "image"); }
  public static String getGbsettingsSectionsQuoteicon1ImageImageUrl(String sectionId) { return Settings.getImage3x(Settings.getGbsettingsSectionsQuoteicon1Image(sectionId)); }

  private static JsonNode getGbsettingsSectionsQuoteicon2(String sectionId) { return Settings.getObject(Settings.getGbsettingsSections(sectionId), "quoteIcon2"); }
  private static JsonNode getGbsettingsSectionsQuoteicon2Image(String sectionId) { return Settings.getObject(Settings.getGbsettingsSectionsQuoteicon2(sectionId), "image"); }
  public static String getGbsettingsSectionsQuoteicon2ImageImageUrl(String sectionId) { return Settings.getImage3x(Settings.getGbsettingsSectionsQuoteicon2Image(sectionId)); }

  private static JsonNode getGbsettingsSectionsReplyicon(String sectionId) { return Settings.getObject(Settings.getGbsettingsSections(sectionId), "replyIcon"); }
  private static JsonNode getGbsettingsSectionsReplyiconImage(String sectionId) { return Settings.getObject(Settings.getGbsettingsSectionsReplyicon(sectionId), "image"); }
  public static String getGbsettingsSectionsReplyiconImageImageUrl(String sectionId) { return Settings.getImage3x(Settings.getGbsettingsSectionsReplyiconImage(sectionId)); }

  private static JsonNode getGbsettingsSectionsRetweeticon2(String sectionId) { return Settings.getObject(Settings.getGbsettingsSections(sectionId), "retweetIcon2"); }
  private static JsonNode getGbsettingsSectionsRetweeticon2Image(String sectionId) { return Settings.getObject(Settings.getGbsettingsSectionsRetweeticon2(sectionId), "image"); }
  public static String getGbsettingsSectionsRetweeticon2ImageImageUrl(String sectionId) { return Settings.getImage3x(Settings.getGbsettingsSectionsRetweeticon2Image(sectionId)); }
  
  public static boolean getGbsettingsSectionsSaveimageenabled(String sectionId) { return Settings.getBool(Settings.getGbsettingsSections(sectionId), "saveImgEnabled", false); }
  public static boolean getGbsettingsSectionsDetailSaveImgButtonEnabled(String sectionId) { return Settings.getBool(Settings.getGbsettingsSectionDetail(sectionId), "saveImgButtonEnabled", false); }
  /**
   * Save image button defaults to white, and to black when selected.
   */
  public static int getGbsettingsSectionsDetailSaveImgButtonColor(String sectionId) { return Settings.getColor(Settings.getGbsettingsSectionDetail(sectionId), "saveImgButtonColor", Color.parseColor("#FFFFFF")); }
  public static int getGbsettingsSectionsDetailSaveImgButtonSelectedColor(String sectionId) { return Settings.getColor(Settings.getGbsettingsSectionDetail(sectionId), "saveImgButtonSelectedColor", Color.parseColor("#000000")); }

  public static int getGbsettingsSectionsLinkcolor(String sectionId) { return Settings.getColor(Settings.getGbsettingsSections(sectionId), "linkColor", Color.TRANSPARENT); }
  /**
   * A section without its own customCss inherits the global custom CSS rather than an empty
   * string.
   */
  public static String getGbsettingsSectionsCustomcss(String sectionId) { return Settings.getString(Settings.getGbsettingsSections(sectionId), "customCss", Settings.getGbsettingsCustomcss()); }
  public static boolean getGbsettingsSectionsEnableHorizontalScroll(String sectionId) { return Settings.getBool(Settings.getGbsettingsSections(sectionId), "enableHorizontalScroll", false); }

  private static JsonNode getGbsettingsSectionsConnectionerrorplaceholder(String sectionId) { return Settings.getObject(Settings.getGbsettingsSections(sectionId), "connectionErrorPlaceholder"); }
  public static String getGbsettingsSectionsConnectionerrorplaceholderImageurl(String sectionId) { return Settings.getImage3x(Settings.getGbsettingsSectionsConnectionerrorplaceholder(sectionId)); }

  private static JsonNode getGbsettingsSectionsLoadingplaceholder(String sectionId) { return Settings.getObject(Settings.getGbsettingsSections(sectionId), "loadingPlaceholder"); }
  public static String getGbsettingsSectionsLoadingplaceholderImageurl(String sectionId) { return Settings.getImage3x(Settings.getGbsettingsSectionsLoadingplaceholder(sectionId)); }

  private static JsonNode getGbsettingsSectionsTextfontNode(String sectionId) { return Settings.getObject(Settings.getGbsettingsSections(sectionId), "textFont"); }
  /**
   * A font object missing color or size resolves to color -1 (opaque white as an Android int) and
   * size 0.
   */
  public static GBSettingsFont getGbsettingsSectionsTextfont(String sectionId) { return GBSettingsFont.Builder(Settings.getGbsettingsSectionsTextfontNode(sectionId)).setDefaultColor(-1).setDefaultSize(0).build(); }
  /**
   * Kept for older callers; each of these rebuilds the whole font object on every call, so read
   * getGbsettingsSectionsTextfont once when several fields are needed.
   */
  @Deprecated
  public static int getGbsettingsSectionsTextfontColor(String sectionId) { return Settings.getGbsettingsSectionsTextfont(sectionId).getColor(); }
  @Deprecated
  public static String getGbsettingsSectionsTextfontFonttype(String sectionId) { return Settings.getGbsettingsSectionsTextfont(sectionId).getFontType(); }
  @Deprecated
  public static int getGbsettingsSectionsTextfontSize(String sectionId) { return Settings.getGbsettingsSectionsTextfont(sectionId).getSize(); }
  @Deprecated
  public static String getGbsettingsSectionsTextfontUrl(String sectionId) { return Settings.getGbsettingsSectionsTextfont(sectionId).getUrlFont(); }

  private static JsonNode getGbsettingsSectionsAuthorfontNode(String sectionId) { return Settings.getObject(Settings.getGbsettingsSections(sectionId), "authorFont"); }
  public static GBSettingsFont getGbsettingsSectionsAuthorfont(String sectionId) { return GBSettingsFont.Builder(Settings.getGbsettingsSectionsAuthorfontNode(sectionId)).setDefaultColor(-1).setDefaultSize(0).build(); }

  /**
   * Both list flags default to true, so a section shows its list first unless told otherwise.
   */
  public static boolean getGbsettingsSectionsDisplaylist(String sectionId) { return Settings.getBool(Settings.getGbsettingsSections(sectionId), "displayList", true); }
  public static boolean getGbsettingsSectionsDisplaylistfirst(String sectionId) { return Settings.getBool(Settings.getGbsettingsSections(sectionId), "displayListFirst", true); }

  private static JsonNode getGbsettingsSectionsDefaultpinicon(String sectionId) { return Settings.getObject(Settings.getGbsettingsSections(sectionId), "defaultPinIcon"); }
  public static String getGbsettingsSectionsDefaultpiniconImageurl(String sectionId) { return Settings.getImage3x(Settings.getGbsettingsSectionsDefaultpinicon(sectionId)); }
  public static int getGbsettingsSectionsDefaultpiniconcolor(String sectionId) { return Settings.getColor(Settings.getGbsettingsSections(sectionId), "defaultPinIconColor", Color.TRANSPARENT); }

  public static boolean getGbsettingsSectionShowLogo(String sectionId) { return Settings.getBool(Settings.getGbsettingsSections(sectionId), "showLogo", true); }
  private static JsonNode getGbsettingsSectionsLogo(String sectionId) { return Settings.getObject(Settings.getGbsettingsSections(sectionId), "logo"); }
  public static String getGbsettingsSectionsLogoImageurl(String sectionId) { return Settings.getImage3x(Settings.getGbsettingsSectionsLogo(sectionId)); }
  /**
   * Default corner radius of 0.25 is a fraction, not pixels; the same float field holds the
   * configured value.
   */
  public static float getGbsettingsSectionLogoCornerRadius(String sectionId)
  { return Settings.getFloat(Settings.getGbsettingsSections(sectionId), "logoCornerRadius", 0.25f); }

  public static String getGbsettingsSectionsContenttitle(String sectionId) { return Settings.getString(Settings.getGbsettingsSections(sectionId), "contentTitle", null); }
  public static String getGbsettingsSectionsContentsubtitle(String sectionId) { return Settings.getString(Settings.getGbsettingsSections(sectionId), "contentSubtitle", null); }

  public static boolean getGbsettingsSectionsUnhooked(String sectionId) { return Settings.getBool(Settings.getGbsettingsSections(sectionId), "unhooked", false); }
  /**
   * Chat push is read from the global settings, not from a section, and is on unless disabled.
   */
  public static boolean getGbsettingsChatpushenabled() { return Settings.getBool(Settings.getGbsettings(), "chatPushEnabled", true); }

  public static boolean getGbsettingsSectionsHideNotificationDownloadUrl(String sectionId) { return Settings.getBool(Settings.getGbsettingsSections(sectionId), "hideNotificationDownloadUrl", false); }


  // Section Navigation link data object
  public static GBLinkNavigation getGbsettingsSectionNavigationLink(String sectionId) { return new GBLinkNavigation(Settings.getObject(Settings.getGbsettingsSections(sectionId), "link")); }

  // Section - links
  private static JsonNode getGbsettingsSectionsLinks(String sectionId) { return Settings.getObject(Settings.getGbsettingsSections(sectionId), "links"); }
  /**
   * The links node is indexed by position; valid indexes run from 0 to this count minus one.
   */
  public static int getGbsettingsSectionsLinksCount(String sectionId) { return Settings.getCount(Settings.getGbsettingsSectionsLinks(sectionId)); }
  /**
   * Overload by index into the links array; getObject receives an int here instead of a key.
   */
  private static JsonNode getGbsettingsSectionsLinks(String sectionId, int index) { return Settings.getObject(Settings.getGbsettingsSectionsLinks(sectionId), index); }
  private static JsonNode getGbsettingsSectionsLinksIcon(String sectionId, int index) { return Settings.getObject(Settings.getGbsettingsSectionsLinks(sectionId, index), "icon"); }
  public static String getGbsettingsSectionsLinksIconImageurl(String sectionId, int index) { return Settings.getImage3x(Settings.getGbsettingsSectionsLinksIcon(sectionId, index)); }
  public static String getGbsettingsSectionsLinksLink(String sectionId, int index) { return Settings.getString(Settings.getGbsettingsSectionsLinks(sectionId, index), "link", null); }
  public static String getGbsettingsSectionsLinksTitle(String sectionId, int index) { return Settings.getString(Settings.getGbsettingsSectionsLinks(sectionId, index), "title", null); }
  
  // Template tokens
  private static JsonNode getGbsettingsSectionsTemplatetoken(String sectionId, String token) { return Settings.getObject(Settings.getGbsettingsSections(sectionId), token); }
  /**
   * A template token is a sub-object of the section named by the token string. Its background
   * color falls back to the section background color.
   */
  public static int getGbsettingsSectionsTemplatetokenBackgroundcolor(String sectionId, String token) { return Settings.getColor(Settings.getGbsettingsSectionsTemplatetoken(sectionId, token), "backgroundColor", Settings.getGbsettingsSectionsBackgroundcolor(sectionId)); }
  private static JsonNode getGbsettingsSectionsTemplatetokenEffectbackgroundimage(String sectionId, String token) { return Settings.getObject(Settings.getGbsettingsSectionsTemplatetoken(sectionId, token), "effectBackgroundImage"); }
  public static String getGbsettingsSectionsTemplatetokenEffectbackgroundimageImageurl(String sectionId, String token)
  {
    // The token's own effect image wins; a null URL falls through to the section's effect image,
    // which may be null as well.
    String url = Settings.getImage3x(Settings.getGbsettingsSectionsTemplatetokenEffectbackgroundimage(sectionId, token));
    if (url == null)
    { // inherits from the section
      url = Settings.getGbsettingsSectionsEffectbackgroundimageImageurl(sectionId);
    }
    return url;
  }
  public static boolean getGbsettingsSectionsTemplatetokenShowicon(String sectionId, String token, boolean defaultValue) { return Settings.getBool(Settings.getGbsettingsSectionsTemplatetoken(sectionId, token), "showIcon", defaultValue); }
  public static boolean getGbsettingsSectionsTemplatetokenShowpager(String sectionId, String token) { return Settings.getBool(Settings.getGbsettingsSectionsTemplatetoken(sectionId, token), "showPager", false); }
  public static boolean getGbsettingsSectionsTemplatetokenShowtitle(String sectionId, String token) { return Settings.getBool(Settings.getGbsettingsSectionsTemplatetoken(sectionId, token), "showTitle", true); }
  public static int getGbsettingsSectionsTemplatetokenBandbackgroundcolor(String sectionId, String token) { return Settings.getColor(Settings.getGbsettingsSectionsTemplatetoken(sectionId, token), "bandBackgroundColor", Color.WHITE); }
  /**
   * A band with no opacity set is drawn at 0.2, so a white band is faint by default.
   */
  public static float getGbsettingsSectionsTemplatetokenBandbackgroundopacity(String sectionId, String token) { return Settings.getFloat(Settings.getGbsettingsSectionsTemplatetoken(sectionId, token), "bandBackgroundOpacity", 0.2f); }
  public static SettingsConstants.EffectImage getGbsettingsSectionsTemplatetokenEffectImage(String sectionId, String token) { return Settings.getEffectImage(Settings.getGbsettingsSectionsTemplatetoken(sectionId, token), "effectImage"); }

  private static JsonNode getGbsettingsSectionsTemplatetokenTextfontNode(String sectionId, String token) { return Settings.getObject(Settings.getGbsettingsSectionsTemplatetoken(sectionId, token), "textFont"); }
  /**
   * Fields missing from the token's text font are taken from the section text font, which in turn
   * defaults to color -1 and size 0.
   */
  public static GBSettingsFont getGbsettingsSectionsTemplatetokenTextfont(String sectionId, String token) { return GBSettingsFont.Builder(Settings.getGbsettingsSectionsTemplatetokenTextfontNode(sectionId, token)).setDefaultFontObject(Settings.getGbsettingsSectionsTextfont(sectionId)).build(); }

  /**
   * Without a token icon color, the section icon color is used.
   */
  public static int getGbsettingsSectionsTemplatetokenIconcolor(String sectionId, String token) { return Settings.getColor(Settings.getGbsettingsSectionsTemplatetoken(sectionId, token), "iconColor", Settings.getGbsettingsSectionsIconcolor(sectionId)); }
  /**
   * This overload falls back to the token's button text font color instead, with defaultColor as
   * the last resort, so the two overloads can give different colors for the same token.
   */
  public static int getGbsettingsSectionsTemplatetokenIconcolor(String sectionId, String token, int defaultColor)
  { return Settings.getColor(Settings.getGbsettingsSectionsTemplatetoken(sectionId, token), "iconColor", Settings.getGbsettingsSectionsTemplatetokenButtonsTextfontColor(sectionId, token, defaultColor)); }


  private static JsonNode getGbsettingsSectionsTemplatetokenIcontexture(String sectionId, String token) { return Settings.getObject(Settings.getGbsettingsSectionsTemplatetoken(sectionId, token), "iconTexture"); }
  public static String getGbsettingsSectionsTemplatetokenIcontextureImageurl(String sectionId, String token)
  {
    // Same inheritance as the effect image: token texture first, then the section icon texture.
    String url = Settings.getImage3x(Settings.getGbsettingsSectionsTemplatetokenIcontexture(sectionId, token));
    if (url == null)
    { // inherits from the section
      url = Settings.getGbsettingsSectionsIcontextureImageUrl(sectionId);
    }
    return url;
  }

  public static int getGbsettingsSectionsTemplatetokenBordercolor(String sectionId, String token, int defaultColor) { return Settings.getColor(Settings.getGbsettingsSectionsTemplatetoken(sectionId, token), "borderColor", defaultColor); }
  public static boolean getGbsettingsSectionsTemplatetokenDisplaysubtitleonfirst(String sectionId, String token) { return Settings.getBool(Settings.getGbsettingsSectionsTemplatetoken(sectionId, token), "displaySubtitleOnFirst", false); }
  public static int getGbsettingsSectionsTemplatetokenListbackgroundcolor(String sectionId, String token) { return Settings.getColor(Settings.getGbsettingsSectionsTemplatetoken(sectionId, token), "listBackgroundColor", Color.WHITE); }
  /**
   * The list background is opaque white by default, while cells and separators default to
   * transparent.
   */
  public static float getGbsettingsSectionsTemplatetokenListbackgroundopacity(String sectionId, String token) { return Settings.getFloat(Settings.getGbsettingsSectionsTemplatetoken(sectionId, token), "listBackgroundOpacity", 1f); }
  public static int getGbsettingsSectionsTemplatetokenCellbackgroundcolor(String sectionId, String token) { return Settings.getColor(Settings.getGbsettingsSectionsTemplatetoken(sectionId, token), "cellBackgroundColor", Color.TRANSPARENT); }
  public static int getGbsettingsSectionsTemplatetokenSeparatorcolor(String sectionId, String token) { return Settings.getColor(Settings.getGbsettingsSectionsTemplatetoken(sectionId, token), "separatorColor", Color.TRANSPARENT); }
  /**
   * Lets a caller choose the fallback separator color; the two-argument form always falls back to
   * transparent.
   */
  public static int getGbsettingsSectionsTemplatetokenSeparatorcolor(String sectionId, String token, int defaultColor)
  { return Settings.getColor(Settings.getGbsettingsSectionsTemplatetoken(sectionId, token), "separatorColor", defaultColor); }


  // Pager
  private static JsonNode getGbsettingsSectionsTemplatetokenPagerObject(String sectionId, String token) { return Settings.getObject(Settings.getGbsettingsSectionsTemplatetoken(sectionId, token), "pager"); }
  /**
   * The pager dots default to white on a transparent background; backgroundOpacity defaults to 1
   * and scales whatever color is set.
   */
  public static int getGbsettingsSectionsTemplatetokenPagerOncolor(String sectionId, String token) { return Settings.getColor(Settings.getGbsettingsSectionsTemplatetokenPagerObject(sectionId, token), "onColor", Color.WHITE); }
  public static int getGbsettingsSectionsTemplatetokenPagerBackgroundcolor(String sectionId, String token) { return Settings.getColor(Settings.getGbsettingsSectionsTemplatetokenPagerObject(sectionId, token), "backgroundColor", Color.TRANSPARENT); }
  public static float getGbsettingsSectionsTemplatetokenPagerBackgroundopacity(String sectionId, String token) { return Settings.getFloat(Settings.getGbsettingsSectionsTemplatetokenPagerObject(sectionId, token), "backgroundOpacity", 1f); }

  //Buttons
  private static JsonNode getGbsettingsSectionsTemplatetokenButtons(String sectionId, String token) { return Settings.getObject(Settings.getGbsettingsSectionsTemplatetoken(sectionId, token), "buttons"); }
  /**
   * Returns the raw button node at the given index for callers to read directly; index follows the
   * order of the buttons array.
   */
  public static JsonNode getGbsettingsSectionsTemplatetokenButtons(String sectionId, String token, int index) { return Settings.getObject(Settings.getGbsettingsSectionsTemplatetokenButtons(sectionId, token), index); }




}
