/*
 * Entry point of the ads module behind IAdsModuleInterface. It starts the ad managers in a fixed
 * order, hands out their shared instances, builds banner managers, turns ad JSON into
 * provider-specific AdItem objects and launches the interstitial screen. The first indicator
 * factory, the widget factory and the Tcfv2 popup manager are created once per bridge and returned
 * on every call, while the app-open manager, native manager and second indicator factory come from
 * singletons. resetModule clears the strategy, app-open ad and native ad state that initAdsModule
 * set up.
 */
package com.obvizo.v2.ads.module;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.fasterxml.jackson.databind.JsonNode;
import com.obvizo.v2.ads.core.AdInterstitialActivity;
import com.obvizo.v2.ads.core.AdsAppOpenManager;
import com.obvizo.v2.ads.core.AdsBannerManager;
import com.obvizo.v2.ads.core.AdsInterstitialManager;
import com.obvizo.v2.ads.core.AdsNativeManager;
import com.obvizo.v2.ads.core.AdsStrategy;
import com.obvizo.v2.ads.core.providers.admob.AdmobAdItem;
import com.obvizo.v2.ads.core.providers.dfp.DfpAdItem;
import com.obvizo.v2.ads.core.providers.facebook.FacebookItem;
import com.obvizo.v2.ads.core.providers.internal.InternalAdItem;
import com.obvizo.v2.ads.module.ads.admob.GBAdmobModuleManager;
import com.obvizo.v2.ads.module.ads.facebook.GBFacebookAdModuleManager;
import com.obvizo.v2.core.common.utils.GBLog;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants;
import com.obvizo.v2.modules.IWidgetsFactoryModule;
import com.obvizo.v2.modules.ads.data.AdItem;
import com.obvizo.v2.modules.ads.interfaces.AdsManagerListener;
import com.obvizo.v2.modules.ads.interfaces.IAdsBannerManager;
import com.obvizo.v2.modules.ads.interfaces.IAdsModuleInterface;
import com.obvizo.v2.modules.ads.interfaces.IAppOpenAdManager;
import com.obvizo.v2.modules.ads.interfaces.INativeAdsIndicatorsFactory;
import com.obvizo.v2.modules.ads.interfaces.INativeAdsIndicatorsFactory2;
import com.obvizo.v2.modules.ads.interfaces.INativeAdsManager;
import com.obvizo.v2.modules.ads.interfaces.ITcfv2PopupManager;

public class AdsModuleBridge implements IAdsModuleInterface {
    private static final String TAG = AdsModuleBridge.class.getSimpleName();

    private final INativeAdsIndicatorsFactory nativeAdsIndicatorsFactory = new NativeAdsIndicatorFactory();
    private final IWidgetsFactoryModule adsWidgetsFactory = new AdsWidgetFactoryModule();
    private final ITcfv2PopupManager tcfv2PopupManager = new Tcfv2ModuleManager();


    @Override
    public void initAdsModule() {
        // Called only to create the strategy singleton; the returned instance is not kept.
        AdsStrategy.getInstance();

        AdsInterstitialManager.getInstance(false).initManager();

        // Facebook mediation is set up only when the AdMob module is activated; otherwise that
        // step is skipped.
        if (GBAdmobModuleManager.getInstance().isModuleActivated()) {
            GBAdmobModuleManager.getInstance().getBridgeImplementation().initializeFacebookMediation();
        }

        AdsAppOpenManager.INSTANCE.initManager();

        AdsNativeManager.INSTANCE.initManager();
    }

    @Override
    public IAppOpenAdManager getAppOpenAdManagerInstance() {
        return AdsAppOpenManager.INSTANCE;
    }

    @Override
    public INativeAdsManager getNativeAdsManagerInstance() {
        return AdsNativeManager.INSTANCE;
    }


    @Override
    public IAdsBannerManager buildAdsBannerManager(Activity activity, AdsManagerListener adsManagerListener, String sectionId) {
        return new AdsBannerManager(activity, adsManagerListener, sectionId);
    }

    @Override
    public IAdsBannerManager buildFacebookNativeAdsManager(Activity activity, AdsManagerListener adsManagerListener) {
        // Returns null when the Facebook ad module is not activated, so callers must handle a
        // missing manager.
        if (GBFacebookAdModuleManager.getInstance().isModuleActivated()) {
            return GBFacebookAdModuleManager.getInstance().getBridgeImplementation().buildFacebookNativeAdsManager(activity, adsManagerListener);
        } else {
            return null;
        }
    }


    @Override
    public void onUserAction(String origin) {
        AdsInterstitialManager.getInstance().onUserAction(origin);
    }


    /**
     * @param object the ad's JSON node
     * @return an ad item for the node's type, or null if the type is not handled
     */
    @Override
    public AdItem factoryAdItemsFromJson(JsonNode object) {
        // The node's "type" field decides which item class parses the node; ADMOB, DFP, FACEBOOK
        // and INTERNAL each get their own class, and any other type falls through to null.
        SettingsConstants.AdType adType = Settings.getAdType(object, "type");
        GBLog.d(TAG, "ad type = " + adType);

        switch (adType) {
            case ADMOB:
                return new AdmobAdItem(object);

            case DFP:
                return new DfpAdItem(object);

            case FACEBOOK:
                return new FacebookItem(object);

            case INTERNAL:
                return new InternalAdItem(object);
        }

        return null;
    }


    @Override
    public void startAdInterstitialActivity(Context context) {
        Intent intent = new Intent(context, AdInterstitialActivity.class);
        // FLAG_ACTIVITY_NEW_TASK lets the interstitial start from a context that is not an
        // Activity, such as the application context.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Resets the strategy, the app-open ad and the native ad manager so they can be set up again.
     */
    public void resetModule() {
        AdsStrategy.reset();
        AdsAppOpenManager.INSTANCE.resetAd();
        AdsNativeManager.INSTANCE.reset();
    }

    @Override
    public INativeAdsIndicatorsFactory getNativeAdsIndicatorFactory() {
        return nativeAdsIndicatorsFactory;
    }

    /**
     * Unlike the first indicator factory, this one is a shared singleton rather than a field of
     * the bridge.
     */
    @Override
    public INativeAdsIndicatorsFactory2 getNativeAdsIndicatorFactory2() {
        return NativeAdsIndicatorFactory2.INSTANCE;
    }

    @Override
    public IWidgetsFactoryModule getWidgetFactory() {
        return adsWidgetsFactory;
    }

    @Override
    public ITcfv2PopupManager getTcfv2PopupManager() {
        return tcfv2PopupManager;
    }

}
