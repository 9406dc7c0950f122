package com.obvizo.v2.data;

import android.graphics.Color;
import com.fasterxml.jackson.databind.JsonNode;
import com.obvizo.v2.core.data.languages.Languages;
import com.obvizo.v2.core.data.models.GBIconImage;
import com.obvizo.v2.core.data.models.settings.GBSettingsButton;
import com.obvizo.v2.core.data.models.settings.GBSettingsEffectImage;
import com.obvizo.v2.core.data.models.settings.GBSettingsField;
import com.obvizo.v2.core.data.models.settings.GBSettingsFont;
import com.obvizo.v2.core.data.models.settings.GBSettingsGradient;

public class Settings
{
	//================================ Sections ================================//

	//------------------ Minimal ------------------//

	public static boolean getGbsettingsSectionsMinimalShowuppercase(String sectionId)
	{
		return getBool(getGbsettingsSectionsMinimal(sectionId), "showUppercase", true);
	}

	private static JsonNode getGbsettingsSectionsMinimalSubtitlefontNode(String sectionId)
	{
		return getObject(getGbsettingsSectionsMinimal(sectionId), "subtitleFont");
	}

	public static GBSettingsFont getGbsettingsSectionsMinimalSubtitlefont(String sectionId)
	{
		// Default used when the section defines no subtitle font: black, size 15. The title and
		// author fonts below use the same defaults.
		return getGbsettingsSectionsMinimalSubtitlefont(sectionId,
												GBSettingsFont.Builder()
												.setDefaultColor(Color.BLACK)
												.setDefaultSize(15)
												.build());
	}

	/**
	 * The caller's font supplies every value that the "subtitleFont" node does not define, so a
	 * partial node is merged with the defaults instead of replacing them.
	 */
	public static GBSettingsFont getGbsettingsSectionsMinimalSubtitlefont(String sectionId, GBSettingsFont defaultFont)
	{
		return GBSettingsFont.Builder(getGbsettingsSectionsMinimalSubtitlefontNode(sectionId))
												.setDefaultFontObject(defaultFont)
												.build();
	}

	private static JsonNode getGbsettingsSectionsMinimalTitlefontNode(String sectionId)
	{
		return getObject(getGbsettingsSectionsMinimal(sectionId), "titleFont");
	}

	public static GBSettingsFont getGbsettingsSectionsMinimalTitlefont(String sectionId)
	{
		return getGbsettingsSectionsMinimalTitlefont(sectionId,
												GBSettingsFont.Builder()
												.setDefaultColor(Color.BLACK)
												.setDefaultSize(15)
												.build());
	}

	public static GBSettingsFont getGbsettingsSectionsMinimalTitlefont(String sectionId, GBSettingsFont defaultFont)
	{
		return GBSettingsFont.Builder(getGbsettingsSectionsMinimalTitlefontNode(sectionId))
												.setDefaultFontObject(defaultFont)
												.build();
	}

	private static JsonNode getGbsettingsSectionsMinimalAuthorfontNode(String sectionId)
	{
		return getObject(getGbsettingsSectionsMinimal(sectionId), "authorFont");
	}

	public static GBSettingsFont getGbsettingsSectionsMinimalAuthorfont(String sectionId)
	{
		return getGbsettingsSectionsMinimalAuthorfont(sectionId,
												GBSettingsFont.Builder()
												.setDefaultColor(Color.BLACK)
												.setDefaultSize(15)
												.build());
	}

	public static GBSettingsFont getGbsettingsSectionsMinimalAuthorfont(String sectionId, GBSettingsFont defaultFont)
	{
		return GBSettingsFont.Builder(getGbsettingsSectionsMinimalAuthorfontNode(sectionId))
												.setDefaultFontObject(defaultFont)
												.build();
	}

	//------------------ Immersive ------------------//

	private static JsonNode getGbsettingsSectionsImmersive(String sectionId)
	{
		// Every Immersive getter goes through this node, so a section without "immersive" makes
		// each of them return its own default.
		return getObject(getGbsettingsSections(sectionId), "immersive");
	}

