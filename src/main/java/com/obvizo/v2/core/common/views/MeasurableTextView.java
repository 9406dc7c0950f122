/*
 * A TextView subclass whose constructors and onMeasure pass straight to TextView, so it measures
 * and draws exactly as TextView does. It also declares a listener interface and a setter that
 * accepts one.
 */
package com.obvizo.v2.core.common.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class MeasurableTextView extends TextView {

    public interface OnMesureListener{


    }

    public MeasurableTextView(Context context) {
        super(context);
    }

    public MeasurableTextView(Context context, AttributeSet attrs) {

        super(context, attrs);
    }

    public MeasurableTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);


    }

    public void setOnMesureListener(OnMesureListener onMesureListener){

    }
}
