package com.obvizo.v2.data;
import android.graphics.Color;

import com.fasterxml.jackson.databind.JsonNode;
import com.obvizo.v2.core.data.models.settings.GBSettingsButton;
import com.obvizo.v2.core.data.models.settings.GBSettingsFont;
import com.obvizo.v2.core.data.models.settings.GBSettingsShadow;
import com.obvizo.v2.core.data.models.settings.GBSettingsShape;

public class Settings {

	/**
	 * Despite the "Sections" in its name, this reads the global categories tags cell and takes no
	 * section id. The per-section variant is the overload below.
	 */
	public static JsonNode getGbsettingsSectionsCategoriesTagsCellSelectedBackground(){
    	return getObject(getGbsettingsCategoriesTagsCell(), "selectedBackground");
    }
	public static int getGbsettingsCategoriesTagsCellSelectedBackgroundColor(){
    	// Global default for tags, black when the key is missing. Section getters use this as
    	// their fallback.
    	return getColor(getGbsettingsSectionsCategoriesTagsCellSelectedBackground(), "color", Color.BLACK);
    }
    public static int getGbsettingsCategoriesTagsCellBorderColor(){
    	return getColor(getGbsettingsCategoriesTagsCell(), "borderColor", Color.BLACK);
    }
    public static int getGbsettingsCategoriesTagsCellSelectedBorderColor(){
    	return getColor(getGbsettingsCategoriesTagsCell(), "selectedBorderColor", Color.BLACK);
    }
    public static GBSettingsFont getGbsettingsCategoriesTagsCellTitleFont(){
    	return new GBSettingsFont(getObject(getGbsettingsCategoriesTagsCell(), "titleFont"));
    }
    public static int getGbsettingsCategoriesTagsCellSelectedTitleColor(){
    	return getColor(getGbsettingsCategoriesTagsCell(), "selectedTitleColor", Color.BLACK);
    }
    
    
    //Specific for each section and fallback to global sections.
    private static JsonNode getGbsettingsSectionsCategoriesTags(String sectionId){
    	return getObject(getGbsettingsSectionsCategories(sectionId), "tags");
    }
    
    private static JsonNode getGbsettingsSectionsCategoriesTagsBackground(String sectionId){
    	return getObject(getGbsettingsSectionsCategoriesTags(sectionId), "background");
    }
    
    
    public static int getGbsettingsSectionsCategoriesTagsBackgroundcolor(String sectionId){
    	// Section value first. The fallback is the global tags background color, so a section that
    	// leaves out a key inherits the global setting.
    	return getColor(getGbsettingsSectionsCategoriesTagsBackground(sectionId), "color", getGbsettingsCategoriesTagsBackgroundcolor());
    }
    
    private static JsonNode getGbsettingsSectionsCategoriesTagsCell(String sectionId){
    	return getObject(getGbsettingsSectionsCategoriesTags(sectionId), "cell");
    }
    public static JsonNode getGbsettingsSectionsCategoriesTagsCellBackground(String sectionId){
    	return getObject(getGbsettingsSectionsCategoriesTagsCell(sectionId), "background");
    }
    public static int getGbsettingsSectionsCategoriesTagsCellBackgroundColor(String sectionId){
    	// Per-section cell background color, falling back to the global categories tags cell
    	// background color.
    	return getColor(getGbsettingsSectionsCategoriesTagsCellBackground(sectionId), "color", getGbsettingsCategoriesTagsCellBackgroundColor());
    }
    public static JsonNode getGbsettingsSectionsCategoriesTagsCellSelectedBackground(String sectionId){
    	return getObject(getGbsettingsSectionsCategoriesTagsCell(sectionId), "selectedBackground");
    }
    public static int getGbsettingsSectionsCategoriesTagsCellSelectedBackgroundColor(String sectionId){
    	// Per-section selected cell color, falling back to the global selected background color,
    	// which itself defaults to black.
    	return getColor(getGbsettingsSectionsCategoriesTagsCellSelectedBackground(sectionId), "color", getGbsettingsCategoriesTagsCellSelectedBackgroundColor());
    }
    public static int getGbsettingsSectionsCategoriesTagsCellBorderColor(String sectionId){
    	return getColor(getGbsettingsSectionsCategoriesTagsCell(sectionId), "borderColor", getGbsettingsCategoriesTagsCellBorderColor());
    }
    public static int getGbsettingsSectionsCategoriesTagsCellSelectedBorderColor(String sectionId){
    	return getColor(getGbsettingsSectionsCategoriesTagsCell(sectionId), "selectedBorderColor", getGbsettingsCategoriesTagsCellSelectedBorderColor());
    }
    public static GBSettingsFont getGbsettingsSectionsCategoriesTagsCellTitleFont(String sectionId){
    	// The two-argument GBSettingsFont takes the global tags title font as its fallback for the
    	// section font node.
    	return new GBSettingsFont(getObject(getGbsettingsSectionsCategoriesTagsCell(sectionId), "titleFont"), getGbsettingsCategoriesTagsCellTitleFont());
    }
    public static int getGbsettingsSectionsCategoriesTagsCellSelectedTitleColor(String sectionId){
    	return getColor(getGbsettingsSectionsCategoriesTagsCell(sectionId), "selectedTitleColor", getGbsettingsCategoriesTagsCellSelectedTitleColor());
    }

