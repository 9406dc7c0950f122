package com.obvizo.v2.data;

import android.graphics.Color;

import com.fasterxml.jackson.databind.JsonNode;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.data.languages.Languages;
import com.obvizo.v2.core.data.models.settings.GBSettingsButton;
import com.obvizo.v2.core.data.models.settings.GBSettingsFont;
import com.obvizo.v2.core.users.data.GBApiUserHelper;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * Static, read-only accessors over the app's JSON settings tree. Each public getter walks from a
 * section node down to one key and supplies its own default for that key, so callers get a value
 * even when the key is absent from the settings.
 */
public class Settings {
	
	/**
	 * Default placeholder comes from the localized state/region label.
	 */
	public static String getGbsettingsSectionsFieldsPlaceholderstate(String sectionId, String fieldId) {
		return getString(getGbsettingsSectionsFields(sectionId, fieldId), "placeholderState", Languages.getStateOrRegion());
	}
	
	/**
	 * Default placeholder comes from the localized postal/zip code label.
	 */
	public static String getGbsettingsSectionsFieldsPlaceholderzipcode(String sectionId, String fieldId, boolean isMandatory) {
		String holder = getString(getGbsettingsSectionsFields(sectionId, fieldId), "placeholderZipCode", Languages.getPostalOrZipCode());
		// The " *" mandatory marker is appended only to a valid placeholder, so an empty
		// placeholder never becomes a lone asterisk.
		if (isMandatory && Utils.isStringValid(holder))
			holder += " *";
		return holder;
	}
	
	public static boolean getGbsettingsSectionsFieldsAutocompletiongeoloc(String sectionId, String fieldId) {
		return getBool(getGbsettingsSectionsFields(sectionId, fieldId), "autoCompletionGeoloc", false);
	}
	
	/**
	 * Two-letter country code used to preselect a country for this field.
	 */
	public static String getGbsettingsSectionsFieldsDefaultcountry(String sectionId, String fieldId) {
		String countryLocale = getString(getGbsettingsSectionsFields(sectionId, fieldId), "defaultCountry", Locale.getDefault().getCountry());
		// Only the exact lowercase "uk" is rewritten to "gb". When the key is absent, the device
		// locale's country is returned unchanged.
		return countryLocale.equals("uk") ? "gb" : countryLocale;
	}
	
	public static String getGbsettingsSectionsFieldsDefaultdate(String sectionId, String fieldId) {
		return getString(getGbsettingsSectionsFields(sectionId, fieldId), "defaultDate", null);
	}
	
	public static String getGbsettingsSectionsFieldsDefaulttime(String sectionId, String fieldId) {
		return getString(getGbsettingsSectionsFields(sectionId, fieldId), "defaultTime", null);
	}
	
	/**
	 * Defaults to "$" and "USD" respectively. The glyph and the code are read independently, so a
	 * settings file can set one without the other.
	 */
	public static String getGbsettingsSectionsFieldsCurrencyglyph(String sectionId, String fieldId) {
		return getString(getGbsettingsSectionsFields(sectionId, fieldId), "currencyGlyph", "$");
	}
	
	public static String getGbsettingsSectionsFieldsCurrencycode(String sectionId, String fieldId) {
		return getString(getGbsettingsSectionsFields(sectionId, fieldId), "currencyCode", "USD");
	}
	
	public static SettingsConstants.FormsFieldFileType getGbsettingsSectionsFieldsFiletype(String sectionId, String fieldId) {
		return getFormsFieldFileType(getGbsettingsSectionsFields(sectionId, fieldId), "fileType");
	}
	
	public static SettingsConstants.FormsConfirmationType getGbsettingsSectionsConfirmationtype(String sectionId) {
		return getFormsConfirmationType(getGbsettingsSections(sectionId), "confirmationType");
	}
	
	public static String getGbsettingsSectionsFieldsSendbuttontext(String sectionId, String fieldId) {
		// Without a per-field "sendButtonText", this uses the section's submit button text, which
		// itself defaults to "".
		return getString(getGbsettingsSectionsFields(sectionId, fieldId), "sendButtonText", getGbsettingsSectionsSubmitbuttontext(sectionId));
	}
	
