/*
 * Opens the events section in a bare AppCompatActivity and checks that its three events are listed
 * by date, that the section's map has a marker per event in the same order, and that tapping a row
 * starts EventDetailActivity with the tapped position and the ids of the listed events.
 * openSection adds the section fragment synchronously, and idleUntil then polls while idling the
 * main looper until the asynchronously loaded list is filled. The public static helpers
 * openSection, map and idleUntil are written so other tests can reuse them.
 */
package com.obvizo.v2.core.events;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.Marker;
import com.obvizo.host.Sections;
import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter;
import com.obvizo.recyclerindicator.GBRecyclerView;
import com.obvizo.stubs.server.StandInServer;
import com.obvizo.v2.R;
import com.obvizo.v2.core.common.routes.FragmentFactory;
import com.obvizo.v2.core.data.models.content.GBItem;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * The agenda section of the stand-in settings: its events listed by date (the server
 * gives them in another order), a marker per event on the section's map, a tap opens the detail.
 */
@RunWith(RobolectricTestRunner.class)
public class EventsSectionTest {

    @BeforeClass
    public static void startServer() {
        StandInServer.start();
    }

    @Test
    public void eventsAreListedByDateWithTheirMarkersAndATapOpensTheDetail() throws InterruptedException {
        // The section is opened through FragmentFactory rather than its own activity, so the
        // navbar fragment is the only content.
        AppCompatActivity activity = openSection("events");
        View root = activity.getWindow().getDecorView();
        // Waits for all three rows to be bound before comparing, since the items load after the
        // fragment is added.
        idleUntil(() -> titles(activity).size() == 3);
        assertEquals(Arrays.asList("Farmers market", "Harbour run", "Summer festival"), titles(activity));

        List<String> markers = new ArrayList<>();
        // Marker titles are read in the map's order and must match the list, i.e. date order
        // rather than the server's order.
        for (Marker marker : map(root).getMarkers()) {
            markers.add(marker.getTitle());
        }
        assertEquals(Arrays.asList("Farmers market", "Harbour run", "Summer festival"), markers);

        GBRecyclerView list = activity.findViewById(R.id.list);
        // The second row is tapped, so the detail intent must carry 1 as selectedItem.
        list.getChildAt(1).performClick();
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.obvizo.v2.core.events.detail.activities.EventDetailActivity", detail.getComponent().getClassName());
        assertEquals(1, detail.getIntExtra("selectedItem", -1));
        // items_ids carries all three event ids in the order asserted, not only the tapped one.
        assertEquals(Arrays.asList("event2", "event3", "event1"), detail.getStringArrayListExtra("items_ids"));
    }

    public static AppCompatActivity openSection(String sectionId) throws InterruptedException {
        Sections.loadSettings();
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, FragmentFactory.createSimpleNavbarFragment(sectionId, -1, true)).commitNow();
        return activity;
    }

    /** The stand-in map of the screen, once ready. */
    public static GoogleMap map(View root) throws InterruptedException {
        final GoogleMap[] map = {null};
        // The array holds the map because the lambda can only write to an effectively final local;
        // the callback fires only while the looper is idled.
        find(root, MapView.class).getMapAsync(googleMap -> map[0] = googleMap);
        idleUntil(() -> map[0] != null);
        return map[0];
    }

    /** The titles of the items of the list, top to bottom. */
    static List<String> titles(AppCompatActivity activity) {
        List<String> titles = new ArrayList<>();
        GBRecyclerView list = activity.findViewById(R.id.list);
        // Before the fragment inflates the list, or before it has an adapter, the list is empty,
        // which lets idleUntil keep polling instead of throwing.
        GBBaseRecyclerAdapter<?> adapter = list != null ? (GBBaseRecyclerAdapter<?>) list.getAdapter() : null;
        for (int i = 0; adapter != null && i < adapter.getGBItemsCount(); i++) {
            // Each row's title comes from the GBItem the adapter holds for that position, not from
            // the row's views.
            titles.add(((GBItem) adapter.getGBRecycleViewIndicator(i).getObjectData()).getTitle());
        }
        return titles;
    }

    /**
     * Pre-order depth-first search that returns the first view of the class, or null when none is
     * found.
     */
    static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    public static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        // Tries at most 100 times with a 50 ms sleep, about five seconds in all; the sleep gives
        // other threads, such as the one loading from the server, time to run between idles.
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        // The condition is checked once more so a timeout fails the test here rather than
        // returning quietly.
        assertTrue(condition.getAsBoolean());
    }
}
