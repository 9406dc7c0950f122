/*
 * Draws a coupon row in the redeemed-coupons list as already used. After the base class builds the
 * row, a centred check icon on a half-transparent dark tint is added to both the left and the
 * right thumbnail overlays. setupThumbFormat then clips both overlays to the thumbnail's own
 * outline, so the tint keeps the thumbnail's shape. The nested parameters class first fills the
 * base parameters, then replaces fonts, thumbnail options and cell background with the section's
 * historical settings.
 */
package com.obvizo.v2.core.couponing.historical.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.obvizo.v2.R;
import com.obvizo.v2.core.couponing.list.views.CouponingListClassicItemView;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants;

public class CouponingHistoricalItemView extends CouponingListClassicItemView {


    public CouponingHistoricalItemView(Context context) {
        super(context);
    }

    public CouponingHistoricalItemView(Context context, AttributeSet attrs){
        super(context,attrs);
    }

    public CouponingHistoricalItemView(Context context, AttributeSet attrs, int defStyle){
        super(context, attrs, defStyle);
    }

    @Override
    public void initUI(CouponingListClassicItemUIParameters params){
        super.initUI(params);

        // Each overlay gets its own ImageView because an Android view can have only one parent.
        ImageView imageView = new ImageView(getContext());
        imageView.setImageDrawable(DataManager.getVectorDrawableFromResource(R.drawable.loyalty_punch_overlay_check_icon));
        // The dimension is read in pixels and used for both width and height, so the icon is
        // square.
        int size = getResources().getDimensionPixelSize(R.dimen.couponing_list_historical_check_icon_size);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(size,size);
        layoutParams.gravity = Gravity.CENTER;
        imageView.setLayoutParams(layoutParams);
        // Every call to initUI appends one more icon to each overlay.
        viewLeftThumbnailOverlay.addView(imageView);

        ImageView imageView2 = new ImageView(getContext());
        imageView2.setImageDrawable(DataManager.getVectorDrawableFromResource(R.drawable.loyalty_punch_overlay_check_icon));
        FrameLayout.LayoutParams layoutParams2 = new FrameLayout.LayoutParams(size,size);
        layoutParams2.gravity = Gravity.CENTER;
        imageView2.setLayoutParams(layoutParams2);
        viewRightThumbnailOverlay.addView(imageView2);

        // ARGB colour: alpha 0x80 is 128 of 255, about half opacity, over the dark grey 0x333333.
        viewLeftThumbnailOverlay.setBackgroundColor(0x80_333333);
        viewRightThumbnailOverlay.setBackgroundColor(0x80_333333);

        viewLeftThumbnailOverlay.invalidate();
        viewRightThumbnailOverlay.invalidate();
    }


    @Override
    public void setupThumbFormat(boolean hasThumbInfo, SettingsConstants.ThumbPosition pos , SettingsConstants.ThumbFormat format) {
        // The base setup runs first, so the outline copied below is the one the base method left
        // on the thumbnail.
        super.setupThumbFormat(hasThumbInfo,pos,format);
        // Clipping to the outline cuts the tint and icon to the thumbnail's shape, e.g. rounded
        // corners.
        viewLeftThumbnailOverlay.setClipToOutline(true);
        viewRightThumbnailOverlay.setClipToOutline(true);

        // Both overlays share the thumbnail's provider object, so their outline is computed in the
        // same way.
        viewLeftThumbnailOverlay.setOutlineProvider(getViewIvThumbnail().getOutlineProvider());
        viewRightThumbnailOverlay.setOutlineProvider(getViewIvThumbnail().getOutlineProvider());
    }

    public ViewGroup getViewLeftThumbnailOverlay() {
        return viewLeftThumbnailOverlay;
    }

    public ViewGroup getViewRightThumbnailOverlay() {
        return viewRightThumbnailOverlay;
    }

    public static class CouponingHistoricalItemUIParams extends CouponingListClassicItemUIParameters {

        @Override
        public CouponingHistoricalItemUIParams generateParameters(String sectionId){
            // The base call fills every field first; the lines below overwrite only the listed
            // ones, and the rest keep their base values. Returning this with the narrower type
            // allows chained calls.
            super.generateParameters(sectionId);
            mTitleFont = Settings.getGbsettingsSectionsHistoricalTitleFont(sectionId);
            mSubtitleFont  = Settings.getGbsettingsSectionsHistoricalSubtitleFont(sectionId);
            mInfosFont  = Settings.getGbsettingsSectionsHistoricalInfosFont(sectionId);
            mThumbFormat  = Settings.getGbsettingsSectionsHistoricalThumbFormat(sectionId);
            mThumbPosition  = Settings.getGbsettingsSectionsHistoricalThumbPosition(sectionId);
            mShowThumb  = Settings.getGbsettingsSectionsHistoricalShowThumb(sectionId);
            mShowInfos  = Settings.getGbsettingsSectionsHistoricalShowInfos(sectionId);
            mCellBackgroundOpacity = Settings.getGbsettingsSectionsHistoricalListbackgroundOpacity(sectionId);
            mCellBackgroundColor = Settings.getGbsettingsSectionsHistoricalListbackgroundColor(sectionId);
            return this;
        }

    }
}
