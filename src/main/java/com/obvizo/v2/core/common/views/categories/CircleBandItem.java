/*
 * A single-line, centered title whose text color and background follow its pressed and selected
 * state. initUI sets the text and style and fixes the view's own width in its layout params, which
 * CircleBand reads to size the strip.
 */
package com.obvizo.v2.core.common.views.categories;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;

import com.obvizo.v2.R;
import com.obvizo.v2.core.common.utils.Utils;

public class CircleBandItem extends AppCompatTextView{

	private Drawable backgroundOn;
	private Drawable backgroundOff;
	
	public CircleBandItem(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public CircleBandItem(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CircleBandItem(Context context) {
		super(context);
	}

	public void initUI(String title, Drawable pressedDrawable, Drawable dummyDrawable, int textColorOn, int textColorOff, int textSize, Typeface font) {

		backgroundOn = pressedDrawable;
		// The unselected background is always transparent, so whatever lies behind the item shows
		// through.
		backgroundOff = new ColorDrawable(Color.TRANSPARENT);

		int pressedState = android.R.attr.state_pressed;
		int selectedState = android.R.attr.state_selected;

		// The first matching state set wins, so the empty default set must stay last; pressed or
		// selected both give textColorOn.
		ColorStateList colorStateList = new ColorStateList(
				new int[][]{
						new int[]{pressedState}, // pressed
						new int[]{selectedState}, // selected
						new int[]{} // default
				},
				new int[] {
						textColorOn, textColorOn, textColorOff}
				);

		setTextColor(colorStateList);

		setText(title);
		setTypeface(font);
		setTextSize(textSize);

		setLines(1);
		setGravity(Gravity.CENTER);
		
		Resources res = getResources();
		
		int padding = res.getDimensionPixelSize(R.dimen.common_padding);
		setPadding(padding, padding, padding, padding);
		
		int minSize = res.getDimensionPixelSize(R.dimen.circlebanditem_minwidth);
		
		int textSpace = 0;
		// Measured after the typeface and size are set. Width is the larger of the minimum and
		// text plus padding: 80px of text with padding 16 gives 112, so a 120px minimum wins.
		if (Utils.isStringValid(title))
			textSpace = (int) getPaint().measureText(title) + 2 * padding;
		
		int total = minSize;
		if (textSpace > total)
			total = textSpace;
		

		setLayoutParams(new LinearLayout.LayoutParams(total, LinearLayout.LayoutParams.MATCH_PARENT));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		
		// Picks the background from the current selection on every draw; setSelected triggers a
		// redraw, so this picks up the change.
		setBackground(isSelected() ? backgroundOn : backgroundOff);
		
		super.onDraw(canvas);
	}
}
