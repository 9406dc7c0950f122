/*
 * Lets the parent image view measure, then replaces the measured height with one derived from the
 * measured width and the drawable's intrinsic proportions, so the view keeps the image's shape at
 * any width.
 */
package com.obvizo.v2.core.common.views;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

/**
 * GBImageView whose height follows its width with the aspect ratio of the image it shows.
 */
public class AspectRatioImageView extends GBImageView {

    public AspectRatioImageView(Context context) {
        super(context);
    }

    public AspectRatioImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AspectRatioImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        Drawable drawable = getDrawable();
        // Without a drawable or a positive intrinsic size, the height from super stays. Example:
        // width 300 for a 400x200 image gives 300*200/400 = 150; the multiplication comes first so
        // integer division loses little.
        if (drawable != null && drawable.getIntrinsicWidth() > 0 && drawable.getIntrinsicHeight() > 0) {
            int width = getMeasuredWidth();
            setMeasuredDimension(width, width * drawable.getIntrinsicHeight() / drawable.getIntrinsicWidth());
        }
    }
}
