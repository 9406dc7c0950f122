/*
 * A single block-style sorting tab. initUI hands its on/off colours to the superclass, then gives
 * it a one-line, centred title with the given text, typeface and size, and equal padding on all
 * sides. refreshItemColor switches flat background and text colours between the selected and
 * normal pairs.
 */
package com.obvizo.v2.core.common.views.sorting;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;

import com.obvizo.v2.R;

public class SortingTabBlockItem extends SortingTabItem {

	public SortingTabBlockItem(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	public SortingTabBlockItem(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SortingTabBlockItem(Context context) {
		super(context);
	}

	public void initUI(String text,
			int backgroundOnColor,
			int backgroundOffColor,
			int titleOnColor,
			int titleOffColor,
			int titleSize,
			Typeface titleTypeface) {
		// Passes the colour pairs to the superclass; refreshItemColor later reads them back
		// through the on and off fields.
		super.initUI(backgroundOnColor, backgroundOffColor, titleOnColor, titleOffColor);
		
		setText(text);
		setTypeface(titleTypeface);
		setTextSize(titleSize);
		setLines(1);
		setGravity(Gravity.CENTER);
		int padding = getResources().getDimensionPixelSize(R.dimen.common_padding);
		setPadding(padding,padding,padding,padding);
	}
	
	@Override
	public void refreshItemColor(boolean selected) {
		// No drawable is involved here: selection only switches between plain colours.
		setBackgroundColor(selected ? mBackgroundOnColor : mBackgroundOffColor);
		setTextColor(selected ? mTitleOnColor : mTitleOffColor);
	}
}
