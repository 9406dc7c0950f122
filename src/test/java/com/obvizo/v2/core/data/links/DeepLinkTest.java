package com.obvizo.v2.core.data.links;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.net.Uri;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;

import com.obvizo.host.AppStart;
import com.obvizo.host.Sections;
import com.obvizo.stubs.server.StandInServer;
import com.obvizo.v2.R;
import com.obvizo.v2.core.common.activities.CustomBrowserActivity;
import com.obvizo.v2.core.common.activities.DeepLinkActivity;
import com.obvizo.v2.core.common.activities.SplashscreenActivity;
import com.obvizo.v2.core.common.routes.FragmentFactory;
import com.obvizo.v2.core.walkthrough.WalkthroughDisplayManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/**
 * Links (jobs 34, 35): an app link opened from outside starts the app on its item; the start's
 * shortcuts open their section; a web link tapped in a page opens in the in-app browser.
 */
@RunWith(RobolectricTestRunner.class)
public class DeepLinkTest {

    @Before
    public void setUp() {
        StandInServer.start();
        StandInServer.reset();
        Sections.loadSettings();
        WalkthroughDisplayManager.INSTANCE.setShouldDisplayWalkthrough(false);
    }

    @Test
    public void appLinkOpensItsItemAndShortcutsTheirSection() {
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse("obvizo://section=articles&item=2"));
        Activity splash = Robolectric.buildActivity(SplashscreenActivity.class, view).setup().get();
        Intent deepLink = following(splash);
        assertEquals(DeepLinkActivity.class.getName(), deepLink.getComponent().getClassName());

        Activity linkActivity = Robolectric.buildActivity(DeepLinkActivity.class, deepLink).setup().get();
        Intent detail = following(linkActivity);
        assertTrue(detail.getComponent().getClassName().contains("ArticleDetail"));

        List<ShortcutInfo> shortcuts = splash.getSystemService(ShortcutManager.class).getDynamicShortcuts();
        ShortcutInfo videos = shortcuts.stream().filter(s -> s.getId().equals("videos")).findFirst().get();
        assertEquals("Videos", videos.getShortLabel().toString());
        Activity fromShortcut = Robolectric.buildActivity(SplashscreenActivity.class, videos.getIntent()).setup().get();
        assertEquals("videos", following(fromShortcut).getStringExtra("sectionId"));
    }

    @Test
    public void webLinkOfAPageOpensInTheInAppBrowser() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, FragmentFactory.createSimpleNavbarFragment("html", -1, true)).commitNow();
        WebView page = activity.findViewById(R.id.custom_webview);
        assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "https://www.example.org/news"));

        Intent browser = following(activity);
        assertEquals(CustomBrowserActivity.class.getName(), browser.getComponent().getClassName());
        Activity browserActivity = Robolectric.buildActivity(CustomBrowserActivity.class, browser).setup().get();
        assertEquals("https://www.example.org/news", shadowOf((WebView) browserActivity.findViewById(R.id.custom_browser_webview)).getLastLoadedUrl());
    }

    /** The next activity the given one starts, permissions asked on the way granted. */
    private static Intent following(Activity activity) {
        Intent[] next = new Intent[1];
        AppStart.idleUntil(() -> {
            Intent started = shadowOf(activity).getNextStartedActivity();
            if (started != null && PackageManager.ACTION_REQUEST_PERMISSIONS.equals(started.getAction())) {
                String[] asked = started.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
                shadowOf(activity.getApplication()).grantPermissions(asked);
                activity.onRequestPermissionsResult(shadowOf(activity).getLastRequestedPermission().requestCode, asked, new int[asked.length]);
            } else if (started != null) {
                next[0] = started;
            }
            return next[0] != null;
        });
        return next[0];
    }
}
