/*
 * A square toolbar button with a numeric badge, inflated from classic_toolbar_item. initUI must be
 * called after construction. It binds the button and badge, sets the type so the accessibility
 * label follows, and builds a state-based icon from the section's selected and normal colors. It
 * then fixes the item's size and makes the whole item report clicks to the toolbar listener.
 */
package com.obvizo.v2.core.common.views.toolbars;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.obvizo.v2.R;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.common.views.NumericBadge;

public class ClassicToolbarItem extends CommonToolbarItem {
	private static final int ID = R.layout.classic_toolbar_item;

	public ClassicToolbarItem(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		// Every constructor attaches the layout to this view, so initUI can find the button and
		// badge by id.
		LayoutInflater.from(context).inflate(ID, this, true);
	}

	public ClassicToolbarItem(Context context, AttributeSet attrs) {
		super(context, attrs);

		LayoutInflater.from(context).inflate(ID, this, true);
	}

	public ClassicToolbarItem(Context context) {
		super(context);

		LayoutInflater.from(context).inflate(ID, this, true);
	}
	
	public void initUI(String sectionId, Context context, String iconName, final AbstractToolbar.CommonToolbarListener listener, ItemType type) {
		// The button must be bound before setType, because setType writes the accessibility label
		// onto it.
		mImageButton = (ImageButton) findViewById(R.id.toolbar_item);
		mNumBadge = (NumericBadge) findViewById(R.id.badge);

		// Setting num badge
		mNumBadge.initButtonUI(NumericBadge.NumToolbarType.BADGE, -1);

		// Setting button
		mImageButton.setScaleType(ImageView.ScaleType.FIT_CENTER);
		mImageButton.setBackgroundResource(0);
		final Bitmap imgOn = createToolbarIconOn(iconName, sectionId);
		final Bitmap imgOff = createToolbarIconOff(iconName, sectionId);
		// A StateListDrawable draws the first state set that matches, in the order added: selected
		// wins over disabled, and the empty set added last catches every other state.
		final StateListDrawable imageStates = new StateListDrawable();
		imageStates.addState(new int[] { android.R.attr.state_selected }, new BitmapDrawable(getResources(), imgOn));
		imageStates.addState(new int[] { -android.R.attr.state_enabled }, new BitmapDrawable(getResources(), UiUtils.adjustOpacity(imgOff, 125)));
		
		//set type (in order to manage accessibility)
		setType(type);

		// Default state: add-bookmark icon for favorites, the selected icon otherwise
		switch (type) {
			case FAVORITE:
				// A favorite shows the add-bookmark icon until it is selected, then the configured
				// icon in the selected color.
				imageStates.addState(new int[] { }, new BitmapDrawable(getResources(), createToolbarIconOff("bookmark_add", sectionId)));
				break;
			default:
				imageStates.addState(new int[] { }, new BitmapDrawable(getResources(), imgOn));
				break;
		}

		mImageButton.setImageDrawable(imageStates);

		// Setting size
		setLayoutParams(new LinearLayout.LayoutParams(getResources().getDimensionPixelSize(R.dimen.navbar_action_button_size), getResources()
				.getDimensionPixelSize(R.dimen.navbar_action_button_size)));

		// Setting the click listener
		if (listener != null) {
			// The button is made non-clickable so taps fall through to this frame. The frame's
			// listener passes the item itself, whose type getType exposes.
			mImageButton.setClickable(false);
			setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					listener.notifyToolbarButtonClicked(ClassicToolbarItem.this);
				}});
		}
	}
	
}