	//Immersive - Infos Top
	public static JsonNode getGbsettingsSectionsImmersiveinfosTop(String sectionId)
	{
		// Both the enabled flag and the template of the top info block are read from this node.
		return getObject(getGbsettingsSectionsImmersive(sectionId), "infosTop");
	}

	public static boolean getGbsettingsSectionsImmersiveinfosTopenabled(String sectionId)
	{
		// The top info block is shown unless the section disables it.
		return getBool(getGbsettingsSectionsImmersiveinfosTop(sectionId), "enabled", true);
	}

	public static String getGbsettingsSectionsImmersiveinfosToptemplate(String sectionId)
	{
		return getString(getGbsettingsSectionsImmersiveinfosTop(sectionId), "template", null);
	}

	//Immersive - Infos Bottom
	public static JsonNode getGbsettingsSectionsImmersiveinfosBottom(String sectionId)
	{
		return getObject(getGbsettingsSectionsImmersive(sectionId), "infosBottom");
	}

	public static boolean getGbsettingsSectionsImmersiveinfosBottomenabled(String sectionId)
	{
		// The bottom info block is shown unless the section disables it.
		return getBool(getGbsettingsSectionsImmersiveinfosBottom(sectionId), "enabled", true);
	}

	public static String getGbsettingsSectionsImmersiveinfosBottomtemplate(String sectionId)
	{
		return getString(getGbsettingsSectionsImmersiveinfosBottom(sectionId), "template", null);
	}

	//Images
	public static JsonNode getGbsettingsSectionsImmersiveEffectImageNode(String sectionId)
	{
		return getObject(getGbsettingsSectionsImmersive(sectionId), "effectImage");
	}

	public static GBSettingsEffectImage getGbsettingsSectionsImmersiveEffectImage(String sectionId)
	{
		// Wraps the node directly, so a missing "effectImage" is passed on as given and handled by
		// GBSettingsEffectImage.
		return new GBSettingsEffectImage(getGbsettingsSectionsImmersiveEffectImageNode(sectionId));
	}

	//Header
	public static boolean getGbsettingsSectionsImmersiveshowToolbar(String sectionId)
	{
		return getBool(getGbsettingsSectionsImmersive(sectionId), "showToolbar", true);
	}

	//Naming
	public static JsonNode getGbsettingsSectionsImmersivetitleFontNode(String sectionId)
	{
		return getObject(getGbsettingsSectionsImmersive(sectionId), "titleFont");
	}

	public static GBSettingsFont getGbsettingsSectionsImmersivetitleFont(String sectionId)
	{
		// Built straight from the node with no default font object, unlike the Minimal fonts, so
		// missing fields get whatever GBSettingsFont falls back to.
		return new GBSettingsFont(getGbsettingsSectionsImmersivetitleFontNode(sectionId));
	}

	public static JsonNode getGbsettingsSectionsImmersivesubtitleFontNode(String sectionId)
	{
		return getObject(getGbsettingsSectionsImmersive(sectionId), "subtitleFont");
	}

	public static GBSettingsFont getGbsettingsSectionsImmersivesubtitleFont(String sectionId)
	{
		return new GBSettingsFont(getGbsettingsSectionsImmersivesubtitleFontNode(sectionId));
	}

	/**
	 * Reads the "textFont" key even though the method name says subtext;
	 * getGbsettingsSectionsImmersivetextFont is its only reader here.
	 */
	public static JsonNode getGbsettingsSectionsImmersivesubtextFontNode(String sectionId)
	{
		return getObject(getGbsettingsSectionsImmersive(sectionId), "textFont");
	}

	public static GBSettingsFont getGbsettingsSectionsImmersivetextFont(String sectionId)
	{
		return new GBSettingsFont(getGbsettingsSectionsImmersivesubtextFontNode(sectionId));
	}

	//Author
	public static boolean getGbsettingsSectionsImmersiveshowAuthor(String sectionId)
	{
		return getBool(getGbsettingsSectionsImmersive(sectionId), "showAuthor", true);
	}

