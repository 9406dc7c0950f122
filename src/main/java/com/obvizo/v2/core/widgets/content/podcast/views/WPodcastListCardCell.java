/*
 * Builds a podcast card cell that shows either as a stacked card or as a split layout with a
 * coloured triangle. Constructors inflate the layout into the cell_content group, findViews caches
 * the children, and initUI applies fonts, subtitle visibility and the split colour from
 * WidgetPodcastListCardUIParams. The under-navbar and standard mode hooks set the minimum height
 * and then re-run switchCardViewType with the stored currentCardViewType. That stored type has to
 * be set first, through setCurrentCardViewType or an earlier switch, because the switch statement
 * throws NullPointerException on null. Getters expose the cached views so callers can bind item
 * data.
 */
package com.obvizo.v2.core.widgets.content.podcast.views;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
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

public class WPodcastListCardCell extends WidgetUnderNavbarCommonCell {

    private static final int LAYOUT_ID = R.layout.widget_podcast_list_card_layout;
    private ViewGroup viewThumbnailContainer;
    private ItemTitleView mItemTitleView;
    private GBTextView viewTextSubtitle;
    private GBTextView viewTextInfos;
    private LinearLayout viewLinearInfosContainer;
    private TriangleShapeView viewTriangleShape;
    private GBImageView viewImageThumbnail;
    /**
     * Starts null, and both mode hooks pass it straight into switchCardViewType, so a type must be
     * stored before either hook runs.
     */
    private CardViewType currentCardViewType = null ;
    private FrameLayout viewPlayContainer;

    /**
     * CARD stacks the info block below the thumbnail and hides the triangle; SPLIT shows the
     * triangle and lines the info block up with it.
     */
    public enum CardViewType {
        CARD, SPLIT
    }


    /**
     * Card-specific title, subtitle and text fonts plus the show-text flag, read for one widget id
     * on top of the base parameters.
     */
    public static class WidgetPodcastListCardUIParams extends WidgetCommonBaseUIParameters{
        public GBSettingsFont mUneTitleFont;
        public GBSettingsFont mUneSubtitleFont;
        public GBSettingsFont mUneTextFont;
        public boolean mShowText = false;

        @Override
        public WidgetCommonBaseUIParameters generateWidgetParameters(String sectionId, String widgetId) {
            super.generateWidgetParameters(sectionId, widgetId);
            mUneTitleFont = WidgetsSettings.getGbsettingsWidgetsUnetitlefont(widgetId);
            mUneSubtitleFont = WidgetsSettings.getGbsettingsWidgetsUnesubtitlefont(widgetId);
            mUneTextFont = WidgetsSettings.getGbsettingsWidgetsUnetextfont(widgetId);
            mShowText = WidgetsSettings.getGbsettingsWidgetsShowtext(widgetId);
            return this;
        }
    }


    public WPodcastListCardCell(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The lookup runs after the base constructor, which is where the cell_content group that
        // receives this layout comes from.
        ViewGroup parent = findViewById(R.id.cell_content);
        LayoutInflater.from(context).inflate(LAYOUT_ID, parent, true);
    }

    public WPodcastListCardCell(Context context, AttributeSet attrs) {
        super(context, attrs);
        ViewGroup parent = findViewById(R.id.cell_content);
        LayoutInflater.from(context).inflate(LAYOUT_ID, parent, true);
    }

    public WPodcastListCardCell(Context context) {
        super(context);
        ViewGroup parent = findViewById(R.id.cell_content);
        LayoutInflater.from(context).inflate(LAYOUT_ID, parent, true);
    }

    @Override
    protected void findViews() {
        viewThumbnailContainer = findViewById(R.id.frameWPodcastListCardThumbnailContainer);
        mItemTitleView = findViewById(R.id.tvWPodcastListCardTitle);
        viewTextSubtitle = findViewById(R.id.tvWPodcastListCardSubtitle);
        viewTextInfos = findViewById(R.id.tvWPodcastListCardInfos);
        viewImageThumbnail = findViewById(R.id.ivWPodcastListCardThumbnailImage);
        viewTriangleShape = findViewById(R.id.viewWPodcastListCardTriangleShape);
        viewLinearInfosContainer = findViewById(R.id.linearWPodcastListCardInfosVerticalLayout);
        viewPlayContainer = findViewById(R.id.ivWPodcastPlayContainer);
    }

    @Override
    public void initUI(WidgetCommonBaseUIParameters parameters) {
        super.initUI(parameters);

        final WidgetPodcastListCardUIParams params = (WidgetPodcastListCardUIParams)parameters;

        mItemTitleView.initWidgetUI(params.mWidgetId);
        // The dimension is read as whole pixels and applied with COMPLEX_UNIT_PX, so the size is
        // not scaled a second time.
        mItemTitleView.getTitleView().setTextSize(TypedValue.COMPLEX_UNIT_PX,getResources().getDimensionPixelSize(R.dimen.widget_podcast_list_card_title_textsize));
        mItemTitleView.getTitleView().setGBSettingsFont(params.mUneTitleFont);
        mItemTitleView.getTitleView().setMaxLines(3);
        mItemTitleView.getTitleView().setEllipsize(TextUtils.TruncateAt.END);
        mItemTitleView.getTitleView().setTextAlignment(View.TEXT_ALIGNMENT_VIEW_START);
        viewTextSubtitle.setGBSettingsFont(params.mUneSubtitleFont);
        viewTextInfos.setGBSettingsFont(params.mUneTextFont);

        viewTextSubtitle.setVisibility(params.mShowInfos ? View.VISIBLE : View.GONE);
        viewTextSubtitle.setVisibility(params.mShowText ? View.VISIBLE : View.GONE);

        // One colour from the base class paints both the cell background and the triangle, so the
        // two surfaces always match.
        final int splitColor = this.getSplitCardColor(parameters);
        mContent.setBackgroundColor(splitColor);
        viewTriangleShape.setColor(splitColor);
        // The triangle's RTL flag comes from this widget's settings.
        viewTriangleShape.setIsRtl(WidgetsSettings.getGbsettingsWidgetsIsrtl(parameters.mWidgetId));

    }

