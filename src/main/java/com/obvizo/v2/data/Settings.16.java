package com.obvizo.v2.data;
import com.fasterxml.jackson.databind.JsonNode;
import com.obvizo.v2.CommonConstants;
import com.obvizo.v2.core.common.utils.GBContentSource;
import com.obvizo.v2.core.data.models.settings.GBSettingsButton;
import com.obvizo.v2.core.data.models.settings.GBSettingsFont;

/**
 * Returns the values of the elements of the settings file, falling back to defaults when an element is missing.
 */
public class Settings {
    private static JsonNode                         getGbsettingsSectionsArticleImages( String sectionMosId, int pos ){

        // pos indexes the section's article image list. Out-of-range handling is left to
        // getObject.
        return getObject( getGbsettingsSectionsArticleImages( sectionMosId ), pos );
    }
    public static String                            getGbsettingsSectionsArticleImagesImageurl( String sectionMosId, int pos ){
        // Resolves the image url of the entry at position pos in the article image list.
        return getImage3x( getGbsettingsSectionsArticleImages( sectionMosId, pos ));
    }


    public static String                            getGbsettingsSectionsArticleImagesId( String sectionMosId, int pos ){

        // Returns "" when the image entry or its id is absent, so callers can rely on a non-null
        // value.
        return getString( getGbsettingsSectionsArticleImages( sectionMosId, pos ), "id", "" );

    }

    public static String            getGbsettingsSectionsArticleLargeImageUrl( String sectionMosId, int pos ){
        // Reads the "large" variant from the image's other urls. Returns "" when any level of the
        // path is missing.
        return getString( getOtherimagesurl( getGbsettingsSectionsArticleImages( sectionMosId, pos ) ), "large", "" );
    }


    public static String                            getGbsettingsSectionsArticleContent( String sectionMosId ){
        // Returns "" rather than null when the article or its content is absent.
        return getString( getGbsettingsSectionsArticle( sectionMosId ), "content", "" );
    }


    public static String                            getGbsettingsSectionsArticleTitle( String sectionMosId ){
        // Returns "" rather than null when the article has no title.
        return getString( getGbsettingsSectionsArticle( sectionMosId ), "title", "" );
    }

    /******************************************/
    /****************TARGETS*******************/
    /******************************************/

    public static String[]                          getGbsettingsSectionsTargets( String sectionMosId ){
        // Reads the "targets" list of the given section as a String array.
        return getStringArray( getGbsettingsSections( sectionMosId ), "targets" );
    }

    /**************************/
    /***********WIDGET*********/
    /**************************/
    public static String[]                           getGbsettingsSectionsWidgettargets( String sectionMosId ){
        // This is a separate list from "targets". Widget targets are read from the "widgetTargets"
        // key.
        return getStringArray( getGbsettingsSections( sectionMosId ), "widgetTargets" );
    }

    /*****************/
    /***EFFECT BACKGROUND***/
    /*****************/

    private static JsonNode                         getGbsettingseffectBackgroundimage(){
        // The effect background image node is read from the top-level settings object.
        return getObject( getGbsettings(), "effectBackgroundImage" );
    }

    private static String                           getGbsettingsEffectbackgroundimageImageurl(){
        // Takes the 3x image url from the effect background image node.
        return getImage3x( getGbsettingseffectBackgroundimage() );
    }

    public static int                               getGbsettingsBackgroundcolor(){
        // The default -1 is the ARGB int 0xFFFFFFFF. It is used when the key is missing.
        int color =   getColor( getGbsettings(), "backgroundColor", -1 );
        // A result of 0 (ARGB 0x00000000, fully transparent) is never returned. It is turned into
        // -1, whether it came from the file or elsewhere.
        if(color==0) color=-1;
        return color;
    }

    /****************/
    /***CATEGORIES****/
    /*****************/
    private static JsonNode                         getGbsettingsCategories(){
        return getObject( getGbsettings(), "categories" );
    }

    private static SettingsConstants.CategoryTemplate               getGbsettingsCategoriesTemplate(){
        // When the template key is missing, the template falls back to CIRCLEBAND.
        return getCategoryTemplate( getGbsettingsCategories(), "template", SettingsConstants.CategoryTemplate.CIRCLEBAND );
    }

