/*
 * Drives the splash screen under Robolectric to check the order of permission prompts when the
 * server settings carry a location message. The server is started once for the class and reset
 * after each test, so each test picks its own settings file first. The test grants the first
 * permission request, waits for the location dialog, and checks that no new request was made while
 * it shows. It then taps the positive button and checks that a location request follows and that
 * the popup manager no longer wants to display the message.
 */
package com.obvizo.v2.geoloc.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;

import com.obvizo.host.Singletons;
import com.obvizo.stubs.server.StandInServer;
import com.obvizo.v2.core.common.activities.SplashscreenActivity;
import com.obvizo.v2.core.data.content.DataManager;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Arrays;
import java.util.function.BooleanSupplier;

/**
 * At the start, with a location message in the settings, the app shows it and asks for
 * the location permission only once the user has read it.
 */
@RunWith(RobolectricTestRunner.class)
public class LocationAlertPopupTest {

    @BeforeClass
    public static void startServer() {
        StandInServer.start();
    }

    @After
    public void defaultSettings() {
        StandInServer.reset();
    }

    @Test
    public void theLocationMessageShowsBeforeTheLocationPermissionIsAsked() throws InterruptedException {
        StandInServer.useSettings("places-geoloc.json");
        // Reset after the settings are chosen, so the splash screen gets a fresh DataManager
        // rather than one left over from another test.
        Singletons.reset(DataManager.class);
        SplashscreenActivity splash = Robolectric.buildActivity(SplashscreenActivity.class).setup().get();
        idleUntil(() -> shadowOf(splash).getLastRequestedPermission() != null);
        ShadowActivity.PermissionsRequest notifications = shadowOf(splash).getLastRequestedPermission();
        // A new int array is all zeros, and 0 is PackageManager.PERMISSION_GRANTED, so every
        // requested permission is reported as granted.
        splash.onRequestPermissionsResult(notifications.requestCode, notifications.requestedPermissions, new int[notifications.requestedPermissions.length]);

        idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog popup = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Riverside News uses your position to show the places near you.", shadowOf(popup).getMessage().toString());
        // Getting the same request object as before shows that no location request was made while
        // the message is on screen.
        assertEquals(notifications, shadowOf(splash).getLastRequestedPermission());

        popup.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // This compares references, so any new request object ends the wait.
        idleUntil(() -> shadowOf(splash).getLastRequestedPermission() != notifications);
        ShadowActivity.PermissionsRequest location = shadowOf(splash).getLastRequestedPermission();
        assertEquals(1, location.requestCode);
        assertTrue(Arrays.asList(location.requestedPermissions).contains(Manifest.permission.ACCESS_FINE_LOCATION));
        // Once the user has read the message, the manager must not ask to show it again.
        assertFalse(GBLocationAlertPopupManager.INSTANCE.shouldDisplayPopup());
    }

    /**
     * Runs the main looper and sleeps 50 ms, up to 100 times (about 5 seconds), and stops early
     * once the condition holds. The sleep gives other threads time to post their work. The final
     * assert fails the test if the condition never holds.
     */
    private static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertTrue(condition.getAsBoolean());
    }
}