    /**
     * Uses the section's tags shape. If the section has none, it uses the global shape node
     * instead of passing null to GBSettingsShape.
     */
    public static GBSettingsShape getGbsettingsSectionsCategoriesTagsShape(String sectionId){
    	JsonNode node = getObject(getGbsettingsSectionsCategoriesTags(sectionId), "shape");
    	if(node == null)
    		node = getGbsettingsShape();
        return new GBSettingsShape(node);
    }
    /**
     * Uses the section's tags shadow, or the global shadow node when the section has none.
     */
    public static GBSettingsShadow getGbsettingsSectionsCategoriesTagsShadow(String sectionId){
    	JsonNode node = getObject(getGbsettingsSectionsCategoriesTags(sectionId), "shadow");
    	if(node == null)
    		node = getGbsettingsShadow();
        return new GBSettingsShadow(node);
    }

    
    /******************
     * CATEGORIES - FILTERSBAND
     ******************/
    private static JsonNode getGbsettingsCategoriesFiltersband(){
    	return getObject(getGbsettingsCategories(), "filtersBand");
    }
    private static JsonNode getGbsettingsCategoriesFiltersbandBackground(){
    	return getObject(getGbsettingsCategoriesFiltersband(), "background");
    }
    public static int getGbsettingsCategoriesFiltersbandBackgroundColor(){
    	return getColor(getGbsettingsCategoriesFiltersbandBackground(), "color", Color.BLACK);
    }
    private static JsonNode getGbsettingsCategoriesFiltersbandCell(){
    	return getObject(getGbsettingsCategoriesFiltersband(), "cell");
    }
    public static JsonNode getGbsettingsCategoriesFiltersbandCellBackground(){
    	return getObject(getGbsettingsCategoriesFiltersbandCell(), "background");
    }
    public static int getGbsettingsCategoriesFiltersbandCellBackgroundColor(){
    	return getColor(getGbsettingsCategoriesFiltersbandCellBackground(), "color", Color.BLACK);
    }
    /**
     * Reads the global filtersBand cell and takes no section id, despite the "Sections" in its
     * name.
     */
    public static JsonNode getGbsettingsSectionsCategoriesFiltersbandCellSelectedbackground(){
    	return getObject(getGbsettingsCategoriesFiltersbandCell(), "selectedBackground");
    }
    /**
     * Global selected background color for filtersBand, black by default.
     */
    public static int getGbsettingsCategoriesFiltersbandCellSelectedbackgroundColor(){
    	return getColor(getGbsettingsSectionsCategoriesFiltersbandCellSelectedbackground(), "color", Color.BLACK);
    }
    public static int getGbsettingsCategoriesFiltersbandCellBordercolor(){
        return getColor(getGbsettingsCategoriesFiltersbandCell(), "borderColor", Color.BLACK);
    }
    public static int getGbsettingsCategoriesFiltersbandCellSelectedbordercolor(){
        return getColor(getGbsettingsCategoriesFiltersbandCell(), "selectedBorderColor", Color.BLACK);
    }
    public static GBSettingsFont getGbsettingsCategoriesFiltersbandCellTitlefont(){
        return new GBSettingsFont(getObject(getGbsettingsCategoriesFiltersbandCell(), "titleFont"));
    }
    public static int getGbsettingsCategoriesFiltersbandCellSelectedtitlecolor(){
        return getColor(getGbsettingsCategoriesFiltersbandCell(), "selectedTitleColor", Color.BLACK);
    }
    //Specific for each section and fallback to global sections.
    private static JsonNode getGbsettingsSectionsCategoriesFiltersband(String sectionId){
        return getObject(getGbsettingsSectionsCategories(sectionId), "filtersBand");
    }
    private static JsonNode getGbsettingsSectionsCategoriesFiltersbandBackground(String sectionId){
        return getObject(getGbsettingsSectionsCategoriesFiltersband(sectionId), "background");
    }
    public static int getGbsettingsSectionsCategoriesFiltersbandBackgroundColor(String sectionId){
        return getColor(getGbsettingsSectionsCategoriesFiltersbandBackground(sectionId), "color", getGbsettingsCategoriesFiltersbandBackgroundColor());
    }
    /**
     * Note the spelling "Filterbands" in this name. The filtersBand getters for the section cell
     * all go through it.
     */
    private static JsonNode getGbsettingsSectionsCategoriesFilterbandsCell(String sectionId){
        return getObject(getGbsettingsSectionsCategoriesFiltersband(sectionId), "cell");
    }
    public static JsonNode getGbsettingsSectionsCategoriesFiltersbandCellBackground(String sectionId){
        return getObject(getGbsettingsSectionsCategoriesFilterbandsCell(sectionId), "background");
    }
    public static int getGbsettingsSectionsCategoriesFiltersbandCellBackgroundColor(String sectionId){
        return getColor(getGbsettingsSectionsCategoriesFiltersbandCellBackground(sectionId), "color", getGbsettingsCategoriesFiltersbandCellBackgroundColor());
    }
    public static JsonNode getGbsettingsSectionsCategoriesFiltersbandCellSelectedbackground(String sectionId){
        return getObject(getGbsettingsSectionsCategoriesFilterbandsCell(sectionId), "selectedBackground");
    }
    public static int getGbsettingsSectionsCategoriesFiltersbandCellSelectedbackgroundColor(String sectionId){
        return getColor(getGbsettingsSectionsCategoriesFiltersbandCellSelectedbackground(sectionId), "color", getGbsettingsCategoriesFiltersbandCellSelectedbackgroundColor());
    }

