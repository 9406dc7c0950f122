/*
 * One segment of a capsule-style tab row. initUI hands the colour pairs to the superclass, sets a
 * one-line centred title, and builds two rounded, outlined backgrounds: a transparent one for the
 * normal state and one filled with the selected background colour. Each background sits in a
 * LayerDrawable whose inset is pushed outward on sides that are not an end of the row, so
 * neighbouring segments meet with straight edges. refreshItemColor picks the background and text
 * colour for the current state.
 */
package com.obvizo.v2.core.common.views.sorting;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.util.AttributeSet;
import android.view.Gravity;

import com.obvizo.v2.R;

public class SortingTabCapsuleItem extends SortingTabItem {

	/**
	 * Both stay null until initUI builds them; calling refreshItemColor before then sets a null
	 * background.
	 */
	LayerDrawable mOffDrawable = null;
	LayerDrawable mOnDrawable = null;
	
	public SortingTabCapsuleItem(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	public SortingTabCapsuleItem(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SortingTabCapsuleItem(Context context) {
		super(context);
	}

	public void initUI(String text, int backgroundOnColor, int backgroundOffColor, int titleOnColor, int titleOffColor, int titleSize, Typeface titleTypeface, boolean showleftedge, boolean showrightedge) {
		super.initUI(backgroundOnColor, backgroundOffColor, titleOnColor, titleOffColor);
		
		setText(text);
		setTypeface(titleTypeface);
		setTextSize(titleSize);
		setLines(1);
		
		Drawable backgroundDrawableOff = null;
		Drawable backgroundDrawableOn = null;

		final int strokeSize = getResources().getDimensionPixelSize(R.dimen.sorting_tab_capsule_stroke_size);
        final int radius = getResources().getDimensionPixelSize(R.dimen.sorting_tab_capsule_rectangle_radius);
    	// Distance the shape is pushed past a side so that its corner and stroke lie beyond the
    	// item's edge; for example, a 2 px stroke and 12 px radius give 14 px.
    	final int scroll = strokeSize + radius;
        GradientDrawable shapeOff = new GradientDrawable();
        shapeOff.setShape(GradientDrawable.RECTANGLE);
        shapeOff.setCornerRadius(radius);
        // The outline uses the normal title colour.
        shapeOff.setStroke(strokeSize, titleOffColor);
        shapeOff.setColor(Color.TRANSPARENT);
        backgroundDrawableOff = shapeOff;
        mOffDrawable = new LayerDrawable(new Drawable[] {backgroundDrawableOff});
        // A negative inset enlarges the layer beyond the item's bounds. For a middle item with
        // scroll 14, the shape extends 14 px past each side, so its rounded corners fall outside
        // the item and only the top and bottom lines remain.
        mOffDrawable.setLayerInset(0, showleftedge ? 0 : -scroll, 0, showrightedge ? 0 : -scroll, 0);
        
		GradientDrawable shapeOn = new GradientDrawable();
        shapeOn.setShape(GradientDrawable.RECTANGLE);
        shapeOn.setCornerRadius(radius);
        // Uses the same outline colour as the normal shape, so selection changes only the fill.
        shapeOn.setStroke(strokeSize, titleOffColor);
        shapeOn.setColor(backgroundOnColor);
        backgroundDrawableOn = shapeOn;
        mOnDrawable = new LayerDrawable(new Drawable[] {backgroundDrawableOn});
        mOnDrawable.setLayerInset(0, showleftedge ? 0 : -scroll, 0, showrightedge ? 0 : -scroll, 0);
        
		setGravity(Gravity.CENTER);
		int padding = getResources().getDimensionPixelSize(R.dimen.common_padding);
		setPadding(padding,padding,padding,padding);
	}
	
	@Override
	public void refreshItemColor(boolean selected) {
		// Switches whole prepared drawables rather than recolouring one, so both shapes keep their
		// edge insets.
		setBackground(selected ? mOnDrawable : mOffDrawable);
		setTextColor(selected ? mTitleOnColor : mTitleOffColor);
	}
}
