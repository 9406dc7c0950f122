/*
 * Defines the app's settings vocabulary as nested enums, plus one shape-rule interface with a
 * default instance and one plain color holder. Most enums are bare value sets. Several add a
 * static parser that maps a lowercase settings string to a constant and falls back to a default
 * for any other input. A few turn their constants into Android Gravity flags or int codes. The
 * only shared state is the static defaultButtonV2ShapeRule field, and nothing here depends on call
 * order.
 */
package com.obvizo.v2.data;

import android.view.Gravity;

import androidx.annotation.NonNull;

import com.obvizo.v2.core.common.utils.Utils;

/**
 * Acts only as a namespace: it has no instance fields, and each member is a nested type or a
 * static field.
 */
public class SettingsConstants
{
    public enum ModuleType
    {
        UNKNOWN,
        ARTICLE,
        VIDEO,
        PHOTO,
        TWITTER,
        MAP,
        MAPS_DISTANT,
        SUBMIT,
        SETTINGS,
        BOOKMARK,
        CUSTOM,
        SOUND,
        EVENT,
        PROFILE,
        PROFILE_COMMERCE,
        PROFILE_ADVANCED,
        PLUGIN,
        LIVE,
        NODE,
        CONTACT,
        ABOUT,
        SHOP,
        CLICKTO,
        FORM,
        QRCODE,
        USERLIST,
        CHAT,
        LOYALTY,
        COUPONING,
        HOME,
        SEARCH,
        TOS,
        COMMERCE,
        COMMERCE_SEARCH,
        COMMERCE_TOS,
        COMMERCE_BAG,
        COMMERCE_COLLECTIONS
    }
    
    public enum Service {
        SOUNDCLOUD,
        FLICKR,
        FACEBOOK,
        TWITTER,
        YOUTUBE,
        FACEBOOK_EVENTS,
        PODCAST,
        WMARTICLE, LIVERADIO, LIVEVIDEO, LIVEPLUS,
        TOS_TOS, TOS_PRIVACY, TOS_REFUND,
        CLASSIC_TOS, CLASSIC_PRIVACY;
        
    }
    
    public enum PremiumStickerShape {
        SHARP, ROUND, ROUNDED
    }
    
    public enum RestrictedContentShape {
        SHARP, ROUNDED, ROUND, CUSTOM
    }
    
    public enum SubscriptionShape {
        SHARP, ROUND, ROUNDED
    }
    
    public enum SeparatorType {
        PLAIN, DASHED, POINT
    }
    
    public enum ScheduleFrequency {
        SINGLE, DAILY, WEEKLY, MONTHLY
    }
    
    public enum FormsFieldType {
        
        SINGLE_LINE,
        NUMBER,
        PARAGRAPH,
        RADIO,
        CHECKBOXES,
        DROPDOWN,
        NAME,
        ADDRESS,
        DATE,
        TIME,
        MAIL,
        PHONE,
        WEBSITE,
        PRICE,
        SECTIONBREAK,
        FILES,
        UNKNOWN
    }
    
    /**
     * The trailing comma after PDF is legal Java and adds no constant.
     */
    public enum FormsFieldFileType
    {
        PHOTO,
        VIDEO,
        PDF,
    }
    