	public static JsonNode getGbsettingsSectionsImmersiveauthorFontNode(String sectionId)
	{
		return getObject(getGbsettingsSectionsImmersive(sectionId), "authorFont");
	}

	public static GBSettingsFont getGbsettingsSectionsImmersiveauthorFont(String sectionId)
	{
		return new GBSettingsFont(getGbsettingsSectionsImmersiveauthorFontNode(sectionId));
	}

	public static boolean getGbsettingsSectionsImmersiveauthorAvatarEnabled(String sectionId)
	{
		return getBool(getGbsettingsSectionsImmersive(sectionId), "authorAvatarEnabled", true);
	}

	//Action Icon

	public static JsonNode getGbsettingsSectionsImmersiveactionIcon(String sectionId)
	{
		return getObject(getGbsettingsSectionsImmersive(sectionId), "actionIcon");
	}

	public static int getGbsettingsSectionsImmersiveactionIconcolor(String sectionId)
	{
		// White is used for both the normal and the selected icon colour when neither is set, so
		// the two states look the same unless configured.
		return getColor(getGbsettingsSectionsImmersiveactionIcon(sectionId), "color", Color.WHITE);
	}

	public static int getGbsettingsSectionsImmersiveactionIconselectedColor(String sectionId)
	{
		return getColor(getGbsettingsSectionsImmersiveactionIcon(sectionId), "selectedColor", Color.WHITE);
	}

	//Common

	public static float getGbsettingsSectionsCornerRadius(String sectionId)
	{
		// -1 is the value returned when "cornerRadius" is absent, so callers can tell an unset
		// radius from an explicit 0.
		return getFloat(getGbsettingsSections(sectionId), "cornerRadius", -1f);
	}

	public static boolean getGbsettingsSectionsScalespagetofit(final String sectionId)
	{
		return getBool(getGbsettingsSections(sectionId), "scalesPageToFit", false);
	}

	private static JsonNode getGbsettingsSectionsLiveplusmetadatacharset(String sectionId)
	{
		return getObject(getGbsettingsSections(sectionId), "liveplusMetadataCharset");
	}

	public static String getGbsettingsSectionsLiveplusmetadatacharsetAndroid(String sectionId)
	{
		// Charset name for decoding Live+ metadata on Android; UTF-8 is used when the section
		// gives none.
		return getString(getGbsettingsSectionsLiveplusmetadatacharset(sectionId), "android", "UTF-8");
	}

	public static boolean getGbsettingsSectionsDisablecacheredirects(String sectionId)
	{
		return getBool(getGbsettingsSections(sectionId), "disableCacheRedirects", false);
	}

	private static int getGbsettingsSectionsIconcolor(String sectionId)
	{
		return getColor(getGbsettingsSections(sectionId), "iconColor", Color.WHITE);
	}


	// Icon texture
	private static JsonNode getGbsettingsSectionsIcontexture(String sectionId)
	{
		return getObject(getGbsettingsSections(sectionId), "iconTexture");
	}

	public static String getGbsettingsSectionsIcontextureImageUrl(String sectionId)
	{
		// Returns the 3x image URL of the icon texture node.
		return getImage3x(getGbsettingsSectionsIcontexture(sectionId));
	}

	public static int getGbsettingsSectionsNbitems(String sectionId)
	{
		// Five items are assumed when the section does not set "nbItems".
		return getInt(getGbsettingsSections(sectionId), "nbItems", 5);
	}

	public static String getGbsettingsSectionsDefaulttemplate(String sectionId)
	{
		return getString(getGbsettingsSections(sectionId), "defaultTemplate", null);
	}

	/**
	 * Get the default banner background color of each section
	 */
	public static int getGbsettingsSectionsBannerbackgroundcolor(String sectionId)
	{
		// Reads the same "bannerBackgroundColor" key as
		// getGbsettingsSectionsBannerBackgroundColor, but falls back to dark grey (#333333)
		// instead of white, so the result for a section without the key depends on which getter is
		// called.
		return getColor(getGbsettingsSections(sectionId), "bannerBackgroundColor", Color.parseColor("#333333"));
	}

