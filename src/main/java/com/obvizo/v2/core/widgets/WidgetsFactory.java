/*
 * Builds the WidgetLoader that matches a widget's stored settings. createWidgetLoader reads the
 * widget's numeric type and template from WidgetsSettings, switches on the type to one private
 * per-family method, and that method picks a concrete loader class from the template. Every loader
 * is built with the same three arguments: the context, the widget id and the listener. The factory
 * keeps no state of its own. When the built-in families produce nothing, the same request goes in
 * turn to the commerce, ads and classic v3 modules, and the first non-null loader is returned; if
 * none answers, the caller receives null.
 */
package com.obvizo.v2.core.widgets;

import android.content.Context;

import com.obvizo.v2.core.users.data.GBApiUserHelper;
import com.obvizo.v2.core.widgets.about.loaders.WidgetLoaderAbout;
import com.obvizo.v2.core.widgets.content.articles.loaders.WidgetLoaderArticleBannerClassic;
import com.obvizo.v2.core.widgets.content.articles.loaders.WidgetLoaderArticleBannerMinimal;
import com.obvizo.v2.core.widgets.content.articles.loaders.WidgetLoaderArticleBannerPolaroid;
import com.obvizo.v2.core.widgets.content.articles.loaders.WidgetLoaderArticleBannerVisual;
import com.obvizo.v2.core.widgets.content.articles.loaders.WidgetLoaderArticleHighlightGrid;
import com.obvizo.v2.core.widgets.content.articles.loaders.WidgetLoaderArticleHighlightUneGrid;
import com.obvizo.v2.core.widgets.content.articles.loaders.WidgetLoaderArticleImmersiveCardBanner;
import com.obvizo.v2.core.widgets.content.articles.loaders.WidgetLoaderArticleListCard;
import com.obvizo.v2.core.widgets.content.articles.loaders.WidgetLoaderArticleListClassic;
import com.obvizo.v2.core.widgets.content.articles.loaders.WidgetLoaderArticleListSplit;
import com.obvizo.v2.core.widgets.content.articles.loaders.WidgetLoaderArticleListUneClassic;
import com.obvizo.v2.core.widgets.content.articles.loaders.WidgetLoaderArticleVisualCards;
import com.obvizo.v2.core.widgets.content.events.loaders.WidgetLoaderEventBannerMinimal;
import com.obvizo.v2.core.widgets.content.events.loaders.WidgetLoaderEventBannerPolaroid;
import com.obvizo.v2.core.widgets.content.events.loaders.WidgetLoaderEventBannerVisual;
import com.obvizo.v2.core.widgets.content.events.loaders.WidgetLoaderEventHighlightGrid;
import com.obvizo.v2.core.widgets.content.events.loaders.WidgetLoaderEventHighlightUneGrid;
import com.obvizo.v2.core.widgets.content.events.loaders.WidgetLoaderEventListCard;
import com.obvizo.v2.core.widgets.content.events.loaders.WidgetLoaderEventListClassic;
import com.obvizo.v2.core.widgets.content.events.loaders.WidgetLoaderEventListSplit;
import com.obvizo.v2.core.widgets.content.events.loaders.WidgetLoaderEventListUneClassic;
import com.obvizo.v2.core.widgets.content.live.loaders.WidgetLoaderLiveBannerClassic;
import com.obvizo.v2.core.widgets.content.live.loaders.WidgetLoaderLiveBannerMinimal;
import com.obvizo.v2.core.widgets.content.maps.loaders.WidgetLoaderMapBannerMinimal;
import com.obvizo.v2.core.widgets.content.maps.loaders.WidgetLoaderMapBannerPolaroid;
import com.obvizo.v2.core.widgets.content.maps.loaders.WidgetLoaderMapBannerVisual;
import com.obvizo.v2.core.widgets.content.maps.loaders.WidgetLoaderMapHighlightGrid;
import com.obvizo.v2.core.widgets.content.maps.loaders.WidgetLoaderMapHighlightUneGrid;
import com.obvizo.v2.core.widgets.content.maps.loaders.WidgetLoaderMapListCard;
import com.obvizo.v2.core.widgets.content.maps.loaders.WidgetLoaderMapListClassic;
import com.obvizo.v2.core.widgets.content.maps.loaders.WidgetLoaderMapListSplit;
import com.obvizo.v2.core.widgets.content.maps.loaders.WidgetLoaderMapListVisual;
import com.obvizo.v2.core.widgets.content.maps.loaders.WidgetLoaderMapView;
import com.obvizo.v2.core.widgets.content.maps.loaders.WidgetLoaderMapVisualList;
import com.obvizo.v2.core.widgets.content.newsletter.loaders.WidgetLoaderNewsletterClassic;
import com.obvizo.v2.core.widgets.content.photos.loaders.WidgetLoaderPhotosBannerClassic;
import com.obvizo.v2.core.widgets.content.photos.loaders.WidgetLoaderPhotosBannerMinimal;
import com.obvizo.v2.core.widgets.content.photos.loaders.WidgetLoaderPhotosBannerPolaroid;
import com.obvizo.v2.core.widgets.content.photos.loaders.WidgetLoaderPhotosBannerVisual;
import com.obvizo.v2.core.widgets.content.photos.loaders.WidgetLoaderPhotosHighlightGrid;
import com.obvizo.v2.core.widgets.content.photos.loaders.WidgetLoaderPhotosHighlightUneGrid;
import com.obvizo.v2.core.widgets.content.photos.loaders.WidgetLoaderPhotosListEdgeToEdge;
import com.obvizo.v2.core.widgets.content.photos.loaders.WidgetLoaderPhotosListGrid;
import com.obvizo.v2.core.widgets.content.podcast.loaders.WidgetLoaderPodcastBannerMinimal;
import com.obvizo.v2.core.widgets.content.podcast.loaders.WidgetLoaderPodcastBannerPolaroid;
import com.obvizo.v2.core.widgets.content.podcast.loaders.WidgetLoaderPodcastBannerVisual;
import com.obvizo.v2.core.widgets.content.podcast.loaders.WidgetLoaderPodcastHighlightGrid;
import com.obvizo.v2.core.widgets.content.podcast.loaders.WidgetLoaderPodcastHighlightUneGrid;
import com.obvizo.v2.core.widgets.content.podcast.loaders.WidgetLoaderPodcastListCard;
import com.obvizo.v2.core.widgets.content.podcast.loaders.WidgetLoaderPodcastListCardSplit;
import com.obvizo.v2.core.widgets.content.podcast.loaders.WidgetLoaderPodcastListClassic;
import com.obvizo.v2.core.widgets.content.podcast.loaders.WidgetLoaderPodcastListGrenadinePlay;
import com.obvizo.v2.core.widgets.content.podcast.loaders.WidgetLoaderPodcastListUneClassic;
import com.obvizo.v2.core.widgets.content.separator.loaders.WidgetLoaderSeparator;
import com.obvizo.v2.core.widgets.content.users.loaders.WidgetLoaderUserBannerClassicRounded;
import com.obvizo.v2.core.widgets.content.users.loaders.WidgetLoaderUsersListClassic;
import com.obvizo.v2.core.widgets.content.videos.loaders.WidgetLoaderVideoBannerClassic;
import com.obvizo.v2.core.widgets.content.videos.loaders.WidgetLoaderVideoBannerMinimal;
import com.obvizo.v2.core.widgets.content.videos.loaders.WidgetLoaderVideoBannerPolaroid;
import com.obvizo.v2.core.widgets.content.videos.loaders.WidgetLoaderVideoBannerVisual;
import com.obvizo.v2.core.widgets.content.videos.loaders.WidgetLoaderVideoHighlightGrid;
import com.obvizo.v2.core.widgets.content.videos.loaders.WidgetLoaderVideoHighlightUneGrid;
import com.obvizo.v2.core.widgets.content.videos.loaders.WidgetLoaderVideoListCard;
import com.obvizo.v2.core.widgets.content.videos.loaders.WidgetLoaderVideoListClassic;
import com.obvizo.v2.core.widgets.content.videos.loaders.WidgetLoaderVideoListSplit;
import com.obvizo.v2.core.widgets.content.videos.loaders.WidgetLoaderVideoListUneClassic;
import com.obvizo.v2.core.widgets.custom.loaders.WidgetLoaderHtmlClassic;
import com.obvizo.v2.core.widgets.legal.WidgetLoaderLegal;
import com.obvizo.v2.core.widgets.navigation.loaders.WidgetLoaderBannerNavigationBigCarousel;
import com.obvizo.v2.core.widgets.navigation.loaders.WidgetLoaderBannerNavigationBigSlideshow;
import com.obvizo.v2.core.widgets.navigation.loaders.WidgetLoaderBannerNavigationSmallCarousel;
import com.obvizo.v2.core.widgets.navigation.loaders.WidgetLoaderBannerNavigationSmallSlideshow;
import com.obvizo.v2.core.widgets.navigation.loaders.WidgetLoaderListNavigationGrid;
import com.obvizo.v2.core.widgets.navigation.loaders.WidgetLoaderListNavigationGridIcon;
import com.obvizo.v2.core.widgets.navigation.loaders.WidgetLoaderListNavigationShortcuts;
import com.obvizo.v2.core.widgets.navigation.loaders.WidgetLoaderListNavigationVisual;
import com.obvizo.v2.core.widgets.navigation.loaders.WidgetLoaderListNavigationVisualIcon;
import com.obvizo.v2.core.widgets.navigation.loaders.WidgetLoaderRemoteNavigationGrid;
import com.obvizo.v2.core.widgets.search.loaders.WidgetLoaderSearchClassic;
import com.obvizo.v2.core.widgets.social.loaders.WidgetLoaderSocial;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants;
import com.obvizo.v2.modules.ads.AdsModuleManager;
import com.obvizo.v2.modules.classicV3.GBClassicV3ModuleManager;
import com.obvizo.v2.modules.commerce.GBCommerceModuleManager;

