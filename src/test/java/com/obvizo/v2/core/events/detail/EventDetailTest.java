/*
 * Follows an event from the agenda list into EventDetailActivity and checks what the detail screen
 * shows and the intents its buttons start. tapFarmersMarket opens the events section, waits for
 * the row and taps it, returning the started intent that both tests then use to build the detail
 * activity. The first test drives the calendar, directions and phone actions, first registering a
 * resolving activity for the calendar intent with Robolectric's package manager. The second clears
 * the item cache and recreates the detail, and expects a navigation back to the root.
 */
package com.obvizo.v2.core.events.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.ViewGroup;

import com.obvizo.host.AppStart;
import com.obvizo.host.Sections;
import com.obvizo.stubs.server.StandInServer;
import com.obvizo.v2.R;
import com.obvizo.v2.core.common.views.PluginWebView;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.events.detail.activities.EventDetailActivity;
import com.obvizo.v2.data.Settings;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * An event opened from the agenda list: its date, address and description, and the
 * add-to-calendar, directions and phone buttons' intents.
 */
@RunWith(RobolectricTestRunner.class)
public class EventDetailTest {

    @Before
    public void setUp() {
        // The server is started before every test here, then reset and the settings loaded again,
        // so each test begins from the same data.
        StandInServer.start();
        StandInServer.reset();
        Sections.loadSettings();
    }

    @Test
    public void detailShowsDateAndAddressAndSendsItsIntents() {
        Intent open = tapFarmersMarket();
        assertEquals(EventDetailActivity.class.getName(), open.getComponent().getClassName());

        Activity detail = Robolectric.buildActivity(EventDetailActivity.class, open).setup().get();
        View screen = detail.getWindow().getDecorView();
        // The address is filled in after the event data loads, so the test waits for it before
        // checking the rest of the screen.
        assertTrue(AppStart.idleUntil(() -> AppStart.shows(screen, "Market Square")));
        assertTrue(AppStart.shows(screen, "Saturday, June 1 2024 from 08:00 AM to 01:00 PM"));
        PluginWebView description = detail.findViewById(R.id.event_description_text);
        // The shadow records the last loadDataWithBaseURL call, so the description HTML, wrapped
        // in its content div, can be checked without rendering the web view.
        assertTrue(shadowOf(description).getLastLoadDataWithBaseURL().data.contains("<div class=\"content\"><p>Farmers market at Market Square.</p>"));

        // Robolectric's package manager has no activity for this intent, so a calendar one is
        // registered for the ACTION_EDIT intent with the event MIME type; its package and class
        // names only serve as a match.
        Intent calendar = new Intent(Intent.ACTION_EDIT).setType("vnd.android.cursor.item/event");
        ResolveInfo calendarApp = new ResolveInfo();
        calendarApp.activityInfo = new android.content.pm.ActivityInfo();
        calendarApp.activityInfo.packageName = "calendar.app";
        calendarApp.activityInfo.name = "Edit";
        shadowOf(detail.getPackageManager()).addResolveInfoForIntent(calendar, calendarApp);
        View add = withDescription(screen, "Add to calendar");
        // The view with the description may be an icon inside the clickable container, so the walk
        // climbs parents until it reaches one with a click listener.
        while (!add.hasOnClickListeners()) {
            add = (View) add.getParent();
        }
        add.performClick();
        Intent added = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_EDIT, added.getAction());
        assertEquals("Farmers market", added.getStringExtra("title"));
        assertEquals("Market Square", added.getStringExtra("eventLocation"));
        // The begin and end extras are 18,000,000 ms, five hours, apart, the same span as 08:00 AM
        // to 01:00 PM in the date text asserted above.
        assertEquals(1717228800000L, added.getLongExtra("beginTime", 0));
        assertEquals(1717246800000L, added.getLongExtra("endTime", 0));

        // The infostrip text for the events section is the one tapped; the directions URL carries
        // the event's coordinates as daddr with four decimals.
        Sections.tap(screen, Settings.getGbsettingsSectionsInfostrip("events"));
        assertEquals("https://maps.google.com/maps?daddr=51.5080,-0.1290", shadowOf(detail).getNextStartedActivity().getDataString());
        Sections.tap(screen, "+15550100");
        Intent call = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, call.getAction());
        // The dial intent keeps only the digits: "+15550100" becomes "tel:15550100".
        assertEquals("tel:15550100", call.getDataString());
    }

    @Test
    public void restoredDetailWhoseEventLeftTheCacheGoesBackToTheRoot() {
        Intent open = tapFarmersMarket();

        ActivityController<EventDetailActivity> detail = Robolectric.buildActivity(EventDetailActivity.class, open).setup();
        // Clearing the cache before recreate means the restored activity can no longer find the
        // event that its intent names.
        DataManager.instance().clearItemsCache();
        detail.recreate();
        boolean toRoot = false;
        // Every started intent is drained and their navigateToRoot flags ORed, since several may
        // be started and the one that goes to the root need not be the first.
        for (Intent next = shadowOf(detail.get()).getNextStartedActivity(); next != null; next = shadowOf(detail.get()).getNextStartedActivity()) {
            toRoot |= next.getBooleanExtra("navigateToRoot", false);
        }
        assertTrue(toRoot);
    }

    /** The intent that a tap on "Farmers market" in the events list starts. */
    private static Intent tapFarmersMarket() {
        Activity list = Sections.open("events");
        assertTrue(AppStart.idleUntil(() -> Sections.find(list.getWindow().getDecorView(), "Farmers market") != null));
        Sections.tap(list.getWindow().getDecorView(), "Farmers market");
        return shadowOf(list).getNextStartedActivity();
    }

    private static View withDescription(View view, String description) {
        // String.valueOf turns a null content description into "null", so views without one are
        // compared without a NullPointerException.
        if (description.contentEquals(String.valueOf(view.getContentDescription()))) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = withDescription(((ViewGroup) view).getChildAt(i), description);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