	public static GBSettingsButton getGbsettingsSectionsFieldsFieldSendfileButton(String sectionId, String fieldId) {
		return new GBSettingsButton(getObject(getGbsettingsSectionsFields(sectionId, fieldId), "sendFileButton"));
	}
	
	/**
	 * Index-based lookup into the section's field list. This is distinct from the overload keyed
	 * by field id used by the form getters above.
	 */
	private static JsonNode getGbsettingsSectionsFields(String sectionId, int fieldIndex) {
		return getObject(getGbsettingsSectionsFields(sectionId), fieldIndex);
	}
	
	public static String getGbsettingsSectionsFieldsId(String sectionId, int fieldIndex) {
		return getString(getGbsettingsSectionsFields(sectionId, fieldIndex), "id", null);
	}
	
	public static SettingsConstants.ProfileFieldType getGbsettingsSectionsProfileFieldsFieldtype(String sectionId, int fieldIndex) {
		return getProfileFieldType(getGbsettingsSectionsFields(sectionId, fieldIndex), "type");
	}
	
	public static String getGbsettingsSectionsProfileFieldsFieldtypeString(String sectionId, int fieldIndex) {
		// Raw "type" string, defaulting to "". Use this when the enum mapping in the previous
		// getter does not cover a value.
		return getString(getGbsettingsSectionsFields(sectionId, fieldIndex), "type", "");
	}
	
	public static String getGbsettingsSectionsFieldsName(String sectionId, int fieldIndex) {
		return getString(getGbsettingsSectionsFields(sectionId, fieldIndex), "name", "");
	}
	
	public static String[] getGbsettingsSectionsFieldsChoices(String sectionId, int fieldIndex) {
		return getStringArray(getGbsettingsSectionsFields(sectionId, fieldIndex), "choices");
	}
	
	public static boolean getGbsettingsSectionsFieldsRequired(String sectionId, int fieldIndex) {
		return getBool(getGbsettingsSectionsFields(sectionId, fieldIndex), "required", false);
	}
	
	public static SettingsConstants.ProfileFieldState getGbsettingsSectionsFieldsState(String sectionId, int fieldIndex) {
		return getProfileFieldState(getGbsettingsSectionsFields(sectionId, fieldIndex), "state");
	}
	
	/**
	 * Order of field ids as configured for the section.
	 */
	public static String[] getGbsettingsSectionsFieldsorder(String sectionId) {
		return getStringArray(getGbsettingsSections(sectionId), "fieldsOrder");
	}
	
	private static JsonNode getGbsettingsSectionsInfos(String sectionId) {
		return getObject(getGbsettingsSections(sectionId), "infos");
	}
	
	private static JsonNode getGbsettingsSectionsInfosImages(String sectionId) {
		return getObject(getGbsettingsSectionsInfos(sectionId), "images");
	}
	
	/**
	 * Number of entries under infos/images, used as the bound for the index-based image getters
	 * below.
	 */
	public static int getGbsettingsSectionsInfosImagesCount(String sectionId) {
		return getCount(getGbsettingsSectionsInfosImages(sectionId));
	}
	
	private static JsonNode getGbsettingsSectionsInfosImages(String sectionId, int index) {
		return getObject(getGbsettingsSectionsInfosImages(sectionId), index);
	}
	
	public static String getGbsettingsSectionsInfosImagesImageurl(String sectionId, int index) {
		// Image URL taken at the 3x density variant.
		return getImage3x(getGbsettingsSectionsInfosImages(sectionId, index));
	}
	
	public static String getGbsettingsSectionsInfosImagesId(String sectionId, int index) {
		return getString(getGbsettingsSectionsInfosImages(sectionId, index), "id", "");
	}
	
	public static String getGbsettingsSectionsInfosLargeImageUrl(String sectionId, int index) {
		// "large" URL from the image's other-size URLs, defaulting to "".
		return getString(getOtherimagesurl(getGbsettingsSectionsInfosImages(sectionId, index)), "large", "");
	}
	
	public static String getGbsettingsSectionsInfosContent(String sectionId) {
		return getString(getGbsettingsSectionsInfos(sectionId), "content", "");
	}
	
	public static String getGbsettingsSectionsInfosTitle(String sectionId) {
		return getString(getGbsettingsSectionsInfos(sectionId), "title", "");
	}
	
	public static boolean getGbsettingsSectionsInfosEnabled(String sectionId) {
		return getBool(getGbsettingsSectionsInfos(sectionId), "enabled", false);
	}
	
