package com.obvizo.v2.core.common.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * Layout (children placed as in a RelativeLayout) as high as it is wide.
 */
public class SquareFrameLayout extends RelativeLayout {

    private boolean mSquareSizeEnabled = true;

    public SquareFrameLayout(Context context) {
        super(context);
    }

    public SquareFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SquareFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height gets the same limits as the width: an exact width of 300 px gives a height of
        // 300 px.
        super.onMeasure(widthMeasureSpec, mSquareSizeEnabled ? widthMeasureSpec : heightMeasureSpec);
    }

    /** When off, the layout keeps the height its parameters give. */
    public void setSquareSizeEnabled(boolean squareSizeEnabled) {
        // requestLayout makes the new mode take effect at the next measure.
        mSquareSizeEnabled = squareSizeEnabled;
        requestLayout();
    }
}
