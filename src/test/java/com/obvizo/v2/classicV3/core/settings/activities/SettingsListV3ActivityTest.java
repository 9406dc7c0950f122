package com.obvizo.v2.classicV3.core.settings.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.obvizo.host.AppStart;
import com.obvizo.host.Sections;
import com.obvizo.stubs.server.StandInServer;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.data.content.DataManager;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** V3 app settings: the distance unit row switches and keeps the unit; the cache row forces the next settings download. */
@RunWith(RobolectricTestRunner.class)
public class SettingsListV3ActivityTest {

    @BeforeClass
    public static void startServer() {
        StandInServer.start();
    }

    @Before
    public void resetServer() {
        StandInServer.reset();
    }

    @Test
    public void distanceUnitAndForcedRefresh() {
        Sections.loadSettings();
        View screen = Robolectric.buildActivity(SettingsListV3Activity.class,
                new Intent().putExtra(SettingsListV3Activity.Companion.getEXTRA_SECTION_ID(), "settings")).setup().get()
                .getWindow().getDecorView();
        // The expected labels come from Utils.useMilesByDefault, so the test holds whichever unit
        // the device starts with.
        String unit = Utils.useMilesByDefault() ? "Miles" : "Kilometers";
        assertTrue(AppStart.idleUntil(() -> Sections.find(screen, unit) != null));

        Sections.tap(screen, "Distance units");
        String other = Utils.useMilesByDefault() ? "Kilometers" : "Miles";
        assertTrue(AppStart.shows(screen, other));
        // 1609 metres is about one mile: switched from miles it reads "1.6 km", switched from
        // kilometres "1.0 mi".
        assertEquals(Utils.useMilesByDefault() ? "1.6 km" : "1.0 mi", Utils.getDistanceString(1609));

        // A positive timestamp before the tap shows that settings were downloaded; the tap must
        // bring it back to 0.
        assertTrue(DataManager.instance().getSettingsTimestamp() > 0);
        Sections.tap(screen, "Delete the cached files");
        assertEquals(0, DataManager.instance().getSettingsTimestamp());
    }
}
