package com.obvizo.v2.core.common.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obvizo.host.Singletons;
import com.obvizo.stubs.server.StandInServer;
import com.obvizo.v2.core.data.content.DataManager;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The program's start against the stand-in server: the settings are downloaded and, on a first
 * run, the walkthrough of the settings shows its slides; an inactive version shows the
 * gone-fishing screen and a failed first download the retry toast.
 */
@RunWith(RobolectricTestRunner.class)
public class SplashscreenActivityTest {

    @BeforeClass
    public static void startServer() {
        StandInServer.start();
    }

    @Before
    public void freshStart() {
        // Each test starts from a fresh DataManager rather than the one an earlier test filled.
        Singletons.reset(DataManager.class);
    }

    @After
    public void resetServer() {
        // Undoes what a test set on the server, such as setAppActive(false) or useSettings(...),
        // so it does not carry into the next test.
        StandInServer.reset();
    }

    @Test
    public void firstStartDownloadsTheSettingsAndShowsTheWalkthroughThenTheRoot() throws Exception {
        Activity splash = Robolectric.buildActivity(SplashscreenActivity.class).setup().get();
        boolean shown = false;
        // The loop ends as soon as the slide shows or after 100 rounds; if the slide never shows,
        // the assert below reports it.
        for (int i = 0; i < 100 && !shown; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            shown = shows(splash.getWindow().getDecorView(), "News every day");
            Thread.sleep(100);
        }
        assertTrue("the walkthrough's first slide shows", shown);
        // At least one request for the settings file reached the server, so the slide followed a
        // real download.
        assertTrue(StandInServer.requests("/settings/app.json").size() > 0);

        // dismissing the walkthrough goes on to the root screen of the settings' mode (tab bar)
        android.content.Intent root = null;
        // Each round clicks the walkthrough's next button if it is showing, so the slides advance
        // one per round until some activity is started.
        for (int i = 0; i < 100 && root == null; i++) {
            View next = splash.findViewById(com.obvizo.v2.R.id.walkthrough_next_button);
            if (next != null && next.isShown()) {
                next.performClick();
            }
            shadowOf(Looper.getMainLooper()).idle();
            root = shadowOf(splash).getNextStartedActivity();
            // Robolectric records a permission request as a started intent with this action, which
            // is not the root; the test grants the asked permissions and returns a result whose
            // all-zero array means PERMISSION_GRANTED for each, then clears root so polling goes
            // on.
            if (root != null && android.content.pm.PackageManager.ACTION_REQUEST_PERMISSIONS.equals(root.getAction())) {
                String[] asked = root.getStringArrayExtra(android.content.pm.PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
                shadowOf(splash.getApplication()).grantPermissions(asked);
                splash.onRequestPermissionsResult(shadowOf(splash).getLastRequestedPermission().requestCode, asked, new int[asked.length]);
                root = null;
            }
            Thread.sleep(100);
        }
        // The class is loaded by the name the intent holds, because the root's class follows the
        // settings' mode; building it with the same intent gives it the splash's extras.
        Activity rootActivity = Robolectric.buildActivity(
                Class.forName(root.getComponent().getClassName()).asSubclass(Activity.class), root).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // Both section titles must be shown on the root's screen.
        assertTrue("the root lists the sections' titles", shows(rootActivity.getWindow().getDecorView(), "Articles")
                && shows(rootActivity.getWindow().getDecorView(), "Videos"));
    }

    @Test
    public void inactiveVersionOpensTheGoneFishingScreen() throws InterruptedException {
        StandInServer.setAppActive(false);
        // With the server reporting the app inactive, the splash's next started activity is
        // expected to be the gone-fishing screen.
        Activity splash = Robolectric.buildActivity(SplashscreenActivity.class).setup().get();
        android.content.Intent next = null;
        for (int i = 0; i < 100 && next == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            next = shadowOf(splash).getNextStartedActivity();
            Thread.sleep(100);
        }
        assertEquals(GoneFishingActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void failedFirstDownloadShowsTheRetryToast() throws InterruptedException {
        // Pointing the server at a settings file it does not serve makes the first download fail;
        // the loop waits until the splash is finishing, then reads the latest toast.
        StandInServer.useSettings("missing.json");
        Activity splash = Robolectric.buildActivity(SplashscreenActivity.class).setup().get();
        for (int i = 0; i < 100 && !splash.isFinishing(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
        }
        assertEquals("A problem occured on the first launch. Please retry.", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Depth-first search for a shown TextView whose text equals the given text exactly.
     * contentEquals compares characters, so styled (spanned) text also matches. isShown also
     * checks the ancestors, so a view inside a hidden parent never matches.
     */
    private static boolean shows(View view, String text) {
        if (view instanceof TextView && view.isShown() && text.contentEquals(((TextView) view).getText())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
