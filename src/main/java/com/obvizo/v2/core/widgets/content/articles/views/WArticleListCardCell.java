/*
 * Card article cell that lays out one inflated view tree in two arrangements: CARD, with the info
 * block below the thumbnail and the triangle hidden, or SPLIT, with the triangle shown and the
 * info block aligned to its top. initUI binds fonts and visibility and paints the content and the
 * triangle with one color. initUnderNavbarMode and initStandardMode set a minimum height and then
 * re-run switchCardViewType with the stored type, which recomputes the thumbnail height for that
 * mode. A card type must be stored, through setCurrentCardViewType or an earlier
 * switchCardViewType call, before either mode method runs, because the stored type starts out
 * null.
 */
package com.obvizo.v2.core.widgets.content.articles.views;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.obvizo.v2.R;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.common.views.GBImageView;
import com.obvizo.v2.core.common.views.GBTextView;
import com.obvizo.v2.core.common.views.ItemTitleView;
import com.obvizo.v2.core.common.views.TriangleShapeView;
import com.obvizo.v2.core.data.models.settings.GBSettingsFont;
import com.obvizo.v2.core.widgets.WidgetCommonBaseUIParameters;
import com.obvizo.v2.core.widgets.WidgetUtils;
import com.obvizo.v2.core.widgets.WidgetsSettings;
import com.obvizo.v2.core.widgets.common.views.WidgetUnderNavbarCommonCell;

/**
 * This is the card widget.
 * Widget generates 2 different layouts based on the card widget design (Card / Split).
 */
public class WArticleListCardCell extends WidgetUnderNavbarCommonCell {
    /**
     * CARD places the info block under the thumbnail; SPLIT overlays it on the triangle shape.
     */
    public enum CardViewType {
        CARD, SPLIT
    }

    private static final int LAYOUT_ID = R.layout.widget_article_card_cell;

    private ItemTitleView mItemTitleView;
    private GBTextView viewTextSubtitle;
    private GBTextView viewTextInfos;
    private ViewGroup viewThumbnailContainer;
    private GBImageView viewImageThumbnail;
    private TriangleShapeView viewTriangleShape;
    private LinearLayout viewLinearInfosContainer;

    /**
     * Starts as null; a switch on a null enum throws NullPointerException, so the mode methods
     * need this set first.
     */
    private CardViewType currentCardViewType = null;

    /**
     * Widget individual cell constructor.
     * @param context
     */
    public WArticleListCardCell(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(LAYOUT_ID, mContent, true);
    }

    public WArticleListCardCell(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(LAYOUT_ID, mContent, true);
    }

    public WArticleListCardCell(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        LayoutInflater.from(context).inflate(LAYOUT_ID, mContent, true);
    }

