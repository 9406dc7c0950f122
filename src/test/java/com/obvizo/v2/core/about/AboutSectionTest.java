/*
 * Checks that the about section, built by FragmentFactory inside a plain AppCompatActivity, loads
 * its settings text into the article web view and shows its title. The server starts once per
 * class and is reset around each test, and loading the settings must succeed before the section is
 * built.
 */
package com.obvizo.v2.core.about;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;

import com.obvizo.host.AppStart;
import com.obvizo.host.Sections;
import com.obvizo.stubs.server.StandInServer;
import com.obvizo.v2.R;
import com.obvizo.v2.core.common.routes.FragmentFactory;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

/** The about section (classic template) shows its title and text from the settings. */
@RunWith(RobolectricTestRunner.class)
public class AboutSectionTest {

    @BeforeClass
    public static void startServer() {
        StandInServer.start();
    }

    @Before
    public void loadSettings() {
        StandInServer.reset();
        assertTrue(Sections.loadSettings());
    }

    @After
    public void resetServer() {
        StandInServer.reset();
    }

    @Test
    public void aboutSectionShowsItsTitleAndText() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // commitNow attaches the fragment synchronously, so its views can be looked up on the next
        // line.
        activity.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, FragmentFactory.createSimpleNavbarFragment("about", -1, true)).commitNow();
        WebView page = activity.findViewById(R.id.article_webview);
        ShadowWebView web = shadowOf(page);
        // The HTML reaches the web view later through loadDataWithBaseURL, so the test idles until
        // the shadow has recorded a call before reading its data.
        assertTrue(AppStart.idleUntil(() -> web.getLastLoadDataWithBaseURL() != null));
        String html = web.getLastLoadDataWithBaseURL().data;
        assertTrue(html.contains("<h1>About us</h1>"));
        assertTrue(html.contains("We publish news, videos and events from the town of Riverside."));
        // The title is checked in the view tree, apart from the HTML body.
        assertTrue(AppStart.shows(activity.getWindow().getDecorView(), "About"));
    }
}
