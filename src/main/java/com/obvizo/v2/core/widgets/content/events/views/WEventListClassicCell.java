/*
 * Renders one event as a compact list row: a title, a text line, an address line and a date badge.
 * The constructors inflate the classic layout into mContent, and findViews caches the child views.
 * initUI styles those views from a WEventListClassicUIParameters, including date text sizes that
 * depend on whether the badge has a background. setDateText uses the same all-day, bullet, then
 * day-and-month order as the card cell. As a pre-draw listener, the cell shrinks the address line
 * limit when the title wraps.
 */
package com.obvizo.v2.core.widgets.content.events.views;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils.TruncateAt;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import com.obvizo.v2.R;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.common.views.GBTextView;
import com.obvizo.v2.core.common.views.ItemTitleView;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.models.GBIcon;
import com.obvizo.v2.core.widgets.WidgetCommonBaseUIParameters;
import com.obvizo.v2.core.widgets.WidgetsSettings;
import com.obvizo.v2.core.widgets.common.views.WidgetCommonCell;
import com.obvizo.v2.data.SettingsConstants;

/**
 * onPreDraw only runs once this cell is registered with a ViewTreeObserver.
 */
public class WEventListClassicCell extends WidgetCommonCell implements ViewTreeObserver.OnPreDrawListener {

	private static final int LAYOUT_ID = R.layout.widget_event_list_classic_layout;

	private ItemTitleView mItemTitleView;
	private GBTextView viewTextTexts;
	private GBTextView viewTextAddress;
	private ViewGroup  viewAddressContainer;
	private ImageView  viewImageAddessIcon;
	
	private ViewGroup viewDateContainer;
	private GBTextView viewTextDateDay;
	private GBTextView viewTextDateMonth;
	private GBTextView viewTextDateTodayBullet;
	private ImageView viewImageAllDayIcon;
	
	public WEventListClassicCell(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		LayoutInflater.from(context).inflate(LAYOUT_ID, mContent, true);
	}

	public WEventListClassicCell(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(LAYOUT_ID, mContent, true);
	}

	public WEventListClassicCell(Context context) {
		super(context);
		LayoutInflater.from(context).inflate(LAYOUT_ID, mContent, true);
	}

	/**
	 * Classic-row settings read by widget id; the date colours come from different settings
	 * getters than the card's.
	 */
	public static class WEventListClassicUIParameters extends WidgetCommonBaseUIParameters {
		public int mDateColor;
		public int mDateBackgroundColor;

		public SettingsConstants.BulletDisplayType mBulletDisplay;

		@Override
		public WEventListClassicUIParameters generateWidgetParameters(String sectionId, String widgetId) {
			super.generateWidgetParameters(sectionId, widgetId);
			
			this.mDateColor   = WidgetsSettings.getGbsettingsWidgetsDateColor(widgetId);
			this.mDateBackgroundColor = WidgetsSettings.getGbsettingsWidgetsDateBackgroundColor(widgetId);
			this.mBulletDisplay = WidgetsSettings.getGbsettingsWidgetsBulletdisplay(widgetId);
			
			// Sets the inherited mShowInfos flag from the widget's settings.
			this.mShowInfos = WidgetsSettings.getGbsettingsWidgetsShowinfos(widgetId);

			return this;
		}
	}

	
	@Override
	public void initUI(WidgetCommonBaseUIParameters params) {
		super.initUI(params);

		// initUI must receive this subclass, or the cast throws ClassCastException; the title and
		// text fonts come from fields inherited from the base parameters.
		WEventListClassicUIParameters uiParams = (WEventListClassicUIParameters) params;
		
		mItemTitleView.initWidgetUI(params.mWidgetId);
		// The title is capped at two lines. onPreDraw relies on this, since the address gets the
		// lines the title leaves free.
		mItemTitleView.getTitleView().setMaxLines(2);
		mItemTitleView.getTitleView().setTextAlignment(View.TEXT_ALIGNMENT_VIEW_START);
		mItemTitleView.getTitleView().setEllipsize(TruncateAt.END);
		mItemTitleView.getTitleView().setTextSize(18);
		mItemTitleView.getTitleView().setTypeface(Typeface.DEFAULT_BOLD);
		mItemTitleView.getTitleView().setGBSettingsFont(uiParams.mTitleFont);
		
		viewTextTexts.setGBSettingsFont(uiParams.mTextsFont);
		
		viewTextDateDay.setTextColor(uiParams.mDateColor);
		viewTextDateMonth.setTextColor(uiParams.mDateColor);
		viewTextDateTodayBullet.setTextColor(uiParams.mDateColor);
		
		GBIcon allDayIcon = new GBIcon("all_day", uiParams.mDateColor);
		viewImageAllDayIcon.setImageBitmap(DataManager.instance().getSettingsIcon(allDayIcon));

		// Here the oval background goes on the whole date container, with no circle sizing.
		viewDateContainer.setBackground(UiUtils.createOvalBackground(uiParams.mDateBackgroundColor, uiParams.mDateBackgroundColor));

		viewTextAddress.setGBSettingsFont(uiParams.mSubtitleFont);   
		GBIcon locIcon = new GBIcon("location", uiParams.mSubtitleFont.getColor());
		// The location icon is fetched from DataManager, tinted with the subtitle font colour so
		// it matches the address text.
		viewImageAddessIcon.setImageBitmap(DataManager.instance().getSettingsIcon(locIcon));
		
		// A transparent background gives larger text: day 20, month 15, bullet 13. Any other
		// background colour gives 17, 12 and 11 for the badge.
		int dateSize = uiParams.mDateBackgroundColor == Color.TRANSPARENT ? 20 : 17;
		viewTextDateDay.setTextSize(dateSize);
		int monthSize = uiParams.mDateBackgroundColor == Color.TRANSPARENT ? 15 : 12;
		viewTextDateMonth.setTextSize(monthSize);
		int diffSizeIn = uiParams.mDateBackgroundColor == Color.TRANSPARENT ? 13 : 11;
		viewTextDateTodayBullet.setTextSize(diffSizeIn);
	}
	
