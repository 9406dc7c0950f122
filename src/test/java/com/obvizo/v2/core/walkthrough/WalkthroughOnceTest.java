package com.obvizo.v2.core.walkthrough;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.obvizo.host.AppStart;
import com.obvizo.host.Singletons;
import com.obvizo.stubs.server.StandInServer;
import com.obvizo.v2.core.common.activities.SplashscreenActivity;
import com.obvizo.v2.core.data.content.DataManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Walkthrough (job 2): once gone through at the first start, the next start goes to the root
 * without showing its slides.
 */
@RunWith(RobolectricTestRunner.class)
public class WalkthroughOnceTest {

    @Before
    public void setUp() {
        StandInServer.start();
        StandInServer.reset();
        Singletons.reset(DataManager.class);
    }

    @Test
    public void walkthroughIsNotShownAgainAfterItWasDismissed() throws Exception {
        AppStart.toRoot();
        assertFalse(WalkthroughDisplayManager.INSTANCE.shouldDisplayWalkthrough());

        Activity splash = Robolectric.buildActivity(SplashscreenActivity.class).setup().get();
        Intent[] next = new Intent[1];
        boolean[] slideShown = new boolean[1];
        AppStart.idleUntil(() -> {
            slideShown[0] |= AppStart.shows(splash.getWindow().getDecorView(), "News every day");
            Intent started = shadowOf(splash).getNextStartedActivity();
            if (started != null && PackageManager.ACTION_REQUEST_PERMISSIONS.equals(started.getAction())) {
                String[] asked = started.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
                splash.onRequestPermissionsResult(shadowOf(splash).getLastRequestedPermission().requestCode, asked, new int[asked.length]);
            } else if (started != null) {
                next[0] = started;
            }
            return next[0] != null;
        });
        assertNotNull("the second start goes on to the root by itself", next[0]);
        assertFalse("no walkthrough slide on the second start", slideShown[0]);
    }
}
