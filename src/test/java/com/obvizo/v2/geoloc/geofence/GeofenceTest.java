/*
 * Exercises geofencing end to end under Robolectric's location and notification shadows. setUp
 * grants the location and notification permissions, enables GPS and places the device before
 * loading settings and clearing geofences; deviceAt moves the simulated device. The test turns the
 * geopush list into regions, then moves the device outside and inside a region while checking the
 * notification count. It reads the intent from the notification and opens the splash screen with
 * it. It then clicks through the walkthrough and answers permission requests until the opened ping
 * reaches the server.
 */
package com.obvizo.v2.geoloc.geofence;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;

import com.obvizo.host.AppStart;
import com.obvizo.host.Sections;
import com.obvizo.stubs.server.StandInRequest;
import com.obvizo.stubs.server.StandInServer;
import com.obvizo.v2.R;
import com.obvizo.v2.core.common.activities.SplashscreenActivity;
import com.obvizo.v2.modules.geoloc.GBGeolocModuleManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/**
 * Geofencing: the geopushes of the push service become watched regions, and the device
 * coming into one of them shows that geopush's message as a notification; opening the app from it
 * tells the push service that the geopush was opened.
 */
@RunWith(RobolectricTestRunner.class)
public class GeofenceTest {

    /**
     * Set in setUp before the first deviceAt call, which uses it to simulate each position.
     */
    private LocationManager locations;

    @Before
    public void setUp() {
        StandInServer.start();
        StandInServer.reset();
        Context app = RuntimeEnvironment.getApplication();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_BACKGROUND_LOCATION, Manifest.permission.POST_NOTIFICATIONS);
        locations = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // The device gets a position before any settings or geofences are loaded.
        deviceAt(51.4950, -0.1000);
        Sections.loadSettings();
        // Clears regions left by an earlier test, so hasGeofences below reflects only this test's
        // list request.
        GBGeofenceManager.getInstance().resetGeofences();
    }

    @Test
    public void enteringAGeopushRegionShowsItsMessage() {
        assertTrue(GBGeolocModuleManager.getInstance().getBridgeImplementation().hasGeofenceModule());
        GBGeolocModuleManager.getInstance().getBridgeImplementation().getGeofenceModuleManager().initGeofenceManager();
        assertTrue(AppStart.idleUntil(() -> GBGeofenceManager.getInstance().hasGeofences()));
        assertEquals("1001", StandInServer.requests("/pushapi/geopush/list").get(0).param("webzine_id"));

        NotificationManager notifications = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // A small move that must not enter any region, so no notification appears yet.
        deviceAt(51.4960, -0.1010);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, shadowOf(notifications).size());

        deviceAt(51.5075, -0.1279);
        // Entering the region is handled asynchronously, so the notification count is polled.
        assertTrue(AppStart.idleUntil(() -> shadowOf(notifications).size() == 1));
        Notification shown = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals("You are at Riverside Park: the summer festival is on this weekend.",
                shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        Intent opens = shadowOf(shown.contentIntent).getSavedIntent();
        assertEquals("7", opens.getStringExtra("notif_id"));
        assertEquals(101, opens.getIntExtra("notifType", 0));
        assertEquals("events", opens.getStringExtra("sectionId"));

        // A second position a little further along, still inside the same region, must not notify
        // again, so the count stays at 1.
        deviceAt(51.5076, -0.1280);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, shadowOf(notifications).size());

        Activity splash = Robolectric.buildActivity(SplashscreenActivity.class, opens).setup().get();
        assertTrue(AppStart.idleUntil(() -> {
            View next = splash.findViewById(R.id.walkthrough_next_button);
            if (next != null && next.isShown()) {
                next.performClick();
            }
            ShadowActivity.PermissionsRequest asked = shadowOf(splash).getLastRequestedPermission();
            // Permission requests are answered only after the splash has started its next
            // activity; the zero-filled result array means every permission is granted, since
            // PERMISSION_GRANTED is 0.
            if (asked != null && shadowOf(splash).getNextStartedActivity() != null) {
                splash.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[asked.requestedPermissions.length]);
            }
            // The loop stops as soon as the ping request reaches the server.
            return !StandInServer.requests("/pushapi/geopush/ping").isEmpty();
        }));
        StandInRequest ping = StandInServer.requests("/pushapi/geopush/ping").get(0);
        assertEquals("7", ping.param("geopush_id"));
        assertEquals("opened", ping.param("action"));
    }

    private void deviceAt(double latitude, double longitude) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setTime(System.currentTimeMillis());
        shadowOf(locations).simulateLocation(location);
    }
}
