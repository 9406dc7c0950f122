/*
 * Gates both touch entry points of the pager on one flag: while swiping is off, it neither
 * intercepts its children's touches nor consumes its own, so drags go to the pages and parents
 * instead.
 */
package com.obvizo.v2.core.common.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * ViewPager whose swiping between pages can be turned off; pages can still be changed with
 * setCurrentItem.
 */
public class GBViewPager extends ViewPager {

    private boolean mSwipeEnabled = true;

    public GBViewPager(Context context) {
        super(context);
    }

    public GBViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSwipeEnabled(boolean swipeEnabled) {
        mSwipeEnabled = swipeEnabled;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Short-circuit: when off, super is never called, so the pager's drag tracking sees no
        // events.
        return mSwipeEnabled && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return mSwipeEnabled && super.onTouchEvent(ev);
    }
}
