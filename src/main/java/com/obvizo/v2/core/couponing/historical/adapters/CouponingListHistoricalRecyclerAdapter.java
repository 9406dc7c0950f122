package com.obvizo.v2.core.couponing.historical.adapters;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.obvizo.recyclerindicator.GBBaseAdapterConfigs;
import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter;
import com.obvizo.recyclerindicator.GBRecyclerViewHolder;
import com.obvizo.recyclerindicator.GBRecyclerViewIndicator;
import com.obvizo.v2.core.couponing.historical.views.CouponingHistoricalItemView;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.models.couponing.GBCoupon;

import java.util.ArrayList;
import java.util.List;

/**
 * One-column list of the coupons the user redeemed, each in a historical row (thumbnail under a
 * check mark).
 */
public class CouponingListHistoricalRecyclerAdapter extends GBBaseRecyclerAdapter<GBCoupon> {

    public CouponingListHistoricalRecyclerAdapter(@NonNull Context context, @NonNull String sectionId) {
        super(context, new GBBaseAdapterConfigs.Builder().build(), sectionId);
    }

    /**
     * With clear, the new coupons replace the ones shown.
     */
    @Override
    public void addListData(@NonNull List<GBCoupon> coupons, boolean clear) {
        List<GBRecyclerViewIndicator> indicators = new ArrayList<>();
        for (GBCoupon coupon : coupons) {
            indicators.add(new HistoricalCouponIndicator(coupon));
        }
        if (clear) {
            resetContent();
        }
        addGBListIndicators(indicators, true);
    }

    @Override
    public GBRecyclerLayoutManagerType getLayoutManagerType() {
        return GBRecyclerLayoutManagerType.LINEAR_LAYOUT;
    }

    @Override
    public int getGBColumnsCount() {
        return 1;
    }

    private static class HistoricalCouponIndicator extends GBRecyclerViewIndicator<CouponingHistoricalItemView, GBCoupon, CouponingHistoricalItemView.CouponingHistoricalItemUIParams> {

        HistoricalCouponIndicator(GBCoupon coupon) {
            super(coupon);
        }

        @Override
        public CouponingHistoricalItemView getViewCell(Context context, ViewGroup parent) {
            return new CouponingHistoricalItemView(context);
        }

        @Override
        public void initCell(GBRecyclerViewHolder<CouponingHistoricalItemView> holder, CouponingHistoricalItemView.CouponingHistoricalItemUIParams params) {
            holder.getView().initUI(params);
        }

        @Override
        public void refreshCell(GBRecyclerViewHolder<CouponingHistoricalItemView> holder, GBBaseRecyclerAdapter adapter, CouponingHistoricalItemView.CouponingHistoricalItemUIParams params, int position, int count) {
            CouponingHistoricalItemView cell = holder.getView();
            GBCoupon coupon = (GBCoupon) getObjectData();

            cell.setupThumbFormat(params.mShowThumb, params.mThumbPosition, params.mThumbFormat);
            cell.setTitleText(coupon.getTitle());
            cell.setSubtitleText(null);
            cell.setInfosText(null, false);
            cell.setDistanceText(-1);
            if (params.mShowThumb) {
                DataManager.instance().loadItemImage(coupon.getThumbnail(), cell.getViewIvThumbnail(), params.mDefaultBitmap);
            }
            cell.manageCorners(params.mBackgroundShape, position == 0, position == adapter.getGBItemsCount() - 1);
        }

        @Override
        public CouponingHistoricalItemView.CouponingHistoricalItemUIParams getUIParameters(String sectionId) {
            return new CouponingHistoricalItemView.CouponingHistoricalItemUIParams().generateParameters(sectionId);
        }
    }
}
