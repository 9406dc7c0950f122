/*
 * Wraps the Google Mobile Ads SDK for one campaign's three ad units. Banners and home widget ads
 * are AdView instances built on the main thread and reported through didGetBanner or
 * didFailGetBanner. The interstitial is loaded, shown at once and reported through didGetSplash.
 * At most one AdView is kept in mAdView, and each new banner request and each stop destroys the
 * previous one.
 */
package com.obvizo.v2.ads.core.providers.admob;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.obvizo.v2.core.common.utils.GBLog;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.modules.ads.interfaces.AbstractAdHandler;
import com.obvizo.v2.modules.ads.interfaces.AdsHandlerListener;

/**
 * Asks the Google Mobile Ads SDK (AdMob and DFP ad units) for the banners, home widget ads and
 * interstitials of a campaign.
 */
public class AdmobAdHandler extends AbstractAdHandler {

	private static final String TAG = "AdmobAdHandler";

	private final String mBannerId;
	private final String mHomeId;
	private final String mInterstitialId;
	private AdView mAdView;

	public AdmobAdHandler(String bannerId, String homeId, String interstitialId, AdsHandlerListener listener) {
		super(listener);
		mBannerId = bannerId;
		mHomeId = homeId;
		mInterstitialId = interstitialId;
	}

	public static AdmobAdHandler forItem(AdmobAdItem item, AdsHandlerListener listener) {
		return new AdmobAdHandler(item.getBannerId(), item.getHomePublisherId(), item.getInterstitialId(), listener);
	}

	public void getBannerAdContent(Context context) {
		loadBanner(context, mBannerId, AdSize.BANNER);
	}

	@Override
	public void getWidgetAdContent(Activity activity, String format) {
		// The "homeRectangle" format gets the 300x250 medium rectangle size; any other format gets
		// the standard banner size.
		loadBanner(activity, mHomeId, "homeRectangle".equals(format) ? AdSize.MEDIUM_RECTANGLE : AdSize.BANNER);
	}

	private void loadBanner(final Context context, final String adUnitId, final AdSize adSize) {
		// An empty ad unit id fails at once, on the calling thread.
		if (!Utils.isStringValid(adUnitId)) {
			mListener.didFailGetBanner();
			return;
		}
		// AdView must be created and loaded on the main thread, so the work is posted there
		// whichever thread called.
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				stop();
				final AdView adView = new AdView(context);
				adView.setAdUnitId(adUnitId);
				adView.setAdSize(adSize);
				adView.setAdListener(new AdListener() {
					@Override
					public void onAdLoaded() {
						mListener.didGetBanner(adView);
					}

					@Override
					public void onAdFailedToLoad(LoadAdError error) {
						GBLog.i(TAG, "No banner for " + adUnitId + ": " + error.getMessage());
						mListener.didFailGetBanner();
					}
				});
				// Kept before loading so that stop can destroy a view whose request is still
				// pending.
				mAdView = adView;
				adView.loadAd(new AdRequest.Builder().build());
			}
		});
	}

	/**
	 * Loads the interstitial and shows it over the activity as soon as it comes.
	 */
	public void getSplashAdContent(final Activity activity) {
		if (!Utils.isStringValid(mInterstitialId)) {
			mListener.didFailGetSplash();
			return;
		}
		InterstitialAd.load(activity, mInterstitialId, new AdRequest.Builder().build(), new InterstitialAdLoadCallback() {
			@Override
			public void onAdLoaded(InterstitialAd ad) {
				ad.show(activity);
				// A null view tells the listener there is nothing to place, since the SDK shows
				// the ad itself.
				mListener.didGetSplash(null, false, false, AdmobAdHandler.this);
			}

			@Override
			public void onAdFailedToLoad(LoadAdError error) {
				GBLog.i(TAG, "No interstitial for " + mInterstitialId + ": " + error.getMessage());
				mListener.didFailGetSplash();
			}
		});
	}

	@Override
	public void stop() {
		// Only the banner view is destroyed; an interstitial is not affected.
		if (mAdView != null) {
			mAdView.destroy();
			mAdView = null;
		}
	}
}
