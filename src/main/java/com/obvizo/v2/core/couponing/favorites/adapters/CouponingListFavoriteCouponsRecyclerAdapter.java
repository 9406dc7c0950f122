package com.obvizo.v2.core.couponing.favorites.adapters;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.obvizo.recyclerindicator.GBBaseAdapterConfigs;
import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter;
import com.obvizo.recyclerindicator.GBRecyclerViewHolder;
import com.obvizo.recyclerindicator.GBRecyclerViewIndicator;
import com.obvizo.v2.core.couponing.list.views.CouponingListClassicItemView;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.models.couponing.GBCoupon;
import com.obvizo.v2.data.Settings;

import java.util.ArrayList;
import java.util.List;

/**
 * One-column list of the user's saved coupons, each shown in a classic coupon row styled with the
 * section's "saved" settings.
 */
public class CouponingListFavoriteCouponsRecyclerAdapter extends GBBaseRecyclerAdapter<GBCoupon> {

    public CouponingListFavoriteCouponsRecyclerAdapter(@NonNull Context context, @NonNull String sectionId) {
        super(context, new GBBaseAdapterConfigs.Builder().build(), sectionId);
    }

    /**
     * With clear, the new coupons replace the ones shown.
     */
    @Override
    public void addListData(@NonNull List<GBCoupon> coupons, boolean clear) {
        List<GBRecyclerViewIndicator> indicators = new ArrayList<>();
        for (GBCoupon coupon : coupons) {
            indicators.add(new FavoriteCouponIndicator(coupon));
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

    /**
     * Row settings of the saved coupons list.
     */
    public static class FavoriteCouponItemUIParams extends CouponingListClassicItemView.CouponingListClassicItemUIParameters {

        @Override
        public FavoriteCouponItemUIParams generateParameters(String sectionId) {
            super.generateParameters(sectionId);
            mTitleFont = Settings.getGbsettingsSectionsSavedTitleFont(sectionId);
            mSubtitleFont = Settings.getGbsettingsSectionsSavedSubtitleFont(sectionId);
            mInfosFont = Settings.getGbsettingsSectionsSavedInfosFont(sectionId);
            mThumbFormat = Settings.getGbsettingsSectionsSavedThumbFormat(sectionId);
            mThumbPosition = Settings.getGbsettingsSectionsSavedThumbPosition(sectionId);
            mShowThumb = Settings.getGbsettingsSectionsSavedShowThumb(sectionId);
            mShowInfos = Settings.getGbsettingsSectionsSavedShowInfos(sectionId);
            mCellBackgroundOpacity = Settings.getGbsettingsSectionsSavedListbackgroundOpacity(sectionId);
            mCellBackgroundColor = Settings.getGbsettingsSectionsSavedListbackgroundColor(sectionId);
            return this;
        }
    }

    private static class FavoriteCouponIndicator extends GBRecyclerViewIndicator<CouponingListClassicItemView, GBCoupon, FavoriteCouponItemUIParams> {

        FavoriteCouponIndicator(GBCoupon coupon) {
            super(coupon);
        }

        @Override
        public CouponingListClassicItemView getViewCell(Context context, ViewGroup parent) {
            return new CouponingListClassicItemView(context);
        }

        @Override
        public void initCell(GBRecyclerViewHolder<CouponingListClassicItemView> holder, FavoriteCouponItemUIParams params) {
            holder.getView().initUI(params);
        }

        @Override
        public void refreshCell(GBRecyclerViewHolder<CouponingListClassicItemView> holder, GBBaseRecyclerAdapter adapter, FavoriteCouponItemUIParams params, int position, int count) {
            CouponingListClassicItemView cell = holder.getView();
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
        public FavoriteCouponItemUIParams getUIParameters(String sectionId) {
            return new FavoriteCouponItemUIParams().generateParameters(sectionId);
        }
    }
}