	/*
	 * Show the all-day icon, the bullet text or the day and month, or hide the date
	 */
	public void setDateText(String dayStr, String monthStr, String textDiff, boolean all_day) {

		// The all-day flag wins over everything else. Next, a valid textDiff shows only the
		// bullet, then a valid day and month are both required, otherwise the date container is
		// hidden.
		if(all_day){
			viewDateContainer.setVisibility(View.VISIBLE);
			viewTextDateDay.setVisibility(View.GONE);
			viewTextDateMonth.setVisibility(View.GONE);
			viewTextDateTodayBullet.setVisibility(View.GONE);
			viewImageAllDayIcon.setVisibility(View.VISIBLE);
		} else {
			if(Utils.isStringValid(textDiff)){
				viewDateContainer.setVisibility(View.VISIBLE);
				viewTextDateDay.setVisibility(View.GONE);
				viewTextDateMonth.setVisibility(View.GONE);
				viewTextDateTodayBullet.setVisibility(View.VISIBLE);
				viewTextDateTodayBullet.setText(textDiff);
				viewImageAllDayIcon.setVisibility(View.GONE);
			} else if(Utils.isStringValid(dayStr) && Utils.isStringValid(monthStr)){
				viewTextDateDay.setVisibility(View.VISIBLE);
				viewTextDateMonth.setVisibility(View.VISIBLE);
				viewTextDateTodayBullet.setVisibility(View.GONE);
				viewDateContainer.setVisibility(View.VISIBLE);
				viewImageAllDayIcon.setVisibility(View.GONE);

				viewTextDateDay.setText(dayStr);
				viewTextDateMonth.setText(monthStr);
			} else {
				viewDateContainer.setVisibility(View.GONE);
			}
		}
	}
	
	/*
	 * Fix the ellipse for the address field when the title take 2 lines
	 */
	@Override
	public boolean onPreDraw() {
		// Does nothing until both views have been found.
		if(mItemTitleView!=null && viewTextAddress!=null){
			int lineTitle = mItemTitleView.getTitleView().getLineCount();
			// Title and address share a three-line budget: a one-line title leaves 2 address
			// lines, and a two-line title leaves 1. A count of 0, before any layout, gives 3; the
			// clamp keeps at least one line if the title reports three or more.
			int newAddressMaxLine = 3 - lineTitle;
			if(newAddressMaxLine<=0){
				newAddressMaxLine = 1;
			} 
			// The limit is only changed when it differs, so the invalidate does not repeat on
			// every frame.
			if(newAddressMaxLine!=viewTextAddress.getMaxLines()){
				viewTextAddress.setMaxLines(newAddressMaxLine);
				viewTextAddress.invalidate();
			}
		}
		// Returning true lets the current draw pass go ahead.
		return true;
	}
	
	public ItemTitleView getItemTitleView() {
		return mItemTitleView;
	}

	public GBTextView getViewTextTexts() {
		return viewTextTexts;
	}

	public GBTextView getViewTextAddress() {
		return viewTextAddress;
	}

	public ImageView getViewImageAddessIcon() {
		return viewImageAddessIcon;
	}

	public ViewGroup getViewAddressContainer() {
		return viewAddressContainer;
	}

	@Override
	protected void findViews() {
		// Each cast must match the view type declared in the layout for that id; the fields stay
		// null until this method runs.
		mItemTitleView = (ItemTitleView) findViewById(R.id.tvWEventListClassicTitle);
		viewTextTexts = (GBTextView) findViewById(R.id.tvWEventListClassicTexts);
		viewImageAddessIcon = (ImageView) findViewById(R.id.ivWEventListClassicAddressIcon);
		viewTextAddress = (GBTextView) findViewById(R.id.tvWEventListClassicAddress);
		viewAddressContainer = (ViewGroup) findViewById(R.id.layoutWEventListClassicAddressContainer);
		
		viewDateContainer = (ViewGroup) findViewById(R.id.layoutWEventListClassicDateContainer);
		viewTextDateDay = (GBTextView) findViewById(R.id.tvWEventListClassicDateDay);
		viewTextDateMonth = (GBTextView) findViewById(R.id.tvWEventListClassicDateMonth);
		viewTextDateTodayBullet = (GBTextView) findViewById(R.id.tvWEventListClassicDateTodayBullet);
		
		viewImageAllDayIcon = (ImageView) findViewById(R.id.ivWEventListClassicDateAllDayIcon);
	}
}
