/*
 * Lets the parent image view measure, then, while the flag is on, forces the height to equal the
 * measured width.
 */
package com.obvizo.v2.core.common.views;

import android.content.Context;
import android.util.AttributeSet;

/**
 * GBImageView as high as it is wide (while the square size is enabled).
 */
public class SquareImageView extends GBImageView {

    private boolean mSquareSizeEnabled = true;

    public SquareImageView(Context context) {
        super(context);
    }

    public SquareImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SquareImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setSquareSizeEnabled(boolean squareSizeEnabled) {
        // Relayout only on an actual change, skipping needless measure passes.
        if (mSquareSizeEnabled != squareSizeEnabled) {
            mSquareSizeEnabled = squareSizeEnabled;
            requestLayout();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (mSquareSizeEnabled) {
            // The height spec is ignored here: a width of 120 gives 120x120 even under an exact
            // height of 50.
            setMeasuredDimension(getMeasuredWidth(), getMeasuredWidth());
        }
    }
}
