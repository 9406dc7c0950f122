/*
 * Robolectric tests of the places section. Before each test, location permissions are granted, the
 * GPS provider is enabled, a fixed position is simulated and the recorded requests are cleared.
 * Each listing test first writes the distance-unit preference and then opens the section through
 * EventsSectionTest. It waits for three places and compares each place's title and distance, read
 * from the adapter's GBMaps objects, with the map's markers and the visible texts. A last test
 * recreates a screen that holds MapSingleFragment and checks its child fragments.
 */
package com.obvizo.v2.core.maps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import com.google.android.gms.maps.model.Marker;
import com.obvizo.host.Sections;
import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter;
import com.obvizo.recyclerindicator.GBRecyclerView;
import com.obvizo.stubs.server.StandInServer;
import com.obvizo.v2.CommonConstants;
import com.obvizo.v2.GBApplication;
import com.obvizo.v2.R;
import com.obvizo.v2.core.data.models.content.GBMaps;
import com.obvizo.v2.core.events.EventsSectionTest;
import com.obvizo.v2.core.maps.list.fragments.MapSingleFragment;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The places section, asked around the device's position (Robolectric's location
 * manager): the places come nearest first with their distance, in km or in miles as the user
 * chose, and the map has a marker per place.
 */
@RunWith(RobolectricTestRunner.class)
public class PlacesSectionTest {

    @BeforeClass
    public static void startServer() {
        StandInServer.start();
    }

    @Before
    public void deviceAtAPosition() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(51.4950);
        location.setLongitude(-0.1000);
        location.setTime(System.currentTimeMillis());
        shadowOf(manager).simulateLocation(location);
        // Clearing here makes get(0) of the maps requests the request of the current test.
        StandInServer.clearRequests();
    }

    @Test
    public void placesComeNearestFirstWithTheirDistanceInKilometres() throws InterruptedException {
        // The unit preference must be written before the section opens, because the distances are
        // formatted when the list is built.
        distanceInMiles(false);
        AppCompatActivity activity = EventsSectionTest.openSection("maps");
        EventsSectionTest.idleUntil(() -> places(activity).size() == 3);

        // The request's lat parameter carries the simulated latitude; 51.4950 is expected as
        // 51.495.
        assertEquals("51.495", StandInServer.requests("/items/maps").get(0).param("lat"));
        // Order and distances together: nearest first, in km when the preference is false.
        assertEquals(Arrays.asList("Harbour cafe 2.2 km", "Riverside Park 2.4 km", "Town library 2.6 km"), places(activity));
        List<String> markers = new ArrayList<>();
        for (Marker marker : EventsSectionTest.map(activity.getWindow().getDecorView()).getMarkers()) {
            markers.add(marker.getTitle());
        }
        // The markers are compared in the same order as the list, one per place.
        assertEquals(Arrays.asList("Harbour cafe", "Riverside Park", "Town library"), markers);
    }

    @Test
    public void distancesAreInMilesWhenTheUserChoseMiles() throws InterruptedException {
        distanceInMiles(true);
        AppCompatActivity activity = EventsSectionTest.openSection("maps");
        EventsSectionTest.idleUntil(() -> places(activity).size() == 3);

        assertEquals(Arrays.asList("Harbour cafe 1.3 mi", "Riverside Park 1.5 mi", "Town library 1.6 mi"), places(activity));
        List<String> shown = new ArrayList<>();
        // collect keeps only shown TextViews, so the miles text has to be on screen, not only in
        // the model.
        collect(activity.getWindow().getDecorView(), shown);
        assertTrue(shown.contains("1.3 mi"));
    }

    @Test
    public void theSingleMapHoldsOneMapAfterTheScreenIsMadeAgain() throws InterruptedException {
        Sections.loadSettings();
        ActivityController<AppCompatActivity> controller = Robolectric.buildActivity(AppCompatActivity.class).setup();
        controller.get().getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, MapSingleFragment.newInstance("maps"), "single").commitNow();

        // as on a rotation: the screen and its fragments are made again from their saved state
        controller.recreate();
        // The fragment found by its tag after recreate is the restored instance. The wait requires
        // exactly one child fragment, so a map added on top of the restored one fails.
        Fragment single = controller.get().getSupportFragmentManager().findFragmentByTag("single");
        EventsSectionTest.idleUntil(() -> single.getChildFragmentManager().getFragments().size() == 1);
    }

    /** The texts shown on screen. */
    private static void collect(android.view.View view, List<String> texts) {
        // isShown also requires every ancestor to be visible, so text in hidden parts of the
        // screen is left out.
        if (view instanceof android.widget.TextView && view.isShown()) {
            texts.add(((android.widget.TextView) view).getText().toString());
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                collect(((android.view.ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    private static void distanceInMiles(boolean miles) {
        // Writes to the preferences file named by the sandbox prefix plus the stat constant.
        // commit is synchronous, so the value is there before the section reads it.
        GBApplication.getAppContext().getSharedPreferences(GBApplication.getSandboxDirPrefix() + CommonConstants.STAT_SHARED_PREFERENCES, Context.MODE_PRIVATE)
                .edit().putBoolean("favorite_distance_unit_is_miles", miles).commit();
    }

    /** Each listed place as "title distance", top to bottom. */
    private static List<String> places(AppCompatActivity activity) {
        List<String> places = new ArrayList<>();
        GBRecyclerView list = activity.findViewById(R.id.list);
        // While the list or its adapter is missing the result is empty, so idleUntil keeps polling
        // instead of failing on a cast.
        GBBaseRecyclerAdapter<?> adapter = list != null ? (GBBaseRecyclerAdapter<?>) list.getAdapter() : null;
        for (int i = 0; adapter != null && i < adapter.getGBItemsCount(); i++) {
            GBMaps place = (GBMaps) adapter.getGBRecycleViewIndicator(i).getObjectData();
            places.add(place.getTitle() + " " + place.getDistanceString());
        }
        return places;
    }
}
