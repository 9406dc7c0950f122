package com.obvizo.v2.core.common.views;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A GBTextView with some room above and below its lines, so that big title fonts (accents, descenders) are not cut.
 */
public class GBTextViewExtraSpacing extends GBTextView {

    public GBTextViewExtraSpacing(Context context) {
        this(context, null);
    }

    public GBTextViewExtraSpacing(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GBTextViewExtraSpacing(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Adds no fixed pixels and multiplies each line's height by 1.15; a 20 px line becomes 23
        // px, leaving room for accents and descenders.
        setLineSpacing(0, 1.15f);
        // Keeps the font's own top and bottom padding, so the first and last lines are not clipped
        // either.
        setIncludeFontPadding(true);
    }
}
