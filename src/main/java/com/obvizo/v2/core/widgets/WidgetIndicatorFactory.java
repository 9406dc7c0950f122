/*
 * Turns widget items into the indicator objects shown in a recycler list. getWidgetIndicator reads
 * each item's integer type code and builds the matching indicator, sometimes with a layout
 * variant. For ad codes it hands the item to the ads module instead. When the switch yields
 * nothing, it asks, in fixed order, the commerce module, then the ads module's general widget
 * factory, then the classic V3 module, and the result can still be null. getGBWidgetIndicatorsList
 * applies this to a whole list and drops the nulls. The module singletons are read on every call,
 * so the result for a code depends on which modules are active at that moment.
 */
package com.obvizo.v2.core.widgets;

import com.obvizo.recyclerindicator.GBRecyclerViewIndicator;
import com.obvizo.v2.core.users.data.GBApiUserHelper;
import com.obvizo.v2.core.widgets.about.indicators.GBWidgetAboutTextIndicator;
import com.obvizo.v2.core.widgets.common.header.indicators.GBWidgetGrenadineHeaderIndicator;
import com.obvizo.v2.core.widgets.common.header.indicators.GBWidgetHeaderListIndicator;
import com.obvizo.v2.core.widgets.common.indicators.GBWidgetCommonHighlightStaticGridIndicator;
import com.obvizo.v2.core.widgets.common.indicators.GBWidgetCommonHighlightStaticUneGridIndicator;
import com.obvizo.v2.core.widgets.content.articles.indicators.GBWidgetArticleBannerClassicIndicator;
import com.obvizo.v2.core.widgets.content.articles.indicators.GBWidgetArticleBannerMinimalIndicator;
import com.obvizo.v2.core.widgets.content.articles.indicators.GBWidgetArticleBannerPolaroidIndicator;
import com.obvizo.v2.core.widgets.content.articles.indicators.GBWidgetArticleBannerVisualIndicator;
import com.obvizo.v2.core.widgets.content.articles.indicators.GBWidgetArticleHighlightGridIndicator;
import com.obvizo.v2.core.widgets.content.articles.indicators.GBWidgetArticleImmersiveCardBannerIndicator;
import com.obvizo.v2.core.widgets.content.articles.indicators.GBWidgetArticleListCardIndicator;
import com.obvizo.v2.core.widgets.content.articles.indicators.GBWidgetArticleListClassicIndicator;
import com.obvizo.v2.core.widgets.content.articles.indicators.GBWidgetArticleListVisualIndicator;
import com.obvizo.v2.core.widgets.content.articles.indicators.GBWidgetArticleVisualCardsIndicator;
import com.obvizo.v2.core.widgets.content.articles.views.WArticleListCardCell;
import com.obvizo.v2.core.widgets.content.events.indicators.GBWidgetEventBannerMinimalIndicator;
import com.obvizo.v2.core.widgets.content.events.indicators.GBWidgetEventBannerPolaroidIndicator;
import com.obvizo.v2.core.widgets.content.events.indicators.GBWidgetEventBannerVisualIndicator;
import com.obvizo.v2.core.widgets.content.events.indicators.GBWidgetEventHighlightGridIndicator;
import com.obvizo.v2.core.widgets.content.events.indicators.GBWidgetEventListCardIndicator;
import com.obvizo.v2.core.widgets.content.events.indicators.GBWidgetEventListClassicIndicator;
import com.obvizo.v2.core.widgets.content.events.indicators.GBWidgetEventListUneIndicator;
import com.obvizo.v2.core.widgets.content.events.views.WEventListCardCell;
import com.obvizo.v2.core.widgets.content.live.indicators.GBWidgetLiveBannerClassicIndicator;
import com.obvizo.v2.core.widgets.content.live.indicators.GBWidgetLiveBannerMinimalIndicator;
import com.obvizo.v2.core.widgets.content.maps.indicators.GBWidgetMapBannerMinimalIndicator;
import com.obvizo.v2.core.widgets.content.maps.indicators.GBWidgetMapBannerPolaroidIndicator;
import com.obvizo.v2.core.widgets.content.maps.indicators.GBWidgetMapBannerVisualIndicator;
import com.obvizo.v2.core.widgets.content.maps.indicators.GBWidgetMapHighlightGridIndicator;
import com.obvizo.v2.core.widgets.content.maps.indicators.GBWidgetMapListCardIndicator;
import com.obvizo.v2.core.widgets.content.maps.indicators.GBWidgetMapListClassicIndicator;
import com.obvizo.v2.core.widgets.content.maps.indicators.GBWidgetMapListVisualIndicator;
import com.obvizo.v2.core.widgets.content.maps.indicators.GBWidgetMapViewIndicator;
import com.obvizo.v2.core.widgets.content.maps.indicators.GBWidgetMapVisualListIndicator;
import com.obvizo.v2.core.widgets.content.maps.views.WMapListCardCell;
import com.obvizo.v2.core.widgets.content.newsletter.indicators.GBWidgetNewsletterClassicIndicator;
import com.obvizo.v2.core.widgets.content.photos.indicators.GBWidgetPhotoBannerClassicIndicator;
import com.obvizo.v2.core.widgets.content.photos.indicators.GBWidgetPhotoBannerMinimalIndicator;
import com.obvizo.v2.core.widgets.content.photos.indicators.GBWidgetPhotoBannerPolaroidIndicator;
import com.obvizo.v2.core.widgets.content.photos.indicators.GBWidgetPhotoBannerVisualIndicator;
import com.obvizo.v2.core.widgets.content.photos.indicators.GBWidgetPhotoEdgeToEdgeIndicator;
import com.obvizo.v2.core.widgets.content.photos.indicators.GBWidgetPhotoHighlightGridIndicator;
import com.obvizo.v2.core.widgets.content.photos.indicators.GBWidgetPhotoListGridIndicator;
import com.obvizo.v2.core.widgets.content.podcast.indicators.GBWIdgetPodcastBannerPolaroidIndicator;
import com.obvizo.v2.core.widgets.content.podcast.indicators.GBWidgetPodcastBannerMinimalIndicator;
import com.obvizo.v2.core.widgets.content.podcast.indicators.GBWidgetPodcastBannerVisualIndicator;
import com.obvizo.v2.core.widgets.content.podcast.indicators.GBWidgetPodcastHighlightGridIndicator;
import com.obvizo.v2.core.widgets.content.podcast.indicators.GBWidgetPodcastListCardIndicator;
import com.obvizo.v2.core.widgets.content.podcast.indicators.GBWidgetPodcastListClassicIndicator;
import com.obvizo.v2.core.widgets.content.podcast.indicators.GBWidgetPodcastListGrenadinePlayIndicator;
import com.obvizo.v2.core.widgets.content.podcast.indicators.GBWidgetPodcastListUneIndicator;
import com.obvizo.v2.core.widgets.content.podcast.views.WPodcastListCardCell;
import com.obvizo.v2.core.widgets.content.separator.indicators.GBWidgetSeparatorIndicator;
import com.obvizo.v2.core.widgets.content.users.indicators.GBWidgetUserBannerClassicIndicator;
import com.obvizo.v2.core.widgets.content.users.indicators.GBWidgetUserListClassicIndicator;
import com.obvizo.v2.core.widgets.content.videos.indicators.GBWidgetVideoBannerClassicIndicator;
import com.obvizo.v2.core.widgets.content.videos.indicators.GBWidgetVideoBannerMinimalIndicator;
import com.obvizo.v2.core.widgets.content.videos.indicators.GBWidgetVideoBannerPolaroidIndicator;
import com.obvizo.v2.core.widgets.content.videos.indicators.GBWidgetVideoBannerVisualIndicator;
import com.obvizo.v2.core.widgets.content.videos.indicators.GBWidgetVideoHighlightGridIndicator;
import com.obvizo.v2.core.widgets.content.videos.indicators.GBWidgetVideoListCardIndicator;
import com.obvizo.v2.core.widgets.content.videos.indicators.GBWidgetVideoListClassicIndicator;
import com.obvizo.v2.core.widgets.content.videos.indicators.GBWidgetVideoListVisualIndicator;
import com.obvizo.v2.core.widgets.content.videos.views.WVideoListCardCell;
import com.obvizo.v2.core.widgets.custom.indicators.GBWidgetHtmlClassicIndicator;
import com.obvizo.v2.core.widgets.legal.GBWidgetLegalIndicator;
import com.obvizo.v2.core.widgets.navigation.indicators.GBWidgetBannerNavigationCarouselIndicator;
import com.obvizo.v2.core.widgets.navigation.indicators.GBWidgetBannerNavigationSlideshowIndicator;
import com.obvizo.v2.core.widgets.navigation.indicators.GBWidgetListNavigationGridIconIndicator;
import com.obvizo.v2.core.widgets.navigation.indicators.GBWidgetListNavigationGridIndicator;
import com.obvizo.v2.core.widgets.navigation.indicators.GBWidgetListNavigationShortcutsIndicator;
import com.obvizo.v2.core.widgets.navigation.indicators.GBWidgetListNavigationVisualIconIndicator;
import com.obvizo.v2.core.widgets.navigation.indicators.GBWidgetListNavigationVisualIndicator;
import com.obvizo.v2.core.widgets.navigation.indicators.GBWidgetRemoteNavigationGridIndicator;
import com.obvizo.v2.core.widgets.search.indicators.GBWidgetSearchIndicator;
import com.obvizo.v2.core.widgets.social.indicators.GBWidgetSocialClassicIndicator;
import com.obvizo.v2.modules.ads.AdsModuleManager;
import com.obvizo.v2.modules.ads.data.GBWidgetNativeAd;
import com.obvizo.v2.modules.classicV3.GBClassicV3ModuleManager;
import com.obvizo.v2.modules.commerce.GBCommerceModuleManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds only static methods and keeps no state of its own, so callers use it without an instance
 * and every call depends only on the item and the current module singletons.
 */
