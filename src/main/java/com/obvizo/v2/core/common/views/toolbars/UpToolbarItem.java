/*
 * A toolbar button view that inflates its own badged layout and, in initUI, builds a state-based
 * icon for its image button and wires clicks to a toolbar listener. Each constructor inflates the
 * same layout into the view, so initUI must be called after construction for the button and badge
 * fields to be set. The icon set depends on the item type: FAVORITE items show a different resting
 * icon from all others.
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

import com.obvizo.v2.GBApplication;
import com.obvizo.v2.R;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.common.views.NumericBadge;

public class UpToolbarItem extends CommonToolbarItem {

	/**
	 * Layout inflated by every constructor with this view as the attached root.
	 */
	private static final int ID = R.layout.toolbar_up_badged_button;

	public UpToolbarItem(Context context) {
		super(context);
		LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(ID, this, true);
	}
	
	public UpToolbarItem(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(ID, this, true);
	}
	
	public UpToolbarItem(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(ID, this, true);
	}

	public void initUI(String navbarTextColor, String iconName, final AbstractToolbar.CommonToolbarListener listener, ItemType type) {
		mImageButton = (ImageButton)findViewById(R.id.toolbar_item);
		mNumBadge = (NumericBadge)findViewById(R.id.badge);
		mNumBadge.initButtonUI(NumericBadge.NumToolbarType.BADGE, -1);
		
		GBApplication.getAppResources();
		mImageButton.setPadding(0, 0, 0, 0);
		mImageButton.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		
		setType(type);

		//Create the icon on & off
		Bitmap iconOn = createToolbarIconOn(iconName, navbarTextColor);
		Bitmap iconOff = createToolbarIconOff(iconName, navbarTextColor);

		// StateListDrawable uses the first entry whose states match, so selected wins over
		// disabled, and the empty state set added last is the fallback for every other state.
		StateListDrawable stateListDrawable = new StateListDrawable();
		stateListDrawable.addState(new int[] { android.R.attr.state_selected }, new BitmapDrawable(getResources(), iconOn));
		// The off icon is used only in a disabled form, for the not-enabled state.
		stateListDrawable.addState(new int[] { -android.R.attr.state_enabled }, new BitmapDrawable(getResources(), UiUtils.createDisabledBitmap(iconOff)));

		switch (type) {
			case FAVORITE:
				// FAVORITE items rest on a fixed "bookmark_add" icon and show iconName only when
				// selected.
				stateListDrawable.addState(new int[] { }, new BitmapDrawable(getResources(), createToolbarIconOff("bookmark_add", navbarTextColor)));
				break;				
			default:
				stateListDrawable.addState(new int[] { }, new BitmapDrawable(getResources(), iconOn));
				break;
		}

		mImageButton.setImageDrawable(stateListDrawable);

		// The click listener goes on the whole item, not only the image button; with a null
		// listener no click handler is installed.
		if (listener != null) {
			setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					listener.notifyToolbarButtonClicked(UpToolbarItem.this);
				}
			});
		}
	}

}