/**
 * Holds only static methods and no fields, so it is used without an instance; the type and
 * template numbers it switches on come from settings, not from the caller.
 */
public class WidgetsFactory {

    /**
     * Returns the loader for widgetId, or null when neither the built-in switch nor any active
     * module yields one. Resolution runs in a fixed order: built-in types, then commerce, ads and
     * classic v3, and each later step runs only while loader is still null, so a built-in match
     * always wins over a module. For example, type 1 with template 11 yields
     * WidgetLoaderArticleBannerMinimal without any module being asked, while type 9 with template
     * 5 comes back null from createNavigationWidget and moves on to the module checks.
     */
    public static WidgetLoader createWidgetLoader(Context context,
            String widgetId, WidgetLoader.WidgetLoaderListener widgetloaderlistener) {
        WidgetLoader loader;
        // Both settings values are read once up front; the template is read even for types 22 and
        // 23, whose factory methods ignore it.
        final int wType = WidgetsSettings.getGbsettingsWidgetsType(widgetId);
        // The template number is interpreted per family, not globally: 2 builds the classic list
        // for articles, but it is the only template accepted by the social, separator and search
        // factories.
        final int wTemplate = WidgetsSettings
                .getGbsettingsWidgetsTemplate(widgetId);

        // Default widgets

        switch (wType) {
        // Types 22 and 23 take no template; their factory methods always build the same loader
        // class.
        case 22:
            loader = createLegalWidget(context, widgetId, widgetloaderlistener);
            break;

        case 23:
            loader = createAboutWidget(context, widgetId, widgetloaderlistener);
            break;

        // Global Widgets
        case 1:
            // Types 1, 2, 4, 5, 6, 8 and 20 end in a default branch that builds a loader, so once
            // one of these types matches, loader is non-null and every module fallback below is
            // skipped.
            loader = createArticleWidget(context, widgetId, widgetloaderlistener, wTemplate);
            break;

        case 2:
            loader = createVideoWidget(context, widgetId, widgetloaderlistener, wTemplate);
            break;

        // The result depends on the section's service as well as the template; createLiveWidget
        // returns null for any service other than LIVEPLUS, which sends the widget on to the
        // module fallbacks.
        case 3:
            loader = createLiveWidget(context, widgetId, widgetloaderlistener, wTemplate);
            break;

        case 4:
            loader = createMapWidget(context, widgetId, widgetloaderlistener, wTemplate);
            break;

        case 6:
            loader = createPhotoWidget(context, widgetId, widgetloaderlistener, wTemplate);
            break;

        // Returns null when the widget's section uses the SOUNDCLOUD service, so such widgets get
        // a loader only if a module below supplies one.
        case 7:
            loader = createSoundWidget(context, widgetId, widgetloaderlistener, wTemplate);
            break;

        case 5:
            loader = createEventWidget(context, widgetId, widgetloaderlistener, wTemplate);
            break;

        // Types 10, 9, 18, 19 and 17 return null for templates their factory does not list, so an
        // unlisted template on these types goes to the modules instead of receiving a default
        // layout.
        case 10:
            loader = createNewsletterWidget(context, widgetId, widgetloaderlistener, wTemplate);
            break;

        case 20:
            loader = createHtmlWidget(context, widgetId, widgetloaderlistener, wTemplate);
            break;

        case 9:
            loader = createNavigationWidget(context, widgetId, widgetloaderlistener, wTemplate);
            break;

        case 18:
            loader = createSeparatorWidget(context, widgetId, widgetloaderlistener, wTemplate);
            break;

        case 19:
            loader = createSocialWidget(context, widgetId, widgetloaderlistener, wTemplate);
            break;

        case 17:
            loader = createSearchWidget(context, widgetId, widgetloaderlistener, wTemplate);

            break;

        case 8:
            loader = createUserWidget(context, widgetId, widgetloaderlistener, wTemplate);
            break;

        // Any type number not listed above, such as 0, 11 to 16 or 21, leaves loader null so the
        // module factories below get a chance to claim it.
        default:
            loader = null;
        }

        // Ecommerce widgets
        if (loader == null && GBCommerceModuleManager.getInstance().isModuleActivated()) {
            // isModuleActivated is checked before getBridgeImplementation is reached, so an
            // inactive commerce module is never asked for its bridge; if its factory returns null,
            // the ads check below still runs.
            loader = GBCommerceModuleManager.getInstance().getBridgeImplementation()
                    .getWidgetsFactoryModule().createWidgetLoader(context, widgetId, widgetloaderlistener);
        }

        // Ads widgets
        if (loader == null && AdsModuleManager.getInstance().isModuleActivated()) {
            // Reached only when the built-in switch and the commerce step both left loader null;
            // the ads module's factory is asked with the same three arguments.
            loader = AdsModuleManager.getInstance().getBridgeImplementation().getWidgetFactory()
                        .createWidgetLoader(context, widgetId, widgetloaderlistener);
        }

        // Classic v3 Widgets
        if (loader == null && GBApiUserHelper.INSTANCE.isClassicV3()) {
            // This last fallback is gated by GBApiUserHelper.INSTANCE.isClassicV3() rather than by
            // an isModuleActivated check on GBClassicV3ModuleManager, so the bridge is used
            // whenever that helper reports classic v3.
            loader = GBClassicV3ModuleManager.INSTANCE.getBridgeImplementation().getClassicV3WidgetsModule()
                        .createWidgetLoader(context, widgetId, widgetloaderlistener);
        }
        
        // May be null; callers must handle a widget for which no factory produced a loader.
        return loader;

    }

