/*
 * Map list cell in card style, built on WidgetUnderNavbarCommonCell. Each constructor inflates the
 * card layout into the inherited mContent, findViews looks up the child views, and initUI styles
 * them from a UIParameters built by generateWidgetParameters. The geometry comes from
 * switchCardViewType, which either stacks the info block below the thumbnail (CARD) or aligns it
 * with a triangle shape (SPLIT), and it remembers the choice in currentCardViewType.
 * initUnderNavbarMode and initStandardMode set the minimum height and reapply the stored type, so
 * a type must be stored with setCurrentCardViewType before either of them runs. Callers fill the
 * address and distance views through the public fields or the getters.
 */
package com.obvizo.v2.core.widgets.content.maps.views;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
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

public class WMapListCardCell extends WidgetUnderNavbarCommonCell {

	/**
	 * Card-specific settings add a distance font and an address-row flag to the common widget
	 * parameters, and each is read by widget id.
	 */
	public static class UIParameters extends WidgetCommonBaseUIParameters {
		public GBSettingsFont mDistanceFont;
		public boolean mShowText;

		@Override
		public UIParameters generateWidgetParameters(String sectionId, String widgetId) {
			// Base values are loaded first so the lines below can override them: the side margins
			// are forced to zero, and the fonts are replaced by the widget's own title, subtitle,
			// text and distance fonts.
			super.generateWidgetParameters(sectionId, widgetId);

			mMarginLeft = 0;
			mMarginRight = 0;

			mTitleFont = WidgetsSettings.getGbsettingsWidgetsUnetitlefont(widgetId);
			mSubtitleFont = WidgetsSettings.getGbsettingsWidgetsUnesubtitlefont(widgetId);
			mTextFont = WidgetsSettings.getGbsettingsWidgetsUnetextfont(widgetId);
			mDistanceFont = WidgetsSettings.getGbsettingsWidgetsUnedistancefont(widgetId);
			// In initUI, mShowText controls the address row with its location icon, not the
			// subtitle.
			mShowText = WidgetsSettings.getGbsettingsWidgetsShowtext(widgetId);

			return this;
		}
	}

	// Layout Id
	private final static int LAYOUT_ID = R.layout.widget_map_list_card_cell;

	/**
	 * CARD puts the info block under the thumbnail with no subtitle end margin. SPLIT shows the
	 * triangle, aligns the info block with it and gives the subtitle an end margin.
	 */
	public enum CardViewType {
		CARD, SPLIT;
	}

	// Member Variables
	private ItemTitleView mItemTitleView;
	private GBTextView viewTextSubtitle;
	private GBImageView viewImageThumbnail;
	private TriangleShapeView viewTriangleShape;
	private ViewGroup viewThumbnailContainer;
	private LinearLayout viewLinearInfosContainer;
	public GBTextView viewTextAddress, viewTextDistance;
	public ViewGroup viewContainerAddress;

	/**
	 * This stays null until setCurrentCardViewType or switchCardViewType sets it. A switch on a
	 * null enum throws NullPointerException, so the mode initialisers need this field set before
	 * they run.
	 */
	private CardViewType currentCardViewType = null;

	public WMapListCardCell(Context context) {
		super(context);

		// Inflate cell views into place
		LayoutInflater.from(context).inflate(LAYOUT_ID, mContent, true);
	}

	public WMapListCardCell(Context context, AttributeSet attrs) {
		super(context, attrs);

		// Inflate cell views into place
		LayoutInflater.from(context).inflate(LAYOUT_ID, mContent, true);
	}

	public WMapListCardCell(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		// Inflate cell views into place
		LayoutInflater.from(context).inflate(LAYOUT_ID, mContent, true);
	}