	//Profile

	public static float getGbsettingsSectionsProfilepicradius(String sectionId)
	{
		// Defaults to 1.0 when the section sets no "profilePicRadius".
		return getFloat(getGbsettingsSections(sectionId), "profilePicRadius", 1.0f);
	}

	private static JsonNode getGbsettingsSectionsBannertitlefontNode(String sectionId)
	{
		return getObject(getGbsettingsSections(sectionId), "bannerTitleFont");
	}

	public static GBSettingsFont getGbsettingsSectionsBannertitlefont(String sectionId)
	{
		// Default banner title font: white, size 19. Subtitle and infos use white at 12 and 13.
		return GBSettingsFont.Builder(getGbsettingsSectionsBannertitlefontNode(sectionId))
												.setDefaultColor(Color.WHITE)
												.setDefaultSize(19)
												.build();
	}
	/** @deprecated see {@link Settings#getGbsettingsSectionsBannertitlefont} */
	@Deprecated
	public static int getGbsettingsSectionsBannertitlefontColor(String sectionId)
	{
		// Reads through the font object, so the colour includes the white default set in
		// getGbsettingsSectionsBannertitlefont.
		return getGbsettingsSectionsBannertitlefont(sectionId).getColor();
	}
	/** @deprecated see {@link Settings#getGbsettingsSectionsBannertitlefont} */
	@Deprecated
	public static int getGbsettingsSectionsBannertitlefontSize(String sectionId)
	{
		// Reads through the font object, so the size includes the default of 19.
		return getGbsettingsSectionsBannertitlefont(sectionId).getSize();
	}
	/** @deprecated see {@link Settings#getGbsettingsSectionsBannertitlefont} */
	@Deprecated
	public static String getGbsettingsSectionsBannertitlefontUrl(String sectionId)
	{
		return getGbsettingsSectionsBannertitlefont(sectionId).getUrlFont();
	}

	private static JsonNode getGbsettingsSectionsBannersubtitlefontNode(String sectionId)
	{
		return getObject(getGbsettingsSections(sectionId), "bannerSubtitleFont");
	}

	public static GBSettingsFont getGbsettingsSectionsBannersubtitlefont(String sectionId)
	{
		return GBSettingsFont.Builder(getGbsettingsSectionsBannersubtitlefontNode(sectionId))
												.setDefaultColor(Color.WHITE)
												.setDefaultSize(12)
												.build();
	}

	/** @deprecated see {@link Settings#getGbsettingsSectionsBannersubtitlefont} */
	@Deprecated
	public static int getGbsettingsSectionsBannersubtitlefontColor(String sectionId)
	{
		// Reads through the font object, so the white default and size 12 apply here as well.
		return getGbsettingsSectionsBannersubtitlefont(sectionId).getColor();
	}

	/** @deprecated see {@link Settings#getGbsettingsSectionsBannersubtitlefont} */
	@Deprecated
	public static int getGbsettingsSectionsBannersubtitlefontSize(String sectionId)
	{
		return getGbsettingsSectionsBannersubtitlefont(sectionId).getSize();
	}

	/** @deprecated see {@link Settings#getGbsettingsSectionsBannersubtitlefont} */
	@Deprecated
	public static String getGbsettingsSectionsBannersubtitlefontUrl(String sectionId)
	{
		return getGbsettingsSectionsBannersubtitlefont(sectionId).getUrlFont();
	}

	private static JsonNode getGbsettingsSectionsBannerinfosfontNode(String sectionId)
	{
		return getObject(getGbsettingsSections(sectionId), "bannerInfosFont");
	}

	public static GBSettingsFont getGbsettingsSectionsBannerinfosfont(String sectionId)
	{
		return GBSettingsFont.Builder(getGbsettingsSectionsBannerinfosfontNode(sectionId))
												.setDefaultColor(Color.WHITE)
												.setDefaultSize(13)
												.build();
	}

