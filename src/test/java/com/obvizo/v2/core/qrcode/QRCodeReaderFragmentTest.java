/*
 * Drives the QR code section without a camera. It loads the settings, grants the camera permission
 * and shows the section. It then reads the fragment's private CodeScanner by reflection and feeds
 * it a generated frame that encodes LINK. Decoding must raise a popup whose message equals the
 * configured confirm text. Clicking its positive button and idling the looper must start a browser
 * activity, checked by class name and URI. The server is reset after every test.
 */
package com.obvizo.v2.core.qrcode;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;

import com.budiyev.android.codescanner.CodeScanner;
import com.obvizo.stubs.server.StandInServer;
import com.obvizo.v2.core.SocialTestSupport;
import com.obvizo.v2.core.data.languages.Languages;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

/**
 * The QR code section decodes the code of a camera frame, asks as its settings say (the
 * section's popup text) and opens the link in the app's browser.
 */
@RunWith(RobolectricTestRunner.class)
public class QRCodeReaderFragmentTest {

    /**
     * The link encoded into the frame; the end of the test looks for its page name in the browser
     * intent.
     */
    private static final String LINK = "http://127.0.0.1:8765/pages/guide.html";

    @BeforeClass
    public static void startServer() {
        StandInServer.start();
    }

    @After
    public void resetServer() {
        StandInServer.reset();
    }

    @Test
    public void scannedLinkOpensInTheAppBrowser() throws Exception {
        SocialTestSupport.loadSettings();
        SocialTestSupport.grantCamera();
        AppCompatActivity host = SocialTestSupport.showSection("qrcode");
        QRCodeReaderFragment fragment = (QRCodeReaderFragment) host.getSupportFragmentManager().getFragments().get(0);
        // "mCodeScanner" is a private field read by reflection, so renaming it in the fragment
        // breaks this test.
        CodeScanner scanner = ReflectionHelpers.getField(fragment, "mCodeScanner");
        // decodeFrame returns true only when the frame held a readable code.
        assertTrue("the frame holds a code", scanner.decodeFrame(SocialTestSupport.qrFrame(LINK)));
        // The popup may appear after decoding returns, so the test waits for it instead of reading
        // it at once.
        assertTrue(SocialTestSupport.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null));

        AlertDialog popup = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(shadowOf(popup).getMessage().toString().equals(Languages.getQRCodeConfirmOpenURL()));
        popup.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling runs the work the click posted, so the browser start is recorded before it is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent browser = shadowOf(host).getNextStartedActivity();
        // Either of two browser activities is accepted. The escaped dots make the pattern match
        // only these two full class names.
        assertTrue(browser.getComponent().getClassName().matches("com\\.obvizo\\.v2\\.core\\.common\\.activities\\.(CustomBrowser|ChromeCustomTab)Activity"));
        assertTrue(browser.toUri(0).contains("guide.html"));
    }
}
