/*
 * Drives the feed section through Robolectric against the StandInServer, whose requests and
 * settings are cleared before each test so request counts start from zero. The first test hosts
 * the section's fragment in a bare activity and waits for two posts. It checks that a single
 * timeline request was made, then taps a post and builds the started detail activity from the
 * captured intent. It then looks for the post's text in the HTML that the detail's web views
 * loaded. The second test switches to another settings file and checks that the profile and cover
 * sections both render the account and a post.
 */
package com.obvizo.v2.core.twitter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;

import com.obvizo.host.Sections;
import com.obvizo.stubs.server.StandInServer;
import com.obvizo.v2.R;
import com.obvizo.v2.core.common.routes.FragmentFactory;
import com.obvizo.v2.core.twitter.detail.activities.TweetDetailActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Twitter feed: the section lists the account's posts from the feed; a tap opens the post's
 * detail with its text; the profile and cover templates show the account above the posts.
 */
@RunWith(RobolectricTestRunner.class)
public class TwitterSectionTest {

    @Before
    public void setUp() {
        StandInServer.start();
        // Reset comes after start, so requests and settings left by an earlier test cannot leak
        // into the request counts asserted below.
        StandInServer.reset();
        Sections.loadSettings();
    }

    @Test
    public void sectionListsThePostsAndOpensOne() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, FragmentFactory.createSimpleNavbarFragment("twitter", -1, true)).commitNow();
        View root = activity.getWindow().getDecorView();
        String second = "Festival line-up is out: twelve bands in July.";
        assertTrue(Sections.waitFor(() -> Sections.find(root, second) != null));
        assertTrue(Sections.find(root, "The bridge is open again! Photos in the app.") != null);
        // Exactly one timeline request is allowed; a repeated load during the wait would fail
        // here.
        assertEquals(1, StandInServer.requests("/twitter/riversidenews/timeline").size());

        Sections.tap(root, second);
        // Robolectric records the started intent instead of launching the activity, so the detail
        // is built by hand from that intent.
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(TweetDetailActivity.class.getName(), detail.getComponent().getClassName());
        TweetDetailActivity detailActivity = Robolectric.buildActivity(TweetDetailActivity.class, detail).setup().get();
        assertTrue(Sections.waitFor(() -> pages(detailActivity.getWindow().getDecorView()).contains(second)));
    }

    @Test
    public void profileAndCoverTemplatesShowTheAccount() {
        StandInServer.useSettings("links-twitter.json");
        // Settings must be loaded again after useSettings, because setUp loaded the previous file.
        Sections.loadSettings();
        for (String section : new String[]{"profile", "cover"}) {
            AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
            activity.getSupportFragmentManager().beginTransaction()
                    .add(android.R.id.content, FragmentFactory.createSimpleNavbarFragment(section, -1, true)).commitNow();
            View root = activity.getWindow().getDecorView();
            assertTrue(section, Sections.waitFor(() -> Sections.find(root, "1250") != null));
            assertTrue(section, Sections.find(root, "Festival line-up is out: twelve bands in July.") != null);
        }
    }

    /** The HTML given to the tweet web views of the screen. */
    private static String pages(View view) {
        // A view counts only if it has the tweet_webview id and has been handed HTML; its HTML is
        // returned without searching any children it may have.
        if (view instanceof WebView && view.getId() == R.id.tweet_webview && shadowOf((WebView) view).getLastLoadDataWithBaseURL() != null) {
            return shadowOf((WebView) view).getLastLoadDataWithBaseURL().data;
        }
        StringBuilder html = new StringBuilder();
        // Concatenates the HTML of every matching web view below this one, so a screen without any
        // yields an empty string and the wait keeps polling.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            html.append(pages(((ViewGroup) view).getChildAt(i)));
        }
        return html.toString();
    }
}
