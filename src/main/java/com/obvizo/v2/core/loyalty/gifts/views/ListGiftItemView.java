/*
 * Builds one row of the rewards gift list: a RelativeLayout that inflates its row layout into
 * itself and is then styled from per-section settings. ListGiftItemUIParameters reads a section's
 * rewards list fonts, icon colour, background colour and opacity, and separator type and colour.
 * initUI then looks up the row's child views and applies those values, along with the section's
 * right-to-left flag. The getters hand the child views to the code that fills in each row's
 * content, so they return null until initUI has run.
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
import com.obvizo.v2.data.SettingsConstants;

public class ListGiftItemView extends RelativeLayout {

    /**
     * Settings snapshot for a rewards list row; generateParameters fills it for one section and
     * returns itself, so construction and generation can be chained.
     */
    public static class ListGiftItemUIParameters extends CommonListCellBaseUIParameters{

        public int miconColor;
        public float mCellBackgroundopacity;
        public SettingsConstants.SeparatorType mSeparatorType;
        public int mSeparatorColor;

        @Override
        public ListGiftItemUIParameters generateParameters(String sectionId) {
            // The base call runs first, so the assignments below replace any values it put in the
            // same fields.
            super.generateParameters(sectionId);

            mTitleFont = Settings.getGbsettingsSectionsRewardsTitlefont(sectionId);
            mSubtitleFont = Settings.getGbsettingsSectionsRewardsSubtitlefont(sectionId);

            miconColor = Settings.getGbsettingsSectionsRewardsIconcolor(mSectionId);

            mCellBackgroundColor = Settings.getGbsettingsSectionsRewardsListbackgroundcolor(sectionId);
            // Kept as a float because initUI passes it straight to View.setAlpha, where 0 is fully
            // transparent and 1 is opaque.
            mCellBackgroundopacity = Settings.getGbsettingsSectionsRewardsListbackgroundopacity(sectionId);

            // These two fields feed the row's bottom divider; they are separate from the inherited
            // divider fields that the history row uses.
            mSeparatorType = Settings.getGbsettingsSectionsRewardsSeparatortype(mSectionId);
            mSeparatorColor = Settings.getGbsettingsSectionsRewardsSeparatorcolor(mSectionId);

            return this;
        }
    }

    private static final int LAYOUT_ID = R.layout.loyalty_gift_list_item;

    private ViewGroup viewBackgroundContainer;
    private ViewGroup viewOverlayContainer;
    private GBTextView viewTvTitle;
    private GBTextView viewTvSubTitle;
    private ImageView viewIvLeftIcon;
    private ImageView viewIvBottomDivider;
    private ImageView viewIvBackgroundLandscape;
    private ImageView rightArrow;
    private GBRelativeLayout containerView;

    public ListGiftItemView(Context context) {
        super(context);
        // Every constructor inflates at once, so the child views exist right after construction,
        // but they are unstyled and the fields stay null until initUI.
        inflateLayout();
    }

    /**
     * Called when inflated from a XML layout
     */
    public ListGiftItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflateLayout();
    }

    /**
     * Called when inflated from a XML layout with a specified default style
     */
    public ListGiftItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        inflateLayout();
    }

    /**
     * Inflates the View from XML layout
     */
    private void inflateLayout() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // Attaching to this view makes the layout's views children of this RelativeLayout, which
        // is why initUI can find them with its own findViewById.
        inflater.inflate(LAYOUT_ID, this);

        // The dimension resource only sets a floor on row height; taller content can still make
        // the row grow.
        setMinimumHeight(getResources().getDimensionPixelSize(R.dimen.loyalty_gifts_list_height_list_item));
    }

    /**
     * Binds the child views and applies uiParameters; calling it again finds the same views and
     * applies the styling again.
     */
    public void initUI(ListGiftItemUIParameters uiParameters) {
        viewBackgroundContainer = (ViewGroup) findViewById(R.id.frameLoyaltyGiftsListItemBackgroundContainer);
        viewOverlayContainer = (ViewGroup) findViewById(R.id.frameLoyaltyGiftsListItemOverlayContainer);
        viewTvTitle = (GBTextView) findViewById(R.id.tvLoyaltyGiftsListItemTitle);
        viewTvSubTitle = (GBTextView) findViewById(R.id.tvLoyaltyGiftsListItemSubTitle);
        viewIvLeftIcon = (ImageView) findViewById(R.id.ivLoyaltyGiftsListItemLeftIcon);
        viewIvBottomDivider = (ImageView) findViewById(R.id.ivLoyaltyGiftsListItemBottomDivider);
        viewIvBackgroundLandscape = (ImageView) findViewById(R.id.ivLoyaltyGiftsListItemBackgroundLandscape);
        rightArrow =(ImageView) findViewById(R.id.loyaltyGiftList_arrow_right);
        containerView =(GBRelativeLayout) findViewById(R.id.containerloyaltyGiftList);
        // The RTL flag is read straight from settings by section id, not taken from uiParameters.
        containerView.setIsRtl(Settings.getGbsettingsSectionsIsrtl(uiParameters.mSectionId));

        viewTvTitle.setGBSettingsFont(uiParameters.mTitleFont);
        viewTvSubTitle.setGBSettingsFont(uiParameters.mSubtitleFont);

        viewBackgroundContainer.setBackgroundColor(uiParameters.mCellBackgroundColor);
        // Alpha fades the background container together with anything drawn inside it.
        viewBackgroundContainer.setAlpha(uiParameters.mCellBackgroundopacity);

        Drawable separator = UiUtils.getListSeparator(getContext(), uiParameters.mSeparatorType, uiParameters.mSeparatorColor);

        viewIvBottomDivider.setImageDrawable(separator);

       // The right arrow is a vector resource recoloured with the section's icon colour; the left
       // icon is not set here and is left to callers through getViewIvLeftIcon.
       rightArrow.setImageDrawable(UiUtils.createColoredDrawable(DataManager.getVectorDrawableFromResource(R.drawable.category_dropdown_right_arrow),
              uiParameters.miconColor));
    }

    /**
     * Each getter returns the view found by initUI, or null before initUI is called.
     */
    public ViewGroup getViewBackgroundContainer() {
        return viewBackgroundContainer;
    }

    public ViewGroup getViewOverlayContainer() {
        return viewOverlayContainer;
    }

    public ImageView getViewIvLeftIcon() {
        return viewIvLeftIcon;
    }

    public ImageView getViewIvBottomDivider() {
        return viewIvBottomDivider;
    }

    public ImageView getViewIvBackgroundLandscape() {
        return viewIvBackgroundLandscape;
    }

    public GBTextView getViewTvTitle() {
        return viewTvTitle;
    }

    public GBTextView getViewTvSubTitle() {
        return viewTvSubTitle;
    }
}
