/*
 * Draws an ad cell in widget lists. Each bind empties the recycled FrameLayout and puts in one
 * view. For a GBWidgetAds item that view is the stored banner. For other items it is a headline
 * TextView for the pooled native ad picked by item position.
 */
package com.obvizo.v2.ads.core.widgets.indicators;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.android.gms.ads.nativead.NativeAd;
import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter;
import com.obvizo.recyclerindicator.GBRecyclerViewHolder;
import com.obvizo.v2.ads.core.AdsNativeManager;
import com.obvizo.v2.ads.core.widgets.data.GBWidgetAds;
import com.obvizo.v2.core.common.cell_parameters.CommonListCellBaseUIParameters;
import com.obvizo.v2.core.widgets.GBWidgetItem;
import com.obvizo.v2.core.widgets.WidgetBaseIndicator;
import com.obvizo.v2.core.widgets.WidgetCommonBaseUIParameters;

/**
 * The cell of an ad in the widgets: the banner of an ad widget, or the native ad of a content
 * widget's ad place.
 */
public class GBWidgetAdsIndicator extends WidgetBaseIndicator {

	public GBWidgetAdsIndicator(GBWidgetItem widgetItem) {
		super(widgetItem);
	}

	@Override
	public View getViewCell(Context context, ViewGroup parent) {
		return new FrameLayout(context);
	}

	@Override
	public void initCell(GBRecyclerViewHolder holder, CommonListCellBaseUIParameters uiParams) {
	}

	@Override
	public void refreshCell(GBRecyclerViewHolder holder, GBBaseRecyclerAdapter adapter, CommonListCellBaseUIParameters uiParams, int viewType, int itemPosition) {
		super.refreshCell(holder, adapter, uiParams, viewType, itemPosition);
		FrameLayout cell = (FrameLayout) holder.itemView;
		// Holders are recycled, so the previous ad view is removed before each bind.
		cell.removeAllViews();
		View adView = null;
		if (getObjectData() instanceof GBWidgetAds) {
			adView = ((GBWidgetAds) getObjectData()).getAdView();
		} else {
			// AdsNativeManager takes the position modulo the pool size, so ads repeat when there
			// are more places than loaded ads; an empty pool leaves the cell empty.
			NativeAd nativeAd = AdsNativeManager.INSTANCE.getNativeAd(itemPosition);
			if (nativeAd != null) {
				TextView headline = new TextView(cell.getContext());
				headline.setText(nativeAd.getHeadline());
				adView = headline;
			}
		}
		if (adView != null) {
			// A view can have only one parent, so a banner still attached to an earlier cell is
			// detached first; otherwise addView would throw.
			if (adView.getParent() instanceof ViewGroup) {
				((ViewGroup) adView.getParent()).removeView(adView);
			}
			cell.addView(adView);
		}
	}

	@Override
	public CommonListCellBaseUIParameters getUIParameters(String sectionId) {
		return new WidgetCommonBaseUIParameters().generateWidgetParameters(sectionId, getObjectData().getWidgetId());
	}
}