	/** @deprecated see {@link Settings#getGbsettingsSectionsBannerinfosfont} */
	@Deprecated
	public static int getGbsettingsSectionsBannerinfosfontColor(String sectionId)
	{
		// Reads through the font object, so the white default and size 13 apply here as well.
		return getGbsettingsSectionsBannerinfosfont(sectionId).getColor();
	}

	/** @deprecated see {@link Settings#getGbsettingsSectionsBannerinfosfont} */
	@Deprecated
	public static int getGbsettingsSectionsBannerinfosfontSize(String sectionId)
	{
		return getGbsettingsSectionsBannerinfosfont(sectionId).getSize();
	}

	/** @deprecated see {@link Settings#getGbsettingsSectionsBannerinfosfont} */
	@Deprecated
	public static String getGbsettingsSectionsBannerinfosfontUrl(String sectionId)
	{
		return getGbsettingsSectionsBannerinfosfont(sectionId).getUrlFont();
	}

	/**
	 * Get the banner text font
	 * @param sectionId The section id
	 * @return the object with the banner the text font
	 * No Default Values
	 */
	public static GBSettingsFont getGbsettingsSectionsBannerTextFont(String sectionId)
	{
		// No default colour or size is set here, unlike the other banner fonts, so any fallback
		// comes from GBSettingsFont itself.
		return GBSettingsFont.Builder(getObject(getGbsettingsSections(sectionId), "bannerTextFont")).build();
	}

	private static JsonNode getGbsettingsSectionsProfiletitlefontNode(String sectionId)
	{
		return getObject(getGbsettingsSections(sectionId), "profileTitleFont");
	}

	public static GBSettingsFont getGbsettingsSectionsProfiletitlefont(String sectionId)
	{
		// Default profile title font: white, size 19; the profile subtitle uses size 12.
		return GBSettingsFont.Builder(getGbsettingsSectionsProfiletitlefontNode(sectionId))
												.setDefaultColor(Color.WHITE)
												.setDefaultSize(19)
												.build();
	}
	/** @deprecated see {@link Settings#getGbsettingsSectionsProfiletitlefont} */
	@Deprecated
	public static int getGbsettingsSectionsProfiletitlefontColor(String sectionId)
	{
		// Reads through the font object, so the white default and size 19 apply here as well.
		return getGbsettingsSectionsProfiletitlefont(sectionId).getColor();
	}
	/** @deprecated see {@link Settings#getGbsettingsSectionsProfiletitlefont} */
	@Deprecated
	public static int getGbsettingsSectionsProfiletitlefontSize(String sectionId)
	{
		return getGbsettingsSectionsProfiletitlefont(sectionId).getSize();
	}
	/** @deprecated see {@link Settings#getGbsettingsSectionsProfiletitlefont} */
	@Deprecated
	public static String getGbsettingsSectionsProfiletitlefontUrl(String sectionId)
	{
		return getGbsettingsSectionsProfiletitlefont(sectionId).getUrlFont();
	}

	private static JsonNode getGbsettingsSectionsProfilesubtitlefontNode(String sectionId)
	{
		return getObject(getGbsettingsSections(sectionId), "profileSubtitleFont");
	}

	public static GBSettingsFont getGbsettingsSectionsProfilesubtitlefont(String sectionId)
	{
		return GBSettingsFont.Builder(getGbsettingsSectionsProfilesubtitlefontNode(sectionId))
												.setDefaultColor(Color.WHITE)
												.setDefaultSize(12)
												.build();
	}

	/** @deprecated see {@link Settings#getGbsettingsSectionsProfilesubtitlefont} */
	@Deprecated
	public static int getGbsettingsSectionsProfilesubtitlefontColor(String sectionId)
	{
		return getGbsettingsSectionsProfilesubtitlefont(sectionId).getColor();
	}
	/** @deprecated see {@link Settings#getGbsettingsSectionsProfilesubtitlefont} */
	@Deprecated
	public static int getGbsettingsSectionsProfilesubtitlefontSize(String sectionId)
	{
		return getGbsettingsSectionsProfilesubtitlefont(sectionId).getSize();
	}
	/** @deprecated see {@link Settings#getGbsettingsSectionsProfilesubtitlefont} */
	@Deprecated
	public static String getGbsettingsSectionsProfilesubtitlefontUrl(String sectionId)
	{
		// Reads the raw node rather than the built font, so the Builder defaults do not apply to
		// this value.
		JsonNode fontNode = getGbsettingsSectionsProfilesubtitlefontNode(sectionId);
		// Two keys are consulted, "localFont" and "urlFont", and null is returned when neither
		// yields a value.
		return getString2(fontNode, "localFont", "urlFont", null);
	}

