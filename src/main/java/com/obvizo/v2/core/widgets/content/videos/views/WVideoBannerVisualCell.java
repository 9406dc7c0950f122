/*
 * Builds a video banner cell about 90 percent of the screen wide, so neighbouring cells in a
 * horizontal strip stay partly visible. Constructors inflate the visual banner layout into
 * mContent, and findViews collects the title, subtitle, image and info container. initUI then
 * sizes the content, applies the background and image shapes and the fonts, and sets the info
 * padding according to whether the cell background is transparent.
 */
package com.obvizo.v2.core.widgets.content.videos.views;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.obvizo.v2.R;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.common.views.GBImageView;
import com.obvizo.v2.core.common.views.GBTextView;
import com.obvizo.v2.core.common.views.ItemTitleView;
import com.obvizo.v2.core.widgets.WidgetCommonBaseUIParameters;
import com.obvizo.v2.core.widgets.common.views.WidgetCommonCell;
import com.obvizo.v2.data.SettingsConstants;

public class WVideoBannerVisualCell extends WidgetCommonCell
{
	public ItemTitleView mItemTitleView;
	public GBImageView mImage;
	public GBTextView mSubtitle;
	public FrameLayout mImageContainer;
	public ViewGroup mCellInfosContainer;

	public WVideoBannerVisualCell(Context context)
	{
		super(context);
		LayoutInflater inflater = LayoutInflater.from(context);
		inflater.inflate(R.layout.widget_video_banner_visual_cell, mContent, true);
	}

	public WVideoBannerVisualCell(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		LayoutInflater inflater = LayoutInflater.from(context);
		inflater.inflate(R.layout.widget_video_banner_visual_cell, mContent, true);
	}

	public WVideoBannerVisualCell(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		LayoutInflater inflater = LayoutInflater.from(context);
		inflater.inflate(R.layout.widget_video_banner_visual_cell, mContent, true);
	}

	@Override
	protected void findViews()
	{
		mItemTitleView = (ItemTitleView) findViewById(R.id.cell_title);
		mSubtitle = (GBTextView) findViewById(R.id.cell_subtitle);
		mImage = (GBImageView) findViewById(R.id.cell_image);
		mImageContainer = (FrameLayout) findViewById(R.id.cell_image_container);
		mCellInfosContainer = (ViewGroup) findViewById(R.id.cell_infos_container);
	}

	@Override
	public void initUI(WidgetCommonBaseUIParameters aParams)
	{
		super.initUI(aParams);

		//Set the cell width to be 90% of the screen
		int r =  (int) (UiUtils.getScreenDimensions(getContext()).x * .9);
		// The cast requires FrameLayout params on mContent. Only the width is replaced; the height
		// stays as the layout params had it.
		FrameLayout.LayoutParams size = (FrameLayout.LayoutParams) mContent.getLayoutParams();
		size.width = r;
		mContent.setLayoutParams(size);
		invalidate();
		
		// The content background shape is applied first; the image shape is then set with
		// BOTTOM_OF_IMAGE, matching the info block placed under the image.
		applyContentBackgroundShape(aParams);
		mImage.setGBSettingsShapeWithRules(aParams, SettingsConstants.ContentPosition.BOTTOM_OF_IMAGE);
		
		mItemTitleView.initWidgetUI(aParams.mWidgetId);
		mItemTitleView.getTitleView().setMaxLines(2);
		mItemTitleView.getTitleView().setTextAlignment(TextView.TEXT_ALIGNMENT_VIEW_START);
		mItemTitleView.getTitleView().setEllipsize(TextUtils.TruncateAt.END);
		mItemTitleView.getTitleView().setGBSettingsFont(aParams.mTitleFont);
		mSubtitle.setGBSettingsFont(aParams.mSubtitleFont);
		
		int	padding = getResources().getDimensionPixelSize(R.dimen.widget_common_banner_visual_items_padding);
		// With a transparent cell background, the info container gets no left padding, so its text
		// starts flush with the left edge. With any other background colour, the same padding
		// dimension applies on all four sides.
		if (aParams.mCellBackgroundColor == Color.TRANSPARENT)
		{
			mCellInfosContainer.setPadding(0, padding, padding, padding);
		}
		else
		{
			mCellInfosContainer.setPadding(padding, padding, padding, padding);
		}
	}

	/**
	 * Parameter type for this cell; it differs from the base only by always returning true from
	 * hasHorizontalMargins.
	 */
	public static class WidgetVideoBannerVisualCellUIParams extends WidgetCommonBaseUIParameters
	{
		@Override
		public boolean hasHorizontalMargins() {
			return true;
		}
	}
}