    private static SettingsConstants.NavbarTitleType                getGbsettingsCategoriesNavbartitle(){
        // When the navBarTitle key is missing, it falls back to LOGO_CATEGORIES.
        return getNavbarTitleType( getGbsettingsCategories(), "navBarTitle",SettingsConstants.NavbarTitleType.LOGO_CATEGORIES );
    }


    private static JsonNode getGbsettingsCategoriesCircle(){
        return getObject( getGbsettingsCategories(), "circle" );
    }

    private static JsonNode getGbsettingsCategoriesCircleTitlefontNode(){
        return getObject( getGbsettingsCategoriesCircle(), "titleFont" );
    }
    public static GBSettingsFont                   getGbsettingsCategoriesCircleTitlefont(){
        // Only the default color is overridden here, with -1. The font size default is left to the
        // builder.
        return GBSettingsFont.Builder( getGbsettingsCategoriesCircleTitlefontNode() )
                .setDefaultColor( -1 )
                .build();
    }

    private static JsonNode                         getGbsettingsCategoriesIconcircle(){
        return getObject( getGbsettingsCategories(), "iconCircle" );
    }

    private static int                              getGbsettingsCategoriesIconcircleBackgroundcolor(){
        // The icon circle colors default to 0, unlike most colors in this class, which default to
        // -1.
        return getColor( getGbsettingsCategoriesIconcircle(), "backgroundColor", 0 );
    }

    private static int                              getGbsettingsCategoriesIconcircleSelectediconcolor(){
        return getColor( getGbsettingsCategoriesIconcircle(), "selectedIconColor", 0 );
    }

    private static int                              getGbsettingsCategoriesIconcircleNormaliconcolor(){
        return getColor( getGbsettingsCategoriesIconcircle(), "normalIconColor", 0 );
    }

    private static String                           getGbsettingsCategoriesIconcircleTitle(){
        return getString( getGbsettingsCategoriesIconcircle(), "title", "" );
    }

    private static JsonNode getGbsettingsCategoriesIconcircleTitlefontNode(){
        return getObject( getGbsettingsCategoriesIconcircle(), "titleFont" );
    }

    private static GBSettingsFont                               getGbsettingsCategoriesIconcircleTitlefont(){
        // Only the default color is overridden here, with -1. The size is left to the builder's
        // own default.
        return GBSettingsFont.Builder( getGbsettingsCategoriesIconcircleTitlefontNode() )
                .setDefaultColor( -1 )
                .build();
    }


    private static JsonNode                         getGbsettingsCategoriesDropdown(){
        return getObject( getGbsettingsCategories(), "dropdown" );
    }

    private static int                              getGbsettingsCategoriesDropdownBackgroundcolor(){
        // The default -16777216 is the ARGB int 0xFF000000, that is, opaque with all color
        // channels at zero.
        return getColor( getGbsettingsCategoriesDropdown(), "backgroundColor", -16777216 );
    }

    private static float                            getGbsettingsCategoriesDropdownOpacity(){
        // The opacity defaults to 1.0, which means fully opaque when the key is missing.
        return getFloat( getGbsettingsCategoriesDropdown(), "backgroundOpacity", 1.0F );
    }

    private static int                              getGbsettingsCategoriesDropdownTitleselectedcolor(){
        // The default -1 is the ARGB int 0xFFFFFFFF.
        return getColor( getGbsettingsCategoriesDropdown(), "titleSelectedColor", -1 );
    }

    private static JsonNode                         getGbsettingsCategoriesDropdownTitlefontNode(){
        return getObject( getGbsettingsCategoriesDropdown(),  "titleFont" );
    }

    private static GBSettingsFont                   getGbsettingsCategoriesDropdownTitlefont(){
        // Unlike the other category fonts, this one also sets a default size of 15.
        return GBSettingsFont.Builder( getGbsettingsCategoriesDropdownTitlefontNode() )
                .setDefaultColor( -1 )
                .setDefaultSize( 15 )
                .build();
    }





    /*****************/
    /***MARGIN**/
    /***************/

    private static JsonNode                         getGbsettingsMargin(){
        return getObject( getGbsettings(), "margin" );
    }