    public static int getGbsettingsSectionsCategoriesFiltersbandCellBordercolor(String sectionId){
        return getColor(getGbsettingsSectionsCategoriesFilterbandsCell(sectionId), "borderColor", getGbsettingsCategoriesFiltersbandCellBordercolor());
    }
    public static int getGbsettingsSectionsCategoriesFiltersbandCellSelectedbordercolor(String sectionId){
        return getColor(getGbsettingsSectionsCategoriesFilterbandsCell(sectionId), "selectedBorderColor", getGbsettingsCategoriesFiltersbandCellSelectedbordercolor());
    }
    public static GBSettingsFont getGbsettingsSectionsCategoriesFiltersbandCellTitlefont(String sectionId){
        // The section filtersBand title font falls back to the global filtersBand cell title font.
        return new GBSettingsFont(getObject(getGbsettingsSectionsCategoriesFilterbandsCell(sectionId), "titleFont"), getGbsettingsCategoriesFiltersbandCellTitlefont());
    }
    public static int getGbsettingsSectionsCategoriesFiltersbandCellSelectedtitlecolor(String sectionId){
        return getColor(getGbsettingsSectionsCategoriesFilterbandsCell(sectionId), "selectedTitleColor", getGbsettingsCategoriesFiltersbandCellSelectedtitlecolor());
    }