    /**
     * Constants are grouped by a shared name prefix, with the commerce groups at the end set apart
     * by the section comments.
     */
    public enum TemplateType
    {
        UNKNOWN,
        ABOUT_LIST_CLASSIC,
        ABOUT_LIST_BANNER,
        ABOUT_LIST_BANNER_TITLE,
        ARTICLE_LIST_CLASSIC,
        ARTICLE_LIST_CLASSIC_UNE,
        ARTICLE_LIST_UNEGRID,
        ARTICLE_LIST_GRID_CLASSIC,
        ARTICLE_LIST_VISUELS,
        ARTICLE_LIST_SLIDESHOW,
        ARTICLE_LIST_MINIMAL_COLOR,
        ARTICLE_LIST_MINIMAL_PHOTOS,
        ARTICLE_LIST_CHECKERBOARD,
        ARTICLE_LIST_IMMERSIVE,
        ARTICLE_LIST_ENRICHED,
        ARTICLE_LIST_CONDENSED,
        ARTICLE_DETAIL_CLASSIC,
        ARTICLE_DETAIL_TOOLBARUP,
        ARTICLE_DETAIL_TOOLBAR_SWIPE,
        ARTICLE_DETAIL_TOOLBAR_ANDROID,
        ARTICLE_DETAIL_TOOLBAR_SLIDE_GRENADINE,
        PHOTO_LIST_INSTAGRAM,
        PHOTO_LIST_CLASSIC,
        PHOTO_LIST_PINTEREST,
        PHOTO_LIST_SQUARE,
        PHOTO_LIST_EDGETOEDGE,
        VIDEO_LIST_CLASSIC,
        VIDEO_LIST_CLASSIC_UNE,
        VIDEO_LIST_UNEGRID,
        VIDEO_LIST_GRID_CLASSIC,
        VIDEO_LIST_VISUELS,
        VIDEO_LIST_SLIDESHOW,
        VIDEO_LIST_MINIMAL_COLOR,
        VIDEO_LIST_MINIMAL_PHOTOS,
        VIDEO_DETAIL_CLASSIC,
        VIDEO_DETAIL_TOOLBARUP,
        VIDEO_DETAIL_TOOLBAR_SWIPE,
        VIDEO_DETAIL_TOOLBAR_ANDROID,
        TWITTER_DETAIL_CLASSIC,
        TWITTER_LIST_CLASSIC,
        TWITTER_LIST_PROFILE,
        TWITTER_LIST_BANNER,
        FACEBOOK_LIST_COVER,
        FORM_LIST_CLASSIC,
        AGENDA_LIST_MAP_EXPANDABLE,
        AGENDA_LIST_EXPANDABLE,
        AGENDA_DETAIL_CLASSIC,
        AGENDA_DETAIL_BANNER,
        EVENT_LIST_CONDENSED,
        EVENT_DETAIL_CLASSIC,
        EVENT_DETAIL_BANNER,
        EVENT_DETAIL_COVER,
        SOUND_DETAIL_CLASSIC,
        SOUND_DETAIL_TOOLBAR_SWIPE,
        SOUND_DETAIL_TOOLBAR_SLIDE,
        SOUND_DETAIL_TOOLBARUP,
        SOUND_DETAIL_TOOLBARUP_BANNER,
        SOUND_DETAIL_TOOLBAR_SLIDE_GRENADINE,
        SOUND_LIST_CLASSIC,
        SOUND_LIST_GRENADINE,
        MAP_LIST_CLASSIC,
        MAP_LIST_GRID,
        MAP_LIST_VISUAL,
        MAP_LIST_SPLIT,
        MAP_DETAIL_CLASSIC,
        CONTACT_LIST_CLASSIC,
        CONTACT_LIST_BUTTON,
        SUBMIT_DETAIL_CLASSIC,
        SUBMIT_LIST_CLASSIC,
        SETTINGS_DETAIL_CLASSIC,
        SETTINGS_LIST_CLASSIC,
        BOOKMARK_LIST_CLASSIC,
        PROFILE_CLASSIC,
        PROFILE_COMMERCE_CLASSIC,
        PROFILE_ADVANCED_CLASSIC,
        SHOP_LIST_CLASSIC,
        LIVE_LIST_CLASSIC,
        LIVE_LIST_PLUS,
        NODE_LIST_VISUELS,
        NODE_LIST_VISUELS_COLOR,
        NODE_LIST_UNE_GRID,
        NODE_LIST_UNE_GRID_COLOR,
        NODE_LIST_GRID,
        NODE_LIST_GRID_COLOR,
        NODE_LIST_CLASSIC,
        NODE_LIST_CLASSIC_COLOR,
        NODE_LIST_SLIDESHOW,
        NODE_LIST_SCRATCH,
        USER_LIST_CLASSIC,
        USER_LIST_GRID,
        CHAT_LIST_SQUARE,
        CHAT_LIST_ROUNDED,
        CHAT_LIST_NO_PIC,
        CHAT_DETAIL_SQUARE,
        CHAT_DETAIL_ROUNDED,
        CHAT_DETAIL_NO_PIC,
        COUPONING_LIST_VISUAL,
        COUPONING_LIST_CLASSIC,
        COUPONING_LIST_MINIMAL,
        COUPONING_DETAIL_BANNER,
        COUPONING_DETAIL_MINIMAL,
        LOYALTY_LIST_ROUNDED,
        LOYALTY_LIST_SQUARE,
        LOYALTY_LIST_PROGRESS,

