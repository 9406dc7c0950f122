/*
 * A heading row of the swipe menu: one full-width text view, created on the first call to initUI.
 */
package com.obvizo.v2.core.roots.views.swipe;

import android.content.Context;
import android.widget.RelativeLayout;

import com.obvizo.v2.core.common.views.GBTextView;

/**
 * A heading row of the swipe menu: one title over the full width.
 */
public class SwipeMenuETitleBreakView extends RelativeLayout {

    /**
     * This is null until initUI runs, so callers must run initUI before getViewTextTitle.
     */
    private GBTextView viewTextTitle;

    public SwipeMenuETitleBreakView(Context context) {
        super(context);
    }

    public void initUI() {
        // Checking for null keeps repeated initUI calls from adding a second title.
        if (viewTextTitle == null) {
            viewTextTitle = new GBTextView(getContext());
            addView(viewTextTitle, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
    }

    public GBTextView getViewTextTitle() {
        return viewTextTitle;
    }
}