    public static int                               getGbsettingsMarginLeft( boolean portrait ){
        // Each margin default is 0. The portrait flag selects which orientation's value is read
        // from the margin node.
        return getDimension( getGbsettingsMargin(), "left", 0, portrait );
    }

    public static int                               getGbsettingsMarginTop( boolean portrait ){
        return getDimension( getGbsettingsMargin(), "top", 0, portrait );
    }

    public static int                               getGbsettingsMarginRight( boolean portrait ){
        return getDimension( getGbsettingsMargin(), "right", 0, portrait );
    }

    public static int                               getGbsettingsMarginBottom( boolean portrait ){
        return getDimension( getGbsettingsMargin(), "bottom", 0, portrait );
    }




    /*******************************************************/
    /**************SECTIONS/DETAIL***************************/
    /*******************************************************/




    public static GBSettingsButton                    getGbsettingsSectionsDetailRedeembutton( String sectionMosId ){
        // The button is always constructed, even when redeemButton is absent. In that case the
        // constructor receives whatever getObject returns for a missing key.
        return new GBSettingsButton( getObject( getGbsettingsSectionDetail( sectionMosId ), "redeemButton" ) );
    }

    /****************************************/
    /*****************GENERAL****************/
    /****************************************/
    public static int                               getGbsettingsSectionDetailBordercolor( String sectionMosId ){
        // Fallback chain: the detail node's borderColor comes first, then the section-level border
        // color. The section-level color is computed on each call, even when the detail node has
        // its own value.
        return getColor( getGbsettingsSectionDetail( sectionMosId ), "borderColor",
                getGbsettingsSectionsBordercolor( sectionMosId ) );
    }



    public static boolean                           getGbsettingsSectionsDetailShowInfo( String sectionMosId ){
        // Note that the key read is "showInfos", plural. Infos are shown unless the key says
        // otherwise.
        return getBool( getGbsettingsSectionDetail( sectionMosId ), "showInfos", true );
    }

    public static boolean                           getGbsettingsSectionDetailCoverbordersenabled( String sectionMosId ){
        // Cover borders are enabled when the key is missing.
        return getBool( getGbsettingsSectionDetail( sectionMosId ), "coverBordersEnabled", true );
    }

    public static boolean                          getGbsettingsSectionsEqualizerEnabled( String sectionMosId ){
        // The section-level flag is read from the section node itself, not from its detail node.
        // It defaults to true.
        return getBool( getGbsettingsSections( sectionMosId ), "equalizerEnabled", true );
    }

    public static boolean                           getGbsettingsSectionDetailEqualizerEnabled( String sectionMosId ){
        // The detail-level flag is read independently of the section-level one. It also defaults
        // to true.
        return getBool( getGbsettingsSectionDetail( sectionMosId ), "equalizerEnabled", true );
    }

    @Deprecated
    public static int                               getGbsettingsSectionDetailButtonbackgroundcolor( String sectionMosId ){
        // The default is -1 when buttonBackgroundColor is missing.
        return getColor( getGbsettingsSectionDetail( sectionMosId ), "buttonBackgroundColor", -1 );
    }

    public static GBSettingsButton                    getGbsettingsSectionDetailActionbutton( String sectionMosId ){
        // The button object is always created, even when actionButton is absent.
        return new GBSettingsButton( getObject( getGbsettingsSectionDetail( sectionMosId ), "actionButton" ) );
    }

    public static GBSettingsButton                    getGbsettingsSectionDetailSeeroutebutton( String sectionMosId ){
        // The button object is always created, even when seeRouteButton is absent.
        return new GBSettingsButton( getObject( getGbsettingsSectionDetail( sectionMosId ), "seeRouteButton" ) );
    }

    public static GBSettingsButton                    getGbsettingsSectionDetaiBuybutton( String sectionMosId ){
        // The button object is always created, even when buyButton is absent.
        return new GBSettingsButton( getObject( getGbsettingsSectionDetail( sectionMosId ), "buyButton" ) );
    }