	public static JsonNode getGbsettingsSectionsProfileEdition(String sectionId)
	{
		return getObject(getGbsettingsSections(sectionId), "profileEdition");
	}

	public static int getGbsettingsSectionsProfileEditionListBackgroundColor(String sectionId)
	{
		return getColor(getGbsettingsSectionsProfileEdition(sectionId), "listBackgroundColor", Color.WHITE);
	}

	public static GBSettingsButton getGbsettingsSectionsProfileEditionUploadPhotoButton(String sectionId)
	{
		// Each profile edition button is built from its own child node of "profileEdition".
		return new GBSettingsButton(getObject(getGbsettingsSectionsProfileEdition(sectionId), "uploadPhotoButton"));
	}

	public static GBSettingsField getGbsettingsSectionsProfileEditionField(String sectionId)
	{
		// A missing "field" object falls back to the shared design-components text field node, so
		// profile edition inherits the app-wide field style unless the section overrides it.
		JsonNode node = getObject(getGbsettingsSectionsProfileEdition(sectionId), "field");
		if(node == null)
		{
			node = getGbsettingsDesignComponentsTextFieldNode();
		}
		return new GBSettingsField(node);
	}
	public static GBSettingsFont getGbsettingsSectionsProfileEditionTitleFont(String sectionId)
	{
		return new GBSettingsFont(getObject(getGbsettingsSectionsProfileEdition(sectionId), "titleFont"));
	}

	public static GBSettingsButton getGbsettingsSectionsProfileEditionPasswordButton(String sectionId)
	{
		return new GBSettingsButton(getObject(getGbsettingsSectionsProfileEdition(sectionId), "passwordButton"));
	}

	public static GBSettingsButton getGbsettingsSectionsProfileEditionDeleteAccountButton(String sectionId)
	{
		return new GBSettingsButton(getObject(getGbsettingsSectionsProfileEdition(sectionId), "deleteAccountButton"));
	}

	public static GBSettingsButton getGbsettingsSectionsProfileEditionSaveButton(String sectionId)
	{
		return new GBSettingsButton(getObject(getGbsettingsSectionsProfileEdition(sectionId), "saveButton"));
	}


	public static GBIconImage getGbsettingsSectionsProfileIcon(String sectionId)
	{
		return new GBIconImage(getObject(getGbsettingsSections(sectionId), "profileIcon"));
	}

	public static int getGbsettingsSectionsProfileIconBackgroundColor(String sectionId)
	{
		return getColor(getGbsettingsSections(sectionId), "profileIconBackgroundColor", Color.BLACK);
	}

	public static GBSettingsGradient getGbsettingsSectionsProfileIconBackgroundColorGradient(String sectionId)
	{
		// The gradient is read from its own key, separate from the plain background colour above.
		return new GBSettingsGradient(getObject(getGbsettingsSections(sectionId), "profileIconBackgroundColorGradient"));
	}

	public static String getGbsettingsSectionsPostbuttontitle(String sectionId)
	{
		// The fallback comes from Languages, so the button title follows the app language when the
		// section gives none.
		return getString(getGbsettingsSections(sectionId), "postButtonTitle", Languages.getEnvoyer());
	}

	public static String getGbsettingsSectionsAuthorplaceholder(String sectionId)
	{
		// Falls back to the localized author label.
		return getString(getGbsettingsSections(sectionId), "authorPlaceholder", Languages.getAuthor());
	}

