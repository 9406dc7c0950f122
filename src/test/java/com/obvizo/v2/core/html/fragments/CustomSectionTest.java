/*
 * Robolectric tests of the custom HTML, web and plugin sections. Each test loads the settings,
 * opens a section through Sections and reaches its WebView through ShadowWebView. It then reads
 * what was loaded, or calls the WebView and chrome clients and the plugin's JavaScript bridge
 * directly. The server is reset before every test, so the request counts seen in each test are its
 * own.
 */
package com.obvizo.v2.core.html.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import com.obvizo.host.Sections;
import com.obvizo.stubs.server.StandInServer;
import com.obvizo.v2.R;
import com.obvizo.v2.core.common.views.PluginWebView;
import com.obvizo.v2.core.data.links.GBLinkScheme;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowWebView;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/** A custom HTML section loads its page from the server; a plugin page's bridge calls are answered. */
@RunWith(RobolectricTestRunner.class)
public class CustomSectionTest {

    @BeforeClass
    public static void startServer() {
        StandInServer.start();
    }

    @Before
    public void resetServer() {
        // Runs before each test, so the request lists checked afterwards hold only this test's
        // requests.
        StandInServer.reset();
    }

    @Test
    public void customSectionLoadsItsHtmlAndUrlSectionItsPage() {
        Sections.loadSettings();
        // The html section fetches its page and hands the content to loadDataWithBaseURL, which is
        // why the data string is checked rather than a loaded URL.
        ShadowWebView html = shadowOf((WebView) Sections.open("html").findViewById(R.id.custom_webview));
        assertTrue(html.getLastLoadDataWithBaseURL().data.contains("Riverside has a harbour"));
        assertEquals(1, StandInServer.requests("/pages/guide.html").size());

        ShadowWebView web = shadowOf((WebView) Sections.open("web", false).findViewById(R.id.custom_webview));
        // The web section loads its page by URL instead, so the last loaded URL is compared.
        assertEquals("http://127.0.0.1:8765/pages/about.html", web.getLastLoadedUrl());
    }

    @Test
    public void mailLinkWithOnlyARecipientOpensAMailWithoutNullSubjectOrBody() {
        Sections.loadSettings();
        Activity activity = Sections.open("web", false);
        WebView view = activity.findViewById(R.id.custom_webview);
        // Returning true means the WebView does not load the mailto link itself. The activity
        // started is a chooser whose EXTRA_INTENT holds the mail Intent, with the empty subject
        // and body written out.
        assertTrue(shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, "mailto:tom@example.org"));
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("mailto:tom@example.org?subject=&body=", mail.getDataString());
    }

    @Test
    public void linkToAnotherHostHandsOnItsQueryParametersWhole() {
        Sections.loadSettings();
        Activity activity = Sections.open("web-partner", false);
        WebView view = activity.findViewById(R.id.custom_webview);
        assertTrue(shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view,
                "http://127.0.0.1:8765/news?section=plugin&name=fish%26chips+shop"));
        // The link to another host starts an activity whose extra carries the parsed GBLinkScheme.
        GBLinkScheme scheme = (GBLinkScheme) shadowOf(activity).getNextStartedActivity().getSerializableExtra("EXTRA_LINK_SCHEME");
        // The value keeps its encoding: %26 is not decoded into & and + is not turned into a
        // space.
        assertEquals("fish%26chips+shop", scheme.getQparams().get("name"));
    }

    @Test
    public void pageAskingForTheLocationIsAnsweredByTheUser() {
        Sections.loadSettings();
        WebView view = Sections.open("web", false).findViewById(R.id.custom_webview);
        final List<Boolean> answers = new ArrayList<>();
        // The callback records the allow flag of each answer. Nothing may be recorded until a
        // button of the dialog is pressed.
        shadowOf(view).getWebChromeClient().onGeolocationPermissionsShowPrompt("https://other.example",
                (origin, allow, retain) -> answers.add(allow));
        assertTrue("nothing is given before the user answers", answers.isEmpty());
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        // The button's result is handled through the main looper, so it is idled before the single
        // answer is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, answers.size());
        assertFalse(answers.get(0));
    }

    @Test
    public void pluginPageIsLoadedAndItsBridgeAnswersRequestsAndStorage() throws Exception {
        Sections.loadSettings();
        Activity activity = Sections.open("plugin", false);
        PluginWebView view = activity.findViewById(R.id.custom_webview);
        ShadowWebView web = shadowOf(view);
        assertTrue(web.getLastLoadedUrl().endsWith("/plugins/plugin/index.html"));
        assertEquals(1, StandInServer.requests("/plugins/plugin/index.html").size());

        // The bridge is fetched under the name the page uses. Its postMessage is called by
        // reflection with an action name and a JSON argument, as the page's script would call it.
        Object bridge = web.getJavascriptInterface(PluginWebView.Companion.getGBPOST_JAVASCRIPT_INTERFACE_NAME());
        Method post = bridge.getClass().getMethod("postMessage", String.class, String.class);
        // The request answer comes back as JavaScript evaluated in the WebView: a call to the
        // named successCallback that contains the fetched page's text.
        post.invoke(bridge, "request", "{\"url\":\"http://127.0.0.1:8765/pages/guide.html\",\"method\":\"GET\",\"successCallback\":\"showPage\"}");
        assertTrue("the page's callback gets the answer", Sections.waitFor(() ->
                String.valueOf(web.getLastEvaluatedJavascript()).contains("showPage(") && web.getLastEvaluatedJavascript().contains("Town guide")));

        // The item is stored and then read back; the getStorageItem answer calls the named
        // callback with the stored value as a quoted string.
        post.invoke(bridge, "setStorageItem", "{\"key\":\"visits\",\"item\":\"3\"}");
        post.invoke(bridge, "getStorageItem", "{\"key\":\"visits\",\"callback\":\"gotVisits\"}");
        assertTrue(Sections.waitFor(() -> String.valueOf(web.getLastEvaluatedJavascript()).contains("gotVisits(\"3\")")));
    }
}