    /**
     * Only template 2 builds a social loader; any other template returns null and lets
     * createWidgetLoader try the module factories.
     */
    private static WidgetLoader createSocialWidget(Context context,
            String widgetid, WidgetLoader.WidgetLoaderListener widgetloaderlistener,
            int design) {
        switch (design) {
        case 2:
            return new WidgetLoaderSocial(context, widgetid,
                    widgetloaderlistener);
        default:
            return null;
        }
    }

    /**
     * Templates 2 and 22 share one case and build the same WidgetLoaderNewsletterClassic; every
     * other template returns null.
     */
    private static WidgetLoader createNewsletterWidget(Context context,
            String widgetid, WidgetLoader.WidgetLoaderListener widgetloaderlistener,
            int design) {
        switch (design) {
        case 2:
        case 22:
            return new WidgetLoaderNewsletterClassic(context, widgetid,
                    widgetloaderlistener);
        default:
            return null;
        }
    }

    /**
     * Only template 2 produces a separator loader; all other values return null and fall through
     * to the modules.
     */
    private static WidgetLoader createSeparatorWidget(Context context,
            String widgetid, WidgetLoader.WidgetLoaderListener widgetloaderlistener,
            int design) {
        switch (design) {
        case 2:
            return new WidgetLoaderSeparator(context, widgetid, widgetloaderlistener);
        default:
            return null;
        }
    }

