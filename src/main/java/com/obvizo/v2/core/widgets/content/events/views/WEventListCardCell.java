/*
 * Renders one event in a list as a card. Each constructor inflates the card layout into mContent,
 * and findViews caches the child views. initUI styles those views from a
 * WEventListCardUIParameters built by generateWidgetParameters. initUnderNavbarMode and
 * initStandardMode set the minimum height and re-lay out the card in its current CARD or SPLIT
 * arrangement. Both read currentCardViewType, which starts null, so setCurrentCardViewType must be
 * called before either mode method runs. setDateText chooses what the date area shows, and the
 * getters hand the cached views to callers that fill in the event's content.
 */
package com.obvizo.v2.core.widgets.content.events.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.text.TextUtils.TruncateAt;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.obvizo.v2.R;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.common.views.GBImageView;
import com.obvizo.v2.core.common.views.GBTextView;
import com.obvizo.v2.core.common.views.ItemTitleView;
import com.obvizo.v2.core.common.views.TriangleShapeView;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.models.GBIcon;
import com.obvizo.v2.core.data.models.settings.GBSettingsFont;
import com.obvizo.v2.core.widgets.WidgetCommonBaseUIParameters;
import com.obvizo.v2.core.widgets.WidgetUtils;
import com.obvizo.v2.core.widgets.WidgetsSettings;
import com.obvizo.v2.core.widgets.common.views.WidgetUnderNavbarCommonCell;
import com.obvizo.v2.data.SettingsConstants;

public class WEventListCardCell extends WidgetUnderNavbarCommonCell {

	/**
	 * Layout inflated by all three constructors into the inherited mContent container; the ids
	 * looked up in findViews must exist in it.
	 */
	private static final int LAYOUT_ID = R.layout.widget_event_list_card_layout;

	/**
	 * Enum to describe the card view type<br>
	 * It allow switch between split card and classical card
	 */
	public enum CardViewType {
		/**
		 * CARD stacks the info block below the thumbnail and hides the triangle; SPLIT shows the
		 * triangle and aligns the info block with it.
		 */
		CARD, SPLIT
	}

	private ViewGroup viewContainerThumbnail;
	private GBImageView viewImageThumbnail;
	private TriangleShapeView viewTriangleShape;
	private ViewGroup viewInfosContainer;
	private ViewGroup viewListInfos;
	private ItemTitleView mItemTitleView;
	
	private ViewGroup viewDateContainer;
	private ViewGroup viewDateDayMonthContainer;
	private GBTextView viewTextDateHours;
	private GBTextView viewTextDateDay;
	private GBTextView viewTextDateTodayBullet;
	private GBTextView viewTextDateMonth;
	private ImageView viewImageAllDayIcon;
	
	private ViewGroup  viewAddressContainer;
	private ImageView  viewImageAddressIcon;
	private GBTextView viewTextAddress;

	/**
	 * Stays null until setCurrentCardViewType is called. switchCardViewType switches on it, and a
	 * switch on a null enum throws NullPointerException.
	 */
	private CardViewType currentCardViewType = null;

	public WEventListCardCell(Context context) {
		super(context);
		// attachToRoot is true, so the inflated views become children of mContent and findViewById
		// can reach them.
		LayoutInflater.from(context).inflate(LAYOUT_ID, mContent, true);
	}

	public WEventListCardCell(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		LayoutInflater.from(context).inflate(LAYOUT_ID, mContent, true);
	}

	public WEventListCardCell(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(LAYOUT_ID, mContent, true);
	}

	@Override
	protected void findViews() {
		// Each cast must match the view type declared in the layout for that id, or a
		// ClassCastException is thrown; fields stay null until this method runs.
		viewContainerThumbnail = (ViewGroup) findViewById(R.id.frameWEventListCardThumbnailContainer);
		viewImageThumbnail = (GBImageView) findViewById(R.id.ivWEventListCardThumbnailImage);
		viewTriangleShape = (TriangleShapeView) findViewById(R.id.viewWEventListCardTriangleShape);
		viewInfosContainer = (ViewGroup) findViewById(R.id.layoutWEventListCardInfoContainer);
		viewListInfos = (ViewGroup) findViewById(R.id.layoutWEventListCardListInfos);
		mItemTitleView = (ItemTitleView) findViewById(R.id.tvWEventListCardInfosTitle);
		
		viewDateContainer = (ViewGroup) findViewById(R.id.layoutWEventListCardInfosDateContainer);
		viewDateDayMonthContainer = (ViewGroup) findViewById(R.id.layoutWEventListCardInfosDayMonthContainer);
		viewTextDateHours = (GBTextView) findViewById(R.id.tvWEventListCardInfosDateHours);
		viewTextDateDay = (GBTextView) findViewById(R.id.tvWEventListCardInfosDateDay);
		viewTextDateTodayBullet = (GBTextView) findViewById(R.id.tvWEventListCardDateTodayBullet);
		viewTextDateMonth = (GBTextView) findViewById(R.id.tvWEventListCardInfosDateMonth);
		
		viewAddressContainer = (ViewGroup) findViewById(R.id.layoutWEventListCardInfosAddressContainer);
		viewImageAddressIcon = (ImageView) findViewById(R.id.ivWEventListCardInfosAddressIcon);
		viewTextAddress = (GBTextView) findViewById(R.id.tvWEventListCardInfosAddress);
		viewImageAllDayIcon = (ImageView) findViewById(R.id.ivWEventListCardDateAllDayIcon);
	}

