/*
 * Builds a grid cell for highlighted videos: a square background image with a bold title, a
 * profile name, a duration label and two author avatar views. Constructors inflate the layout
 * named by LAYOUT_ID into mContent, and findViews stores the views in private fields. initUI
 * styles those views from WVideoHighlightGridUIParameters, and the getters expose the views so
 * outside code can bind item data to them.
 */
package com.obvizo.v2.core.widgets.content.videos.views;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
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
import com.obvizo.v2.core.widgets.common.views.WidgetCommonCell;

public class WVideoHighlightGridCell extends WidgetCommonCell
{
	/**
	 * All three constructors inflate this one layout, so changing it here changes every instance.
	 */
	private static final int LAYOUT_ID = R.layout.widget_video_highlight_grid_cell_layout;

	private SquareImageView viewImageBackground;
	private AuthorDefaultAvatarView viewImageAvatar;
	private ItemTitleView mItemTitleView;
	private GBTextView viewTextProfileName;
	private LinearLayout viewLinearContainer;
	private GBTextView viewTextDuration;
	private AuthorDefaultAvatarView viewImageAvatarAbove;

	public WVideoHighlightGridCell(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		LayoutInflater inflater = LayoutInflater.from(context);
		inflater.inflate(LAYOUT_ID, mContent, true);
	}

	public WVideoHighlightGridCell(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		LayoutInflater inflater = LayoutInflater.from(context);
		inflater.inflate(LAYOUT_ID, mContent, true);
	}

	public WVideoHighlightGridCell(Context context)
	{
		super(context);
		LayoutInflater inflater = LayoutInflater.from(context);
		inflater.inflate(LAYOUT_ID, mContent, true);
	}

	@Override
	protected void findViews()
	{
		mItemTitleView = (ItemTitleView) findViewById(R.id.tvWCommonAvatarHighlightTitle);
		viewImageBackground = (SquareImageView) findViewById(R.id.ivWCommonAvatarHighlightGridBackgroundImage);
		viewImageAvatar = (AuthorDefaultAvatarView) findViewById(R.id.ivWCommonAvatarHighlightAvatarPhoto);
		viewTextProfileName = (GBTextView) findViewById(R.id.tvWCommonAvatarHighlightProfileName);
		viewLinearContainer = (LinearLayout) findViewById(R.id.layoutWCommonAvatarHighlightGridInfosContainer);
		viewImageAvatarAbove = (AuthorDefaultAvatarView) findViewById(R.id.ivWCommonAvatarHighlightAvatarPhotoAbove);
		viewTextDuration = (GBTextView) findViewById(R.id.tvWVideoHighlightCellDurationText);
	}

	@Override
	public void initUI(WidgetCommonBaseUIParameters aParams)
	{
		super.initUI(aParams);

		// initUI requires this nested parameter type; any other type makes the cast throw
		// ClassCastException.
		WVideoHighlightGridUIParameters params = (WVideoHighlightGridUIParameters) aParams;

		mItemTitleView.initWidgetUI(params.mWidgetId);
		mItemTitleView.getTitleView().setMaxLines(2);
		mItemTitleView.getTitleView().setEllipsize(TextUtils.TruncateAt.END);
		mItemTitleView.getTitleView().setTextSize(20);
		// The bold default typeface is set before the settings font, so setGBSettingsFont is
		// applied last.
		mItemTitleView.getTitleView().setTypeface(Typeface.DEFAULT_BOLD);
		mItemTitleView.getTitleView().setGBSettingsFont(params.mTitleFont);
		viewTextProfileName.setGBSettingsFont(params.mSubtitleFont);

		//effect image
		UiUtils.generateEffectImageOverlay(params.mEffectImage, viewLinearContainer);
		
		// Both avatar views, the normal one and the one from the Above id, get the same text size;
		// this method does not choose which of them is shown.
		viewImageAvatar.setTextSize(13);
		viewImageAvatarAbove.setTextSize(13);
		
	}
	
	/**
	 * These getters are the only way outside this class to reach the private views.
	 */
	public ItemTitleView getItemTitleView() {
		return mItemTitleView;
	}

	public SquareImageView getViewImageBackground() {
		return viewImageBackground;
	}

	public AuthorDefaultAvatarView getViewImageAvatar() {
		return viewImageAvatar;
	}

	/**
	 * The name says infos, but it returns the view found under the profile-name id, which initUI
	 * styles with the subtitle font.
	 */
	public GBTextView getViewTextInfos() {
		return viewTextProfileName;
	}

	public LinearLayout getViewLinearContainer() {
		return viewLinearContainer;
	}

	public GBTextView getViewTextDuration() {
		return viewTextDuration;
	}

	public AuthorDefaultAvatarView getViewImageAvatarAbove() {
		return viewImageAvatarAbove;
	}

	/**
	 * Holds the highlight grid settings. generateWidgetParameters fills these fields from the raw
	 * settings string after the base fields, and initUI reads the effect image and the fonts from
	 * here.
	 */
	public static class WVideoHighlightGridUIParameters extends WidgetCommonBaseUIParameters
	{
		public int mTextAlign;
		public int mContentAlignGravity;
		/**
		 * The 0 here holds only until generateWidgetParameters overwrites it with the value read
		 * from settings.
		 */
		public int mEffectImage = 0;
		public boolean mEnableAuthorAvatar;

		@Override
		public WVideoHighlightGridUIParameters generateWidgetParameters(String sectionId, String rawSettings)
		{
			// The base fills its fields first, so the title and subtitle fonts assigned below
			// replace the base ones. initUI then applies these highlight fonts to the title and
			// profile name.
			super.generateWidgetParameters(sectionId, rawSettings);

			mEnableAuthorAvatar = WidgetsSettings.getGbsettingsWidgetsEnableauthoravatar(rawSettings);
			mContentAlignGravity = WidgetsSettings.getGbsettingsWidgetsContentAlignGravity(rawSettings, 51);
			mTextAlign = WidgetsSettings.getGbsettingsWidgetsTextAlign(rawSettings, 5);
			mEffectImage = WidgetsSettings.getGbsettingsWidgetsEffectimage(rawSettings);
			
			mTitleFont = WidgetsSettings.getGbsettingsWidgetsHighlightTitlefont(rawSettings);
			mSubtitleFont = WidgetsSettings.getGbsettingsWidgetsHighlightSubtitlefont(rawSettings);
			
			// Returning this gives the caller the same filled object, typed as this subclass,
			// ready to hand to initUI.
			return this;
		}
	}

}