	public static String getGbsettingsSectionsInfosTemplate(String sectionId) {
		return getString(getGbsettingsSectionsInfos(sectionId), "template", "");
	}
	
	public static JsonNode getGbsettingsSectionsSlideshow(String sectionId) {
		return getObject(getGbsettingsSections(sectionId), "slideshow");
	}
	
	public static int getGbsettingsSectionsSlideshowLimit(String sectionId) {
		// Defaults to 0 when the slideshow node or its "limit" key is missing.
		return getInt(getGbsettingsSectionsSlideshow(sectionId), "limit", 0);
	}
	  
	public static String getGbsettingsSectionsSubmitbuttontext(String sectionId) {
		return getString(getGbsettingsSections(sectionId), "submitButtonText", "");
	}
	
	public static GBSettingsButton getGbsettingsSectionsSubmitbutton(String sectionId) {
		return new GBSettingsButton(getObject(getGbsettingsSections(sectionId), "submitButton"));
	}
	
	public static String getGbsettingsSectionsConfirmationbuttontext(String sectionId) {
		// Defaults to the localized form confirm text.
		return getString(getGbsettingsSections(sectionId), "confirmationButtonText", Languages.getFormButtonConfirmText());
	}
	
	private static JsonNode getGbsettingsSectionsPreview(String sectionId) {
		return getObject(getGbsettingsSections(sectionId), "preview");
	}
	
	public static GBSettingsButton getGbsettingsSectionsPreviewConfirmationbutton(String sectionId) {
		return new GBSettingsButton(getObject(getGbsettingsSectionsPreview(sectionId), "confirmationButton"));
	}
	
	private static JsonNode getGbsettingsSectionsSubmiticons(String sectionId) {
		return getObject(getGbsettingsSections(sectionId), "submitIcons");
	}
	
	public static int getGbsettingsSectionsSubmiticonNormalcolor(String sectionId) {
		// Submit icon colour defaults to white.
		return getColor(getGbsettingsSectionsSubmiticons(sectionId), "normalColor", Color.WHITE);
	}
	
	private static JsonNode getGbsettingsSectionsSubmiticonNormaltexture(String sectionId) {
		return getObject(getGbsettingsSectionsSubmiticons(sectionId), "normalTexture");
	}
	
	public static String getGbsettingsSectionsSubmiticonNormaltextureImageurl(String sectionId) {
		return getImage3x(getGbsettingsSectionsSubmiticonNormaltexture(sectionId));
	}
	
	private static JsonNode getGbsettingsSectionsSorting(String sectionId) {
		return getObject(getGbsettingsSections(sectionId), "sorting");
	}
	
	/** Default tab index; when not set, the middle one of the enabled tabs.
	  */
	public static int getGbsettingsSectionsSortingDefaulttabindex(String sectionId) {
		// Fallback is the middle enabled tab, zero-based, rounding up on .5 and never below 0. For
		// example, 0 or 1 or 2 tabs give 0, 3 or 4 give 1, and 5 give 2. This count is computed
		// even when "defaultTabIndex" is present, so the per-target rights filtering always runs
		// here.
		int defTabFiltered = Math.max((int)Math.round(getGbsettingsSectionsSortingTargetsEnabled(sectionId).size()/2.0f) - 1, 0);
		// An explicit "defaultTabIndex" is returned as stored. It is not checked against the size
		// of the enabled-target list, so it may point past the filtered tabs.
		return getInt(getGbsettingsSectionsSorting(sectionId), "defaultTabIndex", defTabFiltered);
	}
	
	private static String[] getGbsettingsSectionsSortingTargets(String sectionId) {
		return getStringArray(getGbsettingsSectionsSorting(sectionId), "targets");
	}
	