public class WidgetIndicatorFactory {

    /**
     * Resolves one item in two stages. The switch maps built-in type codes to concrete indicators,
     * and then a fallback chain lets optional modules supply indicators for codes the switch
     * leaves unresolved. Returns null when no stage recognises the code, so callers must handle
     * null.
     */
    public static WidgetBaseIndicator getWidgetIndicator(GBWidgetItem widgetItem) {
        // Null means "not resolved yet"; the fallback checks after the switch test for exactly
        // this value, so any case that breaks without assigning hands the item on to the modules.
        WidgetBaseIndicator widgetIndicator = null;
        // Each case ends in break or return, so the order of the cases has no effect and only the
        // numeric code matters. Codes with no case, for example 75, 80, 94 or anything above 108,
        // reach default and stay null for the fallbacks.
        switch (widgetItem.getWidgetItemType()) {
            case 1:
                widgetIndicator = new GBWidgetHeaderListIndicator(widgetItem);
                break;
            case 76:
                widgetIndicator = new GBWidgetNewsletterClassicIndicator(widgetItem);
                break;
            case 2:
                widgetIndicator = new GBWidgetArticleListClassicIndicator(widgetItem);
                break;
            case 3:
                widgetIndicator = new GBWidgetArticleListVisualIndicator(widgetItem);
                break;
            case 4:
                // Codes 4 and 5 build the same article card indicator and differ only in the
                // CardViewType passed: 4 gives SPLIT and 5 gives CARD.
                widgetIndicator = new GBWidgetArticleListCardIndicator(widgetItem, WArticleListCardCell.CardViewType.SPLIT);
                break;
            case 5:
                widgetIndicator = new GBWidgetArticleListCardIndicator(widgetItem, WArticleListCardCell.CardViewType.CARD);
                break;
            case 6:
                widgetIndicator = new GBWidgetPhotoEdgeToEdgeIndicator(widgetItem);
                break;
            case 7:
                widgetIndicator = new GBWidgetPhotoListGridIndicator(widgetItem);
                break;
            case 8:
                widgetIndicator = new GBWidgetPodcastListUneIndicator(widgetItem);
                break;
            case 9:
                widgetIndicator = new GBWidgetPodcastListClassicIndicator(widgetItem);
                break;
            case 10:
                // The podcast card pair follows the article pattern: 10 is SPLIT and 11 is CARD.
                widgetIndicator = new GBWidgetPodcastListCardIndicator(widgetItem, WPodcastListCardCell.CardViewType.SPLIT);
                break;
            case 11:
                widgetIndicator = new GBWidgetPodcastListCardIndicator(widgetItem, WPodcastListCardCell.CardViewType.CARD);
                break;
            case 12:
                widgetIndicator = new GBWidgetVideoListClassicIndicator(widgetItem);
                break;
            case 13:
                widgetIndicator = new GBWidgetVideoListVisualIndicator(widgetItem);
                break;
            case 14:
                widgetIndicator = new GBWidgetVideoListCardIndicator(widgetItem, WVideoListCardCell.CardViewType.SPLIT);
                break;
            case 15:
                widgetIndicator = new GBWidgetVideoListCardIndicator(widgetItem, WVideoListCardCell.CardViewType.CARD);
                break;
            case 16:
                widgetIndicator = new GBWidgetMapListClassicIndicator(widgetItem);
                break;
            case 17:
                // For maps the pairing is the other way round: 17 is CARD and 18 is SPLIT. Keep
                // this mapping as written when adding or reordering codes.
                widgetIndicator = new GBWidgetMapListCardIndicator(widgetItem, WMapListCardCell.CardViewType.CARD);
                break;
            case 18:
                widgetIndicator = new GBWidgetMapListCardIndicator(widgetItem, WMapListCardCell.CardViewType.SPLIT);
                break;
            case 19:
                widgetIndicator = new GBWidgetMapListVisualIndicator(widgetItem);
                break;
            case 20:
                widgetIndicator = new GBWidgetBannerIndicator(widgetItem);
                break;
            case 21:
                widgetIndicator = new GBWidgetArticleBannerClassicIndicator(widgetItem);
                break;
            case 22:
                widgetIndicator = new GBWidgetArticleBannerVisualIndicator(widgetItem);
                break;
            case 23:
                widgetIndicator = new GBWidgetArticleBannerMinimalIndicator(widgetItem);
                break;
            case 24:
                widgetIndicator = new GBWidgetArticleBannerPolaroidIndicator(widgetItem);
                break;
            case 25:
                widgetIndicator = new GBWidgetEventListClassicIndicator(widgetItem);
                break;
            case 26:
                widgetIndicator = new GBWidgetEventListUneIndicator(widgetItem);
                break;
            case 27:
                // Events follow the map ordering, with 27 as CARD and 28 as SPLIT.
                widgetIndicator = new GBWidgetEventListCardIndicator(widgetItem, WEventListCardCell.CardViewType.CARD);
                break;
            case 28:
                widgetIndicator = new GBWidgetEventListCardIndicator(widgetItem, WEventListCardCell.CardViewType.SPLIT);
                break;
            case 29:
                widgetIndicator = new GBWidgetUserListClassicIndicator(widgetItem);
                break;
            case 30:
                widgetIndicator = new GBWidgetPhotoBannerMinimalIndicator(widgetItem);
                break;
            case 31:
                widgetIndicator = new GBWidgetPhotoBannerPolaroidIndicator(widgetItem);
                break;
            case 32:
                widgetIndicator = new GBWidgetPhotoBannerClassicIndicator(widgetItem);
                break;
            case 33:
                widgetIndicator = new GBWidgetPhotoBannerVisualIndicator(widgetItem);
                break;
            case 34:
                widgetIndicator = new GBWidgetVideoBannerClassicIndicator(widgetItem);
                break;
            case 35:
                widgetIndicator = new GBWidgetVideoBannerMinimalIndicator(widgetItem);
                break;
            case 36:
                widgetIndicator = new GBWidgetVideoBannerPolaroidIndicator(widgetItem);
                break;
            case 37:
                widgetIndicator = new GBWidgetVideoBannerVisualIndicator(widgetItem);
                break;
            case 38:
                widgetIndicator = new GBWidgetEventBannerVisualIndicator(widgetItem);
                break;
            case 39:
                widgetIndicator = new GBWidgetEventBannerMinimalIndicator(widgetItem);
                break;
            case 40:
                widgetIndicator = new GBWidgetEventBannerPolaroidIndicator(widgetItem);
                break;
            case 41:
                widgetIndicator = new GBWidgetLiveBannerClassicIndicator(widgetItem);
                break;
            case 42:
                widgetIndicator = new GBWidgetLiveBannerMinimalIndicator(widgetItem);
                break;
            case 43:
                widgetIndicator = new GBWidgetPodcastBannerMinimalIndicator(widgetItem);
                break;
            case 44:
                widgetIndicator = new GBWIdgetPodcastBannerPolaroidIndicator(widgetItem);
                break;
            case 45:
                widgetIndicator = new GBWidgetPodcastBannerVisualIndicator(widgetItem);
                break;
            case 46:
                // Codes 46 and 47 share one user banner class and differ only in the integer
                // second argument, 0 for 46 and 1 for 47. That class decides what the value
                // changes.
                widgetIndicator = new GBWidgetUserBannerClassicIndicator(widgetItem,0);
                break;
            case 47:
                widgetIndicator = new GBWidgetUserBannerClassicIndicator(widgetItem,1);
                break;
            case 48:
                widgetIndicator = new GBWidgetMapBannerVisualIndicator(widgetItem);
                break;
            case 49:
                widgetIndicator = new GBWidgetMapBannerMinimalIndicator(widgetItem);
                break;
            case 50:
                widgetIndicator = new GBWidgetMapBannerPolaroidIndicator(widgetItem);
                break;
            case 51:
                widgetIndicator = new GBWidgetCommonHighlightStaticGridIndicator(widgetItem);
                break;
            case 52:
                widgetIndicator = new GBWidgetCommonHighlightStaticUneGridIndicator(widgetItem);
                break;
            case 53:
                // Codes 53 to 64 come in pairs for six content kinds (podcast, photo, event,
                // article, video, map). In each pair the lower code passes GRID_CELL and the next
                // code passes UNEGRID_CELL, so 53 and 54 are podcast grid and une-grid, and 63 and
                // 64 are map grid and une-grid.
                widgetIndicator = new GBWidgetPodcastHighlightGridIndicator(widgetItem, GBWidgetPodcastHighlightGridIndicator.PodcastHighlightGridType.GRID_CELL);
                break;
            case 54:
                widgetIndicator = new GBWidgetPodcastHighlightGridIndicator(widgetItem, GBWidgetPodcastHighlightGridIndicator.PodcastHighlightGridType.UNEGRID_CELL);
                break;
            case 55:
                widgetIndicator = new GBWidgetPhotoHighlightGridIndicator(widgetItem, GBWidgetPhotoHighlightGridIndicator.PhotoHighlightGridType.GRID_CELL);
                break;
            case 56:
                widgetIndicator = new GBWidgetPhotoHighlightGridIndicator(widgetItem, GBWidgetPhotoHighlightGridIndicator.PhotoHighlightGridType.UNEGRID_CELL);
                break;
            case 57:
                widgetIndicator = new GBWidgetEventHighlightGridIndicator(widgetItem, GBWidgetEventHighlightGridIndicator.EventHighlightGridType.GRID_CELL);
                break;
            case 58:
                widgetIndicator = new GBWidgetEventHighlightGridIndicator(widgetItem, GBWidgetEventHighlightGridIndicator.EventHighlightGridType.UNEGRID_CELL);
                break;
            case 59:
                widgetIndicator = new GBWidgetArticleHighlightGridIndicator(widgetItem, GBWidgetArticleHighlightGridIndicator.ArticleHighlightGridType.GRID_CELL);
                break;
            case 60:
                widgetIndicator = new GBWidgetArticleHighlightGridIndicator(widgetItem, GBWidgetArticleHighlightGridIndicator.ArticleHighlightGridType.UNEGRID_CELL);
                break;
            case 61:
                widgetIndicator = new GBWidgetVideoHighlightGridIndicator(widgetItem, GBWidgetVideoHighlightGridIndicator.VideoHighlightGridType.GRID_CELL);
                break;
            case 62:
                widgetIndicator = new GBWidgetVideoHighlightGridIndicator(widgetItem, GBWidgetVideoHighlightGridIndicator.VideoHighlightGridType.UNEGRID_CELL);
                break;
            case 63:
                widgetIndicator = new GBWidgetMapHighlightGridIndicator(widgetItem, GBWidgetMapHighlightGridIndicator.MapHighlightGridType.GRID_CELL);
                break;
            case 64:
                widgetIndicator = new GBWidgetMapHighlightGridIndicator(widgetItem, GBWidgetMapHighlightGridIndicator.MapHighlightGridType.UNEGRID_CELL);
                break;
            case 65:
                widgetIndicator = new GBWidgetListNavigationVisualIndicator(widgetItem);
                break;
            case 66:
                widgetIndicator = new GBWidgetListNavigationGridIndicator(widgetItem);
                break;
            case 67:
                widgetIndicator = new GBWidgetListNavigationVisualIconIndicator(widgetItem);
                break;
            case 68:
                widgetIndicator = new GBWidgetListNavigationGridIconIndicator(widgetItem);
                break;
            case 69:
                // Codes 69 to 72 choose between two navigation classes and a size variant: 69 and
                // 70 are small and big slideshows, and 71 and 72 are small and big carousels.
                widgetIndicator = new GBWidgetBannerNavigationSlideshowIndicator(widgetItem, GBWidgetBannerNavigationSlideshowIndicator.TypeView.SMALL_SLIDE);
                break;
            case 70:
                widgetIndicator = new GBWidgetBannerNavigationSlideshowIndicator(widgetItem, GBWidgetBannerNavigationSlideshowIndicator.TypeView.BIG_SLIDE);
                break;
            case 71:
                widgetIndicator = new GBWidgetBannerNavigationCarouselIndicator(widgetItem, GBWidgetBannerNavigationCarouselIndicator.TypeView.SMALL_CARROUSSEL);
                break;
            case 72:
                widgetIndicator = new GBWidgetBannerNavigationCarouselIndicator(widgetItem, GBWidgetBannerNavigationCarouselIndicator.TypeView.BIG_CARROUSSEL);
                break;
            case 73:
                widgetIndicator = new GBWidgetRemoteNavigationGridIndicator(widgetItem);
                break;
            case 74:
                widgetIndicator = new GBWidgetMapViewIndicator(widgetItem);
                break;
            // From here on the cases are not in numeric order (105, 107, 96, and so on). A code
            // must be added only once across the whole switch, because Java rejects duplicate case
            // labels at compile time.
            case 105:
                widgetIndicator = new GBWidgetArticleVisualCardsIndicator(widgetItem);
                break;
            case 107:
                widgetIndicator = new GBWidgetArticleImmersiveCardBannerIndicator(widgetItem);
                break;
            case 96:
                widgetIndicator = new GBWidgetMapVisualListIndicator(widgetItem);
                break;
            case 97:
                widgetIndicator = new GBWidgetBannerVerticalListIndicator(widgetItem);
                break;

            case 98:
                widgetIndicator = new GBWidgetGrenadineHeaderIndicator(widgetItem);
                break;

            case 99:
                widgetIndicator = new GBWidgetLegalIndicator(widgetItem);
                break;

            case 93:
                widgetIndicator = new GBWidgetHtmlClassicIndicator(widgetItem);
                break;

            case 89:
                widgetIndicator = new GBWidgetSearchIndicator(widgetItem);
                break;


            // Widgets communs

            case 90:
                widgetIndicator = new GBWidgetSeparatorIndicator(widgetItem);
                break;
            case 91:
                widgetIndicator = new GBWidgetSocialClassicIndicator(widgetItem);
                break;

            case 100:
                widgetIndicator = new GBWidgetAboutTextIndicator(widgetItem);
                break;

            case 92:
                widgetIndicator = new GBWidgetListNavigationShortcutsIndicator(widgetItem);
                break;

            // Native ad widgets return the module's result directly when the ads module is active
            case 101:
                // When the ads module is active, codes 101 to 104 return the module's result at
                // once. This skips the fallback chain below, so a null from the native ads factory
                // reaches the caller as null. The item is cast to GBWidgetNativeAd, so an item
                // with one of these codes that is not that type throws ClassCastException here.
                if(AdsModuleManager.getInstance().isModuleActivated()){
                    return AdsModuleManager.getInstance().getBridgeImplementation().getNativeAdsIndicatorFactory2().buildWidgetArticleClassic((GBWidgetNativeAd) widgetItem);
                }
                // With the ads module inactive, the item leaves the switch unresolved. The
                // commerce and classic V3 fallbacks still get a chance at it, and the ads fallback
                // is skipped because it checks the same activation flag.
                break;

            case 102:
                if(AdsModuleManager.getInstance().isModuleActivated()){
                    // The video variant follows the same rule as 101: it returns directly when the
                    // module is active and otherwise falls through.
                    return AdsModuleManager.getInstance().getBridgeImplementation().getNativeAdsIndicatorFactory2().buildWidgetVideoClassic((GBWidgetNativeAd) widgetItem);
                }
                break;

            case 103:
                if(AdsModuleManager.getInstance().isModuleActivated()){
                    // The sound variant has the same early return and the same cast precondition.
                    return AdsModuleManager.getInstance().getBridgeImplementation().getNativeAdsIndicatorFactory2().buildWidgetSoundClassic((GBWidgetNativeAd) widgetItem);
                }
                break;

            case 104:
                if(AdsModuleManager.getInstance().isModuleActivated()){
                    // The map variant is the last of the native ad codes. The next case, 106, is a
                    // plain built-in indicator again.
                    return AdsModuleManager.getInstance().getBridgeImplementation().getNativeAdsIndicatorFactory2().buildWidgetMapClassic((GBWidgetNativeAd) widgetItem);
                }
                break;
            case 106:
                widgetIndicator = new GBWidgetBannerGrenadineIndicator(widgetItem);
                break;
            case 108:
                widgetIndicator = new GBWidgetPodcastListGrenadinePlayIndicator(widgetItem);
                break;
            // An unknown code leaves the indicator null, and the chain below then decides whether
            // any module supports it.
            default:
                break;
        }

        // If the widget is not supported in the app
        if (widgetIndicator == null) {
            // Commerce is the first fallback. If it returns an indicator, the ads and classic V3
            // checks below are skipped because they require a null indicator. So when two modules
            // handle the same code, commerce wins.
            if (GBCommerceModuleManager.getInstance().isModuleActivated()) {
                widgetIndicator = GBCommerceModuleManager.getInstance().getBridgeImplementation().getWidgetsFactoryModule().getWidgetIndicator(widgetItem);
            }

        }

        // The ads module's general widget factory is the second fallback. It is a different entry
        // point from the native ads factory used for codes 101 to 104, and it is reached only if
        // commerce is inactive or returned null.
        if (widgetIndicator == null && AdsModuleManager.getInstance().isModuleActivated()) {
            widgetIndicator = AdsModuleManager.getInstance().getBridgeImplementation().getWidgetFactory().getWidgetIndicator(widgetItem);
        }

        // The last fallback is gated by a flag on GBApiUserHelper rather than by a module
        // activation check like the two above. It runs only when both earlier stages left the
        // indicator null.
        if (widgetIndicator == null && GBApiUserHelper.INSTANCE.isClassicV3()) {
            widgetIndicator = GBClassicV3ModuleManager.INSTANCE.getBridgeImplementation().getClassicV3WidgetsModule().getWidgetIndicator(widgetItem);
        }

        // May be null when the switch, the early ad returns and every fallback all fail to produce
        // an indicator. The list method below relies on this and filters such items out.
        return widgetIndicator;
    }