    /****************************************/
    /***********MINIMAL*********/
    /****************************************/
    private static JsonNode                         getGbsettingsSectionsMinimalInfosNode( String sectionMosId ){
        // The infosFont node is read from the minimal node of the section.
        return getObject( getGbsettingsSectionsMinimal( sectionMosId ), "infosFont" );
    }

    public static GBSettingsFont                   getGbsettingsSectionsMinimalInfosfont( String sectionMosId ){
        // The default color here is given as a hex string, not as an int like the other fonts in
        // this class.
        return GBSettingsFont.Builder( getGbsettingsSectionsMinimalInfosNode( sectionMosId ) )
                .setDefaultColor( "#C9C9C9" )
                .setDefaultSize( 16 )
                .build();
    }

    private static JsonNode getGbsettingsSectionsMinimalPlaceNode( String sectionMosId ){
        return getObject( getGbsettingsSectionsMinimal( sectionMosId ), "place" );
    }

    private static JsonNode getGbsettingsSectionsMinimalPlaceTitleNode( String sectionMosId ){
        // The place title font lives under the minimal node, then place.
        return getObject( getGbsettingsSectionsMinimalPlaceNode( sectionMosId ), "titleFont" );
    }

    public static GBSettingsFont                   getGbsettingsSectionsMinimalPlaceTitleFont( String sectionMosId ){
        return GBSettingsFont.Builder( getGbsettingsSectionsMinimalPlaceTitleNode( sectionMosId ) )
                .setDefaultColor( -1 )
                .setDefaultSize( 30 )
                .build();
    }

    private static JsonNode getGbsettingsSectionsMinimalPlaceSubtitleNode( String sectionMosId ){
        return getObject( getGbsettingsSectionsMinimalPlaceNode( sectionMosId ), "subtitleFont" );
    }

    public static GBSettingsFont getGbsettingsSectionsMinimalPlaceSubtitleFont( String sectionMosId ){
        return GBSettingsFont.Builder( getGbsettingsSectionsMinimalPlaceSubtitleNode( sectionMosId ) )
                .setDefaultColor( -1 )
                .setDefaultSize( 14 )
                .build();
    }

    private static JsonNode getGbsettingsSectionsMinimalPlaceInfosNode( String sectionMosId ){
        return getObject( getGbsettingsSectionsMinimalPlaceNode( sectionMosId ), "infosFont" );
    }

    public static GBSettingsFont                   getGbsettingsSectionsMinimalPlaceInfosFont( String sectionMosId ){
        return GBSettingsFont.Builder( getGbsettingsSectionsMinimalPlaceInfosNode( sectionMosId ) )
                .setDefaultColor( getGbsettingsSectionsSubtitlefont( sectionMosId ).getColor() )
                .setDefaultSize( 20 )
                .build();
    }


    /****************************************/
    /*****************DETAIL****************/
    /****************************************/

    /**************GENERAL****************/
    private static JsonNode getGbsettingsSectionsDetailNode( String sectionMosId ){
        // All detail settings below hang off the section's "detail" node.
        return getObject( getGbsettingsSections( sectionMosId ), "detail" );
    }

    private static JsonNode getGbsettingsSectionsDetailMinimalNode( String sectionMosId ){
        // The minimal detail node is nested under detail, not under the section's own minimal
        // node.
        return getObject( getGbsettingsSectionsDetailNode( sectionMosId ), "minimal" );
    }

    public static int                               getGbsettingsSectionsDetailMinimalListbackgroundColor( String sectionMosId ){
        return getColor( getGbsettingsSectionsDetailMinimalNode( sectionMosId ), "listBackgroundColor", -1 );
    }

    public static GBSettingsFont               getGbsettingsSectionsDetailMinimalTitleFont( String sectionMosId ){
        return GBSettingsFont.Builder( getObject( getGbsettingsSectionsDetailMinimalNode( sectionMosId ), "titleFont" ) )
                .setDefaultColor( -1 )
                .setDefaultSize( 32 )
                .build();
    }

    public static GBSettingsFont                getGbsettingsSectionsDetailMinimalSubtitleFont( String sectionMosId ){
        return GBSettingsFont.Builder( getObject( getGbsettingsSectionsDetailMinimalNode( sectionMosId ), "subtitleFont" ) )
                .setDefaultColor( -1 )
                .setDefaultSize( 22 )
                .build();
    }