	/**
	 * Applies fonts, visibility and colours to views looked up by findViews, so that lookup must
	 * already have run or these calls hit null fields. The subtitle and the address row are only
	 * ever switched on here, and this method never hides them.
	 */
	public void initUI(UIParameters sageCtx) {
		super.initUI(sageCtx);

		Resources res = getResources();

		mItemTitleView.initWidgetUI(sageCtx.mWidgetId);
		// The title is limited to three lines, aligned to the start and ellipsised at the end. Its
		// size is a pixel value read from a dimension resource, so COMPLEX_UNIT_PX keeps it from
		// being scaled a second time.
		mItemTitleView.getTitleView().setMaxLines(3);
		mItemTitleView.getTitleView().setTextAlignment(View.TEXT_ALIGNMENT_TEXT_START);
		mItemTitleView.getTitleView().setEllipsize(TextUtils.TruncateAt.END);
		mItemTitleView.getTitleView().setTextSize(TypedValue.COMPLEX_UNIT_PX, res.getDimensionPixelSize(R.dimen.widget_podcast_list_card_title_textsize));
		mItemTitleView.getTitleView().setGBSettingsFont(sageCtx.mTitleFont);

		viewTextDistance.setGBSettingsFont(sageCtx.mDistanceFont);

		if (sageCtx.mShowInfos) {
			viewTextSubtitle.setGBSettingsFont(sageCtx.mTextFont);
			getViewTextSubtitle().setVisibility(View.VISIBLE);
		}

		if (sageCtx.mShowText) {
			findViewById(R.id.layoutWMapListCardAddressContainer).setVisibility(View.VISIBLE);
			viewTextAddress.setGBSettingsFont(sageCtx.mSubtitleFont);
			ImageView imageAddress = (ImageView) findViewById(R.id.ivWMapListCardAddressIcon);
			// The location icon is tinted with the colour of the address font, so the icon and the
			// address text match.
			imageAddress.setImageBitmap(UiUtils.generateSettingsColoredIconBitmap("location",sageCtx.mSubtitleFont.getColor()));
			imageAddress.setVisibility(View.VISIBLE);
		}
		// The same colour fills the card background and the triangle, so the triangle blends into
		// the card in SPLIT mode. The triangle is also given the widget's RTL setting.
		int color = getSplitCardColor(sageCtx);
		mContent.setBackgroundColor(color);
		viewTriangleShape.setColor(color);
		viewTriangleShape.setIsRtl(WidgetsSettings.getGbsettingsWidgetsIsrtl(sageCtx.mWidgetId));
	}

	@Override
	protected void findViews() {
		viewTextAddress = (GBTextView) findViewById(R.id.tvWMapListCardAddressText);
		viewContainerAddress = (ViewGroup) findViewById(R.id.layoutWMapListCardAddressContainer);
		viewTextDistance = (GBTextView) findViewById(R.id.map_distance);
		viewThumbnailContainer = (ViewGroup) findViewById(R.id.frameWMapListCardThumbnailContainer);
		mItemTitleView = (ItemTitleView) findViewById(R.id.tvWMapListCardTitle);
		viewTextSubtitle = (GBTextView) findViewById(R.id.tvWMapListCardSubtitle);
		viewImageThumbnail = (GBImageView) findViewById(R.id.ivWMapListCardThumbnailImage);
		viewTriangleShape = (TriangleShapeView) findViewById(R.id.viewWMapListCardTriangleShape);
		viewLinearInfosContainer = (LinearLayout) findViewById(R.id.linearWMapListCardInfosVerticalLayout);
	}

	@Override
	public void initUnderNavbarMode() {
		// The minimum height is the screen height minus the status bar, computed with the third
		// flag false here and true in initStandardMode. The stored card type is then reapplied
		// with isUnderNavbar true.
		mContent.setMinimumHeight(UiUtils.getScreenDimensionsMinusStatusBarHeight(getContext(), false, false, mSectionId));
		switchCardViewType(currentCardViewType, true);
	}

	@Override
	public void initStandardMode() {
		mContent.setMinimumHeight(UiUtils.getScreenDimensionsMinusStatusBarHeight(getContext(), false, true, mSectionId));
		switchCardViewType(currentCardViewType, false);
	}

