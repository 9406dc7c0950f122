/*
 * Base for a tappable contact row. Each constructor inflates the layout the subclass returns from
 * getLayoutId into the cell, caches the container, title and icon views, and makes the cell
 * clickable. The setters style the title and icon; under the RTL setting the container is
 * right-aligned and the icon is moved to the end. Click listeners and the StatefulButton root both
 * refer to the inner container rather than the cell.
 */
package com.obvizo.v2.core.contact.views;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obvizo.v2.R;
import com.obvizo.v2.data.Settings;

public abstract class ContactBaseCell extends StatefulButton {

	protected LinearLayout rootView;
	private TextView titleView;
	private ImageView iconView;

	public ContactBaseCell(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		// getLayoutId is called while the superclass is still being built; the subclasses shown
		// return a static constant, so the value is already set at this point.
		LayoutInflater.from(context).inflate(getLayoutId(), this, true);

		getViewReferences();

		setClickable(true);
	}

	public ContactBaseCell(Context context, AttributeSet attrs) {
		super(context, attrs);

		LayoutInflater.from(context).inflate(getLayoutId(), this, true);

		getViewReferences();

		setClickable(true);

	}

	public ContactBaseCell(Context context) {
		super(context);
		
		LayoutInflater.from(context).inflate(getLayoutId(), this, true);

		getViewReferences();

		setClickable(true);

	}
	
	/**
	 * The inflated layout must contain contact_button_container as a LinearLayout, plus title and
	 * button_icon, since the setters use these references without checks.
	 */
	private void getViewReferences() {
		rootView = (LinearLayout) findViewById(R.id.contact_button_container);
		titleView = (TextView) findViewById(R.id.title);
		iconView = (ImageView) findViewById(R.id.button_icon);
	}

	public void setTitle(String title) {
		titleView.setText(title);
		
		if(Settings.getGbsettingsIsrtl()) {
			rootView.setGravity(Gravity.RIGHT);
		}
	}
	
	public void setTypeface(Typeface typeface) {
		titleView.setTypeface(typeface);
	}
	
	public void setTextSize(int size) {
		titleView.setTextSize(size);
	}

	public void setTextColor(int color) {
		titleView.setTextColor(color);
	}

	public void setIcon(BitmapDrawable iconDrawable) {
		iconView.setVisibility(View.VISIBLE);
		iconView.setImageDrawable(iconDrawable);

		if(Settings.getGbsettingsIsrtl()) {
			rootView.removeView(iconView);
			// Re-added as the last child so the icon follows the title under RTL; repeated calls
			// remove it first, so it stays last.
			rootView.addView(iconView, rootView.getChildCount());
		}
	}

	@Override
	public void setOnClickListener(OnClickListener l) {
		// The listener goes on the inner container, which is also the view returned by
		// getButtonRootView.
		rootView.setOnClickListener(l);
	}

	abstract public void setDividers(ContactClassicCell.DividerPosition dividersPosition, int color);

	abstract protected int getLayoutId();

	@Override
	protected View getButtonRootView() {
		return rootView;
	}
}
