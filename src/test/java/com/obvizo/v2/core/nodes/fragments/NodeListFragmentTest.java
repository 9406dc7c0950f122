/*
 * Makes the server answer with root-node.json and starts the app from the splashscreen. It steps
 * the main looper and answers permission requests until an activity intent appears, then builds
 * that root activity. The test checks that the node is the current menu entry and that its three
 * child tiles are visible. It then clicks the Terms tile and checks the started intent's target
 * and section id. The server starts once per class and is reset after each test.
 */
package com.obvizo.v2.core.nodes.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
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

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/**
 * Navigation hubs: a GBModuleTypeNode section shows a tile per child section, and a tap on
 * a tile opens that section.
 */
@RunWith(RobolectricTestRunner.class)
public class NodeListFragmentTest {

    @BeforeClass
    public static void startServer() {
        StandInServer.start();
    }

    @After
    public void resetServer() {
        StandInServer.reset();
    }

    @Test
    public void nodeGridShowsTheChildSectionsAndOpensTheTappedOne() throws Exception {
        // Must come before startRoot, because the splashscreen loads the settings while the app
        // starts.
        StandInServer.useSettings("root-node.json");
        RootActivity root = (RootActivity) startRoot();
        // The node is expected to be the current menu entry.
        assertEquals("node", root.getCurrentMenuEntry());
        for (String title : new String[] {"Contact", "Guide", "Terms"}) {
            assertNotNull("tile " + title, find(root.getWindow().getDecorView(), title));
        }
        View tile = find(root.getWindow().getDecorView(), "Terms");
        // The matched TextView may not hold the click listener itself, so the search climbs
        // parents until one does.
        while (!tile.hasOnClickListeners()) {
            tile = (View) tile.getParent();
        }
        tile.performClick();
        // The tile starts its activity through the application context, so the intent is read from
        // the application's shadow.
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(HomeRootActivity.class.getName(), opened.getComponent().getClassName());
        // The tile titled "Terms" leads to the section id "tos".
        assertEquals("tos", opened.getStringExtra("sectionId"));
    }

    private static Activity startRoot() throws Exception {
        Activity splash = Robolectric.buildActivity(SplashscreenActivity.class).setup().get();
        // Up to 200 rounds of 50 ms, about 10 seconds, before giving up with an AssertionError.
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            // A permission request shows up as a started intent with ACTION_REQUEST_PERMISSIONS.
            // It is answered with a zero-filled result array, and 0 is PERMISSION_GRANTED, so
            // every permission counts as granted.
            if (next != null && PackageManager.ACTION_REQUEST_PERMISSIONS.equals(next.getAction())) {
                ShadowActivity.PermissionsRequest request = shadowOf(splash).getLastRequestedPermission();
                splash.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[request.requestedPermissions.length]);
            } else if (next != null && next.getComponent() != null) {
                // The activity class comes from the intent's component name and is built with that
                // same intent, so its extras reach it.
                Activity root = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
                shadowOf(Looper.getMainLooper()).idle();
                return root;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("no root activity started");
    }

    private static View find(View view, String text) {
        // Only visible views whose whole text matches are returned.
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
