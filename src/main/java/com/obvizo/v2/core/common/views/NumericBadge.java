/*
 * A count label that starts hidden and is shown only for positive numbers, with a display cap.
 * initButtonUI sets the text colour and picks a plain or backed style. setNumber reads that style
 * to choose the cap: 99 for BADGE, 999 for SIMPLE. Values of zero or below hide the label.
 */
package com.obvizo.v2.core.common.views;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

import com.obvizo.v2.R;

public class NumericBadge extends TextView {

    public enum NumToolbarType{
        SIMPLE,
        BADGE
    }

    /**
     * Defaults to SIMPLE, so setNumber called before initButtonUI uses the 999 cap.
     */
    NumToolbarType mType = NumToolbarType.SIMPLE;

    public NumericBadge(Context context) {
        super(context);
        // Stays hidden until setNumber receives a positive value.
        setVisibility( GONE );
    }

    public NumericBadge(Context context, AttributeSet attrs) {
        super(context, attrs);
        setVisibility( GONE );
    }

    public NumericBadge(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setVisibility(GONE);
    }

    public void initButtonUI(NumToolbarType numToolbarType, int toolbarFontColor) {

        mType = numToolbarType;
        setTextColor(toolbarFontColor);

        switch (mType) {
            case BADGE:
                setBackgroundResource(R.drawable.badge_shape);
                // Only horizontal padding is set. SIMPLE leaves the background and padding as they
                // were.
                int horizontalPadding = getResources().getDimensionPixelOffset(R.dimen.badge_padding);
                setPadding(horizontalPadding, 0, horizontalPadding, 0);
                break;

            case SIMPLE:
                break;

        }
    }

    public void setNumber(int value) {

        if (value > 0) {
            // The size is a pixel value from a dimension resource, reapplied each time a number is
            // shown.
            setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.badge_text_size));
            if (mType == NumToolbarType.BADGE) {
                // For example, 150 shows "+99" while 99 shows "99"; in SIMPLE mode, 1000 shows
                // "+999".
                setText(value > 99 ? "+99" : String.valueOf(value));
            } else {
                setText(value > 999 ? "+999" : String.valueOf(value));
            }
            setVisibility(VISIBLE);
        }
        else {
            setVisibility(GONE);
        }
    }
}
