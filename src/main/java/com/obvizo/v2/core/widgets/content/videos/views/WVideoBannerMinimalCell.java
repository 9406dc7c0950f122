/*
 * Builds a full-screen-width video banner cell with a centred title, optional subtitle and body
 * text, an image overlay effect and an optional author avatar. The constructors inflate the
 * minimal banner layout into mContent, and findViews collects its child views. initUI then
 * configures those views from a UIParameters. That object's generateWidgetParameters has already
 * read the banner-specific fonts, the effect, the text and avatar flags, and set the side margins
 * to zero.
 */
package com.obvizo.v2.core.widgets.content.videos.views;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obvizo.v2.R;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.common.views.AuthorDefaultAvatarView;
import com.obvizo.v2.core.common.views.GBImageView;
import com.obvizo.v2.core.common.views.GBTextView;
import com.obvizo.v2.core.common.views.ItemTitleView;
import com.obvizo.v2.core.widgets.WidgetCommonBaseUIParameters;
import com.obvizo.v2.core.widgets.WidgetsSettings;
import com.obvizo.v2.core.widgets.common.views.WidgetCommonCell;

public class WVideoBannerMinimalCell extends WidgetCommonCell
{
	public LinearLayout mContianerInfos;
	public ItemTitleView mItemTitleView;
	public AuthorDefaultAvatarView mAuthorAvatar;
	public GBTextView mBody;
	public GBImageView mImage;
	public GBTextView mSubtitle;
	public View mImageOverlay;
	
	public WVideoBannerMinimalCell(Context context)
	{
		super(context);
		LayoutInflater inflater = LayoutInflater.from(context);

		inflater.inflate(R.layout.widget_video_banner_minimal_cell, mContent, true);
	}

	public WVideoBannerMinimalCell(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		LayoutInflater inflater = LayoutInflater.from(context);

		inflater.inflate(R.layout.widget_video_banner_minimal_cell, mContent, true);
	}

	public WVideoBannerMinimalCell(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		LayoutInflater inflater = LayoutInflater.from(context);

		inflater.inflate(R.layout.widget_video_banner_minimal_cell, mContent, true);
	}

	@Override
	protected void findViews()
	{
		mItemTitleView = (ItemTitleView) findViewById(R.id.video_title);
		mSubtitle = (GBTextView) findViewById(R.id.video_subtitle);
		mBody = (GBTextView) findViewById(R.id.video_body);
		mImage = (GBImageView) findViewById(R.id.video_image);
		mAuthorAvatar = (AuthorDefaultAvatarView) findViewById(R.id.video_author_avatar);
		mImageOverlay = findViewById(R.id.cell_image_effect);
		mContianerInfos = (LinearLayout) findViewById(R.id.layoutWVideoBannerMinimalInfosContainer);
	}

	/**
	 * This is an overload, not an override. It is chosen only when the argument's static type is
	 * UIParameters; a call made through a WidgetCommonBaseUIParameters reference runs the
	 * inherited initUI instead and skips everything below.
	 */
	public void initUI(UIParameters params)
	{
		super.initUI(params);

		// Only the width changes, set to the full screen width, while the height keeps its
		// existing value; the cast requires FrameLayout params on mContent.
		FrameLayout.LayoutParams size = (FrameLayout.LayoutParams) mContent.getLayoutParams();
		size.width = UiUtils.getScreenWidth(getContext());
		mContent.setLayoutParams(size);
		invalidate();
		
		// The effect value read from settings in generateWidgetParameters is applied to the
		// overlay view that findViews took from the cell_image_effect id.
		UiUtils.generateEffectImageOverlay(params.mEffectImage, mImageOverlay);
		mItemTitleView.initWidgetUI(params.mWidgetId);
		mItemTitleView.getTitleView().setMaxLines(3);
		mItemTitleView.getTitleView().setTextAlignment(TextView.TEXT_ALIGNMENT_CENTER);
		mItemTitleView.getTitleView().setGravity(Gravity.CENTER);
		mItemTitleView.getTitleView().setEllipsize(TextUtils.TruncateAt.END);
		mItemTitleView.getTitleView().setTextSize(26);		
		mItemTitleView.getTitleView().setGBSettingsFont(params.mTitleFont);
		// Subtitle and body are only ever switched to visible; when their flag is false, this
		// method leaves them as they were. The avatar, in contrast, is set explicitly in both
		// branches below.
		if (params.mShowInfos) {
			mSubtitle.setGBSettingsFont(params.mSubtitleFont);
			mSubtitle.setVisibility(View.VISIBLE);
		}
		if (params.mShowText) {
			mBody.setGBSettingsFont(params.mTextFont);		
			mBody.setVisibility(View.VISIBLE);
		}
		if (!params.mEnableAuthorAvatar) {
			mAuthorAvatar.setVisibility(View.GONE);
		}
		else {		
			mAuthorAvatar.setVisibility(View.VISIBLE);
		}
		
	}

	public static class UIParameters extends WidgetCommonBaseUIParameters
	{
		public boolean mEnableAuthorAvatar;
		public int mEffectImage;
		public boolean mShowText;

		@Override
		public UIParameters generateWidgetParameters(String sectionId, String settings) {
			// The base call runs first, so the assignments after it replace what it set: both side
			// margins become 0, and the generic fonts are overwritten with the banner-minimal
			// fonts. Returning this lets the result be passed straight to initUI.
			super.generateWidgetParameters(sectionId, settings);

			mMarginLeft = 0;
			mMarginRight = 0;
			mTitleFont = WidgetsSettings.getGbsettingsWidgetsBannerminimalUnetitlefont(settings);
			mSubtitleFont = WidgetsSettings.getGbsettingsWidgetsBannerminimalUnesubtitlefont(settings);
			mTextFont = WidgetsSettings.getGbsettingsWidgetsBannerminimalUnetextfont(settings);
			mShowText = WidgetsSettings.getGbsettingsWidgetsShowtext(settings);
			mEnableAuthorAvatar = WidgetsSettings.getGbsettingsWidgetsEnableauthoravatar(settings);
			mEffectImage = WidgetsSettings.getGbsettingsWidgetsEffectimage(settings);
			return this;
		}

	}
}
