/*
 * A bordered contact cell that uses the contact_button layout and the contact_button_selector
 * drawable for its states, and shows no dividers.
 */
package com.obvizo.v2.core.contact.views;

import android.content.Context;
import android.util.AttributeSet;

import com.obvizo.v2.R;

public class ContactButtonCell extends ContactBaseCell {

	private final static int ID = R.layout.contact_button;
	/**
	 * Ignores both the divider position and the color.
	 */
	@Override
	public void setDividers(ContactClassicCell.DividerPosition dividersPosition, int dividersColor) {}

	public ContactButtonCell(Context context) {
		super(context);
	}

	public ContactButtonCell(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public ContactButtonCell(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected int getLayoutId() {
		return ID;
	}

	@Override
	protected int getStateSelectorId() {
		return R.drawable.contact_button_selector;
	}
}
