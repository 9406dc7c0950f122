/*
 * A pager that stops its parent from intercepting touches once a scroll or fling is detected on
 * it. Every touch event goes to a GestureDetector whose listener returns true for onScroll and
 * onFling. When the detector reports true, onTouchEvent asks the parent not to intercept, then
 * passes the event on to the normal pager handling.
 */
package com.obvizo.v2.core.common.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * CustomViewPager
 * <p/>A view pager that keeps its parent from intercepting touch events while it is scrolled or flung
 * 
 */
public class CustomViewPager extends ViewPager {

	public interface OnPagerListener {
		 
	}

	/**
	 * The other callbacks return the default results, so taps, presses and downs do not by
	 * themselves trigger the request.
	 */
	class YScrollDetector extends GestureDetector.SimpleOnGestureListener {
		@Override
		public boolean onDown(MotionEvent e) {
			return super.onDown(e);
		}

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
			
			return true;
		}

		@Override
		public void onLongPress(MotionEvent e) {
			super.onLongPress(e);
		}

		@Override
		public void onShowPress(MotionEvent e) {
			super.onShowPress(e);
		}

		@Override
		public boolean onSingleTapConfirmed(MotionEvent e) {
			
			return super.onSingleTapConfirmed(e);
		}

		@Override
		public boolean onSingleTapUp(MotionEvent e) {
			return super.onSingleTapUp(e);
		}

		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
			
			return true;
		}
	}

	private GestureDetector mGestureDetector;

	public CustomViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		mGestureDetector = new GestureDetector(context, new YScrollDetector());
	}

	public CustomViewPager(Context context) {
		super(context);
		mGestureDetector = new GestureDetector(context, new YScrollDetector());
	}
	
	public void setOnPagerListener(OnPagerListener l) {
		
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {

		// The request is made only when the detector handles the event; otherwise the parent may
		// still intercept.
		if (mGestureDetector.onTouchEvent(event)) {
			getParent().requestDisallowInterceptTouchEvent(true);

		}
		return super.onTouchEvent(event);

	}
}