        // Catalog

        CATALOG_LIST_CARD,
        CATALOG_LIST_GRID,
        CATALOG_LIST_GRENADINE_CLASSIC,

        // Search

        COMMERCE_SEARCH,

        // Bag

        COMMERCE_BAG,

        // Tos

        COMMERCE_TOS_TOS,
        COMMERCE_TOS_PRIVACY,
        COMMERCE_TOS_REFUND,

        // Collections

        COMMERCE_COLLECTIONS_VISUAL,
        COMMERCE_COLLECTIONS_CLASSIC,
        COMMERCE_COLLECTIONS_SWIPE
    }

    public enum ContentTemplateType {
        UNKNOWN, CLASSIC, CLASSIC_GRENADINE, BANNER, BANNER_NO_NAVBAR, BANNER_INFOS, HTML, COVER
    }
    
    public enum WalkthoughTemplateType {
        IMMERSIVE,
        POLAROID;
    }
    
    public enum LoginTemplate {
        LONG, SHORT, SOCIAL
    }
    
    public enum ToolbarButtonType {
        UNKNOWN, COMMENT, SHARE, FONTSIZE, FAVORITE, ADD, PURCHASE
    }
    
    public enum UserApiType {
        CLASSIC, COMMERCE, CLASSICV3
    }
    
    public enum FilterType {
        TAG, OPTIONS, SORT, PRICE, COLLECTION, UNKNOWN
    }
    
    public enum FilterSortType {
        LAST_ADDED, PRICE_ASC, PRICE_DESC
    }
    
    public enum CategoryTemplate {
        NONE, CIRCLEBAND, GHOST, PAGER, ICON_CIRCLEBAND, DROPDOWN, TAGS, LABELS, FILTERS
    }
    
    public enum FilterTemplate {
        FLOATING, CIRCLEBAND;
    }
    
    public enum EffectImage
    {
        NONE,
        BLUR,
        GRADIENT,
        OPACITY ;

        /**
         * Returns an int code per constant: GRADIENT gives 1, BLUR and OPACITY both give 2, and
         * NONE, matched by no case, reaches the final return and gives 0.
         */
        public int getIntImageEffect()
        {
            switch (this)
            {
                case OPACITY: return 2 ;
                case GRADIENT: return 1 ;
                case BLUR: return 2 ;
            }
            // The compiler needs this return because the switch has no default; NONE is the only
            // constant that gets here.
            return 0 ;
        }
    }
    
    public enum ClickToLinkType {
        EMAIL, TEL, INTERN, EXTERN
    }
    
    public enum HorizontalAlign
    {
        LEFT,
        CENTER,
        RIGHT ;

        /**
         * Returns absolute gravity only, so LEFT and RIGHT stay on the same physical side under a
         * right-to-left layout; getGravityRTL below is the relative counterpart.
         */
        @Deprecated
        public int getGravity()
        {
            switch (this)
            {
                case LEFT: return Gravity.LEFT ;
                case CENTER: return Gravity.CENTER_HORIZONTAL ;
                case RIGHT: return Gravity.RIGHT ;
            }
            // Every constant has a case, so this is reached only if a constant is added without
            // one; the compiler requires it because the switch lacks a default.
            return Gravity.LEFT ;
        }

        /**
         * ORs each absolute side with its relative flag. Gravity.START already holds LEFT's bits
         * plus the relative bit, so LEFT yields the same value as START and RIGHT the same as END,
         * and both mirror under right-to-left layouts. CENTER needs no relative form.
         */
        public int getGravityRTL()
        {
            switch (this)
            {
                case LEFT: return Gravity.LEFT|Gravity.START ;
                case CENTER: return Gravity.CENTER_HORIZONTAL ;
                case RIGHT: return Gravity.RIGHT|Gravity.END ;
            }
            // Compiler-required fallback, as in getGravity; it repeats LEFT's result.
            return Gravity.LEFT|Gravity.START ;
        }
    }

