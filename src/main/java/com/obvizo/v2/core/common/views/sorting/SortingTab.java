/*
 * Horizontally scrolling strip of sorting tabs. Each constructor inflates the sorting_tab layout
 * into the view. A subclass's initUI or initUIWithTabsName then finds the container, fills it with
 * SortingTabItem views and stores them in mItems. Selection is drawn by calling refreshItemColor
 * on every item, either from setSelection or from SortTabClickListener, which also reports the
 * tapped index to a SortingChangeListener. A subclass init method must run before getSize,
 * setSelection or a click, because it is what sets up the container and mItems.
 */
package com.obvizo.v2.core.common.views.sorting;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.obvizo.v2.R;
import com.obvizo.v2.core.common.activities.RootActivity.SortingChangeListener;
import com.obvizo.v2.core.common.utils.ui.UiUtils;

import java.util.List;

public class SortingTab extends HorizontalScrollView {

	private static final int ID = R.layout.sorting_tab;
	
	/**
	 * Assigned by initUI or initUIWithTabsName and null until then, which is why clearAllViews
	 * checks it.
	 */
	protected LinearLayout container;
	
	protected List<SortingTabItem> mItems;

	public SortingTab(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
        LayoutInflater mInflater = LayoutInflater.from(context);
        mInflater.inflate(ID, this, true);
	}
	
	public SortingTab(Context context, AttributeSet attrs) {
		super(context, attrs);
        LayoutInflater mInflater = LayoutInflater.from(context);
        mInflater.inflate(ID, this, true);
	}

	public SortingTab(Context context) {
		super(context);
        LayoutInflater mInflater = LayoutInflater.from(context);
        mInflater.inflate(ID, this, true);
	}
	
	public void initUI(Context context, String sectionId, SortingChangeListener listener) {
		container = (LinearLayout) findViewById(R.id.sorting_tab_container);
        // A minimum width equal to the screen width keeps the tab row at least as wide as the
        // display even when only a few tabs are added.
        container.setMinimumWidth(UiUtils.getScreenDimensions(context).x);
	}
	
	public void initUIWithTabsName(Context context, String sectionId, SortingChangeListener listener, List<String> tabsNameList) {
		container = (LinearLayout) findViewById(R.id.sorting_tab_container);
        container.setMinimumWidth(UiUtils.getScreenDimensions(context).x);
	}
	
	public void clearAllViews() {
		if (container != null) {
			container.removeAllViews();
		}
	}
	
	public int getSize() {
		// Requires mItems to have been built by a subclass's initUI or initUIWithTabsName.
		return mItems.size();
	}
	
	public void setSelection(int position) {
		// Highlight only the item at the given position
		for (SortingTabItem item : mItems) {
			// position must lie between 0 and size-1, or List.get throws; every other item is
			// repainted as unselected.
			item.refreshItemColor(mItems.get(position) == item);
		}
	}
	
	protected class SortTabClickListener implements OnClickListener {
		
		/**
		 * Index reported to the listener; it equals the tab's position in mItems.
		 */
		int mSortingIndex;
		SortingChangeListener mListener;
		
		public SortTabClickListener(int index, SortingChangeListener listener) {
			mSortingIndex = index;
			mListener = listener;
		}
		
		@Override
		public void onClick(View v) {
			
			for (SortingTabItem item : mItems) {
				// Compares each item by identity with the clicked view, which works because each
				// listener is attached to its own item. The tabs are repainted before the listener
				// is notified.
				item.refreshItemColor(item == v);
			}
			
			mListener.notifyChangeSorting(mSortingIndex);
		}
	}
}
