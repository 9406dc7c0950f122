/*
 * A horizontal separator row. Each constructor inflates the same layout into this view. initUI
 * then binds the line and its container, sets the line's height and colour from the separator
 * data, stretches it to full width and centres it. The getters return null until initUI has run.
 */
package com.obvizo.v2.core.roots.views.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.obvizo.v2.R;
import com.obvizo.v2.core.roots.elements.GBBaseBrowsingElementSeparator;

public class CommonMenuESeparatorView extends RelativeLayout {

    private FrameLayout viewLineSeparator;
    private LinearLayout viewRootContainer;


    public CommonMenuESeparatorView (Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.browsing_common_separator_layout, this, true);
    }

    public CommonMenuESeparatorView (Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.browsing_common_separator_layout, this, true);
    }

    public CommonMenuESeparatorView (Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        LayoutInflater.from(context).inflate(R.layout.browsing_common_separator_layout, this, true);
    }


    public void  initUI(GBBaseBrowsingElementSeparator separatorData){
        // Views are bound here rather than in the constructors, so initUI must be called before
        // either getter is useful.
        viewLineSeparator = (FrameLayout) findViewById(R.id.root_separator_line);
        viewRootContainer = (LinearLayout) findViewById(R.id.root_separator_container);

        // The cast assumes the line sits in a LinearLayout in the inflated layout. Otherwise this
        // throws ClassCastException.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) viewLineSeparator.getLayoutParams();
        params.height = separatorData.getHeight();
        // MATCH_PARENT is the same shared constant whichever LayoutParams class it is read
        // through.
        params.width = LayoutParams.MATCH_PARENT;

        viewLineSeparator.setLayoutParams(params);
        viewLineSeparator.setBackgroundColor(separatorData.getColor());
        viewRootContainer.setGravity(Gravity.CENTER);
        invalidate();
    }


    public FrameLayout getViewLineSeparator() {
        return viewLineSeparator;
    }
    public LinearLayout getViewRootContainer() {
        return viewRootContainer;
    }
}
