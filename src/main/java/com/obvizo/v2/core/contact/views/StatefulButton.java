package com.obvizo.v2.core.contact.views;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.core.content.ContextCompat;

/**
 * A button view whose root view shows a normal and a pressed background: the subclass's state
 * selector drawable, or the colours given to it with a border.
 */
public abstract class StatefulButton extends FrameLayout {

	public StatefulButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public StatefulButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public StatefulButton(Context context) {
		super(context);
	}

	abstract protected int getStateSelectorId();

	abstract protected View getButtonRootView();

	/**
	 * Backgrounds of the normal and pressed states, with a border (darker than the colour) of the
	 * width of the dimension resource; without colours the state selector drawable is used.
	 */
	public void setBackgroundColor(int normalColor, int pressedColor, int borderWidthRes) {
		final View root = getButtonRootView();
		// 0 for both means "no colours", so fully transparent colours cannot be given here; the
		// selector drawable is used instead.
		if (normalColor == 0 && pressedColor == 0) {
			root.setBackground(ContextCompat.getDrawable(getContext(), getStateSelectorId()));
			return;
		}
		final int borderWidth = getResources().getDimensionPixelSize(borderWidthRes);
		final StateListDrawable states = new StateListDrawable();
		// The pressed state must be added first: the first matching state wins, and the empty set
		// below matches every state. When pressed, the fill is the darkened pressed colour and the
		// border is the normal colour.
		states.addState(new int[]{android.R.attr.state_pressed}, stateDrawable(darker(pressedColor), borderWidth, normalColor));
		// The normal state has the normal colour with a darker border of the same hue.
		states.addState(new int[]{}, stateDrawable(normalColor, borderWidth, darker(normalColor)));
		root.setBackground(states);
	}

	private static GradientDrawable stateDrawable(int color, int borderWidth, int borderColor) {
		final GradientDrawable drawable = new GradientDrawable();
		drawable.setColor(color);
		drawable.setStroke(borderWidth, borderColor);
		return drawable;
	}

	private static int darker(int color) {
		// Each colour channel is scaled to 80% and truncated, and alpha is kept. For example,
		// (100, 150, 200) becomes (80, 120, 160).
		return Color.argb(Color.alpha(color), (int) (Color.red(color) * 0.8f), (int) (Color.green(color) * 0.8f), (int) (Color.blue(color) * 0.8f));
	}
}
