package com.obvizo.v2.ads.core;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;

import com.obvizo.host.AppStart;
import com.obvizo.host.Singletons;
import com.obvizo.stubs.server.StandInServer;
import com.obvizo.v2.R;
import com.obvizo.v2.ads.core.tcfv2.Tcfv2PopupManager;
import com.obvizo.v2.core.common.activities.RootActivity;
import com.obvizo.v2.core.common.activities.SplashscreenActivity;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.stats.StatsManager;
import com.obvizo.v2.modules.ads.AdsModuleManager;
import com.obvizo.v2.modules.ads.interfaces.IAdsModuleInterface;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

/**
 * With ads on in the settings (app-ads.json: an AdMob campaign, interstitial at launch,
 * consent form on), the consent popup shows at the first start and its answer is kept; the
 * interstitial and the section's banner are asked, nothing fills and the app goes on.
 */
@RunWith(RobolectricTestRunner.class)
public class AdsModuleTest {

    @BeforeClass
    public static void startServer() {
        // The server is started once for the class and reset around each test.
        StandInServer.start();
    }

    @Before
    public void freshStart() {
        StandInServer.reset();
        StandInServer.useSettings("app-ads.json");
        // Resetting these singletons keeps counters and strategy state from an earlier test out of
        // this one; resetting the dialog shadow makes getLatestAlertDialog see only this test's
        // dialogs.
        Singletons.reset(DataManager.class, StatsManager.class, AdsStrategy.class, AdsInterstitialManager.class);
        AdsAppOpenManager.INSTANCE.resetAd();
        ShadowAlertDialog.reset();
    }

    @After
    public void resetServer() {
        StandInServer.reset();
    }

    /**
     * Starts the app as AppStart does (permissions granted), answers the consent popup with the
     * button given, and returns the intent of the root activity the splash goes on to.
     */
    private static Intent startAnsweringConsent(int button) {
        Activity splash = Robolectric.buildActivity(SplashscreenActivity.class).setup().get();
        // One-element arrays let the lambda below write results, since it can only capture
        // effectively final locals.
        boolean[] asked = new boolean[1];
        Intent[] root = new Intent[1];
        // The condition answers the popup, handles a permission request, or records the first
        // other started activity, and becomes true once that activity is found.
        AppStart.idleUntil(() -> {
            AlertDialog popup = ShadowAlertDialog.getLatestAlertDialog();
            // The asked flag makes the button be clicked only once, even if the dialog is still
            // showing on a later pass.
            if (!asked[0] && popup != null && popup.isShowing()) {
                asked[0] = true;
                popup.getButton(button).performClick();
            }
            Intent started = shadowOf(splash).getNextStartedActivity();
            // A permission request appears as a started activity with this action; the test grants
            // the names and feeds the result back directly, and the zero-filled int array means
            // every permission is reported as PERMISSION_GRANTED.
            if (started != null && PackageManager.ACTION_REQUEST_PERMISSIONS.equals(started.getAction())) {
                String[] names = started.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
                shadowOf(splash.getApplication()).grantPermissions(names);
                splash.onRequestPermissionsResult(shadowOf(splash).getLastRequestedPermission().requestCode, names, new int[names.length]);
            } else if (started != null) {
                root[0] = started;
            }
            return root[0] != null;
        });
        assertTrue("the consent popup shows", asked[0]);
        assertNotNull("the start goes on", root[0]);
        // Cleared so that later checks for popups start from no dialog.
        ShadowAlertDialog.reset();
        return root[0];
    }

    @Test
    public void consentPopupShowsAndItsAnswerIsKept() throws Exception {
        // The negative button is the refusal.
        startAnsweringConsent(DialogInterface.BUTTON_NEGATIVE);
        assertFalse("refused: no analytics", Tcfv2PopupManager.INSTANCE.isAnalyticsAllowed());

        // The next start goes to the root without asking again
        AppStart.toRoot();
        assertNull("no popup at the next start", ShadowAlertDialog.getLatestAlertDialog());
        assertFalse(Tcfv2PopupManager.INSTANCE.isAnalyticsAllowed());
    }

    @Test
    public void placementsAreAskedAndTheAppGoesOnWithNoFill() throws Exception {
        Intent rootIntent = startAnsweringConsent(DialogInterface.BUTTON_POSITIVE);
        assertTrue(Tcfv2PopupManager.INSTANCE.isAnalyticsAllowed());
        // The root class is read from the intent at run time, so the test follows whichever
        // activity the splash chose.
        ActivityController<? extends Activity> root = Robolectric.buildActivity(
                Class.forName(rootIntent.getComponent().getClassName()).asSubclass(Activity.class), rootIntent).setup();

        // The interstitial at launch: its screen asks the campaign, nothing comes, it closes
        Intent interstitial = nextInterstitial();
        assertTrue("the interstitial is asked", interstitial != null);
        // Started activities are only recorded, so the interstitial screen is built by hand from
        // its intent.
        Activity adScreen = Robolectric.buildActivity(AdInterstitialActivity.class, interstitial).setup().get();
        assertTrue("no fill: the interstitial closes", AppStart.idleUntil(adScreen::isFinishing));

        // The section's banner: asked, no fill, its place is hidden; the list shows
        View banner = root.get().findViewById(R.id.ad_view);
        assertTrue("no fill: the banner place is hidden", AppStart.idleUntil(() -> banner.getVisibility() == View.GONE));
        assertTrue(AppStart.idleUntil(() -> AppStart.shows(root.get().getWindow().getDecorView(), "Harbour bridge reopens after repairs")));

        // The home's ad widget: asked, no fill; the home shows its other widget
        ((RootActivity) root.get()).switchMenuEntry("home");
        assertTrue(AppStart.idleUntil(() -> AppStart.shows(root.get().getWindow().getDecorView(), "Latest news")));
        // The ad widget's request is observed through its log line "didFailGetBanner" under the
        // tag WidgetLoaderAds.
        assertTrue("the ad widget is asked", AppStart.idleUntil(() -> ShadowLog.getLogsForTag("WidgetLoaderAds").stream()
                .anyMatch(log -> "didFailGetBanner".equals(log.msg))));
    }

    @Test
    public void anInterstitialEveryCounterDelayUserActionsWhereTheSectionAllows() throws Exception {
        startAnsweringConsent(DialogInterface.BUTTON_POSITIVE);
        // Drains the launch interstitial so that the counter checks below see only interstitials
        // started after this point.
        nextInterstitial();
        IAdsModuleInterface ads = AdsModuleManager.getInstance().getBridgeImplementation();

        // interstitialCounterDelay 2: the second detail opened of the articles brings one
        ads.onUserAction("articles");
        // The first action stays below the counter of 2, so no interstitial is started.
        assertNull(nextInterstitial());
        ads.onUserAction("articles");
        assertNotNull(nextInterstitial());

        // The html section has adsInterstitialDisabled
        ads.onUserAction("html");
        ads.onUserAction("html");
        assertNull(nextInterstitial());
    }

    /** The last interstitial screen started since the previous call, or null. */
    private static Intent nextInterstitial() {
        Intent interstitial = null;
        // The loop consumes every queued started intent and keeps the last interstitial, so a call
        // also empties the queue for the next one.
        for (Intent started; (started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            if (AdInterstitialActivity.class.getName().equals(started.getComponent().getClassName())) {
                interstitial = started;
            }
        }
        return interstitial;
    }
}