	public static String getGbsettingsSectionsYourtextplaceholder(String sectionId)
	{
		// Falls back to the localized add-description label.
		return getString(getGbsettingsSections(sectionId), "yourTextPlaceholder", Languages.getAddDescription());
	}


	//--- Map Item ---//

	public static String getGbsettingsSectionGeojsonurl(String sectionId)
	{
		return getString(getGbsettingsSections(sectionId), "geoJsonUrl", null);
	}
	public static boolean getGbsettingsSectionsMapenabled(String sectionId, boolean defaultState)
	{
		return getBool(getGbsettingsSections(sectionId), "mapEnabled", defaultState);
	}
	public static boolean getGbsettingsSectionsMapenabled(String sectionId)
	{
		// The map is treated as enabled when the section says nothing about it.
		return getGbsettingsSectionsMapenabled(sectionId, true);
	}
	public static int getGbsettingsSectionsMapbuttoniconcolor(String sectionId)
	{
		return getColor(getGbsettingsSections(sectionId), "mapButtonIconColor", Color.WHITE);
	}
	public static int getGbsettingsSectionsMapbuttonbackgroundcolor(String sectionId)
	{
		return getColor(getGbsettingsSections(sectionId), "mapButtonBackgroundColor", Color.BLACK);
	}
	public static boolean getGbsettingsSectionsMapRefreshButtonEnabled(String sectionId)
	{
		return getBool(getGbsettingsSections(sectionId), "mapRefreshButtonEnabled", false);
	}

	public static boolean getGbsettingsSectionsLocalSortDisabled(String sectionId)
	{
		return getBool(getGbsettingsSections(sectionId), "localSortDisabled", false);
	}

	// -- Content Items -- //

	public static boolean getGbsettingsSectionsDownloaddisabled(final String sectionId)
	{
		final JsonNode section = getGbsettingsSections(sectionId);
		// The fallback is the app-level download setting, so a section without "downloadDisabled"
		// follows the global value rather than a fixed false.
		return getBool(section, "downloadDisabled", getGbsettingsDownloaddisabled());
	}

	public static boolean getGbsettingsSectionsShowBannerBackgroundImage(String sectionId)
	{
		return getBool(getGbsettingsSections(sectionId), "showBannerBackgroundImage", false);
	}
	
	public static SettingsConstants.EffectImage getGbsettingsSectionsEffectImage(String sectionId)
	{
		return getEffectImage(getGbsettingsSections(sectionId), "effectImage");
	}

	public static int getGbsettingsSectionsBannerBackgroundColor(String sectionId)
	{
		// Same key as getGbsettingsSectionsBannerbackgroundcolor, but with a white fallback;
		// changing either default changes only its own callers.
		return getColor(getGbsettingsSections(sectionId), "bannerBackgroundColor", Color.WHITE);
	}

	public static boolean getGbsettingsSectionsBlurEnabled(final String sectionId)
	{
		final JsonNode section = getGbsettingsSections(sectionId);
		return getBool(section, "blurEnabled", false);
	}
	public static boolean getGbsettingsSectionsBlurEffectEnabled(final String sectionId)
	{
		final JsonNode section = getGbsettingsSections(sectionId);
		return getBool(section, "blurEffectDisabled", false);
	}

	/** @deprecated see {@link Settings#getGbsettingsSectionsFollowlevel1button}*/
	@Deprecated
	public static int getGbsettingsSectionsFollowbuttoncoloron(final String sectionId)
	{
		final JsonNode section = getGbsettingsSections(sectionId);
		return getColor(section, "followButtonColorOn", Color.WHITE);
	}

	/** @deprecated see {@link Settings#getGbsettingsSectionsFollowlevel1button}*/
	@Deprecated
	public static int getGbsettingsSectionsFollowbuttoncoloroff(final String sectionId)
	{
		final JsonNode section = getGbsettingsSections(sectionId);
		return getColor(section, "followButtonColorOff", Color.WHITE);
	}

