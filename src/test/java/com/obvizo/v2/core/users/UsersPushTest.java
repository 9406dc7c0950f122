/*
 * Tests the profile's push screens, with a device token stored and a member logged in before each
 * test. pushScreen opens the push list activity either as the received history or as the settings
 * list. pushSwitch finds a switch cell by its push id. The history test checks the listed pushes
 * and that the device token was sent with the request. The switch test turns one switch on, saves
 * through the Save label, checks the subscribe request, and then opens a new settings screen to
 * see the switch come back checked.
 */
package com.obvizo.v2.core.users;

import static com.obvizo.host.AppStart.idleUntil;
import static com.obvizo.host.AppStart.shows;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.obvizo.host.Sections;
import com.obvizo.host.Singletons;
import com.obvizo.stubs.server.StandInRequest;
import com.obvizo.stubs.server.StandInServer;
import com.obvizo.v2.CommonConstants;
import com.obvizo.v2.GBApplication;
import com.obvizo.v2.R;
import com.obvizo.v2.core.SocialTestSupport;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.languages.Languages;
import com.obvizo.v2.core.users.data.GBApiUserManager;
import com.obvizo.v2.core.users.data.GBAppUser;
import com.obvizo.v2.core.users.v1.profile.activities.ProfilePushsListActivity;
import com.obvizo.v2.core.users.v1.profile.views.GBProfilePushSwitch;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The profile's pushes: the history of the pushes the device received is listed, and the
 * push switches the member changes are saved to the push server, which keeps them for the device.
 */
@RunWith(RobolectricTestRunner.class)
public class UsersPushTest {

    @BeforeClass
    public static void startServer() {
        StandInServer.start();
    }

    @Before
    public void loggedInWithADevice() throws Exception {
        StandInServer.reset();
        Singletons.reset(DataManager.class, GBApiUserManager.class, GBAppUser.class);
        // The token is written under the sandbox prefix before login; commit writes synchronously,
        // so the value is there before the first request reads it.
        GBApplication.getAppContext().getSharedPreferences(GBApplication.getSandboxDirPrefix() + CommonConstants.STAT_SHARED_PREFERENCES, 0)
                .edit().putString("deviceToken", "device-1").commit();
        SocialTestSupport.loadSettingsAndLogin();
    }

    private static Activity pushScreen(boolean settings) {
        Intent intent = new Intent(GBApplication.getAppContext(), ProfilePushsListActivity.class)
                .putExtra("sectionId", "profile").putExtra("EXTRA_SHOW_SETTINGS", settings);
        return Robolectric.buildActivity(ProfilePushsListActivity.class, intent).setup().get();
    }

    private static GBProfilePushSwitch pushSwitch(Activity screen, String pushId) {
        ViewGroup list = screen.findViewById(R.id.profile_pushs_settings_list);
        // The list is null until the settings are inflated, and the method then returns null so
        // the wait keeps polling; every child is cast to GBProfilePushSwitch, so a child of any
        // other type would throw.
        for (int i = 0; list != null && i < list.getChildCount(); i++) {
            GBProfilePushSwitch cell = (GBProfilePushSwitch) list.getChildAt(i);
            if (pushId.equals(cell.getPushId())) {
                return cell;
            }
        }
        return null;
    }

    @Test
    public void historyIsListed() {
        Activity history = pushScreen(false);
        View screen = history.findViewById(android.R.id.content);
        assertTrue(idleUntil(() -> shows(screen, "Welcome to the app") && shows(screen, "New culture pages are out")));
        assertTrue(StandInServer.requests("/pushapi/getPushs").get(0).param("token").equals("device-1"));
    }

    @Test
    public void switchesAreSavedToTheServer() {
        Activity settings = pushScreen(true);
        assertTrue("switches loaded", idleUntil(() -> pushSwitch(settings, "events") != null));
        assertFalse(pushSwitch(settings, "events").isChecked());
        pushSwitch(settings, "events").toggle();
        // Save is found by its localized label, so this follows the Languages strings.
        Sections.tap(settings.findViewById(android.R.id.content), Languages.getSave());
        assertTrue("saved", idleUntil(() -> !StandInServer.requests("/pushapi/subscribeAutoPush").isEmpty()));
        StandInRequest saved = StandInServer.requests("/pushapi/subscribeAutoPush").get(0);
        assertTrue(saved.param("subscribe_ids").contains("events"));
        // The request carries news as well as events, so the whole selection is sent, not only the
        // switch that was toggled.
        assertTrue(saved.param("subscribe_ids").contains("news"));
        assertTrue(saved.param("user_id").equals("12"));

        // A new screen reads the switches back, so a checked state here shows the choice was
        // stored rather than kept in the old view.
        Activity again = pushScreen(true);
        assertTrue("kept for the device", idleUntil(() -> pushSwitch(again, "events") != null && pushSwitch(again, "events").isChecked()));
    }
}
