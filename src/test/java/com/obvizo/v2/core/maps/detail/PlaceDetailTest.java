/*
 * Before each test, starts and resets the server, grants fine location, simulates a GPS fix and
 * loads settings. The first test opens the maps section and taps a list row, then taps a marker on
 * the map, checking that both start MapsDetailClassicActivity. It then builds the detail from the
 * row's intent to check its texts and the directions link. The second test clears the items cache
 * and recreates the detail from saved state, expecting a return to the root.
 */
package com.obvizo.v2.core.maps.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.view.MotionEvent;
import android.view.View;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.obvizo.host.AppStart;
import com.obvizo.host.Sections;
import com.obvizo.stubs.server.StandInServer;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.events.EventsSectionTest;
import com.obvizo.v2.core.maps.detail.activities.MapsDetailClassicActivity;
import com.obvizo.v2.data.Settings;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Method;

/**
 * A place opened from the places list and from its marker's info window: the detail shows
 * its title, address and distance, and its route button sends the directions intent.
 */
@RunWith(RobolectricTestRunner.class)
public class PlaceDetailTest {

    @Before
    public void setUp() {
        StandInServer.start();
        StandInServer.reset();
        Context app = RuntimeEnvironment.getApplication();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(51.4950);
        location.setLongitude(-0.1000);
        location.setTime(System.currentTimeMillis());
        shadowOf(manager).simulateLocation(location);
        Sections.loadSettings();
    }

    @Test
    public void placeOpensFromTheListAndTheMap() throws Exception {
        // Both tests start from the list, because the detail's intent comes from tapping a row.
        Activity list = Sections.open("maps");
        View root = list.getWindow().getDecorView();
        assertTrue(AppStart.idleUntil(() -> Sections.find(root, "Harbour cafe") != null));
        Sections.tap(root, "Harbour cafe");
        Intent open = shadowOf(list).getNextStartedActivity();
        assertEquals(MapsDetailClassicActivity.class.getName(), open.getComponent().getClassName());

        // The map is taken from the list screen, whose rows were just checked.
        GoogleMap map = EventsSectionTest.map(root);
        // Index 2 is the third marker, Town library in marker order, so the map intent must carry
        // selectedItem 2.
        Marker library = map.getMarkers().get(2);
        // toScreen and the mView field are not public, so they are reached by reflection. toScreen
        // turns the marker's LatLng into the x, y point used for the touch events.
        Method toScreen = GoogleMap.class.getDeclaredMethod("toScreen", LatLng.class);
        toScreen.setAccessible(true);
        float[] at = (float[]) toScreen.invoke(map, library.getPosition());
        java.lang.reflect.Field view = GoogleMap.class.getDeclaredField("mView");
        view.setAccessible(true);
        MapView mapView = (MapView) view.get(map);
        // Sends two ACTION_UP events at the same point. After the second, the test expects the
        // detail intent for the tapped marker.
        for (int tap = 0; tap < 2; tap++) {
            mapView.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, at[0], at[1], 0));
        }
        Intent fromMap = shadowOf(list).getNextStartedActivity();
        assertEquals(MapsDetailClassicActivity.class.getName(), fromMap.getComponent().getClassName());
        assertEquals(2, fromMap.getIntExtra("selectedItem", -1));

        // Built from the row's intent, so this detail shows Harbour cafe and not the marker's
        // place.
        Activity detail = Robolectric.buildActivity(MapsDetailClassicActivity.class, open).setup().get();
        View screen = detail.getWindow().getDecorView();
        assertTrue(AppStart.idleUntil(() -> AppStart.shows(screen, "Harbour cafe")));
        assertTrue(AppStart.shows(screen, "8 Harbour Street"));
        // The miles unit is expected here.
        assertTrue(AppStart.shows(screen, "1.3 mi"));
        // The route button is found by the infostrip text that the settings give the maps section.
        Sections.tap(screen, Settings.getGbsettingsSectionsInfostrip("maps"));
        // The daddr parameter carries the place's latitude and longitude, as the destination of
        // the directions intent.
        assertEquals("https://maps.google.com/maps?daddr=51.5062,-0.1255", shadowOf(detail).getNextStartedActivity().getDataString());
    }

    @Test
    public void placeDetailRestoredWithoutItsPlaceGoesBackToTheRoot() throws Exception {
        Activity list = Sections.open("maps");
        View root = list.getWindow().getDecorView();
        assertTrue(AppStart.idleUntil(() -> Sections.find(root, "Harbour cafe") != null));
        Sections.tap(root, "Harbour cafe");
        ActivityController<MapsDetailClassicActivity> detail = Robolectric.buildActivity(MapsDetailClassicActivity.class, shadowOf(list).getNextStartedActivity()).setup();
        assertTrue(AppStart.idleUntil(() -> AppStart.shows(detail.get().getWindow().getDecorView(), "Harbour cafe")));

        // as after the app's process was ended: the screen is made again from its saved state,
        // while the place is no longer in the cache
        DataManager.instance().clearItemsCache();
        // recreate rebuilds the activity from its saved instance state. With the cache empty the
        // place cannot be found, and the activity is expected to start an intent with
        // navigateToRoot set to true.
        detail.recreate();
        Intent next = shadowOf(detail.get()).getNextStartedActivity();
        assertTrue(next != null && next.getBooleanExtra("navigateToRoot", false));
    }
}
