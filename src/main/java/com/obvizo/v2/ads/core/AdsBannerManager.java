/*
 * Finds a banner for one section by walking the shared AdsStrategy campaign list from the start.
 * Each AdMob or DFP campaign goes to the AdMob module's bridge with this object as listener. A
 * failure resumes the walk at the index kept in mNextCampaign. The first banner goes to the
 * AdsManagerListener, and running out of campaigns calls onAdFailed. mStopped makes network
 * callbacks that arrive after a stop be ignored until the next refresh.
 */
package com.obvizo.v2.ads.core;

import android.app.Activity;
import android.view.View;

import com.obvizo.v2.ads.core.providers.admob.AdmobAdItem;
import com.obvizo.v2.ads.core.providers.dfp.DfpAdItem;
import com.obvizo.v2.ads.module.ads.admob.GBAdmobModuleManager;
import com.obvizo.v2.core.common.utils.GBLog;
import com.obvizo.v2.modules.ads.data.AdItem;
import com.obvizo.v2.modules.ads.interfaces.AbstractAdHandler;
import com.obvizo.v2.modules.ads.interfaces.AdsHandlerListener;
import com.obvizo.v2.modules.ads.interfaces.AdsManagerListener;
import com.obvizo.v2.modules.ads.interfaces.IAdsBannerManager;

import java.util.List;

/**
 * The banner of a section's screen: asks the strategy's campaigns in turn until one fills, and
 * tells the placement's listener the ad view or that there is none.
 */
public class AdsBannerManager implements IAdsBannerManager, AdsHandlerListener {

	private static final String TAG = "AdsBannerManager";

	private final AdsManagerListener mListener;
	private final String mSectionId;
	/**
	 * Advanced before each request, so a failure callback never asks the same campaign again.
	 */
	private int mNextCampaign;
	private boolean mStopped;
	private View mAdView;

	public AdsBannerManager(Activity activity, AdsManagerListener listener, String sectionId) {
		mListener = listener;
		mSectionId = sectionId;
		// When no campaign is usable, onAdFailed can fire before the constructor returns.
		refreshBanner(activity);
	}

	@Override
	public void refreshBanner(Activity activity) {
		mStopped = false;
		mNextCampaign = 0;
		askNextCampaign();
	}

	private void askNextCampaign() {
		List<AdItem> items = AdsStrategy.getInstance().getAdItems();
		// Example: campaigns [internal, AdMob, DFP] with the module active. Index 0 is skipped and
		// AdMob is asked (index now 2). If it fails, DFP is asked (index 3). If that fails, the
		// loop ends and onAdFailed fires. With the module off, every campaign is skipped.
		while (mNextCampaign < items.size()) {
			AdItem item = items.get(mNextCampaign++);
			if (GBAdmobModuleManager.getInstance().isModuleActivated()) {
				if (item instanceof AdmobAdItem) {
					GBAdmobModuleManager.getInstance().getBridgeImplementation().createAdAdmod((AdmobAdItem) item, this);
					return;
				} else if (item instanceof DfpAdItem) {
					GBAdmobModuleManager.getInstance().getBridgeImplementation().createAdDfp((DfpAdItem) item, this);
					return;
				}
			}
		}
		GBLog.i(TAG, "No banner for section " + mSectionId);
		mListener.onAdFailed();
	}

	@Override
	public void stopAutoRefresh() {
		// A banner that arrives after this is dropped by didGetBanner.
		mStopped = true;
	}

	@Override
	public void stopBanner() {
		mStopped = true;
		// onCloseAd fires only if a banner had been delivered.
		if (mAdView != null) {
			mAdView = null;
			mListener.onCloseAd();
		}
	}

	@Override
	public void didGetBanner(View view) {
		if (!mStopped) {
			mAdView = view;
			mListener.onAdExists(view);
		}
	}

	@Override
	public void didFailGetBanner() {
		if (!mStopped) {
			askNextCampaign();
		}
	}

	@Override
	public void didGetSplash(View view, boolean clickable, boolean transition, AbstractAdHandler adHandler) {
	}

	@Override
	public void didFailGetSplash() {
	}
}
