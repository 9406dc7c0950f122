package com.obvizo.v2.core.common.views.sorting;

import android.content.Context;
import android.util.AttributeSet;

import com.obvizo.v2.core.common.views.GBTextView;

/**
 * One tab of a sorting bar: keeps its on/off colours, and each style shows the selection its own
 * way in refreshItemColor.
 */
public abstract class SortingTabItem extends GBTextView {

	/**
	 * Set by initUI for the subclasses to read in refreshItemColor; they stay 0 until initUI runs.
	 */
	protected int mBackgroundOnColor;
	protected int mBackgroundOffColor;
	protected int mTitleOnColor;
	protected int mTitleOffColor;

	public SortingTabItem(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public SortingTabItem(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SortingTabItem(Context context) {
		super(context);
	}

	/**
	 * Only stores the colours and redraws nothing, so call refreshItemColor after this for them to
	 * show.
	 */
	protected void initUI(int backgroundOnColor, int backgroundOffColor, int titleOnColor, int titleOffColor) {
		mBackgroundOnColor = backgroundOnColor;
		mBackgroundOffColor = backgroundOffColor;
		mTitleOnColor = titleOnColor;
		mTitleOffColor = titleOffColor;
	}

	/**
	 * Shows the tab as selected or not.
	 */
	public abstract void refreshItemColor(boolean selected);
}
