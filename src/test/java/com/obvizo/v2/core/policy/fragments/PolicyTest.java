/*
 * Loads the settings and the app info from StandInServer, opens the terms section and then the
 * privacy activity, and reads each web view's last loadDataWithBaseURL through ShadowWebView.
 * Before each test the server is reset and Singletons.stores is given
 * ClassicAppInfoStoreManagement.INSTANCE. The texts arrive later, so each check waits with
 * Sections.waitFor. The test ends by confirming that the app-info path was requested.
 */
package com.obvizo.v2.core.policy.fragments;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import com.obvizo.host.Sections;
import com.obvizo.host.Singletons;
import com.obvizo.stubs.server.StandInServer;
import com.obvizo.v2.R;
import com.obvizo.v2.core.data.appinfo.store.ClassicAppInfoManager;
import com.obvizo.v2.core.data.appinfo.store.ClassicAppInfoStoreManagement;
import com.obvizo.v2.core.policy.activities.RootPrivacyActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

/** The terms section and the privacy screen show the texts of the app info. */
@RunWith(RobolectricTestRunner.class)
public class PolicyTest {

    @BeforeClass
    public static void startServer() {
        StandInServer.start();
    }

    @Before
    public void resetServer() {
        StandInServer.reset();
        Singletons.stores(ClassicAppInfoStoreManagement.INSTANCE);
    }

    @Test
    public void termsSectionAndPrivacyScreenShowTheirTexts() {
        Sections.loadSettings();
        ClassicAppInfoManager.INSTANCE.loadAppInfo();
        ShadowWebView terms = shadowOf((WebView) Sections.open("tos").findViewById(R.id.view_webview));
        // Polls until a load holding the body text appears. The null check keeps the data from
        // being read before any load has happened.
        assertTrue(Sections.waitFor(() -> terms.getLastLoadDataWithBaseURL() != null
                && terms.getLastLoadDataWithBaseURL().data.contains("Use of this app is free")));
        assertTrue(terms.getLastLoadDataWithBaseURL().data.contains("Terms of service"));

        // the privacy link of the sign-up screens opens it by its class name with "policyType"
        Intent privacy = new Intent().setClassName("com.obvizo.v2", RootPrivacyActivity.class.getName()).putExtra("policyType", "PRIVACY");
        // The activity is built straight from that intent, so it sees exactly the extras the link
        // sends.
        Activity activity = Robolectric.buildActivity(RootPrivacyActivity.class, privacy).setup().get();
        ShadowWebView text = shadowOf((WebView) activity.findViewById(R.id.view_webview));
        assertTrue(Sections.waitFor(() -> text.getLastLoadDataWithBaseURL() != null
                && text.getLastLoadDataWithBaseURL().data.contains("We keep your email only to answer you.")));
        // At least one request to the app-info path shows that the texts were fetched from the
        // server.
        assertTrue(StandInServer.requests("/v1/front/app/1001").size() > 0);
    }
}
