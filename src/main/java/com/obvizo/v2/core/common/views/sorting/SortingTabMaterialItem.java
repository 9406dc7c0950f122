/*
 * A single sorting tab label. When not selected it shows a flat normal background; when selected
 * it shows the same background with only a bottom line in the selected title color, plus the
 * matching title color.
 */
package com.obvizo.v2.core.common.views.sorting;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.util.AttributeSet;
import android.view.Gravity;

import com.obvizo.v2.R;

public class SortingTabMaterialItem extends SortingTabItem {

	/**
	 * Built only in initUI, so calling refreshItemColor(true) before initUI sets a null
	 * background.
	 */
	LayerDrawable mSelectedDrawable;

	public SortingTabMaterialItem(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public SortingTabMaterialItem(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SortingTabMaterialItem(Context context) {
		super(context);
	}

	public void initUI(String label, int backgroundOnColor, int backgroundOffColor, int titleOnColor, int titleOffColor, int fontSize,
			Typeface typeface) {
		super.initUI(backgroundOnColor, backgroundOffColor, titleOnColor, titleOffColor);

		setText(label);
		setTypeface(typeface);
		// TextView.setTextSize(float) treats the value as scaled pixels (sp).
		setTextSize(fontSize);
		setLines(1);

		setBackgroundColor(backgroundOffColor);

		// Selected state: normal background framed by a stroke in the selected title color
		int strokeSize = getResources().getDimensionPixelSize(R.dimen.sorting_tab_material_selected_stroke_size);
		GradientDrawable gDrawable = new GradientDrawable();
		gDrawable.setShape(GradientDrawable.RECTANGLE);
		gDrawable.setStroke(strokeSize, titleOnColor);
		gDrawable.setColor(backgroundOffColor);

		// Negative insets push the left, top and right strokes out of view, leaving only the bottom line
		mSelectedDrawable = new LayerDrawable(new Drawable[] { gDrawable });
		// E.g. a 3 px stroke gives insets of -4 px, so the frame reaches 4 px past the view's
		// left, top and right edges and those 3 px strokes fall outside the drawn area.
		mSelectedDrawable.setLayerInset(0, -strokeSize - 1, -strokeSize - 1, -strokeSize - 1, 0);

		setGravity(Gravity.CENTER);

		int padding = getResources().getDimensionPixelSize(R.dimen.common_padding);
		setPadding(padding, padding, padding, padding);
	}

	@Override
	public void refreshItemColor(boolean comeBack) {
		// true selects the framed drawable and mTitleOnColor; false selects the flat
		// mBackgroundOffColor and mTitleOffColor.
		if (comeBack) {
			setBackground(mSelectedDrawable);
		} else {
			setBackgroundColor(mBackgroundOffColor);
		}

		setTextColor(comeBack ? mTitleOnColor : mTitleOffColor);
	}
}