    /**
     * Uses the section's filtersBand shape, or the global shape when absent.
     */
    public static GBSettingsShape getGbsettingsSectionsCategoriesFiltersbandShape(String sectionId){
        JsonNode node = getObject(getGbsettingsSectionsCategoriesFiltersband(sectionId), "shape");
        if(node == null)
            node = getGbsettingsShape();
        return new GBSettingsShape(node);
    }
    /**
     * Uses the section's filtersBand shadow, or the global shadow when absent.
     */
    public static GBSettingsShadow getGbsettingsSectionsCategoriesFiltersbandShadow(String sectionId){
        JsonNode node = getObject(getGbsettingsSectionsCategoriesFiltersband(sectionId), "shadow");
        if(node == null)
            node = getGbsettingsShadow();
        return new GBSettingsShadow(node);
    }

    /******************
     * CATEGORIES - LABELS
     ******************/
    private static JsonNode getGbsettingsCategoriesLabels(){
        return getObject(getGbsettingsCategories(), "labels");
    }
    private static JsonNode getGbsettingsCategoriesLabelsBackground(){
        return getObject(getGbsettingsCategoriesLabels(), "background");
    }
    public static int getGbsettingsCategoriesLabelsBackgroundColor(){
        return getColor(getGbsettingsCategoriesLabelsBackground(), "color", Color.BLACK);
    }
    private static JsonNode getGbsettingsCategoriesLabelsCell(){
        return getObject(getGbsettingsCategoriesLabels(), "cell");
    }
    public static GBSettingsFont getGbsettingsCategoriesLabelsCellTitleFont(){
        return new GBSettingsFont(getObject(getGbsettingsCategoriesLabelsCell(), "titleFont"));
    }
    public static int getGbsettingsCategoriesLabelsCellSelectedTitleColor(){
        return getColor(getGbsettingsCategoriesLabelsCell(), "selectedTitleColor", Color.BLACK);
    }
    public static int getGbsettingsCategoriesLabelsCellSelectedBorderColor(){
        return getColor(getGbsettingsCategoriesLabelsCell(), "selectedBorderColor", Color.BLACK);
    }

    //Specific for each section and fallback to global sections.
    private static JsonNode getGbsettingsSectionsCategoriesLabels(String sectionId){
        return getObject(getGbsettingsSectionsCategories(sectionId), "labels");
    }
    private static JsonNode getGbsettingsSectionsCategoriesLabelsBackground(String sectionId){
        return getObject(getGbsettingsSectionsCategoriesLabels(sectionId), "background");
    }
    public static int getGbsettingsSectionsCategoriesLabelsBackgroundcolor(String sectionId){
        // Per-section labels background color, falling back to the global labels background color,
        // which defaults to black.
        return getColor(getGbsettingsSectionsCategoriesLabelsBackground(sectionId), "color", getGbsettingsCategoriesLabelsBackgroundColor());
    }
    private static JsonNode getGbsettingsSectionsCategoriesLabelsCell(String sectionId){
        return getObject(getGbsettingsSectionsCategoriesLabels(sectionId), "cell");
    }
    public static GBSettingsFont getGbsettingsSectionsCategoriesLabelsCellTitleFont(String sectionId){
        // The section labels title font falls back to the global labels cell title font.
        return new GBSettingsFont(getObject(getGbsettingsSectionsCategoriesLabelsCell(sectionId), "titleFont"), getGbsettingsCategoriesLabelsCellTitleFont());
    }
    public static int getGbsettingsSectionsCategoriesLabelsCellSelectedTitleColor(String sectionId){
        return getColor(getGbsettingsSectionsCategoriesLabelsCell(sectionId), "selectedTitleColor", getGbsettingsCategoriesLabelsCellSelectedTitleColor());
    }
    public static int getGbsettingsSectionsCategoriesLabelsCellSelectedBorderColor(String sectionId) {
        // Per-section selectedBorderColor, falling back to the global labels value, which defaults
        // to black.
        return getColor(getGbsettingsSectionsCategoriesLabelsCell(sectionId), "selectedBorderColor", getGbsettingsCategoriesLabelsCellSelectedBorderColor());
    }
    /**
     * Uses the section's labels shape, or the global shape when absent. Labels have no shadow
     * getter here.
     */
    public static GBSettingsShape getGbsettingsSectionsCategoriesLabelsShape(String sectionId){
        JsonNode node = getObject(getGbsettingsSectionsCategoriesLabels(sectionId), "shape");
        if(node == null)
            node = getGbsettingsShape();
        return new GBSettingsShape(node);
    }
	