	/**
	 * Card-specific settings for one widget, read from WidgetsSettings by widget id on top of the
	 * common base parameters.
	 */
	public static class WEventListCardUIParameters extends WidgetCommonBaseUIParameters {
		public GBSettingsFont mUneTitleFont;
		public GBSettingsFont mUneSubtitleFont;
		public GBSettingsFont mUneTextsFont;
		public int mUneDateColor;
		public int mUneDateBackgroundColor;
		public int mOverlayColor;

		public SettingsConstants.BulletDisplayType mBulletDisplay;

		@Override
		public WEventListCardUIParameters generateWidgetParameters(String sectionId, String widgetId) {
			// The base call fills the shared fields, such as mWidgetId, before the card-specific
			// values are added.
			super.generateWidgetParameters(sectionId, widgetId);

			this.mUneTitleFont = WidgetsSettings.getGbsettingsWidgetsUnetitlefont(widgetId);
			this.mUneSubtitleFont = WidgetsSettings.getGbsettingsWidgetsUnesubtitlefont(widgetId);
			this.mUneTextsFont = WidgetsSettings.getGbsettingsWidgetsUnetextfont(widgetId);
			this.mUneDateColor = WidgetsSettings.getGbsettingsWidgetsUneDateColor(widgetId);
			this.mUneDateBackgroundColor = WidgetsSettings.getGbsettingsWidgetsUneDateBackgroundColor(widgetId);
			this.mOverlayColor = WidgetsSettings.getGbsettingsWidgetsOverlayColor(widgetId);
			this.mBulletDisplay = WidgetsSettings.getGbsettingsWidgetsBulletdisplay(widgetId);

			// Overwrites the inherited mShowInfos; initUI uses it to show or hide the address row.
			this.mShowInfos = WidgetsSettings.getGbsettingsWidgetsShowinfos(widgetId);

			// Returns this, so the result can be passed straight to initUI.
			return this;
		}
	}

