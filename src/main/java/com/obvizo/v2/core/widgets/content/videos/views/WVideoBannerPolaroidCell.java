/*
 * Builds a video banner cell that fills the screen, with a centred two-line title, a subtitle, a
 * body and an optional author avatar. Its width is the screen width and its height the section's
 * screen height minus the status bar. Constructors inflate the polaroid banner layout into
 * mContent, findViews collects the views, and initUI applies the fonts read by the nested
 * UIParameters. initUI casts its argument, so callers must pass that nested type, filled by
 * generateWidgetParameters.
 */
package com.obvizo.v2.core.widgets.content.videos.views;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.obvizo.v2.R;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.common.views.AuthorDefaultAvatarView;
import com.obvizo.v2.core.common.views.GBImageView;
import com.obvizo.v2.core.common.views.GBTextView;
import com.obvizo.v2.core.common.views.ItemTitleView;
import com.obvizo.v2.core.data.models.settings.GBSettingsFont;
import com.obvizo.v2.core.widgets.WidgetCommonBaseUIParameters;
import com.obvizo.v2.core.widgets.WidgetsSettings;
import com.obvizo.v2.core.widgets.common.views.WidgetCommonCell;

public class WVideoBannerPolaroidCell extends WidgetCommonCell {

	public ItemTitleView mItemTitleView;
	public GBTextView mBody;
	public GBImageView mImage;
	public GBTextView mSubtitle;
	public AuthorDefaultAvatarView viewImageAuthor;

	public WVideoBannerPolaroidCell(Context context) {
		super(context);
		LayoutInflater inflater = LayoutInflater.from(context);

		inflater.inflate(R.layout.widget_video_banner_polaroid_cell, mContent, true);
	}

	public WVideoBannerPolaroidCell(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater inflater = LayoutInflater.from(context);

		inflater.inflate(R.layout.widget_video_banner_polaroid_cell, mContent, true);
	}

	public WVideoBannerPolaroidCell(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		LayoutInflater inflater = LayoutInflater.from(context);

		inflater.inflate(R.layout.widget_video_banner_polaroid_cell, mContent, true);
	}

	@Override
	protected void findViews() {
		mItemTitleView = (ItemTitleView) findViewById(R.id.video_title);
		mSubtitle = (GBTextView) findViewById(R.id.video_subtitle);
		mBody = (GBTextView) findViewById(R.id.video_body);
		mImage = (GBImageView) findViewById(R.id.video_image);
		viewImageAuthor = (AuthorDefaultAvatarView) findViewById(R.id.ivWVideoBannerPolaroidAuthorAvatar);
	}

	@Override
	public void initUI(WidgetCommonBaseUIParameters aParams) {
		super.initUI(aParams);
		// Passing a parameter object of any other type makes this cast throw ClassCastException.
		UIParameters params = (UIParameters) aParams;

		// This cast requires mContent to carry FrameLayout params, which means it must sit in a
		// FrameLayout.
		FrameLayout.LayoutParams size = (FrameLayout.LayoutParams) mContent.getLayoutParams();
		
		//Set the height to fit the screen
		int h = UiUtils.getScreenDimensionsMinusStatusBarHeight(getContext(), false, true, aParams.mSectionId);
		
		// Both dimensions are overwritten, so the cell takes the whole usable screen rather than
		// the size its layout would give it.
		size.height = h;
		size.width = UiUtils.getScreenWidth(getContext());
		mContent.setLayoutParams(size);
		invalidate();

		mItemTitleView.initWidgetUI(aParams.mWidgetId);
		mItemTitleView.getTitleView().setMaxLines(2);
		mItemTitleView.getTitleView().setEllipsize(TextUtils.TruncateAt.END);
		mItemTitleView.getTitleView().setTextSize(26);
		mItemTitleView.getTitleView().setGravity(Gravity.CENTER);
		mItemTitleView.getTitleView().setTextAlignment(TextView.TEXT_ALIGNMENT_CENTER);
		// These three views take the Une fields of UIParameters, not the inherited mTitleFont or
		// mSubtitleFont, so changing the base fonts does not reach them.
		mItemTitleView.getTitleView().setGBSettingsFont(params.mUneTitleFont);
		mSubtitle.setGBSettingsFont(params.mUneSubtitleFont);
		mBody.setGBSettingsFont(params.mUneTextFont);
		
		// Unlike subtitle and body, whose visibility is not touched here, the avatar is set
		// explicitly either way from the settings flag.
		if (params.mEnableAuthorAvatar) {
			viewImageAuthor.setVisibility(View.VISIBLE);
		}
		else {
			viewImageAuthor.setVisibility(View.GONE);
		}
	}

	public static class UIParameters extends WidgetCommonBaseUIParameters {
		/**
		 * generateWidgetParameters is the only place these fields are assigned; before it runs
		 * they are null, and initUI would hand null fonts to the views.
		 */
		public GBSettingsFont mUneTitleFont, mUneSubtitleFont, mUneTextFont; 
		public boolean mEnableAuthorAvatar;
		public boolean mShowText;

		@Override
		public UIParameters generateWidgetParameters(String sectionId, String settings) {
			// Runs the base first, then forces zero side margins and reads the three Une fonts and
			// the text and avatar flags from the same raw settings string.
			super.generateWidgetParameters(sectionId, settings);

			mMarginLeft = 0;
			mMarginRight = 0;
			mUneTitleFont = WidgetsSettings.getGbsettingsWidgetsUnetitlefont(settings);
			mUneSubtitleFont = WidgetsSettings.getGbsettingsWidgetsUnesubtitlefont(settings);
			mUneTextFont = WidgetsSettings.getGbsettingsWidgetsUnetextfont(settings);
			mShowText = WidgetsSettings.getGbsettingsWidgetsShowtext(settings);
			mEnableAuthorAvatar = WidgetsSettings.getGbsettingsWidgetsEnableauthoravatar(settings);
			return this;
		}
	}
}
