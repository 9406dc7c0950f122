/*
 * Shows the coupons the user has redeemed as a plain one-column list. addListData wraps each
 * coupon in a HistoricalCouponIndicator, and the base adapter then works with that indicator for
 * each row: getViewCell inflates the row, initCell styles it once with the params from
 * getUIParameters, and refreshCell fills it for its position. The row params start from the common
 * list cell values, and the section's historical title font, thumbnail flag and background colour
 * then replace those three fields. The thumbnail flag controls three things together: whether the
 * picture shows, whether its dimming overlay shows, and whether an image load is started at all.
 */
package com.obvizo.v2.core.couponing.historical.adapters;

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
 * One-column list of the coupons the user redeemed: picture (under a check mark) and title of each,
 * styled with the section's "historical" settings.
 */
public class CouponingListHistoricalRecyclerAdapter extends GBBaseRecyclerAdapter<GBCoupon> {

    public CouponingListHistoricalRecyclerAdapter(@NonNull Context context, @NonNull String sectionId) {
        // Every instance uses the default adapter configs; only the section id differs.
        super(context, new GBBaseAdapterConfigs.Builder().build(), sectionId);
    }

    /**
     * With clear, the new coupons replace the ones shown.
     */
    @Override
    public void addListData(@NonNull List<GBCoupon> coupons, boolean clear) {
        // Indicators are built before the list is reset. An empty coupons list with clear set to
        // true therefore just empties the list.
        List<GBRecyclerViewIndicator> indicators = new ArrayList<>();
        for (GBCoupon coupon : coupons) {
            indicators.add(new HistoricalCouponIndicator(coupon));
        }
        // Without clear, the new coupons are appended after the rows already shown. Nothing here
        // removes duplicates, so passing the same coupon twice gives two rows.
        if (clear) {
            resetContent();
        }
        addGBListIndicators(indicators, true);
    }

    /**
     * A linear layout with one column, so each coupon takes a full-width row.
     */
    @Override
    public GBRecyclerLayoutManagerType getLayoutManagerType() {
        return GBRecyclerLayoutManagerType.LINEAR_LAYOUT;
    }

    @Override
    public int getGBColumnsCount() {
        return 1;
    }

    /**
     * Row settings of the redeemed coupons list.
     */
    public static class HistoricalCouponItemUIParams extends CommonListCellBaseUIParameters {

        @Override
        public HistoricalCouponItemUIParams generateParameters(String sectionId) {
            // The super call runs first so that the three assignments below are the final values
            // for their fields. The other fields used by the rows, such as the divider type and
            // colour and the default bitmap, keep the values the common parameters give them.
            super.generateParameters(sectionId);
            mTitleFont = Settings.getGbsettingsSectionsHistoricalTitleFont(sectionId);
            mShowThumb = Settings.getGbsettingsSectionsHistoricalShowThumb(sectionId);
            // The configured list background colour gets the configured opacity through
            // UiUtils.addOpacity before it is used as the row colour.
            mCellBackgroundColor = UiUtils.addOpacity(Settings.getGbsettingsSectionsHistoricalListbackgroundColor(sectionId),
                    Settings.getGbsettingsSectionsHistoricalListbackgroundOpacity(sectionId));
            return this;
        }
    }

    /**
     * Binds one GBCoupon to one inflated couponing_list_row layout.
     */
    private static class HistoricalCouponIndicator extends GBRecyclerViewIndicator<RelativeLayout, GBCoupon, HistoricalCouponItemUIParams> {

        HistoricalCouponIndicator(GBCoupon coupon) {
            super(coupon);
        }

        @Override
        public RelativeLayout getViewCell(Context context, ViewGroup parent) {
            // Passing the parent with false applies the parent's layout params to the row without
            // attaching it, so the RecyclerView can attach it itself.
            return (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.couponing_list_row, parent, false);
        }

        @Override
        public void initCell(GBRecyclerViewHolder<RelativeLayout> holder, HistoricalCouponItemUIParams params) {
            // Only settings-driven styling happens here. Nothing depends on the coupon, so these
            // values hold for whichever coupon the row later shows.
            View cell = holder.getView();
            cell.findViewById(R.id.frameCouponingListRowBackground).setBackgroundColor(params.mCellBackgroundColor);
            ((GBTextView) cell.findViewById(R.id.tvCouponingListRowTitle)).setGBSettingsFont(params.mTitleFont);
            ((ImageView) cell.findViewById(R.id.ivCouponingListRowSeparator)).setImageDrawable(UiUtils.getListSeparator(cell.getContext(), params.mDividerType, params.mDividerColor));
            // The thumbnail and its overlay follow the same flag, so the overlay never shows
            // without a picture under it.
            cell.findViewById(R.id.ivCouponingListRowThumb).setVisibility(params.mShowThumb ? View.VISIBLE : View.GONE);
            // A redeemed coupon's picture is dimmed under a check mark.
            View overlay = cell.findViewById(R.id.frameCouponingListRowThumbOverlay);
            overlay.setVisibility(params.mShowThumb ? View.VISIBLE : View.GONE);
            // An ARGB colour whose alpha is 0x80, so the overlay is about half opaque over the
            // picture.
            overlay.setBackgroundColor(0x80_333333);
            ((ImageView) cell.findViewById(R.id.ivCouponingListRowThumbOverlayIcon)).setImageDrawable(DataManager.getVectorDrawableFromResource(R.drawable.loyalty_punch_overlay_check_icon));
        }

        @Override
        public void refreshCell(GBRecyclerViewHolder<RelativeLayout> holder, GBBaseRecyclerAdapter adapter, HistoricalCouponItemUIParams params, int position, int count) {
            View cell = holder.getView();
            // The coupon this indicator was built with in addListData.
            GBCoupon coupon = getObjectData();
            ((GBTextView) cell.findViewById(R.id.tvCouponingListRowTitle)).setText(coupon.getTitle());
            // With thumbnails off, no image load starts, because the thumbnail view is gone.
            if (params.mShowThumb) {
                DataManager.instance().loadItemImage(coupon.getThumbnail(), (ImageView) cell.findViewById(R.id.ivCouponingListRowThumb), params.mDefaultBitmap);
            }
            // The last row has no separator under it.
            cell.findViewById(R.id.ivCouponingListRowSeparator).setVisibility(position == adapter.getGBItemsCount() - 1 ? View.INVISIBLE : View.VISIBLE);
        }

        @Override
        public HistoricalCouponItemUIParams getUIParameters(String sectionId) {
            // New params are built from Settings on every call, so they reflect the section's
            // current settings.
            return new HistoricalCouponItemUIParams().generateParameters(sectionId);
        }
    }
}
