/*
 * A borderless contact cell whose layout holds top and bottom divider views; callers pick which
 * ones show through setDividers.
 */
package com.obvizo.v2.core.contact.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.obvizo.v2.R;

public class ContactClassicCell extends ContactBaseCell {


    public enum DividerPosition {
		TOP,
		BOTH,
	}
	private final static int ID = R.layout.contact_button_borderless;


	@Override
	public void setDividers(DividerPosition position, int color) {
		// Both dividers are looked up on each call, and the color below is applied to both
		// whichever position is chosen.
		View topDivider = findViewById(R.id.top_divider);
		View bottomDivider = findViewById(R.id.bottom_divider);

		switch (position) {
			case BOTH:
				topDivider.setVisibility(View.VISIBLE);
				bottomDivider.setVisibility(View.VISIBLE);
				break;

			// Only the top divider is made visible; the bottom one keeps the visibility it has in
			// the layout.
			case TOP:
				topDivider.setVisibility(View.VISIBLE);
				break;

			default:
				break;
		}

		topDivider.setBackgroundColor(color);
		bottomDivider.setBackgroundColor(color);
	}


	public ContactClassicCell(Context context) {
		super(context);
	}

	public ContactClassicCell(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public ContactClassicCell(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected int getLayoutId() {
		return ID;
	}

	@Override
	protected int getStateSelectorId() {
		return R.drawable.contact_button_borderless_selector;
	}
}
