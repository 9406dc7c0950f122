/*
 * Lays out a video list item in one of two card styles: a card with the text block under the
 * thumbnail, or a split with a triangle shape beside the text. The cell can sit in a standard mode
 * or an under-navbar mode. initUI applies fonts, visibility and one shared color from the
 * UIParameters built by generateWidgetParameters. The mode methods then set a minimum height and
 * reapply the stored type through switchCardViewType, so a caller sets the type before either mode
 * method runs.
 */
package com.obvizo.v2.core.widgets.content.videos.views;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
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

public class WVideoListCardCell extends WidgetUnderNavbarCommonCell {
	private final static int LAYOUT_ID = R.layout.widget_video_card_cell;

	public enum CardViewType {
		CARD,
		SPLIT
	};

	private GBTextView viewTextSubtitle,
	                   viewTextInfos;
	private GBImageView viewImageThumbnail;
	private TriangleShapeView viewTriangleShape;
	private ViewGroup viewThumbnailContainer;
	private LinearLayout viewLinearInfosContainer;
	private ItemTitleView mItemTitleView;

	/**
	 * This stays null until setCurrentCardViewType or switchCardViewType runs, and the mode
	 * methods switch on it; a switch on null throws NullPointerException, so it must be set before
	 * them.
	 */
	private CardViewType currentCardViewType = null;

	public WVideoListCardCell(Context context) {
		super(context);
		LayoutInflater.from(context).inflate(LAYOUT_ID, mContent, true);
	}

	public WVideoListCardCell(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(LAYOUT_ID, mContent, true);
	}

	public WVideoListCardCell(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		LayoutInflater.from(context).inflate(LAYOUT_ID, mContent, true);
	}

	@Override
	protected void findViews() {
		viewThumbnailContainer = findViewById(R.id.frameWVideoListCardThumbnailContainer);
		mItemTitleView = findViewById(R.id.tvWVideoListCardTitle);
		viewTextSubtitle = findViewById(R.id.tvWVideoListCardSubtitle);
		viewTextInfos = findViewById(R.id.tvWVideoListCardInfos);
		viewImageThumbnail = findViewById(R.id.ivWVideoListCardThumbnailImage);
		viewTriangleShape = findViewById(R.id.viewWVideoListCardTriangleShape);
		viewLinearInfosContainer = findViewById(R.id.linearWVideoListCardInfosVerticalLayout);

	}