    public static GBSettingsFont                getGbsettingsSectionsDetailMinimalInfosFont( String sectionMosId ){
        return GBSettingsFont.Builder( getObject( getGbsettingsSectionsDetailMinimalNode( sectionMosId ), "infosFont" ) )
                .setDefaultColor( -1 )
                .setDefaultSize( 16 )
                .build();
    }

    private static JsonNode getGbsettingsSectionsDetailMinimalPlaceNode( String sectionMosId ){
        return getObject( getGbsettingsSectionsDetailMinimalNode( sectionMosId ), "place" );
    }

    public static GBSettingsFont                getGbsettingsSectionsDetailMinimalPlaceTitleFont( String sectionMosId ){
        return GBSettingsFont.Builder( getObject( getGbsettingsSectionsDetailMinimalPlaceNode( sectionMosId ), "titleFont" ) )
                .setDefaultColor( -1 )
                .setDefaultSize( 30 )
                .build();
    }

    public static GBSettingsFont                getGbsettingsSectionsDetailMinimalPlaceSubtitleFont( String sectionMosId ){
        return GBSettingsFont.Builder( getObject( getGbsettingsSectionsDetailMinimalPlaceNode( sectionMosId ), "subtitleFont" ) )
                .setDefaultColor( -1 )
                .setDefaultSize( 14 )
                .build();
    }

    public static GBSettingsFont                getGbsettingsSectionsDetailMinimalPlaceInfosFont( String sectionMosId ){
        return GBSettingsFont.Builder( getObject( getGbsettingsSectionsDetailMinimalPlaceNode( sectionMosId ), "infosFont" ) )
                .setDefaultColor( -1 )
                .setDefaultSize( 16 )
                .build();
    }

    public static String                           getGbsettingsSectionsDetailTitleandinfosalign( String sectionMosId ){
        // The alignment defaults to "left" when the key is missing.
        return getString( getGbsettingsSectionsDetailNode( sectionMosId ), "titleAndInfosAlign", "left" );
    }

    public static GBSettingsFont getGbsettingsSectionsDetailInfosFont( String sectionMosId ){
        return GBSettingsFont.Builder( getObject( getGbsettingsSectionsDetailNode( sectionMosId ), "infosFont" ) )
                .setDefaultColor( -1 )
                .setDefaultSize( 11 )
                .build();
    }

    public static GBSettingsFont                getGbsettingsSectionsDetailSubtitleFont( String sectionMosId ){
        return GBSettingsFont.Builder( getObject( getGbsettingsSectionsDetailNode( sectionMosId ), "subtitleFont" ) )
                .setDefaultColor( -1 )
                .setDefaultSize( 13 )
                .build();
    }

    public static GBSettingsFont                getGbsettingsSectionsDetailTitleFont( String sectionMosId ){
        return GBSettingsFont.Builder( getObject( getGbsettingsSectionsDetailNode( sectionMosId ), "titleFont" ) )
                .setDefaultColor( -1 )
                .setDefaultSize( 20 )
                .build();
    }

    public static GBSettingsFont                getGbsettingsSectionsDetailTextfont( String sectionMosId ){
        return GBSettingsFont.Builder( getObject( getGbsettingsSectionsDetailNode( sectionMosId ), "textFont" ) )
                .setDefaultColor( -1 )
                .setDefaultSize( 11 )
                .build();
    }


    public static int                               getGbsettingsSectionsDetailListbackgroundColor( String sectionMosId ){
        // The default -1 is the ARGB int 0xFFFFFFFF.
        return getColor( getGbsettingsSectionsDetailNode( sectionMosId ), "listBackgroundColor", -1 );
    }

    public static float                             getGbsettingsSectionsDetailListbackgroundOpacity( String sectionMosId ){
        // The list background defaults to fully opaque.
        return getFloat( getGbsettingsSectionsDetailNode( sectionMosId ), "listBackgroundOpacity", 1.0F );
    }

    public static SettingsConstants.TemplateType                    getGbsettingsSectionsDetailTemplate( String sectionMosId ){
        // No default is passed here, so a missing template is left to getTemplateType.
        return getTemplateType( getGbsettingsSectionsDetailNode( sectionMosId ), "template" );
    }

