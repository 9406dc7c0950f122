/*
 * Lays out a video list item whose image is shaped with the BOTTOM_OF_IMAGE content position rule
 * and backed by the default thumbnail color. initUI styles the title and registers the cell as a
 * pre-draw listener on it. onPreDraw then gives the subtitle whatever is left of three lines. The
 * two mode methods pass the image and a fixed visual size to setupUnderNavbar, differing only in
 * the under-navbar flag.
 */
package com.obvizo.v2.core.widgets.content.videos.views;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewTreeObserver;

import com.obvizo.v2.GBApplication;
import com.obvizo.v2.R;
import com.obvizo.v2.core.common.views.GBImageView;
import com.obvizo.v2.core.common.views.GBTextView;
import com.obvizo.v2.core.common.views.ItemTitleView;
import com.obvizo.v2.core.widgets.WidgetCommonBaseUIParameters;
import com.obvizo.v2.core.widgets.common.views.WidgetUnderNavbarCommonCell;
import com.obvizo.v2.data.SettingsConstants;

public class WVideoListVisualCell extends WidgetUnderNavbarCommonCell implements ViewTreeObserver.OnPreDrawListener {
	private static final int ID = R.layout.widget_video_list_visual_cell;
	public ItemTitleView mItemTitleView;
	public GBTextView mSubtitle;
	public GBTextView mDuration;
	public GBImageView mImage;

	public WVideoListVisualCell(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		LayoutInflater.from(context).inflate(ID, mContent, true);
	}

	public WVideoListVisualCell(Context context) {
		super(context);
		LayoutInflater.from(context).inflate(ID, mContent, true);
	}

	public WVideoListVisualCell(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(ID, mContent, true);
	}

	@Override
	public void initUI(WidgetCommonBaseUIParameters params) {
		super.initUI(params);
		mImage.setGBSettingsShapeWithRules(params, SettingsConstants.ContentPosition.BOTTOM_OF_IMAGE);
		mImage.setBackgroundColor(params.mDefaultThumbColor);
		mItemTitleView.initWidgetUI(params.mWidgetId);
		mItemTitleView.getTitleView().setMaxLines(3);
		mItemTitleView.getTitleView().setTextAlignment(TEXT_ALIGNMENT_VIEW_START);
		mItemTitleView.getTitleView().setEllipsize(TextUtils.TruncateAt.END);
		mItemTitleView.getTitleView().setTextSize(25);
		mItemTitleView.getTitleView().setTypeface(Typeface.DEFAULT_BOLD);
		mItemTitleView.getTitleView().setGBSettingsFont(params.mTitleFont);
		mSubtitle.setGBSettingsFont(params.mSubtitleFont);
		// Listening on the title's tree observer lets onPreDraw read its line count after layout,
		// just before drawing.
		mItemTitleView.getTitleView().getViewTreeObserver().addOnPreDrawListener(this);
	}

	@Override
	public void initStandardMode() {
		setupUnderNavbar(mImage, GBApplication.getAppResources().getDimensionPixelSize(R.dimen.widget_article_visual_size), false);
	}

	@Override
	public void initUnderNavbarMode() {
		setupUnderNavbar(mImage, GBApplication.getAppResources().getDimensionPixelSize(R.dimen.widget_article_visual_size), true);
	}

	@Override
	protected void findViews() {
		mItemTitleView = findViewById(R.id.cell_title);
		mSubtitle = findViewById(R.id.cell_subtitle);
		mDuration = findViewById(R.id.cell_duration);
		mImage = findViewById(R.id.cell_image);
	}

	@Override
	public boolean onPreDraw() {
		// This runs on every pre-draw pass with no change flag and clamps at zero. A one-line
		// title leaves 3 - 1 = 2 subtitle lines, and a three-line title leaves 0.
		if (mItemTitleView != null && mSubtitle != null) {
			int lines = 3 - mItemTitleView.getTitleView().getLineCount();
			if (lines < 0)
				lines = 0;
			// Only a changed limit is set and invalidated, so repeated passes with the same title
			// do not redraw the subtitle.
			if (lines != mSubtitle.getMaxLines()) {
				mSubtitle.setMaxLines(lines);
				mSubtitle.invalidate();
			}
		}
		return true;
	}
}
