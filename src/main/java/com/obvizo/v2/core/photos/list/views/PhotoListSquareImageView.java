/*
 * An image view that center-crops its picture and measures itself as a square whose side is the
 * width from the measure spec.
 */
package com.obvizo.v2.core.photos.list.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class PhotoListSquareImageView extends ImageView {
	
	public PhotoListSquareImageView(Context context) {
		super(context);
		setScaleType(ScaleType.CENTER_CROP);
	}

	public PhotoListSquareImageView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		setScaleType(ScaleType.CENTER_CROP);
	}

	public PhotoListSquareImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setScaleType(ScaleType.CENTER_CROP);
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
	    // The height spec is ignored; for example, a 300 px column width yields a 300 x 300 view.
	    int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
	    setMeasuredDimension(width, width);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
	    // Passes the width as the new height too, matching the square measure.
	    super.onSizeChanged(w, w, oldw, oldh);
	}

}
