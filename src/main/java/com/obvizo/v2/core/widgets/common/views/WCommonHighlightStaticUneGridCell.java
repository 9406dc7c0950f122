/*
 * Builds a grid cell with a title, a subtitle and a plain background image inside the
 * WidgetCommonCell frame, with an effect overlay on its overlay container. The constructors
 * inflate the layout into the parent's mContent, and the first initUI call binds the child views
 * through findViews. After that, the accessors expose the views so their content can be set from
 * outside. Unlike WCommonHighlightStaticGridCell, it keeps no draw-time state and does not change
 * the subtitle's line count.
 */
package com.obvizo.v2.core.widgets.common.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;

import com.obvizo.v2.R;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.common.views.GBTextView;
import com.obvizo.v2.core.data.models.settings.GBSettingsFont;
import com.obvizo.v2.core.widgets.WidgetCommonBaseUIParameters;
import com.obvizo.v2.core.widgets.WidgetsSettings;

public class WCommonHighlightStaticUneGridCell extends WidgetCommonCell {
	
	private static final int LAYOUT_ID = R.layout.widget_common_highlight_static_unegrid_cell_layout;
	
	private GBTextView viewTextTitle;
	private GBTextView viewTextSubtitle;
	private ImageView viewImageBackground;
	
	
	public WCommonHighlightStaticUneGridCell(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		LayoutInflater.from(context).inflate(LAYOUT_ID,mContent, true);
	}
	
	public WCommonHighlightStaticUneGridCell(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(LAYOUT_ID,mContent, true);
	}
	
	public WCommonHighlightStaticUneGridCell(Context context) {
		super(context);
		LayoutInflater.from(context).inflate(LAYOUT_ID,mContent, true);
	}
	
	/**
	 * The base initUI runs this once; until then every view field, and every accessor result, is
	 * null.
	 */
	@Override
	protected void findViews() {
		viewTextTitle         = (GBTextView)findViewById(R.id.tvWCommonHighlightTitle);
		viewTextSubtitle      = (GBTextView)findViewById(R.id.tvWCommonHighlightSubtitle);
		viewImageBackground   = (ImageView)findViewById(R.id.ivWCommonHighlightUneGridBackgroundImage);
	}
	
	@Override
	public void initUI(WidgetCommonBaseUIParameters params) {
		super.initUI(params);
		
		// The cast throws ClassCastException for any other parameter type.
		WCommonHighlightStaticUneGridUIParameters castedParams = (WCommonHighlightStaticUneGridUIParameters) params;
		
		viewTextTitle.setGBSettingsFont(castedParams.mUneTitleFont);
		viewTextSubtitle.setGBSettingsFont(castedParams.mUneSubtitleFont);
		
		// The overlay container is not kept in a field; it is looked up by id on each initUI call.
		UiUtils.generateEffectImageOverlay(castedParams.mEffectImage, findViewById(R.id.layoutWCommonHighlightUneGridOverlayContainer));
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
	
	public ImageView getViewImageBackground() {
		return viewImageBackground;
	}
	
	/**
	 * Holds the same per-widget values as WHighlightStaticGridUIParameters; the strings stay null
	 * and mEffectImage stays 0 until generateWidgetParameters runs.
	 */
	public static class WCommonHighlightStaticUneGridUIParameters extends WidgetCommonBaseUIParameters {
		public GBSettingsFont mUneTitleFont, mUneSubtitleFont;
		public String mCellBackgroundImage;
		public String mDescription;
		public String mTitle;
		public int mEffectImage = 0;
		
		@Override
		public WCommonHighlightStaticUneGridUIParameters generateWidgetParameters(String widgetType, String widgetId) {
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