    /**
     * The default is 60*60 = 3600 and applies when the section has no validationDelay; the unit is
     * whatever the caller applies to it.
     */
    public static int getGbsettingsSectionsValidationDelay(String sectionId) { return getInt(getGbsettingsSections(sectionId), "validationDelay", 60*60); }
	/**
	 * Punch cards are on unless the section sets punchEnabled, while club cards below are off
	 * unless clubCardEnabled is set.
	 */
	public static boolean getGbsettingsSectionsPunchenabled(String sectionId) { return getBool(getGbsettingsSections(sectionId), "punchEnabled", true); }
	public static boolean getGbsettingsSectionsClubcardenabled(String sectionId) { return getBool(getGbsettingsSections(sectionId), "clubCardEnabled", false); }
	
	/**
	 * The key here is lowercase "clubcard", unlike the camelCase "clubCardEnabled" flag above.
	 * Renaming either one changes which settings are read.
	 */
	private static JsonNode getGbsettingsSectionsClubCard(String sectionId) { return getObject(getGbsettingsSections(sectionId), "clubcard"); }
	private static JsonNode getGbsettingsSectionsClubCardTitlefontNode(String sectionId) { return getObject(getGbsettingsSectionsClubCard(sectionId), "titleFont"); }
	/**
	 * Falls back to white at size 21 when the clubcard node or its titleFont key is absent, so
	 * club cards get a visible title without any section settings.
	 */
	public static GBSettingsFont getGbsettingsSectionsClubCardTitlefont(String sectionId) { return GBSettingsFont.Builder(getGbsettingsSectionsClubCardTitlefontNode(sectionId)).setDefaultColor(Color.WHITE).setDefaultSize(21).build(); }
	private static JsonNode getGbsettingsSectionsClubCardSubtitlefontNode(String sectionId) { return getObject(getGbsettingsSectionsClubCard(sectionId), "subtitleFont"); }
	/**
	 * The subtitle takes its defaults from the infos font, so an unset subtitle follows whatever
	 * infosFont resolves to, which is white at size 24 by default. The default size is then set to
	 * 0 after that.
	 */
	public static GBSettingsFont getGbsettingsSectionsClubCardSubtitlefont(String sectionId) { return GBSettingsFont.Builder(getGbsettingsSectionsClubCardSubtitlefontNode(sectionId)).setDefaultFontObject(getGbsettingsSectionsClubCardInfosfont(sectionId)).setDefaultSize(0).build(); }
	private static JsonNode getGbsettingsSectionsClubCardStatefontNode(String sectionId) { return getObject(getGbsettingsSectionsClubCard(sectionId), "stateFont"); }
	public static GBSettingsFont getGbsettingsSectionsClubCardStatefont(String sectionId) { return GBSettingsFont.Builder(getGbsettingsSectionsClubCardStatefontNode(sectionId)).setDefaultColor(Color.WHITE).setDefaultSize(17).build(); }
	private static JsonNode getGbsettingsSectionsClubCardInfosfontNode(String sectionId) { return getObject(getGbsettingsSectionsClubCard(sectionId), "infosFont"); }
	public static GBSettingsFont getGbsettingsSectionsClubCardInfosfont(String sectionId) { return GBSettingsFont.Builder(getGbsettingsSectionsClubCardInfosfontNode(sectionId)).setDefaultColor(Color.WHITE).setDefaultSize(24).build(); }
	private static JsonNode getGbsettingsSectionsClubCardGiftfontNode(String sectionId) { return getObject(getGbsettingsSectionsClubCard(sectionId), "giftFont"); }
	public static GBSettingsFont getGbsettingsSectionsClubCardGiftfont(String sectionId) { return GBSettingsFont.Builder(getGbsettingsSectionsClubCardGiftfontNode(sectionId)).setDefaultColor(Color.WHITE).setDefaultSize(23).build(); }
	