	/** Enabled targets; outside user lists, only those with at least one searchable section the user has rights on.
	  */
	public static List<String> getGbsettingsSectionsSortingTargetsEnabled(String sectionId) {
		// Result keeps the order of "targets". Tabs default to enabled when their "enabled" key is
		// missing, so only an explicit false drops a target before the checks below.
		String[] targets = getGbsettingsSectionsSortingTargets(sectionId);
		List<String> targetsFiltered = new ArrayList<String>();
        for (String targetId : targets) {
			if (getGbsettingsSectionsSortingTabsEnabled(sectionId, targetId)) {
		        // User-list sections keep every enabled target as-is. Every other module type also
		        // needs at least one searchable section id that the current user has rights on,
		        // otherwise the tab is dropped.
		        if (getGbsettingsSectionsType(sectionId) == SettingsConstants.ModuleType.USERLIST)
		        	targetsFiltered.add(targetId);
		        else if (!Settings.getGbsettingsSectionsSortingTabsSearchableSectionIdsRetrictedFiltered(sectionId, targetId).isEmpty())
		        	targetsFiltered.add(targetId);
			}
        }
		// May be empty when no target passes. The default-tab computation above still yields 0 in
		// that case.
		return targetsFiltered;
	}
	
	private static JsonNode getGbsettingsSectionsSortingTabs(String sectionId) {
		return getObject(getGbsettingsSectionsSorting(sectionId), "tabs");
	}
	
	/**
	 * Tabs are keyed by the target id string, not by a numeric position.
	 */
	private static JsonNode getGbsettingsSectionsSortingTabs(String sectionId, String tabIndex) {
		return getObject(getGbsettingsSectionsSortingTabs(sectionId), tabIndex);
	}
	
	public static String getGbsettingsSectionsSortingTabsTitle(String sectionId, String tabIndex) {
		return getString(getGbsettingsSectionsSortingTabs(sectionId, tabIndex), "title", null);
	}
	
	private static boolean getGbsettingsSectionsSortingTabsEnabled(String sectionId, String tabIndex) {
		return getBool(getGbsettingsSectionsSortingTabs(sectionId, tabIndex), "enabled", true);
	}
	
	public static Set<String> getGbsettingsSectionsSortingTabsSearchableSectionIds(String sectionId, String tabIndex) {
		return getArrayStringValuesFromJson(getGbsettingsSectionsSortingTabs(sectionId, tabIndex), "searchableSectionIds");
	}
	
	/**
	 * Keeps only the ids for which the user helper reports rights on that path. The result is a
	 * HashSet, so source order is not kept and duplicate ids collapse into one.
	 */
	public static Set<String> getGbsettingsSectionsSortingTabsSearchableSectionIdsRetrictedFiltered(String sectionId, String tabIndex) {
		Set<String> searchableSectionIds = getGbsettingsSectionsSortingTabsSearchableSectionIds(sectionId, tabIndex);
        Set<String> searchableSectionIdsFiltered = new HashSet<String>();
        for (String searchableSectionId : searchableSectionIds)
			if (GBApiUserHelper.INSTANCE.hasRightsWithsPath(searchableSectionId))
				searchableSectionIdsFiltered.add(searchableSectionId);
        
        // An empty set here means the tab is hidden for non-user-list sections.
        return searchableSectionIdsFiltered;
	}
	
	
	public static int getGbsettingsSectionsSortingNormalbackgroundcolor(String sectionId) {
		// Both background colours default to transparent, so unstyled tabs draw no fill.
		return getColor(getGbsettingsSectionsSorting(sectionId), "normalBackgroundColor", Color.TRANSPARENT);
	}
	
	public static int getGbsettingsSectionsSortingSelectedbackgroundcolor(String sectionId) {
		return getColor(getGbsettingsSectionsSorting(sectionId), "selectedBackgroundColor", Color.TRANSPARENT);
	}
	
	public static int getGbsettingsSectionsSortingTitleselectedcolor(String sectionId) {
		return getColor(getGbsettingsSectionsSorting(sectionId), "titleSelectedColor", Color.BLACK);
	}
	
	private static JsonNode getGbsettingsSectionsSortingTitlefontNode(String sectionId) {
		return getObject(getGbsettingsSectionsSorting(sectionId), "titleFont");
	}
	
	public static GBSettingsFont getGbsettingsSectionsSortingTitlefont(String sectionId) {
		// Sorting title font falls back to black, size 13, for any part missing from "titleFont".
		return GBSettingsFont.Builder(getGbsettingsSectionsSortingTitlefontNode(sectionId))
	    		.setDefaultColor(Color.BLACK)
	    		.setDefaultSize(13)
	    		.build();
	}
	