	@Override
	public void initUI(WidgetCommonBaseUIParameters args) {
		super.initUI(args);
		
		// initUI must receive this subclass; any other WidgetCommonBaseUIParameters makes the cast
		// throw ClassCastException.
		WEventListCardUIParameters uiParams = (WEventListCardUIParameters) args;
		
		mItemTitleView.initWidgetUI(args.mWidgetId);
		// The title is capped at two lines with a trailing ellipsis, then the settings font is
		// applied last, on top of these defaults.
		mItemTitleView.getTitleView().setMaxLines(2);
		mItemTitleView.getTitleView().setTextAlignment(View.TEXT_ALIGNMENT_VIEW_START);
		mItemTitleView.getTitleView().setEllipsize(TruncateAt.END);
		mItemTitleView.getTitleView().setTextSize(26);
		mItemTitleView.getTitleView().setTypeface(Typeface.DEFAULT_BOLD);
		mItemTitleView.getTitleView().setGBSettingsFont(uiParams.mUneTitleFont);
		
		viewTextDateHours.setGBSettingsFont(uiParams.mUneTextsFont);
		
		viewTextAddress.setGBSettingsFont(uiParams.mUneSubtitleFont);
		// The location icon is tinted with the subtitle font colour so it matches the address text
		// it sits beside; mUneSubtitleFont must not be null here.
		Bitmap locationIconBitmap = UiUtils.generateSettingsColoredIconBitmap("location", uiParams.mUneSubtitleFont.getColor());
		viewImageAddressIcon.setImageBitmap(locationIconBitmap);
		
		// Date / date background container
		viewTextDateDay.setTextColor(uiParams.mUneDateColor);
		viewTextDateMonth.setTextColor(uiParams.mUneDateColor);
		viewTextDateTodayBullet.setTextColor(uiParams.mUneDateColor);
		
		// The same colour is passed for both arguments of the oval background behind the day and
		// month.
		viewDateDayMonthContainer.setBackground(UiUtils.createOvalBackground(uiParams.mUneDateBackgroundColor, uiParams.mUneDateBackgroundColor));
		GBIcon allDayIcon = new GBIcon("all_day", uiParams.mUneDateColor);
		// The all-day icon is tinted with the date colour so it matches the day and month text it
		// replaces.
		viewImageAllDayIcon.setImageBitmap(DataManager.instance().getSettingsIcon(allDayIcon));
		
		// Address
		viewAddressContainer.setVisibility(uiParams.mShowInfos ? View.VISIBLE : View.GONE); // Hide / show the address
		
		// Adjust the size of the circle depending on the uiParams
		if (uiParams.mUneDateBackgroundColor == 0) { // 0 means no background color
			// With no background colour, the padding is cleared and the container wraps its text.
			// Otherwise, the else branch gives it equal fixed width and height plus padding, so
			// the oval drawn behind it is a circle.
			viewDateDayMonthContainer.setPadding(0, 0, 0, 0);
			ViewGroup.LayoutParams params = viewDateDayMonthContainer.getLayoutParams();
			params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
			params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
			viewDateDayMonthContainer.setLayoutParams(params);
		} else {
			int paddingAndMargin = getResources().getDimensionPixelSize(R.dimen.widget_event_list_card_circle_padding);
			int circleSize = getResources().getDimensionPixelSize(R.dimen.widget_event_list_card_circle_size);
			viewDateDayMonthContainer.setPadding(paddingAndMargin, paddingAndMargin, paddingAndMargin, paddingAndMargin);
			ViewGroup.LayoutParams params = viewDateDayMonthContainer.getLayoutParams();
			params.height = circleSize;
			params.width = circleSize;
			viewDateDayMonthContainer.setLayoutParams(params);
		}

		// One colour fills both the card body and the triangle, so the triangle blends into the
		// body.
		int backgroundColor = getSplitCardColor(args);
		
		mContent.setBackgroundColor(backgroundColor);
		viewTriangleShape.setColor(backgroundColor);
		
		// Need to reverse the card if RTL is enabled
		boolean isRtl = WidgetsSettings.getGbsettingsWidgetsIsrtl(uiParams.mWidgetId);
		// The RTL flag is read per widget and passed to the triangle so its shape is mirrored for
		// right-to-left layouts.
		viewTriangleShape.setIsRtl(isRtl);
	}
	
	@Override
	public void initUnderNavbarMode() {
		// The only difference from initStandardMode is the third argument passed to the height
		// helper.
		mContent.setMinimumHeight(UiUtils.getScreenDimensionsMinusStatusBarHeight(getContext(), false, false, mSectionId));
		
		// Switch card view type -> under navbar
		switchCardViewType(currentCardViewType, true);
	}
	
	@Override
	public void initStandardMode() {
		mContent.setMinimumHeight(UiUtils.getScreenDimensionsMinusStatusBarHeight(getContext(), false, true, mSectionId));
		
		// Switch card view type -> standard
		switchCardViewType(currentCardViewType, false);
	}

