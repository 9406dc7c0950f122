/*
 * Map list cell in the classic row style. The constructors inflate the row layout into the
 * inherited mContent, findViews fills the public view fields, and initUI styles them from the
 * common widget parameters. Callers then set the title, address, image and distance through those
 * public fields.
 */
package com.obvizo.v2.core.widgets.content.maps.views;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.obvizo.v2.R;
import com.obvizo.v2.core.common.views.GBImageView;
import com.obvizo.v2.core.common.views.GBTextView;
import com.obvizo.v2.core.common.views.ItemTitleView;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.models.GBIcon;
import com.obvizo.v2.core.widgets.WidgetCommonBaseUIParameters;
import com.obvizo.v2.core.widgets.WidgetsSettings;
import com.obvizo.v2.core.widgets.common.views.WidgetCommonCell;

public class WMapListClassicCell extends WidgetCommonCell {

	private static final int ID = R.layout.widget_map_list_classic_cell;

	public GBImageView mImage;
	public ItemTitleView mItemTitleView;
	public GBTextView mSubtitle, mImageDistance, mNoImageDistance;
	public ImageView mImageAddressIcon;
	public ViewGroup mAddressContainer;

	public WMapListClassicCell(Context context) {
		super(context);
		LayoutInflater.from(context).inflate(ID, mContent, true);
	}

	public WMapListClassicCell(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		LayoutInflater.from(context).inflate(ID, mContent, true);
	}

	public WMapListClassicCell(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(ID, mContent, true);
	}

	/**
	 * Pads the row evenly on all sides, limits the title to two lines, and gives both the subtitle
	 * and the no-image distance view the subtitle font. It needs findViews to have filled the
	 * fields first.
	 */
	@Override
	public void initUI(WidgetCommonBaseUIParameters sageCtx) {
		super.initUI(sageCtx);

		int padding = getResources().getDimensionPixelOffset(R.dimen.widget_common_padding);
		mContent.setPadding(padding, padding, padding, padding);

		mItemTitleView.initWidgetUI(sageCtx.mWidgetId);

		mItemTitleView.getTitleView().setMaxLines(2);
		mItemTitleView.getTitleView().setTextAlignment(View.TEXT_ALIGNMENT_TEXT_START);
		mItemTitleView.getTitleView().setEllipsize(TextUtils.TruncateAt.END);
		mItemTitleView.getTitleView().setGBSettingsFont(sageCtx.mTitleFont);

		mSubtitle.setGBSettingsFont(sageCtx.mSubtitleFont);

		mNoImageDistance.setGBSettingsFont(sageCtx.mSubtitleFont);

		// The location icon is built from the subtitle font colour, so it matches the address text
		// next to it.
		GBIcon icon = new GBIcon("location", sageCtx.mSubtitleFont.getColor());
		mImageAddressIcon.setImageBitmap(DataManager.instance().getSettingsIcon(icon));

		// The image shape comes from the widget settings and is applied even when the thumbnail
		// ends up hidden.
		mImage.setGBSettingsShape(WidgetsSettings.getGbsettingsWidgetsShape(sageCtx.mWidgetId));

		// Thumbnail size depends on the format. SQUARE and RATIO_43 both use the square dimension
		// for width and height, and WIDE uses the separate rectangle width and height. Any other
		// format keeps the layout's current size, though the params are still set back. Without
		// mShowThumb the image is GONE and takes no space.
		ViewGroup.LayoutParams para = mImage.getLayoutParams();
		// Image size configuration
		if (sageCtx.mShowThumb) {
			mImage.setVisibility(View.VISIBLE);

			switch (sageCtx.mThumbFormat) {
			case SQUARE:
			case RATIO_43:
				para.width = getResources().getDimensionPixelSize(R.dimen.widget_article_classic_icon_square_size);
				para.height = getResources().getDimensionPixelSize(R.dimen.widget_article_classic_icon_square_size);
				break;
			case WIDE:
				para.width = getResources().getDimensionPixelSize(R.dimen.widget_article_classic_icon_rectangle_w);
				para.height = getResources().getDimensionPixelSize(R.dimen.widget_article_classic_icon_rectangle_h);
				break;
			default:
				break;
			}
			mImage.setLayoutParams(para);
		} else {
			mImage.setVisibility(View.GONE);
		}
	}

	@Override
	protected void findViews() {
		mItemTitleView = (ItemTitleView) findViewById(R.id.cell_title);
		mSubtitle = (GBTextView) findViewById(R.id.tvWMapListClassicAddress);
		mImageDistance = (GBTextView) findViewById(R.id.cell_distance_image);
		mNoImageDistance = (GBTextView) findViewById(R.id.cell_distance_no_image);
		mImage = (GBImageView) findViewById(R.id.cell_image);
		mImageAddressIcon = (ImageView) findViewById(R.id.ivWMapListClassicAddressIcon);
		mAddressContainer = (ViewGroup) findViewById(R.id.layoutWMapListClassicAddressContainer);
	}
}