    /**
     * Ten template numbers map to ten distinct classes: 6 to 9 build the ListNavigation loaders,
     * 14 to 17 the BannerNavigation slideshows and carousels, 20 the remote grid and 25 the
     * shortcuts list. Gaps such as 10 to 13, 18 or 21 return null.
     */
    private static WidgetLoader createNavigationWidget(Context context,
            String widgetId, WidgetLoader.WidgetLoaderListener widgetloaderlistener,
            int design) {
        switch (design) {
        case 6:
            return new WidgetLoaderListNavigationVisual(context, widgetId,
                    widgetloaderlistener);
        case 7:
            return new WidgetLoaderListNavigationVisualIcon(context, widgetId,
                    widgetloaderlistener);
        case 8:
            return new WidgetLoaderListNavigationGrid(context, widgetId,
                    widgetloaderlistener);
        case 9:
            return new WidgetLoaderListNavigationGridIcon(context, widgetId,
                    widgetloaderlistener);
        case 14:
            return new WidgetLoaderBannerNavigationSmallSlideshow(context,
                    widgetId, widgetloaderlistener);
        case 15:
            return new WidgetLoaderBannerNavigationBigSlideshow(context,
                    widgetId, widgetloaderlistener);
        case 16:
            return new WidgetLoaderBannerNavigationSmallCarousel(context,
                    widgetId, widgetloaderlistener);
        case 17:
            return new WidgetLoaderBannerNavigationBigCarousel(context,
                    widgetId, widgetloaderlistener);
        case 20:
            return new WidgetLoaderRemoteNavigationGrid(context, widgetId,
                    widgetloaderlistener);
        case 25:
            return new WidgetLoaderListNavigationShortcuts(context, widgetId,
                    widgetloaderlistener);
        // Returning null here instead of a default layout means an unlisted navigation template
        // reaches the module fallbacks in createWidgetLoader.
        default:
            return null;
        }
    }

