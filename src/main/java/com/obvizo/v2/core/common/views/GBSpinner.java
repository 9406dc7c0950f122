/*
 * A Spinner that pads itself with R.dimen.common_padding. Built in code, it gets that padding on
 * all four sides. When inflated with attributes, each side keeps any explicit paddingLeft,
 * paddingTop, paddingRight or paddingBottom and falls back to the common padding otherwise. The
 * one-argument setSelection is routed through the two-argument overload with animation on.
 */
package com.obvizo.v2.core.common.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.Spinner;

import com.obvizo.v2.GBApplication;
import com.obvizo.v2.R;

public class GBSpinner extends Spinner {

    public interface OnSpinnerEventsListener{


    }

    public GBSpinner(Context context) {
        super(context);

        initDefaultParams();
    }

    public GBSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);

        initDefaultParams(context, attrs);
    }

    public GBSpinner(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        initDefaultParams(context, attrs);
    }

    public void initDefaultParams(){
        // getDimension returns a float, and the cast truncates it, so 12.75 px becomes 12. The
        // resources come from the application context, not the view's.
        int commonPadding = (int)GBApplication.getAppContext().getResources().getDimension(R.dimen.common_padding);
        setPadding(commonPadding, commonPadding, commonPadding, commonPadding);
    }

    public void initDefaultParams(Context context, AttributeSet attrs){

        // The order of this array fixes the indices 0 to 3 read below: left, top, right, bottom.
        int[] attrs2 = new int[] {
                android.R.attr.paddingLeft, android.R.attr.paddingTop,
                android.R.attr.paddingRight, android.R.attr.paddingBottom
        };
        TypedArray ta = context.obtainStyledAttributes(attrs, attrs2);
        int commonPadding = (int)GBApplication.getAppContext().getResources().getDimension(R.dimen.common_padding);


        // Each missing attribute uses the common padding. For example, XML that sets only
        // paddingTop keeps that top value and gets the common padding on the other three sides.
        setPadding(ta.getDimensionPixelOffset(0, commonPadding),
                ta.getDimensionPixelOffset(1, commonPadding),
                ta.getDimensionPixelOffset(2, commonPadding),
                ta.getDimensionPixelOffset(3, commonPadding));

        // The TypedArray is returned to its pool and must not be read after this.
        ta.recycle();

    }

    public void setSpinnerEventsListener(OnSpinnerEventsListener onSpinnerEventsListener){

    }

    @Override
    public void setSelection(int position) {

        // Calls without an animate argument always animate.
        setSelection(position, true);
    }

    @Override
    public void setSelection(int position, boolean animate) {

        super.setSelection(position, animate);
    }
}
