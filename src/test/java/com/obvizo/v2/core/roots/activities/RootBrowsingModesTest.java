/*
 * For each root browsing mode, points the server at that mode's settings file and runs the splash
 * activity. startRoot follows the intents the splash starts until a root activity appears, and the
 * test checks that activity's class and its menu. Targets are found by visible text with the
 * recursive find helper and tapped through their nearest clickable ancestor. Other tests check the
 * bottom padding of the tab bar's "more" list, and the scratch mode's page and JavaScript bridge.
 * The server is reset after every test.
 */
package com.obvizo.v2.core.roots.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;


import com.obvizo.stubs.server.StandInServer;
import com.obvizo.v2.core.common.activities.HomeRootActivity;
import com.obvizo.v2.core.common.activities.RootActivity;
import com.obvizo.v2.core.common.activities.SplashscreenActivity;
import com.obvizo.v2.core.users.data.GBApiUserManager;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowWebView;

/**
 * Main navigation: from the start, each root mode of the settings (root.type) opens its
 * activity, which lists root.targets, and a tap on a target opens that section.
 */
@RunWith(RobolectricTestRunner.class)
public class RootBrowsingModesTest {

    /**
     * Titles every mode with a menu must show; "Guide" is also the one tapped.
     */
    private static final String[] TITLES = {"Contact", "Guide", "Terms"};

    @BeforeClass
    public static void startServer() {
        StandInServer.start();
    }

    @After
    public void resetServer() {
        StandInServer.reset();
    }

    @Test
    public void eachModeListsTheTargetsAndOpensTheTappedSection() throws Exception {
        // Each row pairs a mode name, which picks the settings file "root-<name>.json", with the
        // exact activity class the splash must open for it.
        Object[][] modes = {
                {"oldgrid", OldGridRootBrowsingActivity.class}, {"slate", SlateRootBrowsingActivity.class},
                {"tabbar", TabBarRootBrowsingActivity.class}, {"swipe", SwipeRootBrowsingActivity.class},
                {"littleswipe", LittleSwipeRootBrowsingActivity.class},
                {"floatingtabbar", com.obvizo.v2.core.roots.floatingtabbar.FloatingTabBarRootBrowsingActivity.class},
                {"ghost", GhostRootBrowsingActivity.class}};
        for (Object[] mode : modes) {
            RootActivity root = (RootActivity) startRoot("root-" + mode[0] + ".json");
            // Compares classes exactly, so a subclass or a different root activity fails with the
            // mode name in the message.
            assertEquals(mode[0] + " root", mode[1], root.getClass());
            if (mode[0].equals("ghost")) {
                // No menu: the first target opens at once
                assertEquals("contact", root.getCurrentMenuEntry());
                continue;
            }
            for (String title : TITLES) {
                // Each title must be found among the shown text views of the whole window.
                assertNotNull(mode[0] + " lists " + title, find(root.getWindow().getDecorView(), title));
            }
            View guide = find(root.getWindow().getDecorView(), "Guide");
            // The label itself may carry no listener, so the walk climbs parents until it reaches
            // the view that handles the tap.
            while (!guide.hasOnClickListeners()) {
                guide = (View) guide.getParent();
            }
            guide.performClick();
            idle();
            // "html" is the entry the Guide target opens. getCurrentMenuEntry must report it after
            // the tap has been processed.
            assertEquals(mode[0] + " opens the tapped section", "html", root.getCurrentMenuEntry());
        }
    }

    @Test
    public void theTabBarMoreListEndsAboveTheTabBar() throws Exception {
        StandInServer.useSettings("app.json");
        Activity root = com.obvizo.host.AppStart.toRoot().get();
        // "..." is the title of the tab bar's more entry, which shows the list of remaining
        // sections.
        com.obvizo.host.Sections.tap(root.getWindow().getDecorView(), "...");
        idle();
        // The menu list's bottom padding must equal the tab bar height dimension, so its last rows
        // can scroll up out from under the bar.
        assertEquals("the last sections scroll out from under the tab bar", root.getResources().getDimensionPixelSize(com.obvizo.v2.R.dimen.browsing_tabbar_bottom_height),
                root.findViewById(com.obvizo.v2.R.id.root_menu_recyclerview).getPaddingBottom());
    }

    @Test
    public void scratchLoadsItsHomePageAndItsBridgeOpensASection() throws Exception {
        ScratchRootBrowsingActivity root = (ScratchRootBrowsingActivity) startRoot("root-scratch.json");
        ShadowWebView web = shadowOf((android.webkit.WebView) root.findViewById(com.obvizo.v2.R.id.from_scratch_webview));
        String page = web.getLastLoadDataWithBaseURL().data;
        // The loaded page must hold the controller call to gbGoToSection('html'). It must also
        // hold the added script that forwards to AndroidFunction, placed just before the closing
        // body tag.
        assertTrue("the controller page is loaded", page.contains("gbGoToSection('html')"));
        assertTrue("the bridge script is added", page.contains("AndroidFunction.gbGoToSection(id_section);}</script></body>"));
        // the user's state changes while the scratch home (no menu) is in front
        GBApiUserManager.instance().doLocalLogout();
        idle();

        // Calls the bridge method directly, as the page's script would. The result is read from
        // the application's started activities, since the section opens in HomeRootActivity with
        // "sectionId".
        root.javaScriptInterface.gbGoToSection("html");
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(HomeRootActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("html", opened.getStringExtra("sectionId"));
    }

    /** Starts the app with the settings file and returns the root activity the splash opens. */
    private static Activity startRoot(String settings) throws Exception {
        // The settings file must be chosen before the splash starts, as the splash loads the
        // settings.
        StandInServer.useSettings(settings);
        Application app = RuntimeEnvironment.getApplication();
        Activity splash = Robolectric.buildActivity(SplashscreenActivity.class).setup().get();
        // Up to 200 rounds of idling plus a 50 ms sleep, about ten seconds, before the assertion
        // error ends the test.
        for (int i = 0; i < 200; i++) {
            idle();
            Intent next = shadowOf(app).getNextStartedActivity();
            // A permission request is answered by granting the permissions on the shadow
            // application and calling onRequestPermissionsResult. The new int array is all zeros,
            // which equals PERMISSION_GRANTED for every permission.
            if (next != null && PackageManager.ACTION_REQUEST_PERMISSIONS.equals(next.getAction())) {
                ShadowActivity.PermissionsRequest request = shadowOf(splash).getLastRequestedPermission();
                shadowOf(app).grantPermissions(request.requestedPermissions);
                splash.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[request.requestedPermissions.length]);
            } else if (next != null && next.getComponent() != null && !next.getComponent().getClassName().equals(SplashscreenActivity.class.getName())) {
                Activity root = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
                idle();
                return root;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("no root activity started for " + settings);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Depth-first search returning the first shown TextView whose text equals the given string
     * exactly, or null. contentEquals compares the characters of any CharSequence, so styled text
     * still matches.
     */
    private static View find(View view, String text) {
        if (view instanceof TextView && view.isShown() && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