    /**
     * Twelve templates are mapped (1 to 4, 10 to 13, 18, 19, 28 and 29); any other value,
     * including 0 or a negative number, falls back to the classic list.
     */
    private static WidgetLoader createArticleWidget(Context context,
            String widgetId, WidgetLoader.WidgetLoaderListener widgetloaderlistener,
            int design) {
        switch (design) {
        case 1:
            return new WidgetLoaderArticleListUneClassic(context, widgetId, widgetloaderlistener);
        case 2:
            return new WidgetLoaderArticleListClassic(context, widgetId, widgetloaderlistener);
        case 3:
            return new WidgetLoaderArticleListSplit(context, widgetId, widgetloaderlistener);
        case 4:
            return new WidgetLoaderArticleListCard(context, widgetId, widgetloaderlistener);
        case 10:
            return new WidgetLoaderArticleBannerVisual(context, widgetId, widgetloaderlistener);
        case 11:
            return new WidgetLoaderArticleBannerMinimal(context, widgetId, widgetloaderlistener);
        case 12:
            return new WidgetLoaderArticleBannerPolaroid(context, widgetId, widgetloaderlistener);
        case 13:
            return new WidgetLoaderArticleBannerClassic(context, widgetId, widgetloaderlistener);
        case 18:
            return new WidgetLoaderArticleHighlightUneGrid(context, widgetId, widgetloaderlistener);
        case 19:
            return new WidgetLoaderArticleHighlightGrid(context, widgetId, widgetloaderlistener);
        case 28:
            return new WidgetLoaderArticleVisualCards(context, widgetId, widgetloaderlistener);
        case 29:
            return new WidgetLoaderArticleImmersiveCardBanner(context, widgetId, widgetloaderlistener);
        // For example, template 7 is unlisted and yields WidgetLoaderArticleListClassic, the same
        // class as template 2, so this method never returns null.
        default:
            return new WidgetLoaderArticleListClassic(context, widgetId, widgetloaderlistener);
        }
    }

