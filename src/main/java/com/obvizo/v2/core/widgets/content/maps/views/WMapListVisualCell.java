/*
 * Map list cell in the visual style, built around an image with a separate effect overlay view
 * plus title, address and distance views. The constructors inflate the layout into the inherited
 * mContent, findViews fills the public fields, and initUI styles them from this class's own
 * UIParameters. initUnderNavbarMode and initStandardMode size the image and its overlay together
 * through setupUnderNavbar, which gets a flag that differs between the two modes.
 */
package com.obvizo.v2.core.widgets.content.maps.views;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.obvizo.v2.GBApplication;
import com.obvizo.v2.R;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.common.views.GBImageView;
import com.obvizo.v2.core.common.views.GBTextView;
import com.obvizo.v2.core.common.views.ItemTitleView;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.models.GBIcon;
import com.obvizo.v2.core.data.models.settings.GBSettingsFont;
import com.obvizo.v2.core.widgets.WidgetCommonBaseUIParameters;
import com.obvizo.v2.core.widgets.WidgetsSettings;
import com.obvizo.v2.core.widgets.common.views.WidgetUnderNavbarCommonCell;

public class WMapListVisualCell extends WidgetUnderNavbarCommonCell {

	/**
	 * Adds the widget's title, subtitle and distance fonts and an image effect value to the common
	 * parameters. generateWidgetParameters loads the base values first and returns the same
	 * instance.
	 */
	public static class UIParameters extends WidgetCommonBaseUIParameters {
		public GBSettingsFont mUneTitleFont, mUneSubtitleFont, mUneDistanceFont;
		public int mEffectImage;

		@Override
		public UIParameters generateWidgetParameters(String sectionId, String widgetId) {
			super.generateWidgetParameters(sectionId, widgetId);

			mUneTitleFont = WidgetsSettings.getGbsettingsWidgetsUnetitlefont(widgetId);
			mUneSubtitleFont = WidgetsSettings.getGbsettingsWidgetsUnesubtitlefont(widgetId);
			mUneDistanceFont = WidgetsSettings.getGbsettingsWidgetsUnedistancefont(widgetId);
			mEffectImage = WidgetsSettings.getGbsettingsWidgetsEffectimage(widgetId);

			return this;
		}
	}

	private static final int ID = R.layout.widget_map_list_visual_cell;

	public ItemTitleView mItemTitleView;
	public GBImageView mImage;
	public View mImageOverlay;

	public GBTextView mAddressText, mDistance;
	public ViewGroup mAddressContainer;
	public ImageView mAddressIcon;

	public WMapListVisualCell(Context context) {
		super(context);
		LayoutInflater.from(context).inflate(ID, mContent, true);
	}

	public WMapListVisualCell(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		LayoutInflater.from(context).inflate(ID, mContent, true);
	}

	public WMapListVisualCell(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(ID, mContent, true);
	}

	/**
	 * The parameters must be an instance of WMapListVisualCell.UIParameters, because the cast
	 * below throws ClassCastException for any other WidgetCommonBaseUIParameters. The views come
	 * from findViews, so that lookup must have run first.
	 */
	@Override
	public void initUI(WidgetCommonBaseUIParameters sageCtx) {
		super.initUI(sageCtx);

		UIParameters params = (UIParameters) sageCtx;

		mItemTitleView.initWidgetUI(sageCtx.mWidgetId);
		// The title is limited to two lines, aligned to the start and ellipsised at the end, and
		// uses the widget's own title font.
		mItemTitleView.getTitleView().setMaxLines(2);
		mItemTitleView.getTitleView().setTextAlignment(View.TEXT_ALIGNMENT_TEXT_START);
		mItemTitleView.getTitleView().setEllipsize(TextUtils.TruncateAt.END);
		mItemTitleView.getTitleView().setGBSettingsFont(params.mUneTitleFont);

		mAddressText.setGBSettingsFont(params.mUneSubtitleFont);

		// The location icon is tinted with the address font colour, so the icon and the address
		// text match.
		GBIcon icon = new GBIcon("location", params.mUneSubtitleFont.getColor());
		mAddressIcon.setImageBitmap(DataManager.instance().getSettingsIcon(icon));

		mDistance.setGBSettingsFont(params.mUneDistanceFont);

		// The overlay view is configured from the effect value read in generateWidgetParameters.
		UiUtils.generateEffectImageOverlay(params.mEffectImage, mImageOverlay);
		// The image is only made visible here, and this method never hides it.
		if (sageCtx.mShowThumb) {
			mImage.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void findViews() {
		mItemTitleView = (ItemTitleView) findViewById(R.id.cell_title);
		mAddressContainer = (ViewGroup) findViewById(R.id.layoutWMapListVisualAddressContainer);
		mAddressText = (GBTextView) findViewById(R.id.tvWMapListVisualAddress);
		mAddressIcon = (ImageView) findViewById(R.id.ivWMapListVisualAddressIcon);
		mDistance = (GBTextView) findViewById(R.id.cell_distance);
		mImage = (GBImageView) findViewById(R.id.cell_image);
		mImageOverlay = findViewById(R.id.cell_image_effect);

	}

	/**
	 * The image and its overlay get the same base height and flag, so the overlay stays the same
	 * size as the image it covers. The only difference from initStandardMode is the true flag.
	 */
	@Override
	public void initUnderNavbarMode() {
		setupUnderNavbar(mImage, GBApplication.getAppResources().getDimensionPixelSize(R.dimen.widget_map_list_visual_image_h), true);
		setupUnderNavbar(mImageOverlay, GBApplication.getAppResources().getDimensionPixelSize(R.dimen.widget_map_list_visual_image_h), true);
	}

	@Override
	public void initStandardMode() {
		setupUnderNavbar(mImage, GBApplication.getAppResources().getDimensionPixelSize(R.dimen.widget_map_list_visual_image_h), false);
		setupUnderNavbar(mImageOverlay, GBApplication.getAppResources().getDimensionPixelSize(R.dimen.widget_map_list_visual_image_h), false);
	}
}
