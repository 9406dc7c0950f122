/*
 * A frame holding an indeterminate progress bar inflated from view_loadmore, whose spinner color
 * can be changed after construction.
 */
package com.obvizo.v2.core.common.views.swiperefresh;

import android.content.Context;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.obvizo.v2.R;

public class LoadMoreView extends FrameLayout {

	private ProgressBar mProgressBar;

	public LoadMoreView(Context context) {
		this(context, null);
	}

	public LoadMoreView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public LoadMoreView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		// Inflating with this as root attaches the layout and returns this view, so findViewById
		// searches the new children.
		mProgressBar = (ProgressBar) View.inflate(context, R.layout.view_loadmore, this).findViewById(R.id.loadmore_progressbar);
	}

	public void setProgressColor(int color) {
		// SRC_IN keeps the spinner's shape and replaces its color.
		mProgressBar.getIndeterminateDrawable().setColorFilter(color, PorterDuff.Mode.SRC_IN);
	}
}
