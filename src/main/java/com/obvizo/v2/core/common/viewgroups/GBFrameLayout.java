package com.obvizo.v2.core.common.viewgroups;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * FrameLayout that can be laid out right-to-left, for the sections written in a right-to-left
 * language.
 */
public class GBFrameLayout extends FrameLayout {

    public GBFrameLayout(Context context) {
        super(context);
    }

    public GBFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GBFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setIsRtl(boolean isRtl) {
        // Children left on inherit take this direction, so their start and end gravities, margins
        // and paddings flip with it.
        setLayoutDirection(isRtl ? LAYOUT_DIRECTION_RTL : LAYOUT_DIRECTION_LTR);
    }
}