	public static boolean getGbsettingsSectionsClubCardHideGradient(String sectionId) { return getBool(getGbsettingsSectionsClubCard(sectionId), "hideGradient", false); }
	public static boolean getGbsettingsSectionsClubCardIsRounded(String sectionId) { return getBool(getGbsettingsSectionsClubCard(sectionId), "isRounded", true); }
	public static boolean getGbsettingsSectionsClubCardAllowAvatar(String sectionId) { return getBool(getGbsettingsSectionsClubCard(sectionId), "allowAvatar", true); }
	/**
	 * With no noCardIconColor, this falls back to the punches iconColorOff of the same section,
	 * and that falls back to white.
	 */
	public static int getGbsettingsSectionsClubCardNoCardIconColor(String sectionId) { return getColor(getGbsettingsSectionsClubCard(sectionId), "noCardIconColor", getGbsettingsSectionsPunchesIconcoloroff(sectionId)); }
	/**
	 * The text color shares the icon's fallback, iconColorOff, so with neither key set, the icon
	 * and text stay the same color.
	 */
	public static int getGbsettingsSectionsClubCardNoCardTextColor(String sectionId) { return getColor(getGbsettingsSectionsClubCard(sectionId), "noCardTextColor", getGbsettingsSectionsPunchesIconcoloroff(sectionId)); }
	
	private static JsonNode getGbsettingsSectionsPunches(String sectionId) { return getObject(getGbsettingsSections(sectionId), "punches"); }
	/**
	 * The template is read from punches.template, and getLoyaltyPunchTemplate maps it to the enum.
	 */
	public static SettingsConstants.LoyaltyPunchesTemplate getGbsettingsSectionsPunchesTemplate(String sectionId) { return getLoyaltyPunchTemplate(getGbsettingsSectionsPunches(sectionId), "template"); }
	public static int getGbsettingsSectionsPunchesIconcoloron(String sectionId) { return getColor(getGbsettingsSectionsPunches(sectionId), "iconColorOn", Color.WHITE); }
	public static int getGbsettingsSectionsPunchesIconcoloroff(String sectionId) { return getColor(getGbsettingsSectionsPunches(sectionId), "iconColorOff", Color.WHITE); }
	private static JsonNode getGbsettingsSectionsPunchesIcon(String sectionId){ return getObject(getGbsettingsSectionsPunches(sectionId), "icon"); }
	private static JsonNode getGbsettingsSectionsPunchesIconImage(String sectionId){ return getObject(getGbsettingsSectionsPunchesIcon(sectionId), "image"); }
	/**
	 * The URL comes from the image node under punches.icon, which getImage3x reads.
	 */
	public static String getGbsettingsSectionsPunchesIconImageurl(String sectionId){ return getImage3x(getGbsettingsSectionsPunchesIconImage(sectionId)); }
	/**
	 * The off state defaults to transparent, while backgroundColorOn below defaults to white.
	 */
	public static int getGbsettingsSectionsPunchesBackgroundcoloroff(String sectionId) { return getColor(getGbsettingsSectionsPunches(sectionId), "backgroundColorOff", Color.TRANSPARENT); }
	public static int getGbsettingsSectionsPunchesBackgroundcoloron(String sectionId) { return getColor(getGbsettingsSectionsPunches(sectionId), "backgroundColorOn", Color.WHITE); }
	/**
	 * With no borderOn, the border matches iconColorOn, so changing the on icon color also changes
	 * the border unless borderOn is set.
	 */
	public static int getGbsettingsSectionsPunchesBorderon(String sectionId) { return getColor(getGbsettingsSectionsPunches(sectionId), "borderOn", getGbsettingsSectionsPunchesIconcoloron(sectionId)); }
	/**
	 * With no borderOff, the border matches iconColorOff in the same way.
	 */
	public static int getGbsettingsSectionsPunchesBorderoff(String sectionId) { return getColor(getGbsettingsSectionsPunches(sectionId), "borderOff", getGbsettingsSectionsPunchesIconcoloroff(sectionId)); }
	private static JsonNode getGbsettingsSectionsPunchesImageon(String sectionId) { return getObject(getGbsettingsSectionsPunches(sectionId), "imageOn"); }
	/**
	 * Returns null when there is no imageOn node or no imageUrl in it. Callers must handle null.
	 */
	public static String getGbsettingsSectionsPunchesImageonImageurl(String sectionId) { return getString(getGbsettingsSectionsPunchesImageon(sectionId), "imageUrl", null); }
	private static JsonNode getGbsettingsSectionsPunchesImageoff(String sectionId) { return getObject(getGbsettingsSectionsPunches(sectionId), "imageOff"); }
	/**
	 * Returns null when there is no imageOff node or no imageUrl in it, just like imageOn.
	 */
	public static String getGbsettingsSectionsPunchesImageoffImageurl(String sectionId) { return getString(getGbsettingsSectionsPunchesImageoff(sectionId), "imageUrl", null); }
	private static JsonNode getGbsettingsSectionsPunchesTextfontNode(String sectionId) { return getObject(getGbsettingsSectionsPunches(sectionId), "textFont"); }
	/**
	 * getString2 is handed both "urlFont" and "localFont" with a null default. The caller must
	 * handle null when the node lacks the keys it reads.
	 */
	public static String getGbsettingsSectionsPunchesTextfontUrl(String sectionId) { return getString2(getGbsettingsSectionsPunchesTextfontNode(sectionId), "urlFont", "localFont", null); }
	