    /**
     * Uses the article numbering without 28 and 29: ten templates are mapped, and anything else
     * builds the classic video list, so this method never returns null.
     */
    private static WidgetLoader createVideoWidget(Context atx,
            String widgetId, WidgetLoader.WidgetLoaderListener widgetloaderlistener,
            int design) {
        switch (design) {
        case 1:
            return new WidgetLoaderVideoListUneClassic(atx, widgetId, widgetloaderlistener);
        case 2:
            return new WidgetLoaderVideoListClassic(atx, widgetId, widgetloaderlistener);
        case 3:
            return new WidgetLoaderVideoListSplit(atx, widgetId, widgetloaderlistener);
        case 4:
            return new WidgetLoaderVideoListCard(atx, widgetId, widgetloaderlistener);
        case 10:
            return new WidgetLoaderVideoBannerVisual(atx, widgetId, widgetloaderlistener);
        case 11:
            return new WidgetLoaderVideoBannerMinimal(atx, widgetId, widgetloaderlistener);
        case 12:
            return new WidgetLoaderVideoBannerPolaroid(atx, widgetId, widgetloaderlistener);
        case 13:
            return new WidgetLoaderVideoBannerClassic(atx, widgetId, widgetloaderlistener);
        case 18:
            return new WidgetLoaderVideoHighlightUneGrid(atx, widgetId, widgetloaderlistener);
        case 19:
            return new WidgetLoaderVideoHighlightGrid(atx, widgetId, widgetloaderlistener);
        default:
            return new WidgetLoaderVideoListClassic(atx, widgetId, widgetloaderlistener);
        }
    }

    /**
     * Nine templates are mapped; unlike the article and video factories there is no case 13, so a
     * widget with template 13 takes the default branch.
     */
    private static WidgetLoader createEventWidget(Context atx,
            String widgetId, WidgetLoader.WidgetLoaderListener widgetloaderlistener,
            int design) {
        switch (design) {
        case 1:
            return new WidgetLoaderEventListUneClassic(atx, widgetId, widgetloaderlistener);
        case 2:
            return new WidgetLoaderEventListClassic(atx, widgetId, widgetloaderlistener);
        case 3:
            return new WidgetLoaderEventListSplit(atx, widgetId, widgetloaderlistener);
        case 4:
            return new WidgetLoaderEventListCard(atx, widgetId, widgetloaderlistener);
        case 10:
            return new WidgetLoaderEventBannerVisual(atx, widgetId, widgetloaderlistener);
        case 11:
            return new WidgetLoaderEventBannerMinimal(atx, widgetId, widgetloaderlistener);
        case 12:
            return new WidgetLoaderEventBannerPolaroid(atx, widgetId, widgetloaderlistener);
        case 18:
            return new WidgetLoaderEventHighlightUneGrid(atx, widgetId, widgetloaderlistener);
        case 19:
            return new WidgetLoaderEventHighlightGrid(atx, widgetId, widgetloaderlistener);
        // The fallback here is the minimal banner, not the classic list used by the article,
        // video, map, photo and podcast factories; for example, templates 13 and 28 both build
        // WidgetLoaderEventBannerMinimal.
        default:
            return new WidgetLoaderEventBannerMinimal(atx, widgetId, widgetloaderlistener);
        }
    }

    /**
     * The template matters only after the section service check passes; otherwise null is returned
     * whatever the design value.
     */
    private static WidgetLoader createLiveWidget(Context atx,
            String widgetId, WidgetLoader.WidgetLoaderListener widgetloaderlistener,
            int design) {
        // Looks up the section the widget belongs to, then that section's service, so whether a
        // live loader exists depends on section settings, not on the widget id alone.
        SettingsConstants.Service liveadminid = Settings.getGbsettingsSectionsService(WidgetsSettings.getGbsettingsWidgetsSectionid(widgetId));
        // Enum identity comparison: any other service, or a null lookup result, takes the else
        // branch and returns null.
        if (liveadminid == SettingsConstants.Service.LIVEPLUS) {
            switch (design) {
            case 11:
                return new WidgetLoaderLiveBannerMinimal(atx, widgetId, widgetloaderlistener);
            case 13:
                return new WidgetLoaderLiveBannerClassic(atx, widgetId, widgetloaderlistener);
            // Template 13 and every unlisted template build WidgetLoaderLiveBannerClassic, so only
            // template 11 selects the minimal banner.
            default:
                return new WidgetLoaderLiveBannerClassic(atx, widgetId, widgetloaderlistener);
            }
        } else {
            return null;
        }
    }

