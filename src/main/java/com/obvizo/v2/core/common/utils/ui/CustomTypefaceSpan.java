package com.obvizo.v2.core.common.utils.ui;

import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;

/**
 * Span that draws its text with a given typeface (for example a font downloaded from the
 * settings), keeping the bold or italic style the text already has. A null typeface leaves the
 * text as it is.
 */
public class CustomTypefaceSpan extends MetricAffectingSpan {

	private final Typeface typeface;

	public CustomTypefaceSpan(Typeface typeface) {
		this.typeface = typeface;
	}

	/**
	 * Drawing and measuring apply the same typeface, so measured widths match the drawn text.
	 */
	@Override
	public void updateDrawState(TextPaint drawState) {
		apply(drawState);
	}

	@Override
	public void updateMeasureState(TextPaint paint) {
		apply(paint);
	}

	private void apply(Paint paint) {
		if (typeface == null) {
			return;
		}
		Typeface oldTypeface = paint.getTypeface();
		// A paint with no typeface counts as normal style.
		int oldStyle = oldTypeface != null ? oldTypeface.getStyle() : Typeface.NORMAL;
		// Styles the new typeface does not have are faked, as TextView does for setTypeface.
		int fakeStyle = oldStyle & ~typeface.getStyle();
		if ((fakeStyle & Typeface.BOLD) != 0) {
			paint.setFakeBoldText(true);
		}
		if ((fakeStyle & Typeface.ITALIC) != 0) {
			// This is TextView's fake italic skew. Example: old style BOLD_ITALIC (3) and typeface
			// style BOLD (1) give fakeStyle 2, so only italic is faked.
			paint.setTextSkewX(-0.25f);
		}
		paint.setTypeface(typeface);
	}
}