	/** @deprecated see {@link Settings#getGbsettingsSectionsFollowlevel1button}*/
	@Deprecated
	public static int getGbsettingsSectionsFollowbuttonfillcolor(final String sectionId)
	{
		final JsonNode section = getGbsettingsSections(sectionId);
		return getColor(section, "followButtonFillColor", Color.TRANSPARENT);
	}

	// Follow button

	public static GBSettingsButton getGbsettingsSectionsFollowlevel1button(final String sectionId)
	{
		// Level 1 and level 2 follow buttons are read from separate keys, so each level is styled
		// independently.
		return new GBSettingsButton(getObject(getGbsettingsSections(sectionId), "followLevel1Button"));
	}

	public static GBSettingsButton getGbsettingsSectionsFollowlevel2button(final String sectionId)
	{
		return new GBSettingsButton(getObject(getGbsettingsSections(sectionId), "followLevel2Button"));
	}

	// Super live
	public static String getGbsettingsSectionsSectionurl(String sectionId)
	{
		return getString(getGbsettingsSections(sectionId), "sectionUrl", null);
	}
	
	// Live stream
	public static String getGbsettingsSectionsUrl(String sectionId)
	{
		return getString(getGbsettingsSections(sectionId), "url", null);
	}

	public static String getGbsettingsSectionsLivetitle(String sectionId)
	{
		return getString(getGbsettingsSections(sectionId), "liveTitle", null);
	}

	public static String getGbsettingsSectionsLiveoffdescription(String sectionId)
	{
		return getString(getGbsettingsSections(sectionId), "liveOffDescription", null);
	}

	public static boolean getGbsettingsSectionsLiveoffhtml(String sectionId)
	{
		return getBool(getGbsettingsSections(sectionId), "liveOffHtml", false);
	}

	private static JsonNode getGbsettingsSectionsLiveoff(String sectionId)
	{
		return getObject(getGbsettingsSections(sectionId), "liveOff");
	}

	private static JsonNode getGbsettingsSectionsLiveoffBackgroundimage(String sectionId)
	{
		return getObject(getGbsettingsSectionsLiveoff(sectionId), "backgroundImage");
	}

	public static String getGbsettingsSectionsLiveoffBackgroundimageImageurl(String sectionId)
	{
		// Returns the 3x image URL of the liveOff background image.
		return getImage3x(getGbsettingsSectionsLiveoffBackgroundimage(sectionId));
	}

	// -- Scheduling -- //
	private static JsonNode getGbsettingsSectionsScheduling(String sectionId)
	{
		return getObject(getGbsettingsSections(sectionId), "scheduling");
	}

		// -- Beginning -- //
		private static JsonNode getGbsettingsSectionsSchedulingBeginning(String sectionId)
		{
			// Beginning and end each hold "date" and "hour" as separate strings, and each is null
			// when absent.
			return getObject(getGbsettingsSectionsScheduling(sectionId), "beginning");
		}

		public static String getGbsettingsSectionsSchedulingBeginningDate(String sectionId)
		{
			return getString(getGbsettingsSectionsSchedulingBeginning(sectionId), "date", null);
		}

		public static String getGbsettingsSectionsSchedulingBeginningHour(String sectionId)
		{
			return getString(getGbsettingsSectionsSchedulingBeginning(sectionId), "hour", null);
		}

		// -- End -- //

		private static JsonNode getGbsettingsSectionsSchedulingEnd(String sectionId)
		{
			return getObject(getGbsettingsSectionsScheduling(sectionId), "end");
		}

		public static String getGbsettingsSectionsSchedulingEndDate(String sectionId)
		{
			return getString(getGbsettingsSectionsSchedulingEnd(sectionId), "date", null);
		}

		public static String getGbsettingsSectionsSchedulingEndHour(String sectionId)
		{
			return getString(getGbsettingsSectionsSchedulingEnd(sectionId), "hour", null);
		}

		// -- Other -- //

		public static int getGbsettingsSectionsSchedulingDaymonth(String sectionId)
		{
			// -1 is returned when "dayMonth" is absent, so it can be told apart from any day
			// value.
			return getInt(getGbsettingsSectionsScheduling(sectionId), "dayMonth", -1);
		}
}
