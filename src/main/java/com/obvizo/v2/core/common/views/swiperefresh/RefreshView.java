/*
 * A circular image view whose background is an oval ShapeDrawable filled with the given color and
 * raised by an elevation. It relays its own animation start and end events to an optional
 * AnimationListener.
 */
package com.obvizo.v2.core.common.views.swiperefresh;

import android.content.Context;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.view.animation.Animation;
import android.widget.ImageView;

import androidx.core.view.ViewCompat;

public class RefreshView extends ImageView {
	private Animation.AnimationListener mListener;
	private int mShadowRadius;
	
	public RefreshView(Context context, int color) {
		super(context);
		float density = getContext().getResources().getDisplayMetrics().density;
		mShadowRadius = (int) (density * 3.5f);
		
		ShapeDrawable background = new ShapeDrawable(new OvalShape());
		
		// This is 4 dp in pixels, e.g. 8 px at density 2.0.
		ViewCompat.setElevation(this, 4 * density);
		
		background.getPaint().setColor(color);
		
		setBackground(background);
	}
	
	public void setAnimationListener(Animation.AnimationListener listener) {
		this.mListener = listener;
	}

	@Override
	public void setBackgroundColor(int color) {
		// Recolors the oval's paint instead of replacing the background, which keeps the circle;
		// with any other background the call does nothing.
		if (getBackground() instanceof ShapeDrawable) {
			((ShapeDrawable) getBackground()).getPaint().setColor(color);
		}
	}
	
	@Override
	public void onAnimationStart() {
		super.onAnimationStart();
		// The listener is optional and receives the animation this view is running.
		if (mListener != null) {
			mListener.onAnimationStart(getAnimation());
		}
	}
	
	@Override
	public void onAnimationEnd() {
		super.onAnimationEnd();
		if (mListener != null) {
			mListener.onAnimationEnd(getAnimation());
		}
	}
}