	@Deprecated
	public static int getGbsettingsSectionsSortingTitlefontColor(String sectionId) {
		// Deprecated wrappers rebuild the whole font on every call, so reading colour, size and
		// URL separately builds it three times.
		return getGbsettingsSectionsSortingTitlefont(sectionId).getColor();
	}
	
	@Deprecated
	public static int getGbsettingsSectionsSortingTitlefontSize(String sectionId) {
		return getGbsettingsSectionsSortingTitlefont(sectionId).getSize();
	}
	
	@Deprecated
	public static String getGbsettingsSectionsSortingTitlefontUrl(String sectionId) {
		return getGbsettingsSectionsSortingTitlefont(sectionId).getUrlFont();
	}
	
	public static SettingsConstants.TabTemplate getGbsettingsSectionsSortingTemplate(String sectionId) {
		return getTabTemplate(getGbsettingsSectionsSorting(sectionId), "template");
	}
	
	private static JsonNode getGbsettingsSectionsCategories(String sectionId) {
		return getObject(getGbsettingsSections(sectionId), "categories");
	}
	
	public static SettingsConstants.CategoryTemplate getGbsettingsSectionsCategoriesTemplate(String sectionId) {
		// Section category template falls back to the global categories template.
		return getCategoryTemplate(getGbsettingsSectionsCategories(sectionId), "template", getGbsettingsCategoriesTemplate());
	}
	
	public static SettingsConstants.NavbarTitleType getGbsettingsSectionsCategoriesNavbartitle(String sectionId) {
		// Section navbar title type falls back to the global categories setting.
		return getNavbarTitleType(getGbsettingsSectionsCategories(sectionId), "navBarTitle", getGbsettingsCategoriesNavbartitle());
	}
	
	private static JsonNode getGbsettingsSectionsCategoriesCircle(String sectionId) {
		return getObject(getGbsettingsSectionsCategories(sectionId), "circle");
	}
	
	private static JsonNode getCircleObjectForSection(String sectionId) {
		// The section's own "circle" object wins whole when present. Otherwise every circle
		// colour, image and font below falls back to the global categories circle. Keys are not
		// merged between the two.
		return (getGbsettingsSectionsCategoriesCircle(sectionId) != null) ? getGbsettingsSectionsCategoriesCircle(sectionId) : getGbsettingsCategoriesCircle();
	}
	
	public static int getGbsettingsSectionsCategoriesCircleBordercolor(String sectionId) {
		return getColor(getCircleObjectForSection(sectionId), "borderColor", Color.BLACK);
	}
	
	public static int getGbsettingsSectionsCategoriesCircleNormalbackgroundcolor(String sectionId) {
		return getColor(getCircleObjectForSection(sectionId), "normalBackgroundColor", Color.WHITE);
	}
	
	public static int getGbsettingsSectionsCategoriesCircleSelectedbackgroundcolor(String sectionId) {
		return getColor(getCircleObjectForSection(sectionId), "selectedBackgroundColor", Color.BLACK);
	}
	
	public static int getGbsettingsSectionsCategoriesCircleTitleselectedcolor(String sectionId) {
		return getColor(getCircleObjectForSection(sectionId), "titleSelectedColor", Color.WHITE);
	}
	
	private static JsonNode getGbsettingsSectionsCategoriesCircleSelectedbackgroundimage(String sectionId) {
		return getObject(getCircleObjectForSection(sectionId), "selectedBackgroundImage");
	}
	
	public static String getGbsettingsSectionsCategoriesCircleSelectedbackgroundimageImageurl(String sectionId) {
		return getImage3x(getGbsettingsSectionsCategoriesCircleSelectedbackgroundimage(sectionId));
	}
	
	private static JsonNode getGbsettingsSectionsCategoriesCircleTitlefontNode(String sectionId) {
		return getObject(getCircleObjectForSection(sectionId), "titleFont");
	}
	
	public static GBSettingsFont getGbsettingsSectionsCategoriesCircleTitlefont(String sectionId) {
		// Missing font parts come from the global circle title font, not from fixed values.
		return GBSettingsFont.Builder(getGbsettingsSectionsCategoriesCircleTitlefontNode(sectionId))
	    		.setDefaultFontObject(getGbsettingsCategoriesCircleTitlefont())
	    		.build();
	}
	