    @Override
    public void initUnderNavbarMode() {
        // Cell minimum height follows the screen height minus the status bar
        mContent.setMinimumHeight(UiUtils.getScreenDimensionsMinusStatusBarHeight(getContext(), false,false,mSectionId));
        // Re-applies the stored card type with the under-navbar flag set to true, so the thumbnail
        // height is recomputed for this mode.
        switchCardViewType(currentCardViewType, true);
    }

    @Override
    public void initStandardMode() {
        // Cell minimum height follows the screen height minus the status bar
        mContent.setMinimumHeight(UiUtils.getScreenDimensionsMinusStatusBarHeight(getContext(), false,true,mSectionId));
        // Mirrors the under-navbar hook but passes false here; the other difference is the third
        // flag given to the screen-height helper above.
        switchCardViewType(currentCardViewType, false);
    }


    /**
     * Moves the info block, sets the subtitle end margin and resizes the thumbnail container for
     * the given type, then stores the type so later mode changes reuse it. Each set of layout
     * params is changed in place and set back on its view so that a new layout pass is requested.
     * The parameter shadows the field, and the field is updated only at the end.
     */
    public void switchCardViewType(CardViewType currentCardViewType, boolean underNavBarMode) {

        switch(currentCardViewType)
        {
            case CARD:
            {
                getViewTriangleShape().setVisibility(View.GONE);
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)viewLinearInfosContainer.getLayoutParams();
                // Puts the info block under the thumbnail container, with the card top margin as
                // the gap between them.
                params.addRule(RelativeLayout.BELOW, R.id.frameWPodcastListCardThumbnailContainer);
                params.topMargin = getResources().getDimensionPixelSize(R.dimen.widget_common_list_card_top_margin);
                viewLinearInfosContainer.setLayoutParams(params);
               

                LinearLayout.LayoutParams subtitleParams = (LinearLayout.LayoutParams)getViewTextSubtitle().getLayoutParams();
                // Card mode sets no end margin, so the subtitle can use the full row width.
                subtitleParams.setMarginEnd(0);
                getViewTextSubtitle().setLayoutParams(subtitleParams);

                ViewGroup.LayoutParams containerParams = viewThumbnailContainer.getLayoutParams();
                // The card thumbnail height depends on the mode flag and the section id.
                containerParams.height = WidgetUtils.getWidgetCardThumbnailHeight(getContext(), underNavBarMode,mSectionId);
                viewThumbnailContainer.setLayoutParams(containerParams);

                break;
            }

            case SPLIT:
            {
                getViewTriangleShape().setVisibility(View.VISIBLE);
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)viewLinearInfosContainer.getLayoutParams();
                // Lines the top of the info block up with the top of the triangle, offset by the
                // split top margin.
                params.addRule(RelativeLayout.ALIGN_TOP, R.id.viewWPodcastListCardTriangleShape);
                params.topMargin = getResources().getDimensionPixelSize(R.dimen.widget_common_list_split_top_margin);
                viewLinearInfosContainer.setLayoutParams(params);

                LinearLayout.LayoutParams subtitleParams = (LinearLayout.LayoutParams)getViewTextSubtitle().getLayoutParams();
                // Split mode gives the subtitle an end margin taken from the card title
                // right-margin dimension.
                subtitleParams.setMarginEnd(getResources().getDimensionPixelSize(R.dimen.widget_common_list_card_title_margin_right));
                getViewTextSubtitle().setLayoutParams(subtitleParams);

                ViewGroup.LayoutParams containerParams = viewThumbnailContainer.getLayoutParams();
                // Split mode uses its own thumbnail height helper, fed the same mode flag and
                // section id.
                containerParams.height = WidgetUtils.getWidgetCardSplitThumbnailHeight(getContext(), underNavBarMode,mSectionId);
                viewThumbnailContainer.setLayoutParams(containerParams);

                break;
            }
        }

        this.currentCardViewType = currentCardViewType;
    }



    public LinearLayout getViewLinearInfosContainer() {
        return viewLinearInfosContainer;
    }

    public ItemTitleView getViewTextTitle() {
        return mItemTitleView;
    }

    public GBTextView getViewTextSubtitle() {
        return viewTextSubtitle;
    }

    public GBTextView getViewTextInfos() {
        return viewTextInfos;
    }

    public TriangleShapeView getViewTriangleShape() {
        return viewTriangleShape;
    }

    public GBImageView getViewImageThumbnail() {
        return viewImageThumbnail;
    }

    public CardViewType getCurrentCardViewType() { return currentCardViewType;  }

    public FrameLayout getViewPlayContainer() {
        return viewPlayContainer;
    }

    /**
     * Only stores the type. The layout changes happen on the next switchCardViewType call, which
     * includes the calls made by the mode hooks.
     */
    public void setCurrentCardViewType(CardViewType currentCardViewType) { this.currentCardViewType = currentCardViewType; }

   }
