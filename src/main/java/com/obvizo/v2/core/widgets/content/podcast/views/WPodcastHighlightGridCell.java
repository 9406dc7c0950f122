/*
 * Builds a podcast highlight grid cell. Each constructor inflates one layout into the base cell's
 * content container, findViews caches the child views, and initUI styles them from a parameter
 * object that generateWidgetParameters fills from WidgetsSettings for one widget id. The play
 * icon, the play label and the under-icon view all take their look from one shared play colour.
 * The image effect overlay is drawn on the info container. The getters return the cached views so
 * callers can bind the item's title, subtitle and background image, and they return null until
 * findViews has assigned them.
 */
package com.obvizo.v2.core.widgets.content.podcast.views;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.obvizo.v2.R;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.common.views.GBImageView;
import com.obvizo.v2.core.common.views.GBTextView;
import com.obvizo.v2.core.common.views.ItemTitleView;
import com.obvizo.v2.core.common.views.SquareImageView;
import com.obvizo.v2.core.data.languages.Languages;
import com.obvizo.v2.core.widgets.WidgetCommonBaseUIParameters;
import com.obvizo.v2.core.widgets.WidgetsSettings;
import com.obvizo.v2.core.widgets.common.views.WidgetCommonCell;

public class WPodcastHighlightGridCell extends WidgetCommonCell {

    /**
     * Every constructor inflates this layout into mContent, so all three ways of creating the cell
     * build the same view tree.
     */
    private static final int LAYOUT_ID = R.layout.widget_podcast_highlight_grid_cell_layout;

    private ItemTitleView mItemTitleView;
    private GBTextView viewTextSubtitle;
    private SquareImageView viewImageBackground;
    private GBImageView viewImagePlayIcon;
    private View viewUnderPlayIcon;
    private GBTextView viewTextPlayTxt;
    private LinearLayout viewLinearContainer;
    private LinearLayout viewPlayContainer;


    /**
     * Holds the highlight-specific styling for one widget; mEffectImage stays 0 until
     * generateWidgetParameters runs.
     */
    public static class WPodcastHighlightGridUIParameters extends WidgetCommonBaseUIParameters {

        public int mPlayColor;
        public int mContentAlignGravity;
        public int mTextAlign;
        public int mEffectImage = 0;

        @Override
        public WPodcastHighlightGridUIParameters generateWidgetParameters(String sectionId, String widgetId) {
            // Runs before the assignments below, so the highlight fonts written to the inherited
            // mTitleFont and mSubtitleFont are the values this object ends up with.
            super.generateWidgetParameters(sectionId, widgetId);
            mPlayColor = WidgetsSettings.getGbsettingsWidgetsPlayColor(widgetId);
            mContentAlignGravity = WidgetsSettings.getGbsettingsWidgetsContentAlignGravity(widgetId, (Gravity.TOP | Gravity.LEFT));
            mTextAlign = WidgetsSettings.getGbsettingsWidgetsTextAlign(widgetId, View.TEXT_ALIGNMENT_VIEW_START);
            mEffectImage = WidgetsSettings.getGbsettingsWidgetsEffectimage(widgetId);
            mTitleFont = WidgetsSettings.getGbsettingsWidgetsHighlightTitlefont(widgetId);
            mSubtitleFont = WidgetsSettings.getGbsettingsWidgetsHighlightSubtitlefont(widgetId);
            return this;
        }
    }

    public WPodcastHighlightGridCell(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(LAYOUT_ID, mContent, true);
    }

    public WPodcastHighlightGridCell(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(LAYOUT_ID, mContent, true);
    }

    public WPodcastHighlightGridCell(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(LAYOUT_ID, mContent, true);

    }

    @Override
    protected void findViews() {
        mItemTitleView = findViewById(R.id.tvWCommonHighlightTitle);
        viewTextSubtitle = findViewById(R.id.tvWCommonHighlightSubtitle);
        viewImageBackground = findViewById(R.id.ivWCommonHighlightGridBackgroundImage);
        viewImagePlayIcon = findViewById(R.id.ivWPodcastHighlightPlayIcon);
        viewUnderPlayIcon = findViewById(R.id.ivWPodcastHighlightUnderPlayIcon);
        viewTextPlayTxt = findViewById(R.id.tvWPodcastHighlightPlayText);
        viewLinearContainer = findViewById(R.id.layoutWCommonHighlightGridInfosContainer);
        viewPlayContainer =  findViewById(R.id.ivWPodcastPlayContainer);
    }

    @Override
    public void initUI(final WidgetCommonBaseUIParameters parameters) {
        super.initUI(parameters);
        // The cast requires a WPodcastHighlightGridUIParameters instance; any other subtype of the
        // base parameters throws ClassCastException here.
        final WPodcastHighlightGridUIParameters params = (WPodcastHighlightGridUIParameters) parameters;

        mItemTitleView.initWidgetUI(params.mWidgetId);
        // The title look is fixed apart from its font: size 20, bold, at most two lines with a
        // trailing ellipsis, and start gravity.
        mItemTitleView.getTitleView().setTextSize(20);
        mItemTitleView.getTitleView().setTypeface(Typeface.DEFAULT_BOLD);
        mItemTitleView.getTitleView().setGBSettingsFont(params.mTitleFont);
        mItemTitleView.getTitleView().setMaxLines(2);
        mItemTitleView.getTitleView().setEllipsize(TextUtils.TruncateAt.END);
        mItemTitleView.getTitleView().setGravity(Gravity.START);

        viewTextSubtitle.setGBSettingsFont(params.mSubtitleFont);

        // SRC_IN keeps the icon's shape but replaces its pixels with the play colour, so the icon
        // and the label text below always match.
        viewImagePlayIcon.setColorFilter(params.mPlayColor, PorterDuff.Mode.SRC_IN);
        viewTextPlayTxt.setTextColor(params.mPlayColor);
        viewTextPlayTxt.setText(Languages.getPlay());
        // The under-icon view is hidden only when the play colour is exactly white. INVISIBLE
        // keeps the view's space, so the icon does not move.
        viewUnderPlayIcon.setVisibility(params.mPlayColor == Color.WHITE ? View.INVISIBLE : View.VISIBLE);

        // The effect overlay for the widget's effect id goes on the info container, not on the
        // background image.
        UiUtils.generateEffectImageOverlay(params.mEffectImage, viewLinearContainer);
    }

    public ItemTitleView getViewTextTitle() {
        return mItemTitleView;
    }

    public GBTextView getViewTextSubtitle() {
        return viewTextSubtitle;
    }

    public SquareImageView getViewImageBackground() {
        return viewImageBackground;
    }

    public GBImageView getViewImagePlayIcon() {
        return viewImagePlayIcon;
    }

    public GBTextView getViewTextPlayTxt() {
        return viewTextPlayTxt;
    }

    public LinearLayout getViewLinearContainer() {
        return viewLinearContainer;
    }

    public LinearLayout getViewPlayContainer() {
        return viewPlayContainer;
    }
}