	/**
	 * The button is built straight from validationButton with no fallback node, so
	 * GBSettingsButton gets whatever getObject returns, including when the key is missing.
	 */
	public static GBSettingsButton getGbsettingsSectionsValidationbuttonSettingsButton(String sectionId) { return new GBSettingsButton(getObject(getGbsettingsSections(sectionId), "validationButton")); }
	
	private static JsonNode getGbsettingsSectionsPager(String sectionId) { return getObject(getGbsettingsSections(sectionId), "pager"); }
	/**
	 * With no onColor, the pager's active color follows the punches backgroundColorOn, which
	 * defaults to white.
	 */
	public static int getGbsettingsSectionsPagerOncolor(String sectionId) { return getColor(getGbsettingsSectionsPager(sectionId), "onColor", getGbsettingsSectionsPunchesBackgroundcoloron(sectionId)); }
	public static int getGbsettingsSectionsPagerBackgroundcolor(String sectionId) { return getColor(getGbsettingsSectionsPager(sectionId), "backgroundColor", Color.TRANSPARENT); }
	/**
	 * The opacity defaults to 1 when the pager node or its key is absent.
	 */
	public static float getGbsettingsSectionsPagerBackgroundopacity(String sectionId) { return getFloat(getGbsettingsSectionsPager(sectionId), "backgroundOpacity", 1); }
	
	private static JsonNode getGbsettingsSectionsProgressbar(String sectionId) { return getObject(getGbsettingsSections(sectionId), "progressBar"); }
	/**
	 * The progressBar template is read the same way, via getLoyaltyProgressTemplate.
	 */
	public static SettingsConstants.LoyaltyProgressTemplate getGbsettingsSectionsProgressbarTemplate(String sectionId) { return getLoyaltyProgressTemplate(getGbsettingsSectionsProgressbar(sectionId), "template"); }
	public static int getGbsettingsSectionsProgressbarColor(String sectionId) { return getColor(getGbsettingsSectionsProgressbar(sectionId), "color", Color.WHITE); }
	/**
	 * The progress bar track defaults to black, while the fill and icon default to white.
	 */
	public static int getGbsettingsSectionsProgressbarBackgroundcolor(String sectionId) { return getColor(getGbsettingsSectionsProgressbar(sectionId), "backgroundColor", Color.BLACK); }
	public static int getGbsettingsSectionsProgressbarIconcolor(String sectionId) { return getColor(getGbsettingsSectionsProgressbar(sectionId), "iconColor", Color.WHITE); }
	/**
	 * Only the node is exposed here, and no getter in this class builds a font from it.
	 */
	private static JsonNode getGbsettingsSectionsProgressbarInfosfontNode(String sectionId) { return getObject(getGbsettingsSectionsProgressbar(sectionId), "infosFont"); }
}
