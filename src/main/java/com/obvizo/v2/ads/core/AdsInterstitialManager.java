/*
 * Counts user actions for the whole process. Every mActionsPerInterstitial counted actions, it
 * starts the interstitial screen through the ads module bridge. That screen calls
 * loadInterstitial, which tries the strategy's campaigns one after another by chaining each
 * failure callback to the next index. Only AdMob and DFP campaigns are tried, and only while the
 * AdMob module is active. initManager must run before any counting can start an interstitial.
 */
package com.obvizo.v2.ads.core;

import android.app.Activity;
import android.view.View;

import com.obvizo.v2.GBApplication;
import com.obvizo.v2.ads.core.providers.admob.AdmobAdItem;
import com.obvizo.v2.ads.core.providers.dfp.DfpAdItem;
import com.obvizo.v2.ads.module.ads.admob.GBAdmobModuleManager;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.modules.ads.AdsModuleManager;
import com.obvizo.v2.modules.ads.data.AdItem;
import com.obvizo.v2.modules.ads.interfaces.AbstractAdHandler;
import com.obvizo.v2.modules.ads.interfaces.AdsHandlerListener;

import java.util.List;

/**
 * The interstitials: one every "interstitialCounterDelay" user actions of the sections that allow
 * them, loaded from the strategy's campaigns in turn.
 */
public class AdsInterstitialManager {

	private static AdsInterstitialManager sInstance;

	private int mUserActions;
	private int mActionsPerInterstitial;

	public static AdsInterstitialManager getInstance() {
		return getInstance(false);
	}

	/**
	 * @param renew whether to start over with a new manager
	 */
	public static synchronized AdsInterstitialManager getInstance(boolean renew) {
		// Renewing drops the counters; the new manager has mActionsPerInterstitial 0, so nothing
		// starts until initManager runs again.
		if (sInstance == null || renew) {
			sInstance = new AdsInterstitialManager();
		}
		return sInstance;
	}

	public void initManager() {
		mUserActions = 0;
		mActionsPerInterstitial = Settings.getGbsettingsinterstitialCounterDelay();
	}

	public void onUserAction(String origin) {
		// Actions in sections with ads or interstitials disabled do not count toward the delay.
		if (Settings.getGbsettingsSectionsAdsDisabled(origin) || Settings.getGbsettingsSectionsAdsInterstitialDisabled(origin)) {
			return;
		}
		mUserActions++;
		// Example: with a delay of 3, the third counted action starts the screen and resets the
		// count to 0; a delay of 0 or less never starts one.
		if (mActionsPerInterstitial > 0 && mUserActions >= mActionsPerInterstitial) {
			mUserActions = 0;
			AdsModuleManager.getInstance().getBridgeImplementation().startAdInterstitialActivity(GBApplication.getAppContext());
		}
	}

	/**
	 * Asks the campaigns in turn for an interstitial; the listener hears the first that comes, or
	 * didFailGetSplash when none does.
	 */
	public void loadInterstitial(Activity activity, AdsHandlerListener listener) {
		loadInterstitial(activity, listener, 0);
	}

	private void loadInterstitial(final Activity activity, final AdsHandlerListener listener, int from) {
		List<AdItem> items = AdsStrategy.getInstance().getAdItems();
		for (int i = from; i < items.size(); i++) {
			// Campaigns without a handler (other networks, or the module off) are skipped without
			// any callback.
			AbsAdUserActionHandler handler = getUserActionHandler(items.get(i));
			if (handler != null) {
				final int next = i + 1;
				handler.showInterstitial(activity, items.get(i), new AdsHandlerListener() {
					@Override
					public void didGetSplash(View view, boolean clickable, boolean transition, AbstractAdHandler adHandler) {
						listener.didGetSplash(view, clickable, transition, adHandler);
					}

					@Override
					public void didFailGetSplash() {
						// A failure resumes the search just after this campaign, so each campaign
						// is asked at most once per load.
						loadInterstitial(activity, listener, next);
					}

					@Override
					public void didGetBanner(View view) {
					}

					@Override
					public void didFailGetBanner() {
					}
				});
				return;
			}
		}
		// Reached when no remaining campaign has a handler, which includes an empty list.
		listener.didFailGetSplash();
	}

	private static AbsAdUserActionHandler getUserActionHandler(AdItem item) {
		if (!GBAdmobModuleManager.getInstance().isModuleActivated()) {
			return null;
		}
		if (item instanceof AdmobAdItem) {
			return GBAdmobModuleManager.getInstance().getBridgeImplementation().getAdmodHandler();
		} else if (item instanceof DfpAdItem) {
			return GBAdmobModuleManager.getInstance().getBridgeImplementation().getDfpHandler();
		}
		return null;
	}
}