    public enum VerticalAlign
    {
        TOP,
        CENTER,
        BOTTOM ;
    }
    
    public enum NavbarTitleType {
        LOGO_CATEGORIES,
        CATEGORIES_ONLY,
        LOGO_ONLY
    }

    public enum ContentPosition
    {
        LEFT_OF_IMAGE,
        RIGHT_OF_IMAGE,
        BOTTOM_OF_IMAGE,
        NONE;
    }
    
    public enum AdType {
        INTERNAL,
        ADMOB,
        DFP,
        FACEBOOK,
        UNKNOWN;
        
    }

    public enum ThumbPosition
    {
        LEFT,
        RIGHT ;
    }
    
    public enum VideoItem
    {
        PLAY,
        CAMERA,
        DURATION ;
    }

    public enum ThumbFormat
    {
        SQUARE,
        WIDE,
        PORTRAIT,
        CIRCLE,
        ORIGINAL_RATIO,
        RATIO_43;
    }

    /**
     * Mutable holder with public fields, each starting at 0, so a caller that sets only some
     * colors leaves the rest at 0.
     */
    public static class MinimalArticlesParams {

        public int mBackgroundColor = 0;
        public int mTitleColor = 0;
        public int mSubtitleColor = 0;
    }
    
    public enum TabTemplate
    {
        CAPSULE,
        BLOCK,
        MATERIAL
    }
    
    public enum ExpandableMode {
        OPENING_ONE_CLOSES_NONE,
        OPENING_ONE_CLOSE_OTHERS,
        OPENING_ONE_OPENS_ALL
    }
    
    public enum StartExpandableMode {
        NONE_OPENED,
        FIRST_OPENED,
        ALL_OPENED
    }
    
    public enum LoyaltyPunchesTemplate {
        NUMBERS, ICON, IMAGE
    }

    public enum LoyaltyProgressTemplate {
        ICON, IMAGE
    }

    public enum LoyaltyRewardsTemplate {
        LIST, MINIMAL, 
    }
    
    public enum ProfileFieldType
    {
        TEXT,
        NUMBER,
        LOCATION,
        DROPDOWN,
        PHONE,
        DESCRIPTION,
        PARAGRAPH,
        MAIL,
        NAME,
        DATE,
        EXTERNAL_LINK,
        UNKNOWN;
    }
    
    public enum FormsConfirmationType
    {
    	NONE,
    	POPUP,
    	PREVIEW;
    }
    
    public enum ProfileFieldState
    {
        PUBLIC,
        PRIVATE,
        HIDDEN;
    }
    
    public enum BulletDisplayType {
        START_DATE, CURRENT_DATE, NOW_MENTION, HOUR;
    }
    
    public enum ButtonStyle {
        
        SQUARE_NORMAL,
        SQUARE_ROUNDED_NORMAL,
        ROUNDED_NORMAL,
        
        SQUARE_LIGHT,
        SQUARE_ROUNDED_LIGHT,
        ROUNDED_LIGHT,
        
        NONE;
        
    }
    
    public enum ButtonStyleV2 {
        
        SQUARE,
        SQUARE_ROUNDED,
        ROUNDED;
        
    }
    
    public enum FieldStyle {
        
        SQUARE,
        SQUARE_ROUNDED,
        ROUNDED;
        
    }
    
    /**
     * Supplies two int values for the shape variants a button can take; the anonymous default
     * below is its only implementation in this class.
     */
    public static interface ButtonShapeRule {
        int getRound();

        int getRounded();
    }

    /**
     * Returns the fixed values 25 from getRound and 5 from getRounded. The field is public, static
     * and not final, so any code may replace the instance, and every later reader gets the
     * replacement.
     */
    public static ButtonShapeRule defaultButtonV2ShapeRule = new ButtonShapeRule() {
        @Override
        public int getRound() {
            return 25;
        }

        @Override
        public int getRounded() {
            return 5;
        }
    };

