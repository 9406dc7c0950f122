package com.obvizo.v2.classicV3.core.subscriptions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.android.billingclient.api.BillingClient;
import com.obvizo.host.AppStart;
import com.obvizo.host.Sections;
import com.obvizo.host.Singletons;
import com.obvizo.stubs.server.StandInServer;
import com.obvizo.v2.classicV3.core.subscriptions.subscriptionlandingpage.activities.SubscriptionLandingPageActivity;
import com.obvizo.v2.classicV3.core.users.data.jwtoken.store.JWTActions;
import com.obvizo.v2.classicV3.core.users.data.jwtoken.store.JWTStoreManagement;
import com.obvizo.v2.classicV3.core.users.data.store.Actions;
import com.obvizo.v2.classicV3.core.users.data.store.UserV3StoreManagement;
import com.obvizo.v2.core.common.utils.network.GBNetworkManager;
import com.obvizo.v2.core.data.appinfo.store.ClassicAppInfoManager;
import com.obvizo.v2.core.data.appinfo.store.ClassicAppInfoStoreManagement;
import com.obvizo.v2.core.data.models.content.GBItem;
import com.obvizo.v2.core.data.models.content.GBItemFactory;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Job 30: the landing page lists the store's products; a premium item stays locked until a test purchase is acknowledged. */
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
        UserV3StoreManagement.INSTANCE.dispatchSynchAction(new Actions.Logout());
        JWTStoreManagement.INSTANCE.dispatchSynchAction(new JWTActions.ClearUserTokensAction());
        JWTStoreManagement.INSTANCE.dispatchSynchAction(new JWTActions.SetAnonymousTokenAction(null));
        GBSubscriptionManager.INSTANCE.resetManager();
        ClassicAppInfoManager.INSTANCE.loadAppInfo();
        assertTrue(AppStart.idleUntil(() -> ClassicAppInfoStoreManagement.INSTANCE.getStateData() != null
                && ClassicAppInfoStoreManagement.INSTANCE.getStateData().getAppInfo() != null
                && ClassicAppInfoStoreManagement.INSTANCE.getStateData().getAppInfo().getInAppPurchaseEnabled()));
    }

    @Test
    public void premiumItemUnlockedOnlyByATestPurchaseAcknowledgedByTheServer() throws Exception {
        Activity page = Robolectric.buildActivity(SubscriptionLandingPageActivity.class,
                new Intent().putExtra(SubscriptionLandingPageActivity.Companion.getNAVIGATE_TO_PROFILE(), false)).setup().get();
        View screen = page.getWindow().getDecorView();
        assertTrue(AppStart.idleUntil(() -> Sections.find(screen, "Subscribe for 4.99 €") != null));
        assertNotNull(Sections.find(screen, "Premium yearly"));
        assertNotNull(Sections.find(screen, "7 days free, then 4.99 € per month"));

        GBItem premium = GBItemFactory.createItem(new JSONObject(GBNetworkManager.instance()
                .get("http://127.0.0.1:8765/apiv3/getItem/premium/p2", null).getBody()));

        // no payment on this device: nothing is bought, the item stays locked
        Sections.tap(screen, "Subscribe for 4.99 €");
        int[] ticks = {0};
        AppStart.idleUntil(() -> ++ticks[0] > 10);
        assertTrue(StandInServer.requests("/front/subscriptions/").isEmpty());
        assertFalse(UserV3StoreManagement.INSTANCE.getSelectorStore().getHasPremiumAccess(premium));

        BillingClient.recordTestPurchase(page.getPackageName(), "riverside.premium.monthly");
        assertTrue(AppStart.idleUntil(() -> UserV3StoreManagement.INSTANCE.getSelectorStore().getHasPremiumAccess(premium)
                && JWTStoreManagement.INSTANCE.getStateData().getAnonymousJWT() != null));
        assertEquals("riverside.premium.monthly",
                StandInServer.requests("/front/subscriptions/").get(0).json().path("product_id").asText());
    }
}