    /**
     * Builds indicators for a whole screen's items in input order and silently drops items that
     * resolve to null, so the result can be shorter than the input. An empty input gives an empty
     * list, and a null list fails at the size call. The add compiles only because
     * WidgetBaseIndicator is assignable to GBRecyclerViewIndicator.
     */
    public static List<GBRecyclerViewIndicator> getGBWidgetIndicatorsList(List<GBWidgetItem> widgetItems){
        List<GBRecyclerViewIndicator> indicators = new ArrayList<>();

        // The size is read once before the loop, so the list must not change while indicators are
        // built. Access by index assumes get(i) is cheap for the list passed in.
        for (int i = 0, count = widgetItems.size(); i < count; i++) {
            GBWidgetItem widgetItem = widgetItems.get(i);

            // Each item goes through the full resolution, including the module fallbacks, so a
            // module's activation state at this moment decides whether its widgets appear.
            WidgetBaseIndicator indicator = getWidgetIndicator(widgetItem);

            // Example: for items with codes 2, 80 and 90, where no module handles 80, the result
            // holds two indicators, for 2 and 90, and the gap left by 80 is closed rather than
            // kept as an empty slot.
            if(indicator != null) {
                indicators.add(indicator);
            }
        }
        // The returned list is a new ArrayList owned by the caller, and changing it does not
        // affect any state in this class.
        return indicators;
    }
}