    /**
     * Eleven templates are mapped (2, 3, 4, 6, 10, 11, 12, 18, 19, 21 and 27); template 1 is not
     * among them, so it falls to the default classic list, as does any unknown value.
     */
    private static WidgetLoader createMapWidget(Context atx,
            String widgetId, WidgetLoader.WidgetLoaderListener widgetloaderlistener,
            int design) {
        switch (design) {
        case 2:
            return new WidgetLoaderMapListClassic(atx, widgetId, widgetloaderlistener);
        case 3:
            return new WidgetLoaderMapListSplit(atx, widgetId, widgetloaderlistener);
        case 4:
            return new WidgetLoaderMapListCard(atx, widgetId, widgetloaderlistener);
        case 6:
            return new WidgetLoaderMapListVisual(atx, widgetId, widgetloaderlistener);
        case 10:
            return new WidgetLoaderMapBannerVisual(atx, widgetId, widgetloaderlistener);
        case 11:
            return new WidgetLoaderMapBannerMinimal(atx, widgetId, widgetloaderlistener);
        case 12:
            return new WidgetLoaderMapBannerPolaroid(atx, widgetId, widgetloaderlistener);
        case 18:
            return new WidgetLoaderMapHighlightUneGrid(atx, widgetId, widgetloaderlistener);
        case 19:
            return new WidgetLoaderMapHighlightGrid(atx, widgetId, widgetloaderlistener);
        case 21:
            return new WidgetLoaderMapView(atx, widgetId, widgetloaderlistener);
        case 27:
            return new WidgetLoaderMapVisualList(atx, widgetId, widgetloaderlistener);
        default:
            return new WidgetLoaderMapListClassic(atx, widgetId, widgetloaderlistener);
        }
    }

    /**
     * Photo templates start at 5: 5 and 8 build the List loaders, 10 to 13 the Banner loaders and
     * 18 and 19 the Highlight grids.
     */
    private static WidgetLoader createPhotoWidget(Context atx,
            String widgetId, WidgetLoader.WidgetLoaderListener widgetloaderlistener,
            int design) {
        switch (design) {
        case 5:
            return new WidgetLoaderPhotosListEdgeToEdge(atx, widgetId, widgetloaderlistener);
        case 8:
            return new WidgetLoaderPhotosListGrid(atx, widgetId, widgetloaderlistener);
        case 10:
            return new WidgetLoaderPhotosBannerVisual(atx, widgetId, widgetloaderlistener);
        case 11:
            return new WidgetLoaderPhotosBannerMinimal(atx, widgetId, widgetloaderlistener);
        case 12:
            return new WidgetLoaderPhotosBannerPolaroid(atx, widgetId, widgetloaderlistener);
        case 13:
            return new WidgetLoaderPhotosBannerClassic(atx, widgetId, widgetloaderlistener);
        case 18:
            return new WidgetLoaderPhotosHighlightUneGrid(atx, widgetId, widgetloaderlistener);
        case 19:
            return new WidgetLoaderPhotosHighlightGrid(atx, widgetId, widgetloaderlistener);
        // Unlisted templates, for example 2, build WidgetLoaderPhotosListGrid, the same class as
        // template 8, so this method never returns null.
        default:
            return new WidgetLoaderPhotosListGrid(atx, widgetId, widgetloaderlistener);
        }
    }

