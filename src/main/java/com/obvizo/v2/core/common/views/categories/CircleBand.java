/*
 * Builds a horizontally scrolling strip of subsection titles for one section from its settings.
 * Constructors only inflate the layout; initUI must then run to add one CircleBandItem per
 * subsection, with 1px separators between them, and to widen the items to fill the screen when
 * they are narrower. Taps go through CircleClickListener, which selects just the tapped item and
 * notifies the listener; selectSubsection selects an item from code and scrolls to it.
 */
package com.obvizo.v2.core.common.views.categories;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.obvizo.v2.GBApplication;
import com.obvizo.v2.R;
import com.obvizo.v2.core.common.activities.RootActivity;
import com.obvizo.v2.core.common.utils.GBLog;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.data.Settings;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class CircleBand extends HorizontalScrollView{

	private static final String TAG = "CircleBand";
	private static final int ID = R.layout.circle_band;
	
	private Drawable drawableBackgroundOff;
	private Drawable drawableBackgroundOn;
	private LinearLayout container;
	
	/**
	 * Items in subsection order, separators excluded, so a list index is the subsection index.
	 * Null until initUI runs.
	 */
	private List<CircleBandItem> mItems;

	public CircleBand(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		LayoutInflater.from(context).inflate(ID, this, true);
	}

	public CircleBand(Context context, AttributeSet attrs) {
		super(context, attrs);

		LayoutInflater.from(context).inflate(ID, this, true);
	}

	public CircleBand(Context context) {
		super(context);

		LayoutInflater.from(context).inflate(ID, this, true);
	}

	@SuppressLint("NewApi")
	public void initUI(Context context, String sectionId, RootActivity.SubsectionChangeListener subsectionChangeListener) {

		container = (LinearLayout) findViewById(R.id.circle_band_container);
		setFadingEdgeLength(0);
		
		setLayerType(View.LAYER_TYPE_HARDWARE, null);
		
		// borders
		int borderColor = Settings.getGbsettingsSectionsCategoriesCircleBordercolor(sectionId);		
		
		int backColorOff = Settings.getGbsettingsSectionsCategoriesCircleNormalbackgroundcolor(sectionId);
		drawableBackgroundOff = DataManager.getDefaultDrawable(Settings.getGbsettingsSectionsCategoriesCircleNormalbackgroundimageImageurl(sectionId), backColorOff);
		// Items draw a transparent background when unselected, so this container background is
		// what shows behind unselected titles.
		container.setBackground(drawableBackgroundOff);
		
		int backColorOn = Settings.getGbsettingsSectionsCategoriesCircleSelectedbackgroundcolor(sectionId);
		// A selected color of 0 falls back to the normal color before the selected drawable is
		// built.
		if (backColorOn == 0)
			backColorOn = backColorOff;
		drawableBackgroundOn = DataManager.getDefaultDrawable(Settings.getGbsettingsSectionsCategoriesCircleSelectedbackgroundimageImageurl(sectionId), backColorOn);
		
		int textColorOn = Settings.getGbsettingsSectionsCategoriesCircleTitleselectedcolor(sectionId);
		int textColorOff = Settings.getGbsettingsSectionsCategoriesCircleTitlefontColor(sectionId);
		int textSize = Settings.getGbsettingsSectionsCategoriesCircleTitlefontSize(sectionId);
		Typeface font = DataManager.instance().getTypeface(Settings.getGbsettingsSectionsCategoriesCircleTitlefontUrl(sectionId));

		int count =  Settings.getGbsettingsSectionsSubsectionsCount(sectionId);
		int totalWidth = 0;

		mItems = new ArrayList<CircleBandItem>(count);

		for (int i = 0; i < count; i++)
		{
			String title = Settings.getGbsettingsSectionsSubsectionsTitle(sectionId, i);

			CircleBandItem item = new CircleBandItem(context);
			item.initUI(title, drawableBackgroundOn, drawableBackgroundOff, textColorOn, textColorOff, textSize, font);
			totalWidth += item.getLayoutParams().width;
			
			item.setOnClickListener(new CircleClickListener(i, subsectionChangeListener));
			item.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
			
			container.addView(item);
			mItems.add(item);
			
			// Separators go only between items, each adding 1px: three 200px items give 200 * 3 +
			// 2 = 602.
			if (i < count - 1)
			{
				totalWidth += 1;
				View separator = new View(context);
				separator.setLayoutParams(new LinearLayout.LayoutParams(1, LayoutParams.MATCH_PARENT));
				separator.setBackgroundColor(borderColor);
				container.addView(separator);
			}
		}
		
		int screenWidth = GBApplication.getAppResources().getDisplayMetrics().widthPixels;
		// Only a strip narrower than the screen is stretched; a wider one keeps its widths and
		// scrolls. The division below expects at least one subsection.
		if (totalWidth < screenWidth)
		{
			int diff = screenWidth - totalWidth;
			// Integer division: a 1080px screen and 602px total give diff 478, so each item gains
			// 159.
			int diffPerItem = diff / mItems.size();
			
			int maxWidth = screenWidth - (mItems.size() - 1) * 1;
			int accumWidth = 0;
			
			for (int i = 0; i < mItems.size(); i++)
			{
				CircleBandItem item = mItems.get(i);
				
				int newWidth = item.getLayoutParams().width + diffPerItem;
				// The last item takes what is left of the screen width minus separators, so
				// rounding leaves no gap: 1078 - (359 + 359) = 360. count equals mItems.size()
				// here.
				if (i == count - 1)
					newWidth = maxWidth - accumWidth;
				
				accumWidth += newWidth;
				
				item.setLayoutParams(new LinearLayout.LayoutParams(newWidth, LayoutParams.MATCH_PARENT));
			}
		}
	}
	
	private class CircleClickListener implements OnClickListener
	{
		int mSubsectionIndex;
		RootActivity.SubsectionChangeListener mListener;
		
		public CircleClickListener(int subsectionIndex, RootActivity.SubsectionChangeListener listener) {
			mSubsectionIndex =  subsectionIndex;
			mListener = listener;
		}
		
		@Override
		public void onClick(View v) {
			
			// Identity comparison leaves only the clicked item selected; that state drives the
			// item's background and text color.
			for (CircleBandItem item : mItems)
				item.setSelected(item == v);
			
			mListener.notifyChangeSubsection(mSubsectionIndex);
		}
		
	}

	/**
	 * Clears every selection before indexing, so an out-of-range position, or a call before
	 * initUI, leaves no item selected and is only logged as a warning by the catch.
	 */
	public void selectSubsection(int subsectionPosition) {
		try {
			for (CircleBandItem item : mItems) {
				if (item.isSelected())
					item.setSelected(false);
			}
			mItems.get(subsectionPosition).setSelected(true);
			
			// Scrolls so the item's left edge sits circleband_animation_left_edge pixels from the
			// band's left edge.
			smoothScrollTo(mItems.get(subsectionPosition).getLeft() - getResources().getDimensionPixelOffset(R.dimen.circleband_animation_left_edge), 0);
		} catch (Exception e) {
			GBLog.w(TAG, "Impossible to select category " + subsectionPosition);
		}
	}

}
