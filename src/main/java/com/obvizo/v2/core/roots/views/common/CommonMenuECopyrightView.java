package com.obvizo.v2.core.roots.views.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.RelativeLayout;

import com.obvizo.v2.core.common.views.GBTextView;

/**
 * The copyright line of a menu: one text.
 */
public class CommonMenuECopyrightView extends RelativeLayout {

    /**
     * This stays null until initUI has run, so getViewTextTitle returns null before that.
     */
    private GBTextView viewTextTitle;

    public CommonMenuECopyrightView(Context context) {
        super(context);
    }

    public CommonMenuECopyrightView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CommonMenuECopyrightView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void initUI() {
        // The null check makes repeated initUI calls add the text view only once.
        if (viewTextTitle == null) {
            viewTextTitle = new GBTextView(getContext());
            // With full width and centred gravity, the text is centred across the whole menu.
            viewTextTitle.setGravity(Gravity.CENTER);
            addView(viewTextTitle, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
    }

    public GBTextView getViewTextTitle() {
        return viewTextTitle;
    }
}
