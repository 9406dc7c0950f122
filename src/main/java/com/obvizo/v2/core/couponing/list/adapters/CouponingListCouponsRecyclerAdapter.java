/*
 * Shows a couponing subsection's available coupons either as classic rows or as visual cards. The
 * template is fixed when the adapter is built. addListData reads it for every coupon:
 * TEMPLATE_VISUAL gives a VisualCouponIndicator, and any other value, UNKNOWN included, gives a
 * ClassicCouponIndicator. Each indicator creates its item view in code, styles it once in initCell
 * from its own settings-based parameters, and then fills it with the coupon's title and thumbnail
 * in refreshCell. The classic rows also clear their unused text fields and get rounded corners
 * depending on whether they are first or last.
 */
package com.obvizo.v2.core.couponing.list.adapters;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.obvizo.recyclerindicator.GBBaseAdapterConfigs;
import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter;
import com.obvizo.recyclerindicator.GBRecyclerViewHolder;
import com.obvizo.recyclerindicator.GBRecyclerViewIndicator;
import com.obvizo.v2.core.couponing.list.views.CouponingListClassicItemView;
import com.obvizo.v2.core.couponing.list.views.CouponingListVisualItemView;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.models.couponing.GBCoupon;

import java.util.ArrayList;
import java.util.List;

/**
 * The available coupons of a couponing subsection, one row (classic template) or one card (visual
 * template) each.
 */
public class CouponingListCouponsRecyclerAdapter extends GBBaseRecyclerAdapter<GBCoupon> {

    /**
     * Only TEMPLATE_VISUAL changes anything in this adapter; TEMPLATE_CLASSIC and UNKNOWN behave
     * the same.
     */
    public enum CouponingListType {
        TEMPLATE_CLASSIC,
        TEMPLATE_VISUAL,
        UNKNOWN
    }

    /**
     * Set once in the constructor, so every row of one adapter uses the same template.
     */
    private final CouponingListType mListType;

    /**
     * A null listType is not rejected. It fails the TEMPLATE_VISUAL test and so gives classic
     * rows.
     */
    public CouponingListCouponsRecyclerAdapter(@NonNull Context context, @NonNull String sectionId, CouponingListType listType) {
        super(context, new GBBaseAdapterConfigs.Builder().build(), sectionId);
        mListType = listType;
    }

    /**
     * With clear, the new coupons replace the ones shown.
     */
    @Override
    public void addListData(@NonNull List<GBCoupon> coupons, boolean clear) {
        // An empty coupons list adds no rows; with clear set to true it still empties the list.
        List<GBRecyclerViewIndicator> indicators = new ArrayList<>();
        for (GBCoupon coupon : coupons) {
            indicators.add(mListType == CouponingListType.TEMPLATE_VISUAL ? new VisualCouponIndicator(coupon) : new ClassicCouponIndicator(coupon));
        }
        // Without clear, the coupons are appended after those already shown, and duplicates are
        // kept.
        if (clear) {
            resetContent();
        }
        addGBListIndicators(indicators, true);
    }

    /**
     * The classic-template row for one coupon.
     */
    private static class ClassicCouponIndicator extends GBRecyclerViewIndicator<CouponingListClassicItemView, GBCoupon, CouponingListClassicItemView.CouponingListClassicItemUIParameters> {

        ClassicCouponIndicator(GBCoupon coupon) {
            super(coupon);
        }

        @Override
        public CouponingListClassicItemView getViewCell(Context context, ViewGroup parent) {
            CouponingListClassicItemView view = new CouponingListClassicItemView(context);
            // The view is created without a parent, so it is given full width and content height
            // here itself.
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return view;
        }

        @Override
        public void initCell(GBRecyclerViewHolder<CouponingListClassicItemView> holder, CouponingListClassicItemView.CouponingListClassicItemUIParameters params) {
            // initUI applies the settings-based styling first. The thumbnail's visibility,
            // position and format, which also depend only on settings, are then set once per cell.
            holder.getView().initUI(params);
            holder.getView().setupThumbFormat(params.mShowThumb, params.mThumbPosition, params.mThumbFormat);
        }

        @Override
        public void refreshCell(GBRecyclerViewHolder<CouponingListClassicItemView> holder, GBBaseRecyclerAdapter adapter, CouponingListClassicItemView.CouponingListClassicItemUIParameters params, int position, int count) {
            CouponingListClassicItemView view = holder.getView();
            GBCoupon coupon = getObjectData();
            view.setTitleText(coupon.getTitle());
            // Coupons fill only the title here. The subtitle and infos get null and the distance
            // gets -1 on every refresh, so a reused view never keeps another item's values in
            // those fields.
            view.setSubtitleText(null);
            view.setInfosText(null, params.mShowInfos);
            view.setDistanceText(-1);
            if (params.mShowThumb) {
                // The image is loaded only when thumbnails are shown. params.mDefaultBitmap is
                // passed with it.
                DataManager.instance().loadItemImage(coupon.getThumbnail(), view.getViewIvThumbnail(), params.mDefaultBitmap);
            }
            // The first and last flags shape the corners. With one coupon both are true; with
            // three, position 0 is first and position 2 is last, and position 1 is neither.
            view.manageCorners(params.mBackgroundShape, position == 0, position == adapter.getGBItemsCount() - 1);
        }

        @Override
        public CouponingListClassicItemView.CouponingListClassicItemUIParameters getUIParameters(String sectionId) {
            return new CouponingListClassicItemView.CouponingListClassicItemUIParameters().generateParameters(sectionId);
        }
    }

    /**
     * The visual-template card for one coupon. It has no thumbnail flag, so refreshCell always
     * loads the image.
     */
    private static class VisualCouponIndicator extends GBRecyclerViewIndicator<CouponingListVisualItemView, GBCoupon, CouponingListVisualItemView.CouponingListVisualItemUIParameters> {

        VisualCouponIndicator(GBCoupon coupon) {
            super(coupon);
        }

        @Override
        public CouponingListVisualItemView getViewCell(Context context, ViewGroup parent) {
            CouponingListVisualItemView view = new CouponingListVisualItemView(context);
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return view;
        }

        @Override
        public void initCell(GBRecyclerViewHolder<CouponingListVisualItemView> holder, CouponingListVisualItemView.CouponingListVisualItemUIParameters params) {
            // All card styling comes from the params through initUI. Nothing depends on the
            // coupon.
            holder.getView().initUI(params);
        }

        @Override
        public void refreshCell(GBRecyclerViewHolder<CouponingListVisualItemView> holder, GBBaseRecyclerAdapter adapter, CouponingListVisualItemView.CouponingListVisualItemUIParameters params, int position, int count) {
            CouponingListVisualItemView view = holder.getView();
            GBCoupon coupon = getObjectData();
            view.getViewTVCouponInfoTitle().setText(coupon.getTitle());
            // The distance block is hidden on every refresh, since coupons give no distance here.
            view.getViewDistanceContainer().setVisibility(android.view.View.GONE);
            // The image load starts unconditionally, with params.mDefaultBitmap passed along.
            DataManager.instance().loadItemImage(coupon.getThumbnail(), view.getViewIVCouponImage(), params.mDefaultBitmap);
        }

        @Override
        public CouponingListVisualItemView.CouponingListVisualItemUIParameters getUIParameters(String sectionId) {
            // Params are rebuilt from the section's settings on each call.
            return new CouponingListVisualItemView.CouponingListVisualItemUIParameters().generateParameters(sectionId);
        }
    }
}