    /**
     * The SOUNDCLOUD check runs before the template switch, so for those sections the template is
     * never consulted.
     */
    private static WidgetLoader createSoundWidget(Context atx,
            String widgetId, WidgetLoader.WidgetLoaderListener widgetloaderlistener,
            int design) {
        // Same section-then-service lookup as createLiveWidget, but the test is inverted: here one
        // service is excluded rather than one required.
        SettingsConstants.Service adminid = Settings.getGbsettingsSectionsService(WidgetsSettings.getGbsettingsWidgetsSectionid(widgetId));
        if (adminid == SettingsConstants.Service.SOUNDCLOUD) {
            // Null here makes createWidgetLoader try the commerce, ads and classic v3 factories
            // for this widget.
            return null;
        } else {
            // Template 3 builds WidgetLoaderPodcastListCardSplit, while the article, video, event
            // and map factories build their ListSplit classes for the same number; template 30
            // appears only in this family.
            switch (design) {
            case 1:
                return new WidgetLoaderPodcastListUneClassic(atx, widgetId, widgetloaderlistener);
            case 2:
                return new WidgetLoaderPodcastListClassic(atx, widgetId, widgetloaderlistener);
            case 3:
                return new WidgetLoaderPodcastListCardSplit(atx, widgetId, widgetloaderlistener);
            case 4:
                return new WidgetLoaderPodcastListCard(atx, widgetId, widgetloaderlistener);
            case 10:
                return new WidgetLoaderPodcastBannerVisual(atx, widgetId, widgetloaderlistener);
            case 11:
                return new WidgetLoaderPodcastBannerMinimal(atx, widgetId, widgetloaderlistener);
            case 12:
                return new WidgetLoaderPodcastBannerPolaroid(atx, widgetId, widgetloaderlistener);
            case 18:
                return new WidgetLoaderPodcastHighlightUneGrid(atx, widgetId, widgetloaderlistener);
            case 19:
                return new WidgetLoaderPodcastHighlightGrid(atx, widgetId, widgetloaderlistener);
            case 30:
                return new WidgetLoaderPodcastListGrenadinePlay(atx, widgetId, widgetloaderlistener);
            // Unknown templates build WidgetLoaderPodcastListClassic, the same as template 2, so
            // for non-SOUNDCLOUD sections this method never returns null.
            default:
                return new WidgetLoaderPodcastListClassic(atx, widgetId, widgetloaderlistener);
            }
        }
    }

    /**
     * Template 13 builds the rounded banner; 2 and every other value build the classic users list,
     * so this method never returns null.
     */
    private static WidgetLoader createUserWidget(Context atx, 
            String widgetId, WidgetLoader.WidgetLoaderListener widgetloaderlistener, int design) {
        switch (design) {
        case 2:
            return new WidgetLoaderUsersListClassic(atx, widgetId, widgetloaderlistener);
        case 13:
            return new WidgetLoaderUserBannerClassicRounded(atx, widgetId, widgetloaderlistener);
        default:
            return new WidgetLoaderUsersListClassic(atx, widgetId, widgetloaderlistener);
        }
    }

    /**
     * Only template 2 builds a search loader; any other value returns null and goes on to the
     * module fallbacks.
     */
    private static WidgetLoader createSearchWidget(Context atx, 
            String widgetId, WidgetLoader.WidgetLoaderListener widgetloaderlistener, int design) {
        switch (design) {
        case 2:
            return new WidgetLoaderSearchClassic(atx, widgetId, widgetloaderlistener);
        default:
            return null;
        }
    }

    /**
     * Every template, 26 or any other, builds WidgetLoaderHtmlClassic, so type 20 always resolves
     * here and never reaches the modules.
     */
    private static WidgetLoader createHtmlWidget(Context atx, 
            String widgetId, WidgetLoader.WidgetLoaderListener widgetloaderlistener, int design) {
        switch (design) {
        case 26:
            return new WidgetLoaderHtmlClassic(atx, widgetId, widgetloaderlistener);
        default:
            return new WidgetLoaderHtmlClassic(atx, widgetId, widgetloaderlistener);
        }
    }

    /**
     * Takes no template parameter; every type-22 widget gets a WidgetLoaderLegal.
     */
    private static WidgetLoader createLegalWidget(Context atx, 
            String widgetId, WidgetLoader.WidgetLoaderListener widgetloaderlistener) {
        return new WidgetLoaderLegal(atx, widgetId, widgetloaderlistener);
    }

    /**
     * Likewise, every type-23 widget gets a WidgetLoaderAbout, whatever its stored template.
     */
    private static WidgetLoader createAboutWidget(Context atx, 
            String widgetId, WidgetLoader.WidgetLoaderListener widgetloaderlistener) {
        return new WidgetLoaderAbout(atx, widgetId, widgetloaderlistener);
    }
}