    private static JsonNode getGbsettingsSectionsDetailPlaceNode( String sectionMosId ){
        return getObject( getGbsettingsSectionsDetailNode( sectionMosId ), "place" );
    }


    public static GBSettingsFont                   getGbsettingsSectionsDetailPlaceTitleFont( String sectionMosId ){
        return GBSettingsFont.Builder( getObject( getGbsettingsSectionsDetailPlaceNode( sectionMosId ), "titleFont" ) )
                .setDefaultColor( -1 )
                .setDefaultSize( 16 )
                .build();
    }

    public static GBSettingsFont                   getGbsettingsSectionsDetailPlaceSubtitleFont( String sectionMosId ){
        return GBSettingsFont.Builder( getObject( getGbsettingsSectionsDetailPlaceNode( sectionMosId ), "subtitleFont" ) )
                .setDefaultColor( -1 )
                .setDefaultSize( 11 )
                .build();
    }



    /************************************************/
    /**********SECTIONS/SAVED**********************/
    /***********************************************/

    private static JsonNode getGbsettingsSectionsSavedNode( String sectionMosId ){
        // All saved-list settings are read from the section's "saved" node.
        return getObject( getGbsettingsSections( sectionMosId ), "saved" );
    }

    public static GBSettingsFont     getGbsettingsSectionsSavedInfosFont( String sectionMosId ){
        return GBSettingsFont.Builder( getObject( getGbsettingsSectionsSavedNode( sectionMosId ), "infosFont" ) )
                .setDefaultColor( -1 )
                .setDefaultSize( 11 )
                .build();
    }

    public static GBSettingsFont getGbsettingsSectionsSavedSubtitleFont( String sectionMosId ){
        return GBSettingsFont.Builder( getObject( getGbsettingsSectionsSavedNode( sectionMosId ), "subtitleFont" ) )
                .setDefaultColor( -1 )
                .setDefaultSize( 11 )
                .build();
    }

    public static GBSettingsFont getGbsettingsSectionsSavedTitleFont( String sectionMosId ){
        return GBSettingsFont.Builder( getObject( getGbsettingsSectionsSavedNode( sectionMosId ), "titleFont" ) )
                .setDefaultColor( -1 )
                .setDefaultSize( 13 )
                .build();
    }


    public static int                               getGbsettingsSectionsSavedListbackgroundColor( String sectionMosId ){
        return getColor( getGbsettingsSectionsSavedNode( sectionMosId ), "listBackgroundColor", -1 );
    }

    public static float                             getGbsettingsSectionsSavedListbackgroundOpacity( String sectionMosId ){
        return getFloat( getGbsettingsSectionsSavedNode( sectionMosId ), "listBackgroundOpacity", 1.0F );
    }



    public static boolean                           getGbsettingsSectionsSavedShowThumb( String sectionMosId ){
        // Only the exact value 1 means true. Values such as 0, 2 or -1 give false, and a missing
        // key gives the default 1, which is true.
        return ( getInt( getGbsettingsSectionsSavedNode( sectionMosId ), "showThumb", 1 ) == 1 );
    }

    public static boolean                           getGbsettingsSectionsSavedShowInfos( String sectionMosId ){
        // Same rule as showThumb: only 1 is true, and a missing key counts as true.
        return ( getInt( getGbsettingsSectionsSavedNode( sectionMosId ), "showInfos", 1 ) == 1 );
    }

    public static SettingsConstants.ThumbFormat     getGbsettingsSectionsSavedThumbFormat( String sectionMosId ){
        // When thumbFormat is missing, it defaults to WIDE.
        return getThumbFormat( getGbsettingsSectionsSavedNode( sectionMosId ), "thumbFormat", SettingsConstants.ThumbFormat.WIDE );
    }

    public static SettingsConstants.ThumbPosition   getGbsettingsSectionsSavedThumbPosition( String sectionMosId ){
        // When thumbPosition is missing, it defaults to LEFT.
        return getThumbPosition( getGbsettingsSectionsSavedNode( sectionMosId ), "thumbPosition", SettingsConstants.ThumbPosition.LEFT );
    }

