/*
 * Builds a grid cell that shows a title, a square background image, two avatar views and a
 * profile-name line inside the frame that WidgetCommonCell provides. The constructors inflate the
 * cell layout into the parent's mContent. The first initUI call then looks up the child views
 * through findViews and styles them from a WCommonAvatarHighlightGridUIParameters, which
 * generateWidgetParameters fills from WidgetsSettings for one widget id. The accessors let content
 * be set from outside, and they return null until initUI has run once.
 */
package com.obvizo.v2.core.widgets.common.views;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.obvizo.v2.R;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.common.views.AuthorDefaultAvatarView;
import com.obvizo.v2.core.common.views.GBTextView;
import com.obvizo.v2.core.common.views.ItemTitleView;
import com.obvizo.v2.core.common.views.SquareImageView;
import com.obvizo.v2.core.widgets.WidgetCommonBaseUIParameters;
import com.obvizo.v2.core.widgets.WidgetsSettings;

public class WCommonAvatarHighglightGridCell extends WidgetCommonCell {
	
	private static final int LAYOUT_ID = R.layout.widget_common_avatar_highlight_grid_cell_layout;
	
	private GBTextView viewTextProfileName;
	private LinearLayout viewLinearContainer;
	private ItemTitleView mItemTitleView;
	private SquareImageView viewImageBackground;
	private AuthorDefaultAvatarView viewImageAvatar;
	private AuthorDefaultAvatarView viewImageAvatarAbove;
	
	
	public WCommonAvatarHighglightGridCell(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// mContent is already set at this point, because the super constructor inflated the shared
		// frame and looked it up before this line runs.
		LayoutInflater.from(context).inflate(LAYOUT_ID,mContent, true);
	}
	
	public WCommonAvatarHighglightGridCell(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(LAYOUT_ID,mContent, true);
	}
	
	public WCommonAvatarHighglightGridCell(Context context) {
		super(context);
		LayoutInflater.from(context).inflate(LAYOUT_ID,mContent, true);
	}
	
	/**
	 * The base initUI calls this only on its first run, since the views found here do not exist
	 * yet while the super constructor runs.
	 */
	@Override
	protected void findViews() {
		mItemTitleView = (ItemTitleView) findViewById(R.id.tvWCommonAvatarHighlightTitle);
		viewImageBackground = (SquareImageView) findViewById(R.id.ivWCommonAvatarHighlightGridBackgroundImage);
		viewImageAvatar = (AuthorDefaultAvatarView) findViewById(R.id.ivWCommonAvatarHighlightAvatarPhoto);
		viewImageAvatarAbove = (AuthorDefaultAvatarView) findViewById(R.id.ivWCommonAvatarHighlightAvatarPhotoAbove);
		viewTextProfileName = (GBTextView) findViewById(R.id.tvWCommonAvatarHighlightProfileName);
		viewLinearContainer = (LinearLayout) findViewById(R.id.layoutWCommonAvatarHighlightGridInfosContainer);
	}
	
	@Override
	public void initUI(WidgetCommonBaseUIParameters params) {
		super.initUI(params);
		
		// The cast throws ClassCastException for any other parameter type, so the params must be
		// this nested type.
		WCommonAvatarHighlightGridUIParameters castedParams = (WCommonAvatarHighlightGridUIParameters) params;
		
		mItemTitleView.initWidgetUI(castedParams.mWidgetId);
		// The title is limited to two lines that end in an ellipsis, at size 20 in bold, and the
		// configured title font is applied after these settings.
		mItemTitleView.getTitleView().setMaxLines(2);
		mItemTitleView.getTitleView().setEllipsize(TextUtils.TruncateAt.END);
		mItemTitleView.getTitleView().setTextSize(20);
		mItemTitleView.getTitleView().setTypeface(Typeface.DEFAULT_BOLD);
		mItemTitleView.getTitleView().setGBSettingsFont(castedParams.mTitleFont);
		
		viewTextProfileName.setGBSettingsFont(castedParams.mSubtitleFont);
		
		// mEffectImage stays at its default of 0 if the params were never filled by
		// generateWidgetParameters.
		UiUtils.generateEffectImageOverlay(castedParams.mEffectImage, viewLinearContainer);
		
		viewImageAvatarAbove.setTextSize(13);
		viewImageAvatar.setTextSize(13);
		
	}
	
	public ItemTitleView getItemTitleView() {
		return mItemTitleView;
	}
	
	public SquareImageView getViewImageBackground() {
		return viewImageBackground;
	}
	
	public AuthorDefaultAvatarView getViewImageAvatar() {
		return viewImageAvatar;
	}
	
	public AuthorDefaultAvatarView getViewImageAvatarAbove() {
		return viewImageAvatarAbove;
	}
	
	/**
	 * Returns the profile-name text view.
	 */
	public GBTextView getInfosTextView() {
		return viewTextProfileName;
	}
	
	public LinearLayout getViewLinearContainer() {
		return viewLinearContainer;
	}
	
	/**
	 * Per-widget settings for this cell; its fields keep their Java defaults (false and 0) until
	 * generateWidgetParameters runs.
	 */
	public static class WCommonAvatarHighlightGridUIParameters extends WidgetCommonBaseUIParameters {
		public boolean mEnableAuthorAvatar;
		public int mContentAlignGravity;
		public int mEffectImage = 0;
		public int mTextAlign;
		
		@Override
		public WCommonAvatarHighlightGridUIParameters generateWidgetParameters(String widgetType, String widgetId) {
			super.generateWidgetParameters(widgetType, widgetId);
			mEnableAuthorAvatar = WidgetsSettings.getGbsettingsWidgetsEnableauthoravatar(widgetId);
			// START|TOP is passed as the second argument for the content gravity, and RIGHT is
			// passed the same way for the text alignment below.
			mContentAlignGravity = WidgetsSettings.getGbsettingsWidgetsContentAlignGravity(widgetId, Gravity.START | Gravity.TOP);
			mEffectImage = WidgetsSettings.getGbsettingsWidgetsEffectimage(widgetId);
			mTitleFont = WidgetsSettings.getGbsettingsWidgetsHighlightTitlefont(widgetId);
			mSubtitleFont = WidgetsSettings.getGbsettingsWidgetsHighlightSubtitlefont(widgetId);
			mTextAlign = WidgetsSettings.getGbsettingsWidgetsTextAlign(widgetId, Gravity.RIGHT);
			return this;
		}
	}
}
