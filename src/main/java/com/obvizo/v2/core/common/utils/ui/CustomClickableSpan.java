package com.obvizo.v2.core.common.utils.ui;

import android.text.TextPaint;
import android.text.style.ClickableSpan;

/**
 * A clickable span whose link text is underlined or not, as asked; the text keeps its own colour
 * unless the link colour applies.
 */
public abstract class CustomClickableSpan extends ClickableSpan {

    private final boolean underline;

    public CustomClickableSpan(boolean underline) {
        this.underline = underline;
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // The superclass sets the link colour and an underline first. The flag then overrides only
        // the underline.
        super.updateDrawState(ds);
        ds.setUnderlineText(underline);
    }
}
