package com.obvizo.v2.core.data.links;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.net.Uri;
import android.webkit.WebView;

import com.obvizo.host.Sections;
import com.obvizo.host.Started;
import com.obvizo.stubs.server.StandInServer;
import com.obvizo.v2.R;
import com.obvizo.v2.core.common.activities.CustomBrowserActivity;
import com.obvizo.v2.core.common.activities.DeepLinkActivity;
import com.obvizo.v2.core.common.activities.ExternalOpeningActivity;
import com.obvizo.v2.core.common.activities.SplashscreenActivity;
import com.obvizo.v2.core.common.routes.NavigationAndDetailsFactory;
import com.obvizo.v2.core.articles.detail.activities.ArticleDetailClassicActivity;
import com.obvizo.v2.core.data.models.content.GBItem;
import com.obvizo.v2.core.data.languages.Languages;
import com.obvizo.v2.core.walkthrough.WalkthroughDisplayManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/**
 * Links: an app link (custom scheme or web link of the app's domain) opened from
 * outside starts the app on its item; the start's shortcuts open their section; a web link tapped
 * in a page opens in the in-app browser.
 */
@RunWith(RobolectricTestRunner.class)
public class DeepLinkTest {

    @Before
    public void setUp() {
        StandInServer.start();
        StandInServer.reset();
        Sections.loadSettings();
        // With the walkthrough off, the splash's next started activity comes from the link itself.
        WalkthroughDisplayManager.INSTANCE.setShouldDisplayWalkthrough(false);
    }

    @Test
    public void appLinkOpensItsItemAndShortcutsTheirSection() {
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse("obvizo://section=articles&item=2"));
        Activity splash = Robolectric.buildActivity(SplashscreenActivity.class, view).setup().get();
        // A splash started with a link must hand it on to DeepLinkActivity.
        Intent deepLink = Started.next(splash);
        assertEquals(DeepLinkActivity.class.getName(), deepLink.getComponent().getClassName());

        Activity linkActivity = Robolectric.buildActivity(DeepLinkActivity.class, deepLink).setup().get();
        Intent detail = Started.next(linkActivity);
        // Any class whose name contains ArticleDetail passes, so the check is not tied to one
        // detail layout.
        assertTrue(detail.getComponent().getClassName().contains("ArticleDetail"));

        // The splash has published its dynamic shortcuts by now; the one with id videos is taken,
        // and get() throws if it is missing.
        List<ShortcutInfo> shortcuts = splash.getSystemService(ShortcutManager.class).getDynamicShortcuts();
        ShortcutInfo videos = shortcuts.stream().filter(s -> s.getId().equals("videos")).findFirst().get();
        assertEquals("Videos", videos.getShortLabel().toString());
        // The shortcut's intent, fed back into the splash, must carry on to the videos section,
        // read from the sectionId extra.
        Activity fromShortcut = Robolectric.buildActivity(SplashscreenActivity.class, videos.getIntent()).setup().get();
        assertEquals("videos", Started.next(fromShortcut).getStringExtra("sectionId"));
    }

    @Test
    public void webLinkOfTheAppDomainStartsTheAppUnlessItIsAnApiPath() {
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse("http://127.0.0.1:8765/news?section=articles&item=2"));
        Activity opening = Robolectric.buildActivity(ExternalOpeningActivity.class, view).setup().get();
        Intent start = shadowOf(opening).getNextStartedActivity();
        assertEquals(SplashscreenActivity.class.getName(), start.getComponent().getClassName());
        Intent deepLink = Started.next(Robolectric.buildActivity(SplashscreenActivity.class, start).setup().get());
        // The whole web link is passed on unchanged in externalLinkIntentData for DeepLinkActivity
        // to resolve.
        assertEquals("http://127.0.0.1:8765/news?section=articles&item=2", deepLink.getStringExtra("externalLinkIntentData"));
        Intent detail = Started.next(Robolectric.buildActivity(DeepLinkActivity.class, deepLink).setup().get());
        assertTrue(detail.getComponent().getClassName().contains("ArticleDetail"));

        // An API path on the same domain is refused: nothing starts, and the can't-open toast
        // shows.
        Intent api = new Intent(Intent.ACTION_VIEW, Uri.parse("http://127.0.0.1:8765/apiv3/getItem/articles/2"));
        Activity apiOpening = Robolectric.buildActivity(ExternalOpeningActivity.class, api).setup().get();
        assertNull(shadowOf(apiOpening).getNextStartedActivity());
        assertEquals(Languages.getCantOpenLink(), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void webLinkOfAnArticleOpensInTheInAppBrowser() {
        List<GBItem> articles = Started.items("articles");
        // The detail intent is made by the app's own factory for the first article, so the article
        // activity gets the extras it expects.
        Intent detail = NavigationAndDetailsFactory.createDetailActivityIntentToDisplayItem(RuntimeEnvironment.getApplication(), "articles", articles, 0, -1);
        Activity article = Robolectric.buildActivity(ArticleDetailClassicActivity.class, detail).setup().get();
        WebView body = article.findViewById(R.id.article_webview);
        // Calling the web view client directly stands in for a tap on a link; true means the web
        // view does not load the URL itself.
        assertTrue(shadowOf(body).getWebViewClient().shouldOverrideUrlLoading(body, "https://www.example.org/news"));

        Intent browser = Started.next(article);
        assertEquals(CustomBrowserActivity.class.getName(), browser.getComponent().getClassName());
        // Only create() is run, which is enough for the browser's web view to load the URL its
        // intent carried.
        Activity browserActivity = Robolectric.buildActivity(CustomBrowserActivity.class, browser).create().get();
        assertEquals("https://www.example.org/news", shadowOf((WebView) browserActivity.findViewById(R.id.custom_browser_webview)).getLastLoadedUrl());
    }
}
