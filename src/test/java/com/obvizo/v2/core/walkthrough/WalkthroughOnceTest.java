/*
 * Checks that a walkthrough completed once is skipped on the next start. AppStart.toRoot runs a
 * first start through to the root, after which the display manager must report nothing to show. A
 * second splash screen is then built, and it must go on to its next activity by itself without
 * adding a fragment tagged WALKTHROUGH.
 */
package com.obvizo.v2.core.walkthrough;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.obvizo.host.AppStart;
import com.obvizo.host.Singletons;
import com.obvizo.host.Started;
import com.obvizo.stubs.server.StandInServer;
import com.obvizo.v2.core.common.activities.SplashscreenActivity;
import com.obvizo.v2.core.data.content.DataManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Walkthrough: once gone through at the first start, the next start goes to the root
 * without showing it.
 */
@RunWith(RobolectricTestRunner.class)
public class WalkthroughOnceTest {

    @Before
    public void setUp() {
        StandInServer.start();
        StandInServer.reset();
        // DataManager is reset so that each start in the test reads its content afresh rather than
        // from an earlier test's cache.
        Singletons.reset(DataManager.class);
    }

    @Test
    public void walkthroughIsNotShownAgainAfterItWasDismissed() throws Exception {
        AppStart.toRoot();
        assertFalse(WalkthroughDisplayManager.INSTANCE.shouldDisplayWalkthrough());

        SplashscreenActivity splash = Robolectric.buildActivity(SplashscreenActivity.class).setup().get();
        assertNotNull("the second start goes on to the root by itself", Started.next(splash));
        assertNull("no walkthrough on the second start", splash.getSupportFragmentManager().findFragmentByTag("WALKTHROUGH"));
    }
}
