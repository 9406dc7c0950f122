/*
 * Builds the home widget ad of one of the app's own campaigns. Unless the item already holds its
 * data, it fetches the campaign JSON and fills the item with it. It then downloads the first image
 * for the requested format, decodes it and hands an ImageView to the listener on the UI thread.
 * The network calls block, so getWidgetAdContent must not run on the main thread. stop sets a flag
 * that turns a request still in progress into a failure.
 */
package com.obvizo.v2.ads.core.providers.internal;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.widget.ImageView;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.obvizo.v2.core.common.utils.GBLog;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.common.utils.network.GBNetworkManager;
import com.obvizo.v2.core.common.utils.network.HttpResult;
import com.obvizo.v2.core.data.links.GBLinksManager;
import com.obvizo.v2.modules.ads.interfaces.AbstractAdHandler;
import com.obvizo.v2.modules.ads.interfaces.AdsHandlerListener;

import java.util.List;

/**
 * The app's own campaigns: their creatives come from the app's server
 * (GET {appBaseURL}/apiv3/getCampaign/{idCamp}); the widget shows the first image of its format,
 * a tap opens its link. Runs off the main thread.
 */
public class InternalAdHandler extends AbstractAdHandler {

	private static final String TAG = "InternalAdHandler";

	private final InternalAdItem mItem;
	private boolean mStopped;

	public InternalAdHandler(InternalAdItem item, AdsHandlerListener listener) {
		super(listener);
		mItem = item;
	}

	@Override
	public void getWidgetAdContent(final Activity activity, String format) {
		mStopped = false;
		if (!mItem.isPreloadedData() && Utils.isStringValid(mItem.getCampaignId())) {
			// The campaign id is URI-encoded so that it stays one path segment.
			HttpResult result = GBNetworkManager.instance().get(GBLinksManager.getAppBaseURL() + "/apiv3/getCampaign/" + Uri.encode(mItem.getCampaignId()), null);
			// A non-2XX answer or unreadable JSON is not fatal: the item keeps what it had, and a
			// missing image then ends the request as a failure.
			if (result.is2XX()) {
				try {
					mItem.completeAdItemWithJson(new ObjectMapper().readTree(result.getBody()));
				} catch (Exception e) {
					GBLog.w(TAG, "Campaign " + mItem.getCampaignId() + " unreadable");
				}
			}
		}
		boolean rectangle = "homeRectangle".equals(format);
		List<String> images = rectangle ? mItem.getHomeRectangleImageUrl() : mItem.getHomeBannerImageUrl();
		List<String> links = rectangle ? mItem.getHomeRectangleLinkUrl() : mItem.getHomeBannerLinkUrl();
		Bitmap bitmap = null;
		if (images != null && !images.isEmpty() && Utils.isStringValid(images.get(0))) {
			// Only the first image and, below, the first link of the format are used.
			byte[] data = GBNetworkManager.instance().get(images.get(0), null).getData();
			bitmap = data != null ? BitmapFactory.decodeByteArray(data, 0, data.length) : null;
		}
		// Checked after the downloads, so a stop that came during them drops the result; a failed
		// download or an undecodable image also ends here.
		if (bitmap == null || mStopped) {
			GBLog.i(TAG, "No creative in campaign " + mItem.getCampaignId() + " for " + format);
			mListener.didFailGetBanner();
			return;
		}
		final Bitmap image = bitmap;
		final String link = links != null && !links.isEmpty() ? links.get(0) : null;
		// The view is built on the activity's UI thread, since this method runs off it.
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				ImageView view = new ImageView(activity);
				view.setAdjustViewBounds(true);
				view.setImageBitmap(image);
				if (Utils.isStringValid(link)) {
					view.setOnClickListener(v -> activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link))));
				}
				mListener.didGetBanner(view);
			}
		});
	}

	@Override
	public void stop() {
		mStopped = true;
	}
}