    public static String                          getGbsettingsSectionsSavedInfosContentType( String sectionMosId ){
        // The default is null, not an empty string. Callers must handle null when the key is
        // missing.
        return getString( getGbsettingsSectionsSavedNode( sectionMosId ), "infosContentType", null );
    }

    /************************************************/
    /**********HISTORICAL********************/
    /***********************************************/

    private static JsonNode getGbsettingsSectionsHistoricalNode( String sectionMosId ){
        // All historical-list settings are read from the section's "historical" node.
        return getObject( getGbsettingsSections( sectionMosId ), "historical" );
    }

    public static GBSettingsFont getGbsettingsSectionsHistoricalInfosFont( String sectionMosId ){
        return GBSettingsFont.Builder( getObject( getGbsettingsSectionsHistoricalNode( sectionMosId ), "infosFont" ) )
                .setDefaultColor( -1 )
                .setDefaultSize( 11 )
                .build();
    }

    public static GBSettingsFont getGbsettingsSectionsHistoricalSubtitleFont( String sectionMosId ){
        return GBSettingsFont.Builder( getObject( getGbsettingsSectionsHistoricalNode( sectionMosId ), "subtitleFont" ) )
                .setDefaultColor( -1 )
                .setDefaultSize( 11 )
                .build();
    }

    public static GBSettingsFont getGbsettingsSectionsHistoricalTitleFont( String sectionMosId ){
        return GBSettingsFont.Builder( getObject( getGbsettingsSectionsHistoricalNode( sectionMosId ), "titleFont" ) )
                .setDefaultColor( -1 )
                .setDefaultSize( 13 )
                .build();
    }

    public static int getGbsettingsSectionsHistoricalListbackgroundColor( String sectionMosId ){
        return getColor( getGbsettingsSectionsHistoricalNode( sectionMosId ), "listBackgroundColor", -1 );
    }

    public static float getGbsettingsSectionsHistoricalListbackgroundOpacity( String sectionMosId ){
        return getFloat( getGbsettingsSectionsHistoricalNode( sectionMosId ), "listBackgroundOpacity", 1.0F );
    }



    public static boolean getGbsettingsSectionsHistoricalShowThumb( String sectionMosId ){
        // Only 1 is true here too. A missing key defaults to 1, so the thumb is shown.
        return ( getInt( getGbsettingsSectionsHistoricalNode( sectionMosId ), "showThumb", 1 ) == 1 );
    }

    public static boolean getGbsettingsSectionsHistoricalShowInfos( String sectionMosId ){
        // Only 1 is true. A missing key defaults to 1, so infos are shown.
        return ( getInt( getGbsettingsSectionsHistoricalNode( sectionMosId ), "showInfos", 1 ) == 1 );
    }

    public static SettingsConstants.ThumbFormat getGbsettingsSectionsHistoricalThumbFormat( String sectionMosId ){
        return getThumbFormat( getGbsettingsSectionsHistoricalNode( sectionMosId ), "thumbFormat", SettingsConstants.ThumbFormat.WIDE );
    }

    public static SettingsConstants.ThumbPosition getGbsettingsSectionsHistoricalThumbPosition( String sectionMosId ){
        return getThumbPosition( getGbsettingsSectionsHistoricalNode( sectionMosId ), "thumbPosition", SettingsConstants.ThumbPosition.LEFT );
    }




    /*********************************************/
    /**********SECTIONS/ACTIONSCREENS************/
    /*********************************************/

    private static JsonNode getGbsettingsSectionsActionScreensCouponingNode( String sectionMosId ){
        // The node read is "actionScreens". The confirmation and result screens are nested under
        // it.
        return getObject( getGbsettingsSections( sectionMosId ), "actionScreens" );
    }

    private static JsonNode getGbsettingsSectionsActionScreensConfirmationNode( String sectionMosId ){
        return getObject( getGbsettingsSectionsActionScreensCouponingNode( sectionMosId ), "confirmation" );
    }

    public static GBSettingsFont                   getGbsettingsSectionsActionScreensConfirmationTextFont( String sectionMosId ){
        // The confirmation text defaults to color -1 and size 32.
        return GBSettingsFont.Builder( getObject( getGbsettingsSectionsActionScreensConfirmationNode( sectionMosId ), "textFont" ) )
                .setDefaultColor( -1 )
                .setDefaultSize( 32 )
                .build();
    }


