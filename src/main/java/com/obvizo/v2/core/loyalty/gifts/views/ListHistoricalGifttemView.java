/*
 * Builds one row of the gift redemption history list, laid out like the rewards gift row but with
 * its own layout and its own history settings. ListHistoricalGiftItemUIParameters reads a
 * section's history fonts, icon colour, divider type and colour, and background colour and
 * opacity. initUI finds the row's child views, applies the section's right-to-left flag and those
 * styles, and sets a fixed check icon tinted with the icon colour. The getters expose the child
 * views so callers can fill in row content, and they return null until initUI runs.
 */
package com.obvizo.v2.core.loyalty.gifts.views;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.obvizo.v2.R;
import com.obvizo.v2.core.common.cell_parameters.CommonListCellBaseUIParameters;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.common.viewgroups.GBRelativeLayout;
import com.obvizo.v2.core.common.views.GBTextView;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.data.Settings;

public class ListHistoricalGifttemView extends RelativeLayout {

    /**
     * Unlike the rewards row parameters, this class stores the divider in the inherited
     * mDividerType and mDividerColor fields instead of declaring new ones.
     */
    public static class ListHistoricalGiftItemUIParameters extends CommonListCellBaseUIParameters {
        public int mIconColor;
        public float mCellBackgroundopacity;

        @Override
        public ListHistoricalGiftItemUIParameters generateParameters(String sectionId) {
            // The base call runs first, so the assignments below replace any values it gave the
            // same inherited fields.
            super.generateParameters(sectionId);

            mTitleFont = Settings.getGbsettingsSectionsRewardsHistoryTitlefont(mSectionId);
            mSubtitleFont = Settings.getGbsettingsSectionsRewardsHistorySubtitlefont(mSectionId);

            mIconColor = Settings.getGbsettingsSectionsRewardsHistoryIconcolor(mSectionId);

            mDividerType = Settings.getGbsettingsSectionsRewardsHistorySeparatortype(mSectionId);
            mDividerColor = Settings.getGbsettingsSectionsRewardsHistorySeparatorcolor(mSectionId);

            mCellBackgroundColor = Settings.getGbsettingsSectionsRewardsHistoryListbackgroundcolor(mSectionId);
            mCellBackgroundopacity = Settings.getGbsettingsSectionsRewardsHistoryListbackgroundopacity(mSectionId);
            // Returns itself so construction and generation can be chained in one expression.
            return this;
        }
    }

    private static final int LAYOUT_ID = R.layout.loyalty_historical_gift_list_item;

    private ViewGroup viewBackgroundContainer;
    private ImageView viewIvLeftIcon;
    private ImageView viewIvBottomDivider;
    private GBTextView viewTvTitle;
    private GBTextView viewTvSubTitle;
    private GBRelativeLayout containerLoyaltyHistorical;

    public ListHistoricalGifttemView(Context context) {
        super(context);
        inflateLayout();
    }

    public ListHistoricalGifttemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflateLayout();
    }

    public ListHistoricalGifttemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        inflateLayout();
    }

    private void inflateLayout() {
        // The minimum height is a floor taken from a dimension resource; rows with taller content
        // can still grow.
        int slidevalue = getResources().getDimensionPixelSize(R.dimen.loyalty_historical_gifts_list_item_height);
        setMinimumHeight(slidevalue);

        LayoutInflater inflater = LayoutInflater.from(getContext());
        // The children are attached to this view, so the findViewById calls in initUI search them.
        inflater.inflate(LAYOUT_ID, this);
    }

    /**
     * Must run before the getters return anything; the icon is always the check resource, and only
     * its tint changes from section to section.
     */
    public void initUI(ListHistoricalGiftItemUIParameters uiParameters) {
        viewBackgroundContainer = (ViewGroup) findViewById(R.id.frameLoyaltyHistoricalGiftBackgroundContainer);
        viewIvLeftIcon = (ImageView) findViewById(R.id.ivLoyaltyHistoricalGiftItemIcon);
        viewIvBottomDivider = (ImageView) findViewById(R.id.ivLoyaltyHistoricalGiftBottomSeparator);
        viewTvTitle = (GBTextView) findViewById(R.id.tvLoyaltyHistoricalGiftItemTitle);
        viewTvSubTitle = (GBTextView) findViewById(R.id.tvLoyaltyHistoricalGiftItemSubTitle);
        containerLoyaltyHistorical =(GBRelativeLayout) findViewById(R.id.containerLoyaltyHistorical);
        containerLoyaltyHistorical.setIsRtl(Settings.getGbsettingsSectionsIsrtl(uiParameters.mSectionId));
        viewBackgroundContainer.setBackgroundColor(uiParameters.mCellBackgroundColor);
        // Alpha applies to the background container and everything inside it, from 0 for
        // transparent to 1 for opaque.
        viewBackgroundContainer.setAlpha(uiParameters.mCellBackgroundopacity);
        viewTvTitle.setGBSettingsFont(uiParameters.mTitleFont);
        viewTvSubTitle.setGBSettingsFont(uiParameters.mSubtitleFont);

        // The check icon is recoloured each time initUI runs, using the section's history icon
        // colour.
        viewIvLeftIcon.setImageDrawable(
                UiUtils.createColoredDrawable(
                        DataManager.getVectorDrawableFromResource(R.drawable.loyalty_punch_overlay_check_icon),
                        uiParameters.mIconColor));

        // Uses the inherited divider fields that generateParameters filled from the history
        // settings.
        Drawable separator = UiUtils.getListSeparator(getContext(), uiParameters.mDividerType, uiParameters.mDividerColor);
        viewIvBottomDivider.setImageDrawable(separator);
    }

    /**
     * Each getter returns the view found by initUI, or null before initUI is called.
     */
    public ViewGroup getViewBackgroundContainer() {
        return viewBackgroundContainer;
    }

    public ImageView getViewIvLeftIcon() {
        return viewIvLeftIcon;
    }

    public ImageView getViewIvBottomDivider() {
        return viewIvBottomDivider;
    }

    public GBTextView getViewTvTitle() {
        return viewTvTitle;
    }

    public GBTextView getViewTvSubTitle() {
        return viewTvSubTitle;
    }
}