	@Deprecated
	public static int getGbsettingsSectionsCategoriesCircleTitlefontColor(String sectionId) {
		return getGbsettingsSectionsCategoriesCircleTitlefont(sectionId).getColor();
	}
	
	@Deprecated
	public static int getGbsettingsSectionsCategoriesCircleTitlefontSize(String sectionId) {
		return getGbsettingsSectionsCategoriesCircleTitlefont(sectionId).getSize();
	}
	
	@Deprecated
	public static String getGbsettingsSectionsCategoriesCircleTitlefontUrl(String sectionId) {
		return getGbsettingsSectionsCategoriesCircleTitlefont(sectionId).getUrlFont();
	}
	
	private static JsonNode getGbsettingsSectionsCategoriesCircleNormalbackgroundimage(String sectionId) {
		return getObject(getCircleObjectForSection(sectionId), "normalBackgroundImage");
	}
	
	public static String getGbsettingsSectionsCategoriesCircleNormalbackgroundimageImageurl(String sectionId) {
		return getImage3x(getGbsettingsSectionsCategoriesCircleNormalbackgroundimage(sectionId));
	}
	
	private static JsonNode getGbsettingsSectionsCategoriesIconcircle(String sectionId) {
		return getObject(getGbsettingsSectionsCategories(sectionId), "iconCircle");
	}
	
	public static int getGbsettingsSectionsCategoriesIconcircleBackgroundcolor(String sectionId) {
		// Each icon-circle value falls back to the matching global categories icon-circle value.
		// The node is looked up on the section only, with no circle-style whole-object fallback.
		return getColor(getGbsettingsSectionsCategoriesIconcircle(sectionId), "backgroundColor", getGbsettingsCategoriesIconcircleBackgroundcolor());
	}
	
	public static int getGbsettingsSectionsCategoriesIconcircleSelectediconcolor(String sectionId) {
		return getColor(getGbsettingsSectionsCategoriesIconcircle(sectionId), "selectedIconColor", getGbsettingsCategoriesIconcircleSelectediconcolor());
	}
	
	public static int getGbsettingsSectionsCategoriesIconcircleNormaliconcolor(String sectionId) {
		return getColor(getGbsettingsSectionsCategoriesIconcircle(sectionId), "normalIconColor", getGbsettingsCategoriesIconcircleNormaliconcolor());
	}
	
	public static String getGbsettingsSectionsCategoriesIconcircleTitle(String sectionId) {
		return getString(getGbsettingsSectionsCategoriesIconcircle(sectionId), "title", getGbsettingsCategoriesIconcircleTitle());
	}
	
	public static JsonNode getGbsettingsSectionsCategoriesIconcircleTitlefontNode(String sectionId) {
		return getObject(getGbsettingsSectionsCategoriesIconcircle(sectionId), "titleFont");
	}
	
	public static GBSettingsFont getGbsettingsSectionsCategoriesIconcircleTitlefont(String sectionId) {
		// Missing font parts come from the global icon-circle title font.
		return GBSettingsFont.Builder(getGbsettingsSectionsCategoriesIconcircleTitlefontNode(sectionId))
	    		.setDefaultFontObject(getGbsettingsCategoriesIconcircleTitlefont())
	    		.build();
	}
	
	@Deprecated
	public static int getGbsettingsSectionsCategoriesIconcircleTitlefontColor(String sectionId) {
		return getGbsettingsSectionsCategoriesIconcircleTitlefont(sectionId).getColor();
	}
	
	@Deprecated
	public static int getGbsettingsSectionsCategoriesIconcircleTitlefontSize(String sectionId) {
		return getGbsettingsSectionsCategoriesIconcircleTitlefont(sectionId).getSize();
	}
	
	@Deprecated
	public static String getGbsettingsSectionsCategoriesIconcircleTitlefontUrl(String sectionId) {
		return getGbsettingsSectionsCategoriesIconcircleTitlefont(sectionId).getUrlFont();
	}
	
	private static JsonNode getGbsettingsSectionsCategoriesDropdown(String sectionId) {
		return getObject(getGbsettingsSectionsCategories(sectionId), "dropdown");
	}
	
	public static int getGbsettingsSectionsCategoriesDropdownBackgroundcolor(String sectionId) {
		// Dropdown values fall back key by key to the global categories dropdown settings.
		return getColor(getGbsettingsSectionsCategoriesDropdown(sectionId), "backgroundColor", getGbsettingsCategoriesDropdownBackgroundcolor());
	}
	
