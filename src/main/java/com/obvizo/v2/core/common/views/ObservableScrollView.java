package com.obvizo.v2.core.common.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

import java.util.ArrayList;
import java.util.List;

/**
 * ScrollView that tells its scroll position to the callbacks added to it, and that can keep a
 * focused child from scrolling it.
 */
public class ObservableScrollView extends ScrollView {

    private final List<ObservableWebView.OnScrollChangedCallback> mOnScrollChangedCallbacks = new ArrayList<>();
    /**
     * Off by default: a child taking the focus scrolls the view to it, as in a plain ScrollView.
     */
    private boolean mDisallowChildFocus = false;

    public ObservableScrollView(Context context) {
        super(context);
    }

    public ObservableScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ObservableScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Null and an already added callback are ignored, so a callback is told only once per scroll.
     */
    public void addOnScrollChangedCallback(ObservableWebView.OnScrollChangedCallback callback) {
        if (callback != null && !mOnScrollChangedCallbacks.contains(callback)) {
            mOnScrollChangedCallbacks.add(callback);
        }
    }

    /**
     * When true, a child taking the focus (e.g. a web view loading) does not scroll the view to it.
     */
    public void setDisallowChildFocus() {
        setDisallowChildFocus(true);
    }

    public void setDisallowChildFocus(boolean disallowChildFocus) {
        mDisallowChildFocus = disallowChildFocus;
    }

    /**
     * ScrollView scrolls to a child that takes the focus; skipping the super call while the flag
     * is set leaves the scroll position where it is.
     */
    @Override
    public void requestChildFocus(View child, View focused) {
        if (!mDisallowChildFocus) {
            super.requestChildFocus(child, focused);
        }
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // A copy is iterated, so callbacks added during the loop are told from the next scroll on.
        for (ObservableWebView.OnScrollChangedCallback callback : new ArrayList<>(mOnScrollChangedCallbacks)) {
            callback.onScroll(l, t);
        }
    }
}
