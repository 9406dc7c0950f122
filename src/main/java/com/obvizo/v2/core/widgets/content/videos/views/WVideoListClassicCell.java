/*
 * Lays out a video list item as an image, a title, a subtitle and a duration, and fits the
 * subtitle to the lines the title leaves. initUI sizes the image by thumbnail format and picks one
 * of two duration views, depending on whether a thumbnail is shown. It also registers the cell as
 * a pre-draw listener on the title. notifyDataSetChanged raises a flag, and the next onPreDraw
 * reads the title's line count and sets the subtitle limit once per change.
 */
package com.obvizo.v2.core.widgets.content.videos.views;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import com.obvizo.v2.R;
import com.obvizo.v2.core.common.views.GBImageView;
import com.obvizo.v2.core.common.views.GBTextView;
import com.obvizo.v2.core.common.views.ItemTitleView;
import com.obvizo.v2.core.widgets.WidgetCommonBaseUIParameters;
import com.obvizo.v2.core.widgets.WidgetsSettings;
import com.obvizo.v2.core.widgets.common.interfaces.IWidgetDynamicCell;
import com.obvizo.v2.core.widgets.common.views.WidgetCommonCell;

public class WVideoListClassicCell extends WidgetCommonCell implements ViewTreeObserver.OnPreDrawListener, IWidgetDynamicCell {
	private static final int ID = R.layout.widget_video_list_classic_cell;

	public ItemTitleView mItemTitleView;
	public GBTextView mSubtitle;
	public TextView mDuration;
	public GBImageView mImage;

	private boolean isDataChanged = false;

	/**
	 * Views are looked up right after inflation, so the fields are usable as soon as the
	 * constructor returns; mDuration stays null until initUI.
	 */
	public WVideoListClassicCell(Context context) {
		super(context);
		LayoutInflater.from(context).inflate(ID, mContent, true);
		findViews();
	}

	public WVideoListClassicCell(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(ID, mContent, true);
		findViews();
	}

	public WVideoListClassicCell(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		LayoutInflater.from(context).inflate(ID, mContent, true);
		findViews();
	}

	@Override
	public void initUI(WidgetCommonBaseUIParameters params) {
		super.initUI(params);

		int widgetPaddingDimensions = getResources().getDimensionPixelOffset(R.dimen.widget_common_padding);
		mContent.setPadding(widgetPaddingDimensions, widgetPaddingDimensions, widgetPaddingDimensions, widgetPaddingDimensions);
		mItemTitleView.initWidgetUI(params.mWidgetId);
		mItemTitleView.getTitleView().setMaxLines(3);
		mItemTitleView.getTitleView().setTextAlignment(TEXT_ALIGNMENT_VIEW_START);
		mItemTitleView.getTitleView().setEllipsize(TextUtils.TruncateAt.END);

		mItemTitleView.getTitleView().setTextSize(20);
		mItemTitleView.getTitleView().setTypeface(Typeface.DEFAULT_BOLD);
		mItemTitleView.getTitleView().setGBSettingsFont(params.mTitleFont);
		mSubtitle.setGBSettingsFont(params.mSubtitleFont);
		mImage.setGBSettingsShape(WidgetsSettings.getGbsettingsWidgetsShape(params.mWidgetId));

		ViewGroup.LayoutParams layoutParams = mImage.getLayoutParams();
		if (params.mShowThumb) {
			mImage.setVisibility(View.VISIBLE);
			Resources resources = getResources();
			// RATIO_43 shares the square size with SQUARE, and WIDE uses the rectangle dimensions.
			// Any other format leaves the params as they are.
			switch (params.mThumbFormat) {
				case RATIO_43:
				case SQUARE:
					layoutParams.width = resources.getDimensionPixelSize(R.dimen.widget_article_classic_icon_square_size);
					layoutParams.height = resources.getDimensionPixelSize(R.dimen.widget_article_classic_icon_square_size);
					break;
				case WIDE:
					layoutParams.width = resources.getDimensionPixelSize(R.dimen.widget_article_classic_icon_rectangle_w);
					layoutParams.height = resources.getDimensionPixelSize(R.dimen.widget_article_classic_icon_rectangle_h);
					break;
			}
			mImage.setLayoutParams(layoutParams);
			// The layout holds two duration views: the one under the thumbnail is used when the
			// image is shown, the other when it is not.
			mDuration = findViewById(R.id.cell_duration_bottom);
		} else {
			mDuration = findViewById(R.id.cell_duration_no_thumb);
		}

		// Registering on the title's tree observer lets onPreDraw run once the title has been laid
		// out and its line count is known.
		mItemTitleView.getTitleView().getViewTreeObserver().addOnPreDrawListener(this);
	}

	@Override
	protected void findViews() {
		mItemTitleView = findViewById(R.id.cell_title);
		mSubtitle = findViewById(R.id.cell_subtitle);
		mImage = findViewById(R.id.cell_image);
	}

	@Override
	public void notifyDataSetChanged() {
		// Marks the new title for measuring; the subtitle limit is set in onPreDraw.
		isDataChanged = true;
	}

	@Override
	public boolean onPreDraw() {
		// This only runs after notifyDataSetChanged. The subtitle gets the lines the title leaves
		// out of four, at least one: a three-line title gives 4 - 3 = 1 line, and a one-line title
		// gives 3.
		if (isDataChanged && mItemTitleView != null && mSubtitle != null) {
			int lines = 4 - mItemTitleView.getTitleView().getLineCount();
			if (lines <= 0)
				lines = 1;
			// The limit is set and invalidated only when it changes, so the subtitle is not
			// redrawn on every pre-draw pass.
			if (lines != mSubtitle.getMaxLines()) {
				mSubtitle.setMaxLines(lines);
				mSubtitle.invalidate();
			}
			isDataChanged = false;
		}
		return true;
	}
}