    /**
     * Initializes individual cell.
     *
     * @param settings
     */
    public void initUI(WArticleListCardCellUIParameters settings) {
        super.initUI(settings);

        mItemTitleView.initWidgetUI(settings.mWidgetId);
        mItemTitleView.getTitleView().setMaxLines(3);
        mItemTitleView.getTitleView().setTextAlignment(TEXT_ALIGNMENT_TEXT_START);
        mItemTitleView.getTitleView().setEllipsize(TextUtils.TruncateAt.END);
        // The dimension is already in pixels, so COMPLEX_UNIT_PX keeps it from being scaled a
        // second time as sp.
        mItemTitleView.getTitleView().setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.widget_podcast_list_card_title_textsize));
        mItemTitleView.setGravity(Gravity.START);
        mItemTitleView.getTitleView().setGBSettingsFont(settings.mUneTitleFont);
        viewTextSubtitle.setGBSettingsFont(settings.mUneSubtitleFont);

        viewTextInfos.setGBSettingsFont(settings.mUneTextFont);
        //Show or hide subtitle
        viewTextSubtitle.setVisibility(settings.mShowInfos ? View.VISIBLE : View.GONE);
        // The infos view holds the text line (text font), so mShowText decides its visibility.
        viewTextInfos.setVisibility(settings.mShowText ? View.VISIBLE : View.GONE);

        // One color serves both the card background and the triangle, so the triangle matches the
        // content behind the text.
        int bgColor = getSplitCardColor(settings);

        // Card color for the content background and the triangle
        mContent.setBackgroundColor(bgColor);
        viewTriangleShape.setColor(bgColor);

        //Needed for right to left languages support when triangle is used for split card
        viewTriangleShape.setIsRtl(WidgetsSettings.getGbsettingsWidgetsIsrtl(settings.mWidgetId));
    }


    @Override
    public void initUnderNavbarMode()
    {
        // Under-navbar and standard mode differ only in the third flag passed when computing the
        // minimum height.
        mContent.setMinimumHeight(UiUtils.getScreenDimensionsMinusStatusBarHeight(getContext(), false, false, this.mSectionId));

        // Reuses the stored type, so only the thumbnail height changes with the mode, not the
        // arrangement.
        switchCardViewType(currentCardViewType, true); //Title into navbar mode
    }

    @Override
    public void initStandardMode()
    {
        mContent.setMinimumHeight(UiUtils.getScreenDimensionsMinusStatusBarHeight(getContext(), false, true, this.mSectionId));

        switchCardViewType(currentCardViewType, false); //Title into content mode
    }

    /**
     * Switches the card view type of cell (CARD / SPLIT) and updates the displayed height accordingly.
     * @param cardType the display mode you want to set to the cell.
     * @param isTransparentStatusBarOrTitleIntoNavbar true if translucent status bar or title displayed into navbar is enabled.
     */
    public void switchCardViewType(CardViewType cardType, boolean isTransparentStatusBarOrTitleIntoNavbar) {

        switch (cardType) {
            case CARD:
                // CARD: the triangle is hidden, the info block sits below the thumbnail container
                // with the card top margin, and the subtitle gets no end margin.
                getViewTriangleShape().setVisibility(View.GONE);

                RelativeLayout.LayoutParams rlLayoutParams = (RelativeLayout.LayoutParams) viewLinearInfosContainer.getLayoutParams();
                rlLayoutParams.addRule(RelativeLayout.BELOW, R.id.frameWArticleListCardThumbnailContainer);
                rlLayoutParams.topMargin = getResources().getDimensionPixelSize(R.dimen.widget_common_list_card_top_margin);
                viewLinearInfosContainer.setLayoutParams(rlLayoutParams);

                LinearLayout.LayoutParams lParams = (LinearLayout.LayoutParams) getViewTextSubtitle().getLayoutParams();
                lParams.setMarginEnd(0);
                getViewTextSubtitle().setLayoutParams(lParams);

                ViewGroup.LayoutParams vgLayoutParams = viewThumbnailContainer.getLayoutParams();
                //===========================================================
                // Thumbnail height calculation
                //===========================================================
                vgLayoutParams.height = WidgetUtils.getWidgetCardThumbnailHeight(getContext(), isTransparentStatusBarOrTitleIntoNavbar, this.mSectionId);
                viewThumbnailContainer.setLayoutParams(vgLayoutParams);
                break;

            case SPLIT:
                // SPLIT: the triangle is shown, the info block aligns to the triangle's top with
                // the split top margin, and the subtitle gets an end margin.
                getViewTriangleShape().setVisibility(View.VISIBLE);

                RelativeLayout.LayoutParams rsLayoutParams = (RelativeLayout.LayoutParams) viewLinearInfosContainer.getLayoutParams();
                rsLayoutParams.addRule(RelativeLayout.ALIGN_TOP, R.id.viewWArticleListCardTriangleShape);
                rsLayoutParams.topMargin = getResources().getDimensionPixelSize(R.dimen.widget_common_list_split_top_margin);
                viewLinearInfosContainer.setLayoutParams(rsLayoutParams);

                LinearLayout.LayoutParams subLayoutParams = (LinearLayout.LayoutParams) getViewTextSubtitle().getLayoutParams();
                subLayoutParams.setMarginEnd(getResources().getDimensionPixelSize(R.dimen.widget_common_list_card_title_margin_right));
                getViewTextSubtitle().setLayoutParams(subLayoutParams);

                ViewGroup.LayoutParams vqLayoutParams = viewThumbnailContainer.getLayoutParams();
                //===========================================================
                // Thumbnail height calculation
                //===========================================================
                vqLayoutParams.height = WidgetUtils.getWidgetCardSplitThumbnailHeight(getContext(), isTransparentStatusBarOrTitleIntoNavbar, this.mSectionId);
                viewThumbnailContainer.setLayoutParams(vqLayoutParams);
                break;
        }
        // Stored only after the layout is updated, so the later mode switches replay this
        // arrangement.
        currentCardViewType = cardType;
    }

    @Override
    protected void findViews() {
        viewThumbnailContainer = (ViewGroup) this.findViewById(R.id.frameWArticleListCardThumbnailContainer);
        mItemTitleView = (ItemTitleView) this.findViewById(R.id.tvWArticleListCardTitle);
        viewTextSubtitle = (GBTextView) this.findViewById(R.id.tvWArticleListCardSubtitle);
        viewTextInfos = (GBTextView) this.findViewById(R.id.tvWArticleListCardInfos);
        viewImageThumbnail = (GBImageView) this.findViewById(R.id.ivWArticleListCardThumbnailImage);
        viewTriangleShape = (TriangleShapeView) this.findViewById(R.id.viewWArticleListCardTriangleShape);
        viewLinearInfosContainer = (LinearLayout) this.findViewById(R.id.linearWArticleListCardInfosVerticalLayout);
    }

    public ItemTitleView getItemTitleView() {
        return mItemTitleView;
    }

    public GBTextView getViewTextSubtitle() {
        return viewTextSubtitle;
    }

    public GBTextView getViewTextInfos() {
        return viewTextInfos;
    }

    public ViewGroup getViewThumbnailContainer() {
        return viewThumbnailContainer;
    }

    public GBImageView getViewImageThumbnail() {
        return viewImageThumbnail;
    }

    public TriangleShapeView getViewTriangleShape() {
        return viewTriangleShape;
    }

    public LinearLayout getViewLinearInfosContainer() {
        return viewLinearInfosContainer;
    }

    public CardViewType getCurrentCardViewType() {
        return currentCardViewType;
    }

    public void setCurrentCardViewType(CardViewType currentCardViewType) {
        this.currentCardViewType = currentCardViewType;
    }

    /**
     * Card parameters: the base settings plus three fonts and a text-visibility flag, all read per
     * widget id.
     */
    public static class WArticleListCardCellUIParameters extends WidgetCommonBaseUIParameters {
        public boolean mShowText;
        public GBSettingsFont mUneTitleFont;
        public GBSettingsFont mUneSubtitleFont;
        public GBSettingsFont mUneTextFont;

        public WArticleListCardCellUIParameters generateWidgetParameters(String sectionid, String widgetid) {
            super.generateWidgetParameters(sectionid, widgetid);
            // Ignore horizontal margin settings
            mMarginLeft = 0;
            mMarginRight = 0;

            mUneTitleFont = WidgetsSettings.getGbsettingsWidgetsUnetitlefont(widgetid);
            mUneSubtitleFont = WidgetsSettings.getGbsettingsWidgetsUnesubtitlefont(widgetid);
            mUneTextFont = WidgetsSettings.getGbsettingsWidgetsUnetextfont(widgetid);
            mShowText = WidgetsSettings.getGbsettingsWidgetsShowtext(widgetid);

            return this;
        }
    }
}
