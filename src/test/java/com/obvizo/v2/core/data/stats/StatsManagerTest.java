/*
 * Starts the app to its root and checks two stats paths against requests recorded by
 * StandInServer. The start ping must carry an api_sig equal to the MD5 of the API secret key, the
 * API key and "obvizo.ping" joined in that order. Countly's process-wide state is halted and
 * CountlyStatsManager's static first-tracking flag is cleared before each test, so the page view
 * of the root is tracked as on a first start. Moving the root activity to the background then
 * makes Countly send it to the "/i" path.
 */
package com.obvizo.v2.core.data.stats;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.obvizo.host.AppStart;
import com.obvizo.host.Singletons;
import com.obvizo.stubs.server.StandInRequest;
import com.obvizo.stubs.server.StandInServer;
import com.obvizo.v2.GBApplication;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.gbcountlystatsmodule.core.CountlyStatsManager;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * The start sends the stats ping, signed, to the stats API; the root's page view reaches
 * the Countly provider, which sends it to the Countly host of the settings.
 */
@RunWith(RobolectricTestRunner.class)
public class StatsManagerTest {

    @BeforeClass
    public static void startServer() {
        StandInServer.start();
    }

    @Before
    public void freshStart() throws ReflectiveOperationException {
        // Drops the DataManager singleton so the start reads settings and data again.
        Singletons.reset(DataManager.class);
        // Countly is set up once per process: a fresh process for this test
        ly.count.android.sdk.Countly.sharedInstance().halt();
        // mFirstTrackingOcurred is a private static field, so reflection is the only way to set it
        // back to false, as a new process would have it.
        java.lang.reflect.Field first = CountlyStatsManager.class.getDeclaredField("mFirstTrackingOcurred");
        first.setAccessible(true);
        first.set(null, false);
        // Resetting after the Countly teardown leaves only this test's requests recorded on the
        // server.
        StandInServer.reset();
    }

    @After
    public void resetServer() {
        StandInServer.reset();
    }

    @Test
    public void startPingIsSignedAndPageViewsReachCountly() throws Exception {
        ActivityController<? extends Activity> root = AppStart.toRoot();

        // Waits until at least one request has reached the stats path; the message says what was
        // missed if it never does.
        assertTrue("the start ping is sent", AppStart.idleUntil(() -> !StandInServer.requests("/statsapi/stats/v2").isEmpty()));
        StandInRequest ping = StandInServer.requests("/statsapi/stats/v2").get(0);
        String expected = md5(GBApplication.getApiSecretKey() + GBApplication.getApiKey() + "obvizo.ping");
        assertEquals(expected, ping.param("api_sig"));

        // Countly sends the events it holds when the app goes to the background
        root.pause().stop();
        // Page views may be sent in the query string or in the body, so countlySent searches both.
        assertTrue("Countly gets the page view", AppStart.idleUntil(() -> countlySent("pageView")));
    }

    private static boolean countlySent(String text) {
        List<StandInRequest> requests = StandInServer.requests("/i");
        for (StandInRequest request : requests) {
            // The query and the body are joined into one string so a single contains call covers
            // whichever one carries the event.
            if ((request.query() + request.bodyText()).contains(text)) {
                return true;
            }
        }
        return false;
    }

    private static String md5(String text) throws Exception {
        byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
        // BigInteger drops leading zero bytes, so "%032x" pads the hex back to 32 digits; a digest
        // starting with 0x0a would otherwise print 31 digits and fail to match api_sig.
        return String.format("%032x", new BigInteger(1, digest));
    }
}
