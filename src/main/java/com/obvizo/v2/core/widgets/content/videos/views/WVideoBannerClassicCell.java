/*
 * Builds a fixed-width video banner cell for a horizontal strip. Each constructor inflates the
 * classic banner layout into the inherited mContent container, and findViews then reads the title,
 * subtitle and image out of that layout. initUI sizes the content, applies shapes and fonts from
 * the widget parameters, and picks one of two duration labels depending on whether thumbnails are
 * shown.
 */
package com.obvizo.v2.core.widgets.content.videos.views;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.obvizo.v2.R;
import com.obvizo.v2.core.common.views.GBImageView;
import com.obvizo.v2.core.common.views.GBTextView;
import com.obvizo.v2.core.common.views.ItemTitleView;
import com.obvizo.v2.core.widgets.WidgetCommonBaseUIParameters;
import com.obvizo.v2.core.widgets.common.views.WidgetCommonCell;
import com.obvizo.v2.data.SettingsConstants;

public class WVideoBannerClassicCell extends WidgetCommonCell
{

	/**
	 * Inflating with attachToRoot true adds the layout as a child of mContent, so the ids used in
	 * findViews resolve under this cell; the other two constructors repeat this step after their
	 * own super call.
	 */
	public WVideoBannerClassicCell(Context context)
	{
		super(context);
		LayoutInflater inflater = LayoutInflater.from(context);
		inflater.inflate(R.layout.widget_video_banner_classic_cell, mContent, true);
	}

	public WVideoBannerClassicCell(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		LayoutInflater inflater = LayoutInflater.from(context);
		inflater.inflate(R.layout.widget_video_banner_classic_cell, mContent, true);
	}

	public WVideoBannerClassicCell(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		LayoutInflater inflater = LayoutInflater.from(context);
		inflater.inflate(R.layout.widget_video_banner_classic_cell, mContent, true);
	}

	public GBImageView mImage;
	public ItemTitleView mItemTitleView;
	public GBTextView mSubtitle;
	/**
	 * findViews does not set this field; initUI assigns it from one of two layout ids, so it is
	 * null until initUI has run.
	 */
	public TextView mDuration;
	
	@Override
	protected void findViews()
	{
		mItemTitleView = (ItemTitleView) findViewById(R.id.cell_title);
		mSubtitle = (GBTextView) findViewById(R.id.cell_subtitle);
		mImage = (GBImageView) findViewById(R.id.cell_image);
	}

	@Override
	public void initUI(WidgetCommonBaseUIParameters aParams)
	{
		super.initUI(aParams);

		//Set the width of the mContent for the horizontal widget
		int w = getResources().getDimensionPixelSize( R.dimen.widget_common_banner_classic_image_w);
		// The cast requires mContent's layout params to be FrameLayout params, that is, a
		// FrameLayout parent; any other parent makes this throw ClassCastException.
		FrameLayout.LayoutParams size = (FrameLayout.LayoutParams) mContent.getLayoutParams();
		size.width = w;
		size.height = FrameLayout.LayoutParams.MATCH_PARENT;
		mContent.setLayoutParams(size);
		
		applyContentBackgroundShape(aParams);
		mImage.setGBSettingsShapeWithRules(aParams, SettingsConstants.ContentPosition.BOTTOM_OF_IMAGE);
		
		mItemTitleView.initWidgetUI(aParams.mWidgetId);
		mItemTitleView.getTitleView().setMaxLines(3);
		mItemTitleView.getTitleView().setTextAlignment(TextView.TEXT_ALIGNMENT_VIEW_START);
		mItemTitleView.getTitleView().setEllipsize(TextUtils.TruncateAt.END);
		mItemTitleView.getTitleView().setGBSettingsFont(aParams.mTitleFont);
		mSubtitle.setGBSettingsFont(aParams.mSubtitleFont);
		
		// The image is only ever switched to visible here; when thumbnails are off, this method
		// leaves its visibility unchanged.
		if(aParams.mShowThumb)
			mImage.setVisibility(View.VISIBLE);
		
		// With a thumbnail the duration goes in the bottom label, and without one in the separate
		// no-thumbnail label, so callers write the duration through mDuration rather than through
		// a fixed id.
		if (aParams.mShowThumb) {
			mDuration = (TextView) findViewById(R.id.cell_duration_bottom);
		}
		else {
			mDuration = (TextView) findViewById(R.id.cell_duration_no_thumb);
		}
	}

	/**
	 * Parameter type for this cell; it differs from the base only by always returning true from
	 * hasHorizontalMargins.
	 */
	public static class WidgetVideoBannerClassicCellUIParams extends WidgetCommonBaseUIParameters
	{
		@Override
		public boolean hasHorizontalMargins() {
			return true;
		}
	}
}
