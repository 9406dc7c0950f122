/*
 * Shows a titled vertical group for classic settings rows. The constructors inflate a layout
 * holding the title text view and stack children vertically, so rows added later appear under the
 * title in order. initContainer then colors the group and styles the title.
 */
package com.obvizo.v2.core.settings.views;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obvizo.v2.R;

public class SettingsListClassicCellContainer extends LinearLayout {

    private TextView mTitleTextView;
    private static final int ID = R.layout.settings_list_classic_subpart;

    public SettingsListClassicCellContainer(Context context) {
        super(context);
        View.inflate(context, ID, this);

        mTitleTextView = (TextView) findViewById(R.id.settings_list_classic_infos_title_textview);
        setOrientation(LinearLayout.VERTICAL);
    }

    public SettingsListClassicCellContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        View.inflate(context, ID, this);

        mTitleTextView = (TextView) findViewById(R.id.settings_list_classic_infos_title_textview);
        setOrientation(LinearLayout.VERTICAL);
    }

    /**
     * The title keeps its layout gravity unless isRTL is true, in which case it is right aligned.
     * Its own background is made transparent so the group's color shows through, and a long title
     * stays on one line and ends in an ellipsis.
     */
    public void initContainer (int bgColor, String title, int textColor, int size, Typeface font, Boolean isRTL) {
        setBackgroundColor(bgColor);
        if(isRTL) mTitleTextView.setGravity(Gravity.RIGHT);
        mTitleTextView.setText(title);
        mTitleTextView.setTextColor(textColor);
        mTitleTextView.setTextSize(size);
        mTitleTextView.setTypeface(font);
        mTitleTextView.setBackgroundColor(Color.TRANSPARENT);
        mTitleTextView.setSingleLine();
        mTitleTextView.setEllipsize(TextUtils.TruncateAt.END);
    }
}