	public static float getGbsettingsSectionsCategoriesDropdownOpacity(String sectionId) {
		// Opacity is read from "backgroundOpacity" as a float.
		return getFloat(getGbsettingsSectionsCategoriesDropdown(sectionId), "backgroundOpacity", getGbsettingsCategoriesDropdownOpacity());
	}
	
	public static int getGbsettingsSectionsCategoriesDropdownTitleselectedcolor(String sectionId) {
		return getColor(getGbsettingsSectionsCategoriesDropdown(sectionId), "titleSelectedColor", getGbsettingsCategoriesDropdownTitleselectedcolor());
	}
	
	private static JsonNode getGbsettingsSectionsCategoriesDropdownTitlefontNode(String sectionId) {
		return getObject(getGbsettingsSectionsCategoriesDropdown(sectionId), "titleFont");
	}
	
	public static GBSettingsFont getGbsettingsSectionsCategoriesDropdownTitlefont(String sectionId) {
		// Missing font parts come from the global dropdown title font.
		return GBSettingsFont.Builder(getGbsettingsSectionsCategoriesDropdownTitlefontNode(sectionId))
	    		.setDefaultFontObject(getGbsettingsCategoriesDropdownTitlefont())
	    		.build();
	}
	
	@Deprecated
	public static int getGbsettingsSectionsCategoriesDropdownTitlefontColor(String sectionId) {
		return getGbsettingsSectionsCategoriesDropdownTitlefont(sectionId).getColor();
	}
	
	@Deprecated
	public static int getGbsettingsSectionsCategoriesDropdownTitlefontSize(String sectionId) {
		return getGbsettingsSectionsCategoriesDropdownTitlefont(sectionId).getSize();
	}
	
	@Deprecated
	public static String getGbsettingsSectionsCategoriesDropdownTitlefontUrl(String sectionId) {
		return getGbsettingsSectionsCategoriesDropdownTitlefont(sectionId).getUrlFont();
	}
	
	private static JsonNode getGbsettingsSectionsCategoriesPager(String sectionId) {
		return getObject(getGbsettingsSectionsCategories(sectionId), "pager");
	}
	
	public static int getGbsettingsSectionsCategoriesPagerBackgroundcolor(String sectionId) {
		// Pager values fall back key by key to the global categories pager settings.
		return getColor(getGbsettingsSectionsCategoriesPager(sectionId), "backgroundColor", getGbsettingsCategoriesPagerBackgroundcolor());
	}
	
	public static float getGbsettingsSectionsCategoriesPagerBackgroundopacity(String sectionId) {
		return getFloat(getGbsettingsSectionsCategoriesPager(sectionId), "backgroundOpacity", getGbsettingsCategoriesPagerBackgroundopacity());
	}
	
	public static int getGbsettingsSectionsCategoriesPagerOncolor(String sectionId) {
		return getColor(getGbsettingsSectionsCategoriesPager(sectionId), "onColor", getGbsettingsCategoriesPagerOncolor());
	}
	
	/**
	 * Global, not per-section: tag styling is read only from the top-level categories node.
	 */
	private static JsonNode getGbsettingsCategoriesTags() {
	    return getObject(getGbsettingsCategories(), "tags");
	}
	
	private static JsonNode getGbsettingsCategoriesTagsBackground() {
	    return getObject(getGbsettingsCategoriesTags(), "background");
	}
	
	public static int getGbsettingsCategoriesTagsBackgroundcolor() {
	    // Tag background colour defaults to black.
	    return getColor(getGbsettingsCategoriesTagsBackground(), "color", Color.BLACK);
	}
	
	private static JsonNode getGbsettingsCategoriesTagsCell() {
        return getObject(getGbsettingsCategoriesTags(), "cell");
    }
	
	public static JsonNode getGbsettingsCategoriesTagsCellBackground() {
	    return getObject(getGbsettingsCategoriesTagsCell(), "background");
	}
	
	public static int getGbsettingsCategoriesTagsCellBackgroundColor() {
	    // Cell background colour also defaults to black when the cell background node or its
	    // "color" key is missing.
	    return getColor(getGbsettingsCategoriesTagsCellBackground(), "color", Color.BLACK);
	}

}
