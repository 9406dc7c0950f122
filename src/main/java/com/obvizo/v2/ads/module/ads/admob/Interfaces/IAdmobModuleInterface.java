/*
 * Declares what an ad module exposes: user-action handlers for Admob and for Dfp items, a
 * native-ads indicator factory, creation calls for each item type that report back through an
 * AdsHandlerListener, and a mediation initialisation hook.
 */
package com.obvizo.v2.ads.module.ads.admob.Interfaces;

import com.obvizo.v2.ads.core.AbsAdUserActionHandler;
import com.obvizo.v2.ads.core.providers.admob.AdmobAdItem;
import com.obvizo.v2.ads.core.providers.dfp.DfpAdItem;
import com.obvizo.v2.modules.ads.interfaces.AdsHandlerListener;
import com.obvizo.v2.modules.ads.interfaces.INativeAdsIndicatorsFactory2;

/**
 * Interface of AdmobModule
 */
public interface IAdmobModuleInterface {

    public AbsAdUserActionHandler getAdmodHandler();

    public AbsAdUserActionHandler getDfpHandler();

    public INativeAdsIndicatorsFactory2 getNativeAdsIndicatorFactory2();

    void createAdAdmod(AdmobAdItem item, AdsHandlerListener listener);

    void createAdDfp(DfpAdItem item, AdsHandlerListener listener);

    void initializeFacebookMediation();

}