	@Override
	public void initUI(WidgetCommonBaseUIParameters commonParams) {
		super.initUI(commonParams);

		// The cast assumes the parameters were built with this class's UIParameters; any other
		// subclass throws ClassCastException here.
		UIParameters params = (UIParameters) commonParams;
		mItemTitleView.initWidgetUI(params.mWidgetId);
		mItemTitleView.getTitleView().setMaxLines(3);
		mItemTitleView.getTitleView().setTextAlignment(TEXT_ALIGNMENT_VIEW_START);
		mItemTitleView.getTitleView().setEllipsize(TextUtils.TruncateAt.END);
		// The dimension is already in pixels, so the size is set with COMPLEX_UNIT_PX to avoid
		// scaling it a second time.
		mItemTitleView.getTitleView().setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.widget_podcast_list_card_title_textsize));

		mItemTitleView.getTitleView().setGBSettingsFont(params.mUneTitleFont);
		viewTextSubtitle.setGBSettingsFont(params.mUneSubtitleFont);
		viewTextInfos.setGBSettingsFont(params.mUneTextFont);
		viewTextSubtitle.setVisibility(params.mShowInfos ? VISIBLE : GONE);
		viewTextInfos.setVisibility(params.mShowText ? VISIBLE : GONE);

		// One color fills both the content background and the triangle, so the two match. The
		// triangle also takes its direction from the widget's RTL setting.
		int splitCardColor = getSplitCardColor(commonParams);
		mContent.setBackgroundColor(splitCardColor);
		viewTriangleShape.setColor(splitCardColor);
		viewTriangleShape.setIsRtl(WidgetsSettings.getGbsettingsWidgetsIsrtl(commonParams.mWidgetId));
	}

	@Override
	public void initStandardMode() {
		// The minimum height is derived from the screen size for this section. The standard and
		// under-navbar modes differ only in the third flag passed here and in the isUnderNavbar
		// value given to switchCardViewType.
		mContent.setMinimumHeight(UiUtils.getScreenDimensionsMinusStatusBarHeight(getContext(), false, true, mSectionId));

		switchCardViewType(currentCardViewType, false);
	}

	@Override
	public void initUnderNavbarMode() {
		mContent.setMinimumHeight(UiUtils.getScreenDimensionsMinusStatusBarHeight(getContext(), false, false, mSectionId));

		switchCardViewType(currentCardViewType, true);
	}

	/**
	 * Rewrites the layout params of the infos block, the subtitle and the thumbnail container for
	 * the chosen type, then records the type. Each params object is changed in place and set back
	 * so the view requests a new layout. The subtitle's params are cast to
	 * LinearLayout.LayoutParams, so its parent must be a LinearLayout.
	 */
	public void switchCardViewType(CardViewType viewType, boolean isUnderNavbar) {
		switch (viewType) {
			case CARD:
				getViewTriangleShape().setVisibility(GONE);

				// Card style hides the triangle and places the infos block below the thumbnail,
				// using the card top margin.
				RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) viewLinearInfosContainer.getLayoutParams();
				layoutParams.addRule(RelativeLayout.BELOW, R.id.frameWVideoListCardThumbnailContainer);
				layoutParams.topMargin = getResources().getDimensionPixelSize(R.dimen.widget_common_list_card_top_margin);
				viewLinearInfosContainer.setLayoutParams(layoutParams);

				ViewGroup.MarginLayoutParams params = (LinearLayout.LayoutParams) getViewTextSubtitle().getLayoutParams();
				// This clears the end margin that the split style sets on the subtitle.
				params.setMarginEnd(0);
				getViewTextSubtitle().setLayoutParams(params);

				ViewGroup.LayoutParams containerLayoutParams = viewThumbnailContainer.getLayoutParams();
				containerLayoutParams.height = WidgetUtils.getWidgetCardThumbnailHeight(getContext(), isUnderNavbar, mSectionId);
				viewThumbnailContainer.setLayoutParams(containerLayoutParams);
				break;
			case SPLIT:
				getViewTriangleShape().setVisibility(VISIBLE);

				RelativeLayout.LayoutParams contentLayoutParams = (RelativeLayout.LayoutParams) viewLinearInfosContainer.getLayoutParams();
				// Split style aligns the infos block with the top of the now visible triangle,
				// using the split top margin.
				contentLayoutParams.addRule(RelativeLayout.ALIGN_TOP, R.id.viewWVideoListCardTriangleShape);
				contentLayoutParams.topMargin = getResources().getDimensionPixelSize(R.dimen.widget_common_list_split_top_margin);
				viewLinearInfosContainer.setLayoutParams(contentLayoutParams);

				ViewGroup.MarginLayoutParams leftMargin = (LinearLayout.LayoutParams) getViewTextSubtitle().getLayoutParams();
				// The subtitle keeps an end margin here, which the card style sets back to zero.
				leftMargin.setMarginEnd(getResources().getDimensionPixelSize(R.dimen.widget_common_list_card_title_margin_right));
				getViewTextSubtitle().setLayoutParams(leftMargin);

				ViewGroup.LayoutParams splitContainerLayoutParams = viewThumbnailContainer.getLayoutParams();
				splitContainerLayoutParams.height = WidgetUtils.getWidgetCardSplitThumbnailHeight(getContext(), isUnderNavbar, mSectionId);
				viewThumbnailContainer.setLayoutParams(splitContainerLayoutParams);
		}
		// The type is stored so a later initStandardMode or initUnderNavbarMode reapplies it.
		currentCardViewType = viewType;
	}

	public LinearLayout getViewLinearInfosContainer() {
		return viewLinearInfosContainer;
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

	public TriangleShapeView getViewTriangleShape() {
		return viewTriangleShape;
	}

	public GBImageView getViewImageThumbnail() {
		return viewImageThumbnail;
	}

	public CardViewType getCurrentCardViewType() {
		return currentCardViewType;
	}

	public void setCurrentCardViewType(CardViewType currentCardViewType) {
		this.currentCardViewType = currentCardViewType;
	}

	/**
	 * Carries the three fonts and the text flag, read from the widget settings by widget id, on
	 * top of the common parameters.
	 */
	public static class UIParameters extends WidgetCommonBaseUIParameters {
		public GBSettingsFont mUneTitleFont;
		public GBSettingsFont mUneSubtitleFont;
		public GBSettingsFont mUneTextFont;
		public boolean mShowText;

		@Override
		public WidgetCommonBaseUIParameters generateWidgetParameters(String sectionId, String widgetId) {
			super.generateWidgetParameters(sectionId, widgetId);

			// These are set after the super call, so the zero margins replace whatever the common
			// parameters computed.
			mMarginLeft = 0;
			mMarginRight = 0;

			mUneTitleFont = WidgetsSettings.getGbsettingsWidgetsUnetitlefont(widgetId);
			mUneSubtitleFont = WidgetsSettings.getGbsettingsWidgetsUnesubtitlefont(widgetId);
			mUneTextFont = WidgetsSettings.getGbsettingsWidgetsUnetextfont(widgetId);
			mShowText = WidgetsSettings.getGbsettingsWidgetsShowtext(widgetId);
			return this;
		}

	}

}
