package com.obvizo.v2.core.live.views;

import android.content.Context;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obvizo.v2.R;

/**
 * The sleep timer button of the live screen: an icon (full while a timer runs) and its text (the label,
 * or the time left).
 */
public class SleepModeIconView extends LinearLayout {

    private final ImageView mIcon;
    private final TextView mText;

    public SleepModeIconView(Context context) {
        // Both constructors build the same icon and text.
        this(context, null);
    }

    public SleepModeIconView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        mIcon = new ImageView(context);
        mIcon.setImageResource(R.drawable.ic_stop_white_24dp);
        mText = new TextView(context);
        addView(mIcon, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(mText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void initUI(int color) {
        // SRC_IN paints the icon's shape in the given colour, keeping its transparency.
        mIcon.setColorFilter(color, PorterDuff.Mode.SRC_IN);
        mText.setTextColor(color);
    }

    /** Full icon while a sleep timer runs, faded when none. */
    public void setIconState(boolean active) {
        // Half transparent when no sleep timer runs.
        mIcon.setAlpha(active ? 1f : 0.5f);
    }

    public void setText(String text) {
        mText.setText(text);
    }
}
