/*
 * Contract of the Facebook ads module bridge: it builds a native ads banner manager for an
 * activity, reporting to a listener.
 */
package com.obvizo.v2.ads.module.ads.facebook.Interfaces;

import android.app.Activity;

import com.obvizo.v2.modules.ads.interfaces.AdsManagerListener;
import com.obvizo.v2.modules.ads.interfaces.IAdsBannerManager;

/**
 * Interface of the Facebook ads module
 */
public interface IFacebookAdModuleInterface {

	IAdsBannerManager buildFacebookNativeAdsManager(Activity activity, AdsManagerListener listener);
}