    public enum PayButtonType {
        DARK, LIGHT;

        public static PayButtonType getType(@NonNull String type) {
            switch (type) {
                case "light": return LIGHT;
                case "dark":
                default: return DARK;
            }
        }
    }

    public enum DisplayMode {
        COVER, CONTAIN;

        /**
         * Same pattern as PayButtonType.getType. Only the exact string "contain" yields CONTAIN;
         * "cover", "CONTAIN" and anything else yield COVER, and null throws.
         */
        public static DisplayMode getDisplayMode(@NonNull String type) {
            switch (type) {
                case "contain": return CONTAIN;
                case "cover":
                default: return COVER;
            }
        }
    }

    public enum AppleButtonStyle {
        DARK("dark"), LIGHT("light");

        /**
         * Lowercase label that getAppleButtonStyle compares against the input; package-private and
         * set only by the constructor.
         */
        String value;

        AppleButtonStyle(String v) {
            value = v;
        }

        /**
         * Unlike the switch-based parsers here, this compares ignoring case and first checks the
         * input with Utils.isStringValid. Input failing that check skips the comparisons and
         * returns DARK. For example, "LIGHT" gives LIGHT, while "grey" gives DARK.
         */
        public static AppleButtonStyle getAppleButtonStyle(String style) {
            if (Utils.isStringValid(style)) {
                if (DARK.value.equalsIgnoreCase(style))
                    return DARK;
                if (LIGHT.value.equalsIgnoreCase(style))
                    return LIGHT;
            }
            return DARK; // By default, return dark button style
        }
    }

    public enum AddToCartButtonType {
        FLOATING, FIXED
    }

    public enum DetailOpeningAnimationType {
        HORIZONTAL, COVER;

        /**
         * Case-sensitive like the other switch parsers. Only "cover" yields COVER; every other
         * non-null string, including "horizontal", yields HORIZONTAL.
         */
        public static DetailOpeningAnimationType getType(@NonNull String type) {
            switch (type) {
                case "cover": return COVER;
                case "horizontal":
                default: return HORIZONTAL;
            }
        }
    }

    /* Walkthrough */

    public enum WalkthroughContentAlign {
        TOP_LEFT, TOP_CENTER, CENTER_LEFT, CENTER_CENTER, BOTTOM_LEFT, BOTTOM_CENTER;

        @NonNull
        public static WalkthroughContentAlign getType(@NonNull String type) {
            switch (type) {
                case "center_left": return CENTER_LEFT;
                case "center_center": return CENTER_CENTER;
                case "bottom_left": return BOTTOM_LEFT;
                case "bottom_center": return BOTTOM_CENTER;
                case "top_center": return TOP_CENTER;
                case "top_left":
                default: return TOP_LEFT;
            }
        }

        /**
         * Uses the row part of the constant: TOP_* gives Gravity.TOP, CENTER_* gives
         * CENTER_VERTICAL and BOTTOM_* gives BOTTOM. The default that shares the BOTTOM branch
         * only satisfies the compiler, since every constant has a case.
         */
        public int getVerticalGravity() {
            switch (this) {
                case CENTER_LEFT: case CENTER_CENTER: return Gravity.CENTER_VERTICAL;
                case TOP_LEFT: case TOP_CENTER: return Gravity.TOP;
                case BOTTOM_LEFT: case BOTTOM_CENTER:
                default: return Gravity.BOTTOM;
            }
        }

        /**
         * Uses the column part. *_CENTER gives CENTER_HORIZONTAL, and *_LEFT gives the relative
         * Gravity.START, so left-aligned content moves to the right edge under a right-to-left
         * layout. For BOTTOM_CENTER, the two getters return BOTTOM and CENTER_HORIZONTAL.
         */
        public int getHorizontalGravity() {
            switch (this) {
                case TOP_CENTER: case CENTER_CENTER: case BOTTOM_CENTER: return Gravity.CENTER_HORIZONTAL;
                case TOP_LEFT: case BOTTOM_LEFT: case CENTER_LEFT:
                default: return Gravity.START;
            }
        }
    }
}
