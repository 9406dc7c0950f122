/*
 * Builds a one-column linear list of GBCoupon rows through the indicator scheme of
 * GBBaseRecyclerAdapter. addListData wraps each coupon in a FavoriteCouponIndicator. Through that
 * indicator the base adapter inflates couponing_list_row, styles each new row once from
 * FavoriteCouponItemUIParams, and refreshes the title, thumbnail and separator at each position.
 * The parameters are the common list parameters with the section's saved-list settings laid over
 * them.
 */
package com.obvizo.v2.core.couponing.favorites.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.obvizo.recyclerindicator.GBBaseAdapterConfigs;
import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter;
import com.obvizo.recyclerindicator.GBRecyclerViewHolder;
import com.obvizo.recyclerindicator.GBRecyclerViewIndicator;
import com.obvizo.v2.R;
import com.obvizo.v2.core.common.cell_parameters.CommonListCellBaseUIParameters;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.common.views.GBTextView;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.models.couponing.GBCoupon;
import com.obvizo.v2.data.Settings;

import java.util.ArrayList;
import java.util.List;

/**
 * One-column list of the user's saved coupons: picture and title of each, styled with the section's
 * "saved" settings.
 */
public class CouponingListFavoriteCouponsRecyclerAdapter extends GBBaseRecyclerAdapter<GBCoupon> {

    public CouponingListFavoriteCouponsRecyclerAdapter(@NonNull Context context, @NonNull String sectionId) {
        // Default configs are passed; the layout type and column count come from the overrides
        // below.
        super(context, new GBBaseAdapterConfigs.Builder().build(), sectionId);
    }

    /**
     * With clear, the new coupons replace the ones shown.
     */
    @Override
    public void addListData(@NonNull List<GBCoupon> coupons, boolean clear) {
        // Rows are wrapped before the optional reset. Passing an empty list with clear true leaves
        // the list empty.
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
    public static class FavoriteCouponItemUIParams extends CommonListCellBaseUIParameters {

        @Override
        public FavoriteCouponItemUIParams generateParameters(String sectionId) {
            // The parent call supplies the values used but not set here, such as divider type,
            // divider colour and the default bitmap. The saved-list settings then overwrite the
            // font, the thumbnail flag and the background.
            super.generateParameters(sectionId);
            mTitleFont = Settings.getGbsettingsSectionsSavedTitleFont(sectionId);
            mShowThumb = Settings.getGbsettingsSectionsSavedShowThumb(sectionId);
            // The background is the saved-list colour with the saved-list opacity applied through
            // UiUtils.addOpacity.
            mCellBackgroundColor = UiUtils.addOpacity(Settings.getGbsettingsSectionsSavedListbackgroundColor(sectionId),
                    Settings.getGbsettingsSectionsSavedListbackgroundOpacity(sectionId));
            // Returns itself so getUIParameters can build and return the object in one expression.
            return this;
        }
    }

    private static class FavoriteCouponIndicator extends GBRecyclerViewIndicator<RelativeLayout, GBCoupon, FavoriteCouponItemUIParams> {

        FavoriteCouponIndicator(GBCoupon coupon) {
            super(coupon);
        }

        @Override
        public RelativeLayout getViewCell(Context context, ViewGroup parent) {
            // Inflated with the parent for its layout params but not attached, since attachToRoot
            // is false.
            return (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.couponing_list_row, parent, false);
        }

        @Override
        public void initCell(GBRecyclerViewHolder<RelativeLayout> holder, FavoriteCouponItemUIParams params) {
            // Style is set once per created row; refreshCell changes only the content.
            View cell = holder.getView();
            cell.findViewById(R.id.frameCouponingListRowBackground).setBackgroundColor(params.mCellBackgroundColor);
            ((GBTextView) cell.findViewById(R.id.tvCouponingListRowTitle)).setGBSettingsFont(params.mTitleFont);
            ((ImageView) cell.findViewById(R.id.ivCouponingListRowSeparator)).setImageDrawable(UiUtils.getListSeparator(cell.getContext(), params.mDividerType, params.mDividerColor));
            // GONE also frees the thumbnail's space in the row.
            cell.findViewById(R.id.ivCouponingListRowThumb).setVisibility(params.mShowThumb ? View.VISIBLE : View.GONE);
        }

        @Override
        public void refreshCell(GBRecyclerViewHolder<RelativeLayout> holder, GBBaseRecyclerAdapter adapter, FavoriteCouponItemUIParams params, int position, int count) {
            View cell = holder.getView();
            // getObjectData returns the coupon this indicator wraps. The row's views are looked up
            // again on each refresh.
            GBCoupon coupon = getObjectData();
            ((GBTextView) cell.findViewById(R.id.tvCouponingListRowTitle)).setText(coupon.getTitle());
            // The image is loaded only when thumbnails are shown, matching the visibility set in
            // initCell.
            if (params.mShowThumb) {
                DataManager.instance().loadItemImage(coupon.getThumbnail(), (ImageView) cell.findViewById(R.id.ivCouponingListRowThumb), params.mDefaultBitmap);
            }
            // The last row has no separator under it.
            cell.findViewById(R.id.ivCouponingListRowSeparator).setVisibility(position == adapter.getGBItemsCount() - 1 ? View.INVISIBLE : View.VISIBLE);
        }

        @Override
        public FavoriteCouponItemUIParams getUIParameters(String sectionId) {
            // Returns a new parameter object on each call, read from Settings for the given
            // section.
            return new FavoriteCouponItemUIParams().generateParameters(sectionId);
        }
    }
}
