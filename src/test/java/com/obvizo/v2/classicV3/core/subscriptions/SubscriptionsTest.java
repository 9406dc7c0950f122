package com.obvizo.v2.classicV3.core.subscriptions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.obvizo.host.AppStart;
import com.obvizo.host.Sections;
import com.obvizo.host.Singletons;
import com.obvizo.stubs.server.StandInServer;
import com.obvizo.v2.classicV3.core.data.content.ContentV3Requests;
import com.obvizo.v2.classicV3.core.subscriptions.subscriptionlandingpage.activities.SubscriptionLandingPageActivity;
import com.obvizo.v2.classicV3.core.users.data.ClassicUserAuthenticationManager;
import com.obvizo.v2.classicV3.core.users.data.jwtoken.store.JWTActions;
import com.obvizo.v2.classicV3.core.users.data.jwtoken.store.JWTStoreManagement;
import com.obvizo.v2.classicV3.core.users.data.store.Actions;
import com.obvizo.v2.classicV3.core.users.data.store.UserV3StoreManagement;
import com.obvizo.v2.core.common.utils.network.GBNetworkManager;
import com.obvizo.v2.core.data.appinfo.store.ClassicAppInfoManager;
import com.obvizo.v2.core.data.appinfo.store.ClassicAppInfoStoreManagement;
import com.obvizo.v2.core.data.models.content.GBArticle;
import com.obvizo.v2.core.data.models.content.GBItem;
import com.obvizo.v2.core.data.models.content.GBItemFactory;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Collections;

/** The landing page lists the store's products; a premium item stays locked until a test purchase is acknowledged. */
@RunWith(RobolectricTestRunner.class)
public class SubscriptionsTest {

    @BeforeClass
    public static void startServer() {
        StandInServer.start();
    }

    @Before
    public void setUp() {
        StandInServer.reset();
        Singletons.stores(ClassicAppInfoStoreManagement.INSTANCE, UserV3StoreManagement.INSTANCE, JWTStoreManagement.INSTANCE);
        StandInServer.useSettings("subs.json");
        Singletons.reset(BillingClient.class);
        Sections.loadSettings();
        // The user is logged out, user tokens are cleared and the anonymous token is set to null,
        // in that order, so each test starts without any JWT; an anonymous token appearing later
        // is how the tests see that a purchase was handled.
        UserV3StoreManagement.INSTANCE.dispatchSynchAction(new Actions.Logout());
        JWTStoreManagement.INSTANCE.dispatchSynchAction(new JWTActions.ClearUserTokensAction());
        JWTStoreManagement.INSTANCE.dispatchSynchAction(new JWTActions.SetAnonymousTokenAction(null));
        GBSubscriptionManager.INSTANCE.resetManager();
        ClassicAppInfoManager.INSTANCE.loadAppInfo();
        // App info loads asynchronously, so every level is null-checked until in-app purchase is
        // reported enabled.
        assertTrue(AppStart.idleUntil(() -> ClassicAppInfoStoreManagement.INSTANCE.getStateData() != null
                && ClassicAppInfoStoreManagement.INSTANCE.getStateData().getAppInfo() != null
                && ClassicAppInfoStoreManagement.INSTANCE.getStateData().getAppInfo().getInAppPurchaseEnabled()));
    }