    private static JsonNode getGbsettingsSectionsActionScreensResultNode( String sectionMosId ){
        return getObject( getGbsettingsSectionsActionScreensCouponingNode( sectionMosId ), "result" );
    }

    public static GBSettingsFont                   getGbsettingsSectionsActionScreensResultTextFont( String sectionMosId ){
        // The result text uses the same defaults as the confirmation text.
        return GBSettingsFont.Builder( getObject( getGbsettingsSectionsActionScreensResultNode( sectionMosId ), "textFont" ) )
                .setDefaultColor( -1 )
                .setDefaultSize( 32 )
                .build();
    }

    /**********************************************/
    /******************SHOWDISTANCE***************/
    /**********************************************/
    public static boolean                           getGbsettingsSectionsShowDistance( String sectionMosId ){
        // The default for showDistance is true as soon as any one of these module types is
        // present. It is false only when none of them is present.
        boolean modulesDistance=isModulePresent( SettingsConstants.ModuleType.MAP )
                ||isModulePresent( SettingsConstants.ModuleType.MAPS_DISTANT )
                ||isModulePresent( SettingsConstants.ModuleType.USERLIST )
                ||isModulePresent( SettingsConstants.ModuleType.EVENT )
                ||isModulePresent( SettingsConstants.ModuleType.COUPONING );
        // An explicit showDistance value in the section overrides the default worked out from the
        // modules.
        return getBool( getGbsettingsSections( sectionMosId ), "showDistance", modulesDistance );
    }


    /*************************************/
    /********INFOSCONTENTTYPE************/
    /*************************************/
    public static String                          getGbsettingsSectionsInfosContentType( String sectionMosId ){
        // Returns null when the section has no infosContentType. Callers must check for null
        // before using the result.
        return getString( getGbsettingsSections( sectionMosId ), "infosContentType", null );
    }

    /***********************************************/
    /**********SECTIONS/INSTAGRAM******************/
    /**********************************************/

    public static JsonNode getGbsettingsSectionsInstagram( String sectionMosId ){
        return getObject( getGbsettingsSections( sectionMosId ), "instagram" );
    }

    public static String getGbsettingsSectionsInstagramInfosContentType( String sectionMosId ){
        // Unlike the section-level lookup, this one never defaults to null. A missing key gives
        // the literal "[AGO]".
        return getString( getGbsettingsSectionsInstagram( sectionMosId ), "infosContentType", "[AGO]" );
    }



    /***********************************************/
    /**********SECTIONS/EVENTSLIST******************/
    /**********************************************/
    public static int getGbsettingsSectionsDaysUntilStart( String sectionMosId ){
        // daysUntilStart defaults to 0 when the key is missing.
        return getInt( getGbsettingsSections( sectionMosId ),"daysUntilStart", 0 );
    }

    /*******************************************/
    /**********CONTENTSOURCE*******************/
    /******************************************/

    public static GBContentSource                      getGbsettingsSectionsContentsourceObject( String sectionMosId ){
        // A GBContentSource is always built, even when the section has no contentSource.
        return new GBContentSource( getObject( getGbsettingsSections( sectionMosId ), "contentSource" ) );
    }

    /***********************************************/
    /************CONTENTSOURCE GENERAL*******************/
    /***********************************************/

    private static JsonNode                        getGbsettingsContentsource(){
        // The general content source is read from getSettings(), not from getGbsettings() as the
        // other sections are.
        return getObject( getSettings(), "contentSource" );
    }

    public static String                           getGbsettingsContentsourceBaseurl(){
        JsonNode contentSource = getGbsettingsContentsource();
        String BASE_URL= CommonConstants.BASE_URL;
        // Prefix the scheme when the configured base url has none
        String DEFAULT_BASE_URL = ( !BASE_URL.startsWith("http") ? "https://" : "" ) + BASE_URL;
        // The configured baseUrl always wins. The built default is used only when the content
        // source object has no such key.
        return getString( contentSource, "baseUrl", DEFAULT_BASE_URL );
    }

}
