package com.obvizo.v2.core.common.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * A plain separator line of the settings' separator colour.
 */
public class GBSeparator extends View {

    public GBSeparator(Context context) {
        super(context);
    }

    public GBSeparator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Only the background colour changes, so the line's thickness is whatever height or width the
     * layout gives the view.
     */
    public void setColor(int color) {
        setBackgroundColor(color);
    }
}
