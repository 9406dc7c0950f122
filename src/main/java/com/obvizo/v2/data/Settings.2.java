package com.obvizo.v2.data;

import com.fasterxml.jackson.databind.JsonNode;
import com.obvizo.v2.core.common.utils.GBLog;
import com.obvizo.v2.data.SettingsConstants.TemplateType;

/**
 * Static helpers that turn template identifier strings from the JSON settings into TemplateType
 * values.
 */
public class Settings {

    private final static String TAG;


    /**
     * Maps the string at key in node to a TemplateType. The result is never null: a missing, null
     * or unrecognised value, or any exception while reading, gives TemplateType.UNKNOWN.
     */
    public static TemplateType getTemplateType(JsonNode node, String key) {
        // Declared outside the try so the catch block can include the value read so far in its log
        // line. If getString throws, the logged value is null.
        String templateType = null;
        try {
            // The default is null, so an absent value reaches the comparisons as null. Every
            // comparison calls equals on the string literal, so a null value matches nothing and
            // ends at UNKNOWN without a NullPointerException.
            templateType = getString(node, key, null);

            // The checks run top to bottom and the first match returns. A string tested in more
            // than one place always resolves to its earliest entry. For example
            // "GBArticleDetailTemplateTypeToolBarUp" returns ARTICLE_DETAIL_TOOLBARUP here, before
            // any later branch that tests the same string. A new mapping for an existing string
            // must go above the current one to take effect.
            if ("GBArticleDetailTemplateTypeClassic".equals(templateType))
                return TemplateType.ARTICLE_DETAIL_CLASSIC;
            else
                if ("GBArticleDetailTemplateTypeToolBarUp".equals(templateType))
                    return TemplateType.ARTICLE_DETAIL_TOOLBARUP;
                else
                    if ("GBArticleDetailTemplateTypeToolBarSwipe".equals(templateType))
                        return TemplateType.ARTICLE_DETAIL_TOOLBAR_SWIPE;
                    else
                        if ("GBArticleDetailTemplateTypeToolBarSlide".equals(templateType))
                            return TemplateType.ARTICLE_DETAIL_TOOLBAR_ANDROID;
                        else
                            if ("GBArticleDetailTemplateTypeToolBarSlideGrenadine".equals(templateType))
                                return TemplateType.ARTICLE_DETAIL_TOOLBAR_SLIDE_GRENADINE;
                            else


                                if ("GBArticleListTemplateTypeClassic".equals(templateType))
                                    return TemplateType.ARTICLE_LIST_CLASSIC;
                                else
                                    if ("GBArticleListTemplateTypeClassicUne".equals(templateType))
                                        return TemplateType.ARTICLE_LIST_CLASSIC_UNE;
                                    else
                                        if ("GBArticleListTemplateTypeGrid".equals(templateType))
                                            return TemplateType.ARTICLE_LIST_GRID_CLASSIC;
                                        else
                                            if ("GBArticleListTemplateTypeVisuels".equals(templateType))
                                                return TemplateType.ARTICLE_LIST_VISUELS;
                                            else
                                                if ("GBArticleListTemplateTypeSlideShow".equals(templateType))
                                                    return TemplateType.ARTICLE_LIST_SLIDESHOW;
                                                else
                                                    if ("GBArticleListTemplateTypeUneGrid".equals(templateType))
                                                        return TemplateType.ARTICLE_LIST_UNEGRID;
                                                    else

                                                        if ("GBArticleListTemplateTypeCheckerboard".equals(templateType))
                                                            return TemplateType.ARTICLE_LIST_CHECKERBOARD;
                                                        else
                                                            if ("GBArticleListTemplateTypeMinimalColor".equals(templateType))
                                                                return TemplateType.ARTICLE_LIST_MINIMAL_COLOR;
                                                            else
                                                                if ("GBArticleListTemplateTypeMinimalPhotos".equals(templateType))
                                                                    return TemplateType.ARTICLE_LIST_MINIMAL_PHOTOS;
                                                                else
                                                                    if ("GBArticleListTemplateTypeImmersive".equals(templateType))
                                                                        return TemplateType.ARTICLE_LIST_IMMERSIVE;
                                                                    else
                                                                        if ("GBArticleListTemplateTypeEnriched".equals(templateType))
                                                                            return TemplateType.ARTICLE_LIST_ENRICHED;
                                                                        else
                                                                            if ("GBArticleListTemplateTypeCondensed".equals(templateType))
                                                                                return TemplateType.ARTICLE_LIST_CONDENSED;
                                                                            else

                                                                                if ("GBPhotoListTemplateTypeClassic".equals(templateType))
                                                                                    return TemplateType.PHOTO_LIST_CLASSIC;
                                                                                else
                                                                                    if ("GBPhotoListTemplateTypeInstagram".equals(templateType))
                                                                                        return TemplateType.PHOTO_LIST_INSTAGRAM;
                                                                                    else
                                                                                        if ("GBPhotoListTemplateTypePinterest".equals(templateType))
                                                                                            return TemplateType.PHOTO_LIST_PINTEREST;
                                                                                        else
                                                                                            if ("GBPhotoListTemplateTypeSquare".equals(templateType))
                                                                                                return TemplateType.PHOTO_LIST_SQUARE;
                                                                                            else
                                                                                                if ("GBPhotoListTemplateTypeEdgetoedge".equals(templateType))
                                                                                                    return TemplateType.PHOTO_LIST_EDGETOEDGE;
                                                                                                else

                                                                                                    //videolists

                                                                                                    if ("GBVideoDetailTemplateTypeClassic".equals(templateType))
                                                                                                        return TemplateType.VIDEO_DETAIL_CLASSIC;
                                                                                                    else
                                                                                                        if ("GBVideoDetailTemplateTypeToolbarSwipe".equals(templateType))
                                                                                                            return TemplateType.VIDEO_DETAIL_TOOLBAR_SWIPE;
                                                                                                        else
                                                                                                            if ("GBVideoDetailTemplateTypeToolBarSlide".equals(templateType))
                                                                                                                return TemplateType.VIDEO_DETAIL_TOOLBAR_ANDROID;
                                                                                                            else
                                                                                                                if ("GBVideoDetailTemplateTypeToolBarUp".equals(templateType))
                                                                                                                    return TemplateType.VIDEO_DETAIL_TOOLBARUP;
                                                                                                                else



                                                                                                                    if ("GBVideoListTemplateTypeClassic".equals(templateType))
                                                                                                                        return TemplateType.VIDEO_LIST_CLASSIC;
                                                                                                                    else
                                                                                                                        if ("GBVideoListTemplateTypeClassicUne".equals(templateType))
                                                                                                                            return TemplateType.VIDEO_LIST_CLASSIC_UNE;
                                                                                                                        else
                                                                                                                            if ("GBVideoListTemplateTypeGrid".equals(templateType))
                                                                                                                                return TemplateType.VIDEO_LIST_GRID_CLASSIC;
                                                                                                                            else
                                                                                                                                if ("GBVideoListTemplateTypeVisuels".equals(templateType))
                                                                                                                                    return TemplateType.VIDEO_LIST_VISUELS;
                                                                                                                                else
                                                                                                                                    if ("GBVideoListTemplateTypeSlideShow".equals(templateType))
                                                                                                                                        return TemplateType.VIDEO_LIST_SLIDESHOW;
                                                                                                                                    else
                                                                                                                                        if ("GBVideoListTemplateTypeUneGrid".equals(templateType))
                                                                                                                                            return TemplateType.VIDEO_LIST_UNEGRID;
                                                                                                                                        else

                                                                                                                                            if ("GBVideoListTemplateTypeMinimalColor".equals(templateType))
                                                                                                                                                return TemplateType.VIDEO_LIST_MINIMAL_COLOR;
                                                                                                                                            else
                                                                                                                                                if ("GBVideoListTemplateTypeMinimalPhotos".equals(templateType))
                                                                                                                                                    return TemplateType.VIDEO_LIST_MINIMAL_PHOTOS;
                                                                                                                                                else

                                                                                                                        //TwitterList
                                                                                                                        //TwitterDetail


                                                                                                                        // GBTwitterListTemplateTypeClassic
                                                                                                                                                if ("GBTwitterListTemplateTypeClassic".equals(templateType))
                                                                                                                                                    return TemplateType.TWITTER_LIST_CLASSIC;
                                                                                                                                                else
                                                                                                                        // GBTwitterListTemplateTypeProfile
                                                                                                                                                    if ("GBTwitterListTemplateTypeProfile".equals(templateType))
                                                                                                                                                        return TemplateType.TWITTER_LIST_PROFILE;
                                                                                                                                                    else
                                                                                                                        // GBTwitterDetailTemplateTypeClassic
                                                                                                                                                        if ("GBTwitterDetailTemplateTypeClassic".equals(templateType))
                                                                                                                                                            return TemplateType.TWITTER_DETAIL_CLASSIC;
                                                                                                                                                        else
                                                                                                                                                            if ("GBTwitterListTemplateTypeBanner".equals(templateType))
                                                                                                                                                                return TemplateType.TWITTER_LIST_BANNER;
                                                                                                                                                            else
                                                                                                                                                                // FacebookList
                                                                                                                                                                if ("GBFacebookListTemplateTypeClassic".equals(templateType))
                                                                                                                                                                    return TemplateType.FACEBOOK_LIST_COVER;
                                                                                                                                                                else

                                                                                                                    //MapLists

                                                                                                                                                                    if ("GBMapListTemplateTypeClassic".equals(templateType) || "GBMapsListTemplateTypeClassic".equals(templateType))
                                                                                                                    return TemplateType.MAP_LIST_CLASSIC;
                                                                                                                                                                else
                                                                                                                                                                    if ("GBMapListTemplateTypeGrid".equals(templateType) || "GBMapsListTemplateTypeGrid".equals(templateType))
                                                                                                                        return TemplateType.MAP_LIST_GRID;
                                                                                                                                                                else
                                                                                                                                                                    if ("GBMapsListTemplateTypeVisual".equals(templateType))
                                                                                                                        return TemplateType.MAP_LIST_VISUAL;
                                                                                                                                                                else
                                                                                                                                                                    if ("GBMapsListTemplateTypeSplitView".equals(templateType) || "GBMapListTemplateTypeSplitView".equals(templateType))
                                                                                                                        return TemplateType.MAP_LIST_SPLIT;
                                                                                                                                                                else

                                                                                                                        if ("GBMapsDetailTemplateTypeClassic".equals(templateType) || "GBMapsDetailTemplateTypeClassic".equals(templateType))
                                                                                                                            return TemplateType.MAP_DETAIL_CLASSIC;
                                                                                                                        else
                                                                                                                //ContactList
                                                                                                                            if ("GBContactListTemplateTypeClassic".equals(templateType))
                                                                                                                            return TemplateType.CONTACT_LIST_CLASSIC;
                                                                                                                            else
                                                                                                                                if ("GBContactListTemplateTypeButton".equals(templateType))
                                                                                                                return TemplateType.CONTACT_LIST_BUTTON;
                                                                                                                                else
                                                                                                                //SubmitList
                                                                                                                                    if ("GBSubmitListTemplateTypeClassic".equals(templateType))
                                                                                                                                    return TemplateType.SUBMIT_LIST_CLASSIC;
                                                                                                                                    else
                                                                                                                //SubmitDetail
                                                                                                                                        if ("GBSubmitDetailTemplateTypeClassic".equals(templateType))
                                                                                                                                        return TemplateType.SUBMIT_DETAIL_CLASSIC;
                                                                                                                                        else
                                                                                                                //SettingsList
                                                                                                                                            if ("GBSettingsListTemplateTypeClassic".equals(templateType))
                                                                                                                                            return TemplateType.SETTINGS_LIST_CLASSIC;
                                                                                                                                            else
                                                                                                                // GBSettingsDetailTemplateTypeClassic
                                                                                                                                                if ("GBSettingsDetailTemplateTypeClassic".equals(templateType))
                                                                                                                                return TemplateType.SETTINGS_DETAIL_CLASSIC;
                                                                                                                                                else
                                                                                                                //Soundlist
                                                                                                                                                    if ("GBSoundListTemplateTypeClassic".equals(templateType))
                                                                                                                                                    return TemplateType.SOUND_LIST_CLASSIC;
                                                                                                                                                    else
                                                                                                                                                        if ("GBSoundListTemplateTypeGrenadinePodcast".equals(templateType))
                                                                                                                                                        return TemplateType.SOUND_LIST_GRENADINE;
                                                                                                                                                        else
                                                                                                                // GBSoundDetailTemplateTypeClassic
                                                                                                                                                            if ("GBSoundDetailTemplateTypeClassic".equals(templateType))
                                                                                                                                            return TemplateType.SOUND_DETAIL_CLASSIC;
                                                                                                                                                            else

                                                                                                                //Sound detail types named after article detail templates
                                                                                                                                if ("GBArticleDetailTemplateTypeToolBarUp".equals(templateType))
                                                                                                                                                        return TemplateType.SOUND_DETAIL_TOOLBARUP;
                                                                                                                                                            else

                                                                                                                                if ("GBArticleDetailTemplateTypeToolBarUpBanner".equals(templateType))
                                                                                                                                                           return TemplateType.SOUND_DETAIL_TOOLBARUP_BANNER;
                                                                                                                                                            else

                                                                                                                                              if ("GBArticleDetailTemplateTypeToolBarSlide".equals(templateType))
                                                                                                                                                return TemplateType.SOUND_DETAIL_TOOLBAR_SLIDE;
                                                                                                                                                                else

                                                                                                                                               if ("GBSoundDetailTemplateTypeToolBarSlideGrenadine".equals(templateType))
                                                                                                                                                return TemplateType.SOUND_DETAIL_TOOLBAR_SLIDE_GRENADINE;
                                                                                                                                                            else

                                                                                                                                                   if ("GBArticleDetailTemplateTypeToolBarSwipe".equals(templateType))
                                                                                                                                                   return TemplateType.SOUND_DETAIL_TOOLBAR_SWIPE;
                                                                                                                                                                else

                                                                                                                //BookmarkList
                                                                                                                                                    if ("GBBookmarkListTemplateTypeClassic".equals(templateType))
                                                                                                                                                    return TemplateType.BOOKMARK_LIST_CLASSIC;
                                                                                                                                                    else
                                                                                                                //Livelist
                                                                                                                                                        if ("GBLiveListTemplateTypeClassic".equals(templateType))
                                                                                                                                                        return TemplateType.LIVE_LIST_CLASSIC;
                                                                                                                                                        else
                                                                                                                                                            if ("GBLiveListTemplateTypePlus".equals(templateType))
                                                                                                                                                            return TemplateType.LIVE_LIST_PLUS;
                                                                                                                                                            else

                                                                                                                //AgendaList
                                                                                                                                                                if ("GBAgendaListTemplateTypeExpandable".equals(templateType))
                                                                                                                                                                return TemplateType.AGENDA_LIST_EXPANDABLE;
                                                                                                                                                                else
                                                                                                                                                                    if ("GBAgendaListTemplateTypeMap".equals(templateType))
                                                                                                                                                                    return TemplateType.AGENDA_LIST_MAP_EXPANDABLE;
                                                                                                                                                                    else
                                                                                                                //AgendaDetail
                                                                                                                                                                        if ("GBAgendaDetailTemplateTypeClassic".equals(templateType))
                                                                                                                                                                        return TemplateType.AGENDA_DETAIL_CLASSIC;
                                                                                                                                                                        else

                                                                                                                //EventList
                                                                                                                                                                            if ("GBEventListTemplateTypeCondensed".equals(templateType))
                                                                                                                                                                            return TemplateType.EVENT_LIST_CONDENSED;
                                                                                                                                                                            else

                                                                                                                //Profile
                                                                                                                                                                                if ("GBProfileTemplateTypeClassic".equals(templateType))
                                                                                                                                                                                return TemplateType.PROFILE_CLASSIC;
                                                                                                                                                                                else

                                                                                                                //Profile Commerce
                                                                                                                                                                                    if ("GBProfileCommerceTemplateTypeClassic".equals(templateType))
                                                                                                                                                                                    return TemplateType.PROFILE_COMMERCE_CLASSIC;
                                                                                                                                                                                    else
                                                                                                                //Profile Advanced
                                                                                                                                                                                        if ("GBProfileadvancedTemplateTypeClassic".equals(templateType))
                                                                                                                                                                                        return TemplateType.PROFILE_ADVANCED_CLASSIC;
                                                                                                                                                                                        else
                                                                                                                //EventDetail
                                                                                                                                                                                            if ("GBEventContentTemplateTypeBanner".equals(templateType))
                                                                                                                                                                                            return TemplateType.EVENT_DETAIL_BANNER;
                                                                                                                                                                                            else
                                                                                                                                                                                                if ("GBEventContentTemplateTypeCover".equals(templateType))
                                                                                                                                                                                                return TemplateType.EVENT_DETAIL_COVER;
                                                                                                                                                                                                else
                                                                                                                                                                                                    if ("GBEventContentTemplateTypeClassic".equals(templateType))
                                                                                                                                                                                                    return TemplateType.EVENT_DETAIL_CLASSIC;
                                                                                                                                                                                                    else

                                                                                                                //NodeList


                                                                                                                                                                                                        if ("GBNodeListTemplateTypeVisuels".equals(templateType))
                                                                                                                                                                                                            return TemplateType.NODE_LIST_VISUELS;
                                                                                                                                                                                                        else
                                                                                                                                                                                                            if ("GBNodeListTemplateTypeVisuelsColor".equals(templateType))
                                                                                                                                                                                                                return TemplateType.NODE_LIST_VISUELS_COLOR;
                                                                                                                                                                                                            else
                                                                                                                                                                                                            if ("GBNodeListTemplateTypeUneGrid".equals(templateType))
                                                                                                                                                                                                                    return TemplateType.NODE_LIST_UNE_GRID;
                                                                                                                                                                                                            else
                                                                                                                                                                                                                if ("GBNodeListTemplateTypeUneGridColor".equals(templateType))
                                                                                                                                                                                                                    return TemplateType.NODE_LIST_UNE_GRID_COLOR;
                                                                                                                                                                                                                else
                                                                                                                                                                                                                if ("GBNodeListTemplateTypeGrid".equals(templateType))
                                                                                                                                                                                                                    return TemplateType.NODE_LIST_GRID;
                                                                                                                                                                                                                else
                                                                                                                                                                                                                    if ("GBNodeListTemplateTypeGridColor".equals(templateType))
                                                                                                                                                                                                                        return TemplateType.NODE_LIST_GRID_COLOR;
                                                                                                                                                                                                                    else
                                                                                                                                                                                                                if ("GBNodeListTemplateTypeList".equals(templateType))
                                                                                                                                                                                                                        return TemplateType.NODE_LIST_CLASSIC;
                                                                                                                                                                                                                else
                                                                                                                                                                                                                        if ("GBNodeListTemplateTypeListColor".equals(templateType))
                                                                                                                                                                                                                            return TemplateType.NODE_LIST_CLASSIC_COLOR;
                                                                                                                                                                                                                        else
                                                                                                                                                                                                                if ("GBNodeListTemplateTypeSlideShow".equals(templateType))
                                                                                                                                                                                                                    return TemplateType.NODE_LIST_SLIDESHOW;
                                                                                                                                                                                                                else
                                                                                                                                                                                                                    if ("GBNodeListTemplateTypeScratch".equals(templateType))
                                                                                                                                                                                                                        return TemplateType.NODE_LIST_SCRATCH;

                                                                                                                                                                                                                else




                                                                                                                    //AboutList
                                                                                                                        if ("GBAboutListTemplateTypeClassic".equals(templateType))
                                                                                                                        return TemplateType.ABOUT_LIST_CLASSIC;
                                                                                                                                                                                                                        else
                                                                                                                                                                                                                            if ("GBAboutListTemplateTypeBannerImage".equals(templateType))
                                                                                                                                                                                                                                return TemplateType.ABOUT_LIST_BANNER;
                                                                                                                                                                                                                            else
                                                                                                                                                                                                                                if ("GBAboutListTemplateTypeBannerImageAndTitle".equals(templateType))
                                                                                                                                                                                                                                    return TemplateType.ABOUT_LIST_BANNER_TITLE;
                                                                                                                                                                                                                                else
                                                                                                                                                                                                                        //Shoplist
                                                                                                                                                                                                                                    if ("GBShopListTemplateTypeClassic".equals(templateType))
                                                                                                                                                                                                                            return TemplateType.SHOP_LIST_CLASSIC;
                                                                                                                                                                                                                                    else


                                                                                                                        if ("GBFormListTemplateTypeClassic".equals(templateType))
                                                                                                                        return TemplateType.FORM_LIST_CLASSIC;
                                                                                                                                                                                                                                    else

                                                                                                                // Userslist
                                                                                                                            if ("GBUserslistTemplateTypeClassic".equals(templateType))
                                                                                                                            return TemplateType.USER_LIST_CLASSIC;
                                                                                                                                                                                                                                    else
                                                                                                                                if ("GBUserslistTemplateTypeGrid".equals(templateType))
                                                                                                                                return TemplateType.USER_LIST_GRID;
                                                                                                                                                                                                                                    else
                                                                                                                                                                                                                                        if ("GBChatListTemplateTypeSquare".equals(templateType))
                                                                                                                                                                                                                                        return TemplateType.CHAT_LIST_SQUARE;
                                                                                                                                                                                                                                        else
                                                                                                                                                                                                                                            if ("GBChatListTemplateTypeRounded".equals(templateType))
                                                                                                                                                                                                                                            return TemplateType.CHAT_LIST_ROUNDED;
                                                                                                                                                                                                                                            else
                                                                                                                                                                                                                                                if ("GBChatListTemplateTypeNoPhoto".equals(templateType))
                                                                                                                                                                                                                                                return TemplateType.CHAT_LIST_NO_PIC;
                                                                                                                                                                                                                                                else
                                                                                                                                                                                                                                                    if ("GBChatDetailTemplateTypeSquare".equals(templateType))
                                                                                                                                                                                                                                                    return TemplateType.CHAT_DETAIL_SQUARE;
                                                                                                                                                                                                                                                    else
                                                                                                                                                                                                                                                        if ("GBChatDetailTemplateTypeRounded".equals(templateType))
                                                                                                                                                                                                                                                        return TemplateType.CHAT_LIST_ROUNDED;
                                                                                                                                                                                                                                                        else
                                                                                                                                                                                                                                                            if ("GBChatDetailTemplateTypeNoPhoto".equals(templateType))
                                                                                                                                                                                                                                                            return TemplateType.CHAT_DETAIL_NO_PIC;
                                                                                                                                                                                                                                                            else

                                                                                                                                // LoyaltyList
                                                                                                                                                if ("GBLoyaltyListTemplateTypeRounded".equals(templateType))
                                                                                                                                                return TemplateType.LOYALTY_LIST_ROUNDED;
                                                                                                                                                                                                                                                                else
                                                                                                                                                    if ("GBLoyaltyListTemplateTypeSquare".equals(templateType))
                                                                                                                                                    return TemplateType.LOYALTY_LIST_SQUARE;
                                                                                                                                                                                                                                                                    else
                                                                                                                                                                                                                                                                        if ("GBLoyaltyListTemplateTypeProgress".equals(templateType))
                                                                                                                                                                                                                                                                        return TemplateType.LOYALTY_LIST_PROGRESS;
                                                                                                                                                                                                                                                                        else

                                                                                                                                // CouponList

                                                                                                                                                                            if ("GBCouponListTemplateTypeVisual".equals(templateType))
                                                                                                                                                                                return TemplateType.COUPONING_LIST_VISUAL;
                                                                                                                                                                            else
                                                                                                                                                                                if ("GBCouponListTemplateTypeClassic".equals(templateType))
                                                                                                                                                                                    return TemplateType.COUPONING_LIST_CLASSIC;
                                                                                                                                                                                else
                                                                                                                                                                                    if ("GBCouponListTemplateTypeMinimal".equals(templateType))
                                                                                                                                                                                        return TemplateType.COUPONING_LIST_MINIMAL;
                                                                                                                                                                                    else

                                                                                                                                // CouponDetail

                                                                                                                                                                        if ("GBCouponDetailTemplateTypeClassic".equals(templateType))
                                                                                                                                                                            return TemplateType.COUPONING_DETAIL_BANNER;
                                                                                                                                                                        else
                                                                                                                                                                            if ("GBCouponDetailTemplateTypeMinimal".equals(templateType))
                                                                                                                                                                                return TemplateType.COUPONING_DETAIL_MINIMAL;
                                                                                                                                                                            else

                                                                                                                                // commerce

                                                                                                                                                                // commerceList
                                                                                                                                                                if ("GBCommerceListTemplateTypeCard".equals(templateType))
                                                                                                                                                                    return TemplateType.CATALOG_LIST_CARD;
                                                                                                                                                                else
                                                                                                                                                                    if ("GBCommerceListTemplateTypeGrid".equals(templateType))
                                                                                                                                                                        return TemplateType.CATALOG_LIST_GRID;
                                                                                                                                                                    else
                                                                                                                                                                        if ("GBCommerceListTemplateTypeGrenadineClassic".equals(templateType))
                                                                                                                                                                            return TemplateType.CATALOG_LIST_GRENADINE_CLASSIC;
                                                                                                                                                                        else
                                                                                                                                                                                    if ("GBCommercesearchListTemplateTypeGrid".equals(templateType))
                                                                                                                                                                                        return TemplateType.COMMERCE_SEARCH;
                                                                                                                                                                                    else
                                                                                                                                                                                        if ("GBCommercebagListTemplateTypeClassic".equals(templateType))
                                                                                                                                                                                            return TemplateType.COMMERCE_BAG;
                                                                                                                                                                                        else
                                                                                                                                                                                            if ("GBCommercetosTemplateTypeTos".equals(templateType))
                                                                                                                                                                                                return TemplateType.COMMERCE_TOS_TOS;
                                                                                                                                                                                            else
                                                                                                                                                                                                if ("GBCommercetosTemplateTypePrivacy".equals(templateType))
                                                                                                                                                                                                    return TemplateType.COMMERCE_TOS_PRIVACY;
                                                                                                                                                                                                else
                                                                                                                                                                                                    if ("GBCommercetosTemplateTypeRefund".equals(templateType))
                                                                                                                                                                                                        return TemplateType.COMMERCE_TOS_REFUND;
                                                                                                                                                                                                    else
                                                                                                                                                                                                        if ("GBCommercecollectionsListTemplateTypeVisual".equals(templateType))
                                                                                                                                                                                                            return TemplateType.COMMERCE_COLLECTIONS_VISUAL;
                                                                                                                                                                                                        else
                                                                                                                                                                                                            if ("GBCommercecollectionsListTemplateTypeClassic".equals(templateType))
                                                                                                                                                                                                                return TemplateType.COMMERCE_COLLECTIONS_CLASSIC;
                                                                                                                                                                                                            else
                                                                                                                                                                                                                if ("GBCommercecollectionsListTemplateTypeSwipe".equals(templateType))
                                                                                                                                                                                                                    return TemplateType.COMMERCE_COLLECTIONS_SWIPE;
                                                                                                                                                                                                                else
                return TemplateType.UNKNOWN;
        } catch (Exception e) {
            // Any exception is logged at verbose level only and is not rethrown. The caller gets
            // UNKNOWN, the same result as an unrecognised string, and cannot tell the two cases
            // apart.
            GBLog.v(TAG, "Template type impossible to get " + templateType);
        }

        // Reached only after the catch block, because every path through the try returns.
        return TemplateType.UNKNOWN;
    }
}
