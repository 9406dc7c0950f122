/*
 * Builds a grid cell with a title, a subtitle and a square background image, and limits the
 * subtitle to one or two lines depending on the drawn image width. initUI styles the texts,
 * applies the effect overlay and registers the cell as a pre-draw listener on the title's view
 * tree. notifyDataSetChanged only raises a flag; the next onPreDraw uses that flag to choose the
 * line count and then unregisters itself. So the adjustment happens at most once per initUI, on
 * the first draw after a data change.
 */
package com.obvizo.v2.core.widgets.common.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewTreeObserver;

import com.obvizo.v2.GBApplication;
import com.obvizo.v2.R;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.common.views.GBTextView;
import com.obvizo.v2.core.common.views.SquareImageView;
import com.obvizo.v2.core.data.models.settings.GBSettingsFont;
import com.obvizo.v2.core.widgets.WidgetCommonBaseUIParameters;
import com.obvizo.v2.core.widgets.WidgetsSettings;
import com.obvizo.v2.core.widgets.common.interfaces.IWidgetDynamicCell;

public class WCommonHighlightStaticGridCell extends WidgetCommonCell implements ViewTreeObserver.OnPreDrawListener, IWidgetDynamicCell {
	
	private static final int LAYOUT_ID = R.layout.widget_common_highlight_static_grid_cell_layout;
	
	private GBTextView viewTextTitle;
	private GBTextView viewTextSubtitle;
	private SquareImageView viewImageBackground;
	/**
	 * Set by notifyDataSetChanged and cleared by onPreDraw; pre-draw passes do nothing while it is
	 * false.
	 */
	private boolean isDataChanged = false;
	
	public WCommonHighlightStaticGridCell(Context context) {
		super(context);
		LayoutInflater.from(context).inflate(LAYOUT_ID,mContent, true);
	}
	
	public WCommonHighlightStaticGridCell(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(LAYOUT_ID,mContent, true);
	}
	
	public WCommonHighlightStaticGridCell(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		LayoutInflater.from(context).inflate(LAYOUT_ID,mContent, true);
	}
	
	@Override
	protected void findViews() {
		viewTextTitle         = (GBTextView)findViewById(R.id.tvWCommonHighlightTitle);
		viewTextSubtitle      = (GBTextView)findViewById(R.id.tvWCommonHighlightSubtitle);
		viewImageBackground   = (SquareImageView)findViewById(R.id.ivWCommonHighlightGridBackgroundImage);
	}
	
	@Override
	public void initUI(WidgetCommonBaseUIParameters params) {
		super.initUI(params);
		
		WHighlightStaticGridUIParameters cellParams = (WHighlightStaticGridUIParameters) params;
		
		viewTextTitle.setGBSettingsFont(cellParams.mUneTitleFont);
		viewTextSubtitle.setGBSettingsFont(cellParams.mUneSubtitleFont);
		
		// Registers for pre-draw so the width check runs after layout, when getWidth() returns the
		// measured size instead of 0.
		viewTextTitle.getViewTreeObserver().addOnPreDrawListener(this);
		
		UiUtils.generateEffectImageOverlay(cellParams.mEffectImage, findViewById(R.id.layoutWCommonHighlightGridInfosContainer));
	}
	
	@Override
	public void notifyDataSetChanged() {
		// Only marks the change; it has an effect only while the listener added in initUI is still
		// registered.
		isDataChanged = true;
	}
	
	// **************************************************************
	// Public Accessors
	// **************************************************************
	
	public GBTextView getViewTextTitle(){
		return viewTextTitle;
	}
	
	public GBTextView getViewTextSubtitle() {
		return viewTextSubtitle;
	}
	
	public SquareImageView getViewImageBackground() {
		return viewImageBackground;
	}
	
	@Override
	public boolean onPreDraw() {
		if(isDataChanged) {
			// Example: if the 170 threshold converts to 340 px, a 300 px wide image limits the
			// subtitle to one line, while a 340 px image allows two, because the test is strictly
			// less-than.
			if(viewImageBackground.getWidth() < UiUtils.convertDpToPixel(170, GBApplication.getAppContext())) {
				viewTextSubtitle.setMaxLines(1);
			} else {
				viewTextSubtitle.setMaxLines(2);
			}
			// Unregistering after one adjustment stops the check from running on every frame; a
			// later notifyDataSetChanged does nothing until initUI registers the listener again.
			viewTextTitle.getViewTreeObserver().removeOnPreDrawListener(this);
			isDataChanged = false;
		}
		
		// Returning true lets the current frame draw; returning false would cancel it.
		return true;
	}
	
	/**
	 * Only the fonts and the effect image are read inside this cell class; the other fields are
	 * loaded here for use elsewhere.
	 */
	public static class WHighlightStaticGridUIParameters extends WidgetCommonBaseUIParameters {
		public GBSettingsFont mUneTitleFont, mUneSubtitleFont;
		public String mCellBackgroundImage;
		public String mDescription;
		public String mTitle;
		public int mEffectImage = 0;
		
		@Override
		public WHighlightStaticGridUIParameters generateWidgetParameters(String widgetType, String widgetId) {
			super.generateWidgetParameters(widgetType,widgetId);
			mUneTitleFont = WidgetsSettings.getGbsettingsWidgetsHighlightUnetitlefont(widgetId);
			mUneSubtitleFont = WidgetsSettings.getGbsettingsWidgetsHighlightUnesubtitlefont(widgetId);
			mCellBackgroundImage = WidgetsSettings.getGbsettingsWidgetsHighlightCellBackgroundImageUrl(widgetId);
			mTitle = WidgetsSettings.getGbsettingsWidgetsHighlightTitle(widgetId);
			mDescription = WidgetsSettings.getGbsettingsWidgetsHighlightDescription(widgetId);
			mEffectImage = WidgetsSettings.getGbsettingsWidgetsEffectimage(widgetId);
			return this;
		}
	}
}
