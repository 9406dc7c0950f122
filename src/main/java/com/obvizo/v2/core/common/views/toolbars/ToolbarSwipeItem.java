/*
 * A toolbar button with a numeric badge for the swipe toolbar, built from the same
 * toolbar_android_item layout as ToolbarAndroidItem. initUI sets it up the same way: bind the
 * button and badge, tint the badge with the section's selected icon color, set the type, build the
 * state-based icon, center the button and route its clicks to the toolbar listener. The one
 * difference is the top margin, taken from the swipe dimension.
 */
package com.obvizo.v2.core.common.views.toolbars;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.obvizo.v2.R;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.common.views.NumericBadge;
import com.obvizo.v2.data.Settings;

/**
 * View regroupant un bouton et un badge pour la toolbar swipe
 */
public class ToolbarSwipeItem extends CommonToolbarItem {
	private static final int ID = R.layout.toolbar_android_item;

	public ToolbarSwipeItem(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		// The layout is attached here in every constructor; initUI then finds the button and badge
		// in it.
		LayoutInflater.from(context).inflate(ID, this, true);
	}

	public ToolbarSwipeItem(Context context, AttributeSet attrs) {
		super(context, attrs);

		LayoutInflater.from(context).inflate(ID, this, true);
	}

	public ToolbarSwipeItem(Context context) {
		super(context);

		LayoutInflater.from(context).inflate(ID, this, true);
	}
	
	public void initUI(String sectionId, Context context, String iconName, final AbstractToolbar.CommonToolbarListener listener, ItemType type) {
		// Must come before setType, which labels this button for accessibility.
		mImageButton = (ImageButton) findViewById(R.id.toolbar_item);
		mNumBadge = (NumericBadge) findViewById(R.id.badge);

		// Setting num badge
		mNumBadge.initButtonUI(NumericBadge.NumToolbarType.BADGE, Settings.getGbsettingsSectionDetailToolbarIconsSelectedcolor(sectionId));
		
		// Setting button
		mImageButton.setScaleType(ImageView.ScaleType.FIT_CENTER);
		mImageButton.setBackgroundResource(0);
		final Bitmap imgOn = createToolbarIconOn(iconName, sectionId);
		final Bitmap imgOff = createToolbarIconOff(iconName, sectionId);
		final StateListDrawable imageStates = new StateListDrawable();
		// Order matters: the first matching state is drawn, so selected overrides disabled, and
		// the empty set added below matches everything else.
		imageStates.addState(new int[] { android.R.attr.state_selected }, new BitmapDrawable(getResources(), imgOn));
		imageStates.addState(new int[] { -android.R.attr.state_enabled }, new BitmapDrawable(getResources(), UiUtils.adjustOpacity(imgOff, 125)));

		
		//set type (in order to manage accessibility)
		setType(type);
			
		// Default state: add-bookmark icon for favorites, the selected icon otherwise
		switch (type) {
			case FAVORITE:
				// For FAVORITE the unselected look is the add-bookmark icon; selecting it shows
				// the configured icon.
				imageStates.addState(new int[] { }, new BitmapDrawable(getResources(), createToolbarIconOff("bookmark_add", sectionId)));
				break;
			default:
				imageStates.addState(new int[] { }, new BitmapDrawable(getResources(), imgOn));
				break;
		}

		mImageButton.setImageDrawable(imageStates);
		
		// Setting gravity and top margin
		FrameLayout.LayoutParams param = (FrameLayout.LayoutParams) mImageButton.getLayoutParams();
		// The FrameLayout cast relies on the button being a direct child of a FrameLayout in the
		// inflated layout.
		param.gravity = Gravity.CENTER_HORIZONTAL;
		
		//Margin top only on others than FONT_PLUS and FONT_MINUS
		if ( (type!=ItemType.FONT_MINUS) && (type!=ItemType.FONT_PLUS) )
			param.topMargin = getResources().getDimensionPixelOffset(R.dimen.article_detail_toolbar_swipe_icon_margin_top);
		
		// Setting the changed params back triggers a re-layout; font-size items keep the margin
		// from the layout.
		mImageButton.setLayoutParams(param);

		
		// Setting the click listener
		if (listener != null) {
			// Clicks are handled by the button, which passes this item, whose type getType
			// exposes.
			mImageButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					listener.notifyToolbarButtonClicked(ToolbarSwipeItem.this);
				}});
		}
	}
	
}