	/**
	 * Rewrites the layout params of the info block, the subtitle and the thumbnail container for
	 * the requested type, then records the type. Each params object is read, edited and set back
	 * so the change goes through setLayoutParams. The thumbnail height comes from WidgetUtils and
	 * depends on isUnderNavbar and the section.
	 */
	public void switchCardViewType(CardViewType viewType, boolean isUnderNavbar) {
		switch (viewType) {
		case CARD:
			getViewTriangleShape().setVisibility(View.GONE);

			// The info block is placed below the thumbnail container, with the card top margin.
			RelativeLayout.LayoutParams relativeLayoutParams = (RelativeLayout.LayoutParams) getViewLinearInfosContainer().getLayoutParams();
			relativeLayoutParams.addRule(RelativeLayout.BELOW, R.id.frameWMapListCardThumbnailContainer);
			relativeLayoutParams.topMargin = getResources().getDimensionPixelSize(R.dimen.widget_common_list_card_top_margin);
			getViewLinearInfosContainer().setLayoutParams(relativeLayoutParams);

			LinearLayout.LayoutParams linearLayoutParams = (android.widget.LinearLayout.LayoutParams) getViewTextSubtitle().getLayoutParams();
			// A zero end margin lets the subtitle use the full width in card layout.
			linearLayoutParams.setMarginEnd(0);
			getViewTextSubtitle().setLayoutParams(linearLayoutParams);

			ViewGroup.LayoutParams frameLayoutParams = getViewThumbnailContainer().getLayoutParams();
			frameLayoutParams.height = WidgetUtils.getWidgetCardThumbnailHeight(getContext(), isUnderNavbar, mSectionId);
			getViewThumbnailContainer().setLayoutParams(frameLayoutParams);
			break;

		case SPLIT:
			getViewTriangleShape().setVisibility(View.VISIBLE);

			relativeLayoutParams = (RelativeLayout.LayoutParams) getViewLinearInfosContainer().getLayoutParams();
			// The top of the info block is aligned with the triangle shape, using the split top
			// margin.
			relativeLayoutParams.addRule(RelativeLayout.ALIGN_TOP, R.id.viewWMapListCardTriangleShape);
			relativeLayoutParams.topMargin = getResources().getDimensionPixelSize(R.dimen.widget_common_list_split_top_margin);
			getViewLinearInfosContainer().setLayoutParams(relativeLayoutParams);

			linearLayoutParams = (android.widget.LinearLayout.LayoutParams) getViewTextSubtitle().getLayoutParams();
			// Split layout reserves the title right-margin dimension at the end of the subtitle.
			linearLayoutParams.setMarginEnd(getResources().getDimensionPixelSize(R.dimen.widget_common_list_card_title_margin_right));
			getViewTextSubtitle().setLayoutParams(linearLayoutParams);

			frameLayoutParams = getViewThumbnailContainer().getLayoutParams();
			frameLayoutParams.height = WidgetUtils.getWidgetCardSplitThumbnailHeight(getContext(), isUnderNavbar, mSectionId);
			getViewThumbnailContainer().setLayoutParams(frameLayoutParams);
			break;
		}

		// The type is recorded after the layout change, so later calls to initUnderNavbarMode or
		// initStandardMode reapply it.
		currentCardViewType = viewType;
	}

	/**
	 * Only stores the type and does not touch the layout. The next call to initUnderNavbarMode or
	 * initStandardMode applies it.
	 */
	public void setCurrentCardViewType(CardViewType currentCardViewType) {
		this.currentCardViewType = currentCardViewType;
	}

	public ItemTitleView getItemTitleView() {
		return mItemTitleView;
	}

	public GBTextView getViewTextSubtitle() {
		return viewTextSubtitle;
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

	public GBTextView getViewTextAddress() {
		return viewTextAddress;
	}

	public ViewGroup getViewContainerAddress() {
		return viewContainerAddress;
	}

	public GBTextView getViewTextDistance() {
		return viewTextDistance;
	}

	public CardViewType getCurrentCardViewType() {
		return currentCardViewType;
	}

}
