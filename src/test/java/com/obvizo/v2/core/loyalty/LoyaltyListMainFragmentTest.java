/*
 * Logs in, grants the camera, shows the loyalty section, and waits until the punch card is read
 * and its validation button is enabled. openReader then clicks that button and builds the QR
 * reader from the started intent. scan() feeds a rendered QR frame to the reader's CodeScanner and
 * presses the scan button. The tests check either the punch request and its stored record, or that
 * no request was made and the reader stayed open. The server starts once per class and is reset
 * after each test.
 */
package com.obvizo.v2.core.loyalty;

import static com.obvizo.v2.core.SocialTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.budiyev.android.codescanner.CodeScanner;
import com.obvizo.stubs.server.StandInRequest;
import com.obvizo.stubs.server.StandInServer;
import com.obvizo.v2.R;
import com.obvizo.v2.core.SocialTestSupport;
import com.obvizo.v2.core.loyalty.punch.activities.LoyaltyQRCodeReaderActivity;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

/**
 * The loyalty section's scan button opens the QR code reader; the code decoded from the
 * camera frame stamps the punch card through the server; a code that is not the card's is refused
 * without a request.
 */
@RunWith(RobolectricTestRunner.class)
public class LoyaltyListMainFragmentTest {

    /**
     * The code text the card accepts; it must come back unchanged as the punch request's "code"
     * parameter.
     */
    private static final String STAMP = "http://127.0.0.1:8765/pages/loyalty-stamp.html";

    @BeforeClass
    public static void startServer() {
        StandInServer.start();
    }

    @After
    public void resetServer() {
        StandInServer.reset();
    }

    private Activity openReader() throws InterruptedException {
        SocialTestSupport.loadSettingsAndLogin();
        SocialTestSupport.grantCamera();
        final Activity host = SocialTestSupport.showSection("loyalty");
        // The button exists before the card is read but is enabled only afterwards, so both
        // conditions are polled.
        assertTrue("the punch card is read", waitFor(() -> host.findViewById(R.id.validation_button) != null
                && host.findViewById(R.id.validation_button).isEnabled()));
        host.findViewById(R.id.validation_button).performClick();
        Intent next = shadowOf(host).getNextStartedActivity();
        assertEquals(LoyaltyQRCodeReaderActivity.class.getName(), next.getComponent().getClassName());
        // Robolectric only records started intents, so the reader activity is built here from the
        // recorded intent.
        return Robolectric.buildActivity(LoyaltyQRCodeReaderActivity.class, next).setup().get();
    }

    private static void scan(Activity reader, String text) throws Exception {
        // Reads the reader's private mCodeScanner field. decodeFrame returns true only if the
        // frame held a readable code.
        CodeScanner scanner = ReflectionHelpers.getField(reader, "mCodeScanner");
        assertTrue("the frame holds a code", scanner.decodeFrame(SocialTestSupport.qrFrame(text)));
        reader.findViewById(R.id.ibLoyaltyQRCodeReaderScanButton).performClick();
    }

    @Test
    public void scannedCodeStampsThePunchCard() throws Exception {
        final Activity reader = openReader();
        scan(reader, STAMP);
        // A finishing reader is the sign that the stamp request completed.
        assertTrue("stamped", waitFor(reader::isFinishing));
        StandInRequest punch = StandInServer.requests("/loyaltyapi/punch/1001/12").get(0);
        assertEquals(STAMP, punch.param("code"));
        assertEquals("loyalty", punch.param("section_id"));
        // One stored punch confirms the server recorded the stamp, not only that it received a
        // request.
        assertTrue(StandInServer.stored("loyaltyPunches").size() == 1);
    }

    @Test
    public void otherCodeIsRefused() throws Exception {
        final Activity reader = openReader();
        scan(reader, "http://example.org/not-a-stamp");
        // Runs any posted work first, so the absence of a request is not just timing.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(StandInServer.requests("/loyaltyapi/punch/").isEmpty());
        assertTrue(!reader.isFinishing());
    }
}