    @Test
    public void premiumItemUnlockedOnlyByATestPurchaseAcknowledgedByTheServer() throws Exception {
        // the home's promo banner opens the landing page, which lists the store's products
        View home = Sections.open("promo").getWindow().getDecorView();
        assertTrue(AppStart.idleUntil(() -> Sections.find(home, "See the offers") != null));
        Sections.tap(home, "See the offers");
        // The tap only records the started intent; the landing page is built by hand from it
        // below.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(SubscriptionLandingPageActivity.class.getName(), started.getComponent().getClassName());
        Activity page = Robolectric.buildActivity(SubscriptionLandingPageActivity.class, started).setup().get();
        View screen = page.getWindow().getDecorView();
        assertTrue(AppStart.idleUntil(() -> Sections.find(screen, "Subscribe for 4.99 €") != null));
        assertNotNull(Sections.find(screen, "Premium yearly"));
        assertNotNull(Sections.find(screen, "7 days free, then 4.99 € per month"));

        GBItem premium = GBItemFactory.createItem(new JSONObject(GBNetworkManager.instance()
                .get("http://127.0.0.1:8765/apiv3/getItem/premium/p2", null).getBody()));
        assertFalse(premium.isFullVersion());

        // no payment on this device: nothing is bought, the item stays locked
        Sections.tap(screen, "Subscribe for 4.99 €");
        // The condition is false for ten passes, so this just lets the app run a fixed number of
        // rounds whatever happens, before checking that no subscription request went out.
        int[] ticks = {0};
        AppStart.idleUntil(() -> ++ticks[0] > 10);
        assertTrue(StandInServer.requests("/front/subscriptions/").isEmpty());
        assertFalse(UserV3StoreManagement.INSTANCE.getSelectorStore().getHasPremiumAccess(premium));
        assertFalse(accessible(premium).isFullVersion());

        // Recording a test purchase stands for the store completing a payment; the wait needs both
        // premium access and an anonymous token.
        BillingClient.recordTestPurchase(page.getPackageName(), "riverside.premium.monthly");
        assertTrue(AppStart.idleUntil(() -> UserV3StoreManagement.INSTANCE.getSelectorStore().getHasPremiumAccess(premium)
                && JWTStoreManagement.INSTANCE.getStateData().getAnonymousJWT() != null));
        // The first subscription request must carry the purchased product id in its JSON body.
        assertEquals("riverside.premium.monthly",
                StandInServer.requests("/front/subscriptions/").get(0).json().path("product_id").asText());
        GBItem full = accessible(premium);
        assertTrue(full.isFullVersion());
        // The unlocked version carries content that the locked version lacks, checked through a
        // phrase of its text.
        assertTrue(((GBArticle) full).getContent().contains("ferry quay"));
    }

    @Test
    public void restoreAnswersFromThePurchasesTheServerAcknowledgedAndTheLoginGoesOn() {
        Activity home = Sections.open("promo");
        // Subscriptions are loaded before the restore so the manager knows the products to
        // restore.
        GBSubscriptionManager.INSTANCE.loadAppSubscriptions();
        // unpaid: her restore asks the server, which knows no purchase of hers
        ClassicUserAuthenticationManager.INSTANCE.doLogin("anna@example.org", "secret123", false);
        assertTrue(AppStart.idleUntil(() -> UserV3StoreManagement.INSTANCE.getSelectorStore().getIsLoggedIn()));
        GBSubscriptionManager.INSTANCE.initRestoreProcess(home);
        // The restore failure shows as a popup; its positive button dismisses it before the next
        // step.
        assertTrue(AppStart.idleUntil(() -> "Your purchases could not be restored.".equals(popup())));
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        // bought without account: at her login the server finds it restorable, the login ends once she confirms
        UserV3StoreManagement.INSTANCE.dispatchSynchAction(new Actions.Logout());
        JWTStoreManagement.INSTANCE.dispatchSynchAction(new JWTActions.ClearUserTokensAction());
        Purchase purchase = BillingClient.recordTestPurchase(home.getPackageName(), "riverside.premium.monthly");
        assertTrue(AppStart.idleUntil(() -> JWTStoreManagement.INSTANCE.getStateData().getAnonymousJWT() != null));
        ClassicUserAuthenticationManager.INSTANCE.doLogin("anna@example.org", "secret123", false);
        assertTrue(AppStart.idleUntil(() -> popup() != null && popup().startsWith("Your purchases have been restored")));
        // Takes the second request to the isRestorable path and checks that its first purchase
        // token is the one just recorded.
        assertEquals(purchase.getPurchaseToken(), StandInServer.requests("/front/subscriptions/1001/isRestorable")
                .get(1).json().path("purchase_tokens").get(0).asText());
        // While the confirmation popup shows, the login is not complete; the positive click next
        // completes it.
        assertFalse(UserV3StoreManagement.INSTANCE.getSelectorStore().getIsLoggedIn());
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertTrue(AppStart.idleUntil(() -> UserV3StoreManagement.INSTANCE.getSelectorStore().getIsLoggedIn()));
    }

    private static String popup() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Returns the message only for a dialog that is still showing, otherwise null;
        // String.valueOf turns the CharSequence message into a String.
        return dialog != null && dialog.isShowing() ? String.valueOf(shadowOf(dialog).getMessage()) : null;
    }

    private static GBItem accessible(GBItem item) {
        // Passes the item through the access rules as a one-element list and returns the single
        // result.
        return ContentV3Requests.INSTANCE.getAccessibleItems(Collections.singletonList(item)).get(0);
    }
}
