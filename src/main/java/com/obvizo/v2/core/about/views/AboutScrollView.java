package com.obvizo.v2.core.about.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.obvizo.v2.core.common.views.ObservableScrollView;
import com.obvizo.v2.core.common.views.ObservableWebView;

/**
 * Scroll view of the about and place detail pages: tells its scroll position to its callbacks and
 * fades the header given to it as the header scrolls out.
 */
public class AboutScrollView extends ObservableScrollView {

    /**
     * Empty: it only gives this view its own name for the web view's callback type.
     */
    public interface OnScrollChangedCallback extends ObservableWebView.OnScrollChangedCallback {
    }

    private View mHeader;

    public AboutScrollView(Context context) {
        super(context);
    }

    public AboutScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AboutScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setHeaderToParallax(View header) {
        mHeader = header;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // Height 0 before layout would divide by zero. Skipping leaves the alpha as it was.
        if (mHeader != null && mHeader.getHeight() > 0) {
            // Fully opaque at the top and clear once scrolled by the header's height, never
            // negative. E.g. height 200 and t 50 give alpha 0.75.
            mHeader.setAlpha(Math.max(0f, 1f - (float) t / mHeader.getHeight()));
        }
    }
}