	/*
	 * Show the all-day icon, the bullet text or the day and month, or hide the date
	 */
	public void setDateText(String dayText, String monthText, String diffBullet, boolean isAllDay) {
		// Priority is: all-day icon, then bullet text, then the day and month pair, else the whole
		// date area is hidden. For example, isAllDay false with diffBullet set shows only the
		// bullet, even when dayText and monthText are given.
		if(isAllDay){
			viewDateContainer.setVisibility(View.VISIBLE);
			viewTextDateDay.setVisibility(View.GONE);
			viewTextDateMonth.setVisibility(View.GONE);
			viewTextDateTodayBullet.setVisibility(View.GONE);
			viewImageAllDayIcon.setVisibility(View.VISIBLE);
		} else {
			if(Utils.isStringNonNull(diffBullet)){
				viewDateContainer.setVisibility(View.VISIBLE);
				viewTextDateDay.setVisibility(View.GONE);
				viewTextDateMonth.setVisibility(View.GONE);
				viewTextDateTodayBullet.setVisibility(View.VISIBLE);
				viewTextDateTodayBullet.setText(diffBullet);
				viewImageAllDayIcon.setVisibility(View.GONE);
			} else if( Utils.isStringNonNull(dayText) && Utils.isStringNonNull(monthText) ){
				viewTextDateDay.setVisibility(View.VISIBLE);
				viewTextDateMonth.setVisibility(View.VISIBLE);
				viewTextDateTodayBullet.setVisibility(View.GONE);
				viewDateContainer.setVisibility(View.VISIBLE);
				viewImageAllDayIcon.setVisibility(View.GONE);
				
				viewTextDateDay.setText(dayText);
				viewTextDateMonth.setText(monthText);
			} else {
				// Only the container is hidden, and its children keep their previous visibility.
				// Every visible branch sets all four children explicitly, so a later call restores
				// them.
				viewDateContainer.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Switch between the 2 card view type (CARD is classical card view / SPLIT split card view)
	 */
	private void switchCardViewType(CardViewType type, boolean is_under_navbar) {
		// Runs on each mode change with the stored type. Both cases edit the existing LayoutParams
		// in place and then set them back so the layout is requested again.
		switch (type) {
			case CARD: {
				getViewTriangleShape().setVisibility(View.GONE);

				// Change the container infos constraint
				RelativeLayout.LayoutParams containerInfosParams = (RelativeLayout.LayoutParams)viewInfosContainer.getLayoutParams();
				// Anchors the info block under the thumbnail frame, with a top margin taken from
				// the card dimension.
				containerInfosParams.addRule(RelativeLayout.BELOW, R.id.frameWEventListCardThumbnailContainer);
				containerInfosParams.topMargin = getResources().getDimensionPixelSize(R.dimen.widget_event_list_card_top_margin);
				viewInfosContainer.setLayoutParams(containerInfosParams);

				// Change the background container thumbnail height
				ViewGroup.LayoutParams params = viewContainerThumbnail.getLayoutParams();
				// The thumbnail height comes from WidgetUtils and depends on whether the cell is
				// under the navbar.
				params.height = WidgetUtils.getWidgetCardThumbnailHeight(getContext(), is_under_navbar, mSectionId);
				viewContainerThumbnail.setLayoutParams(params);
			}
			break;
			
			case SPLIT: {
				getViewTriangleShape().setVisibility(View.VISIBLE);

				// Change the container infos constraint
				RelativeLayout.LayoutParams containerInfosParams = (RelativeLayout.LayoutParams) viewInfosContainer
						.getLayoutParams();
				// Aligns the top of the info block with the triangle and uses the split-specific
				// top margin.
				containerInfosParams.addRule(RelativeLayout.ALIGN_TOP, R.id.viewWEventListCardTriangleShape);
				containerInfosParams.topMargin = getResources().getDimensionPixelSize(
						R.dimen.widget_event_list_split_top_margin);
				viewInfosContainer.setLayoutParams(containerInfosParams);

				// Change the background container thumbnail height
				ViewGroup.LayoutParams params = viewContainerThumbnail.getLayoutParams();
				// The split layout uses its own thumbnail height helper, with the same
				// under-navbar flag.
				params.height = WidgetUtils.getWidgetCardSplitThumbnailHeight(getContext(), is_under_navbar, mSectionId);
				viewContainerThumbnail.setLayoutParams(params);
			}
			break;
		}

		// Stored so the next call to initUnderNavbarMode or initStandardMode re-applies the same
		// arrangement.
		currentCardViewType = type;
	}
	
	/**
	 * Each of these accessors returns the view cached by findViews, or null before it has run.
	 */
	public ViewGroup getViewListInfos() {
		return viewListInfos;
	}

	public ViewGroup getViewDateContainer() {
		return viewDateContainer;
	}

	public GBImageView getViewImageThumbnail() {
		return viewImageThumbnail;
	}

	public TriangleShapeView getViewTriangleShape() {
		return viewTriangleShape;
	}

	public ViewGroup getViewInfosContainer() {
		return viewInfosContainer;
	}

	public ItemTitleView getItemTitleView() {
		return mItemTitleView;
	}

	public GBTextView getViewTextDateHours() {
		return viewTextDateHours;
	}

	public GBTextView getViewTextDateDay() {
		return viewTextDateDay;
	}

	public GBTextView getViewTextDateMonth() {
		return viewTextDateMonth;
	}

	public ViewGroup getViewAddressContainer() {
		return viewAddressContainer;
	}

	public ImageView getViewImageAddressIcon() {
		return viewImageAddressIcon;
	}

	public GBTextView getViewTextAddress() {
		return viewTextAddress;
	}

	public CardViewType getCurrentCardViewType() {
		return currentCardViewType;
	}

	/**
	 * Only stores the type; the layout changes on the next initUnderNavbarMode or initStandardMode
	 * call.
	 */
	public void setCurrentCardViewType(CardViewType currentCardViewType) {
		this.currentCardViewType = currentCardViewType;
	}
}
