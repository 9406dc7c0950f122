/*
 * Keeps a list of scroll listeners that share the web view's callback interface and, after the
 * scroll view's own handling of each scroll change, passes the new horizontal and vertical offsets
 * to each of them in the order they were added.
 */
package com.obvizo.v2.core.common.views;

import android.content.Context;
import android.util.AttributeSet;

import androidx.core.widget.NestedScrollView;

import java.util.ArrayList;
import java.util.List;

/**
 * NestedScrollView that tells its scroll position to the callbacks added to it.
 */
public class ObservableNestedScrollView extends NestedScrollView {

    private final List<ObservableWebView.OnScrollChangedCallback> mOnScrollChangedCallbacks = new ArrayList<>();

    public ObservableNestedScrollView(Context context) {
        super(context);
    }

    public ObservableNestedScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ObservableNestedScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void addOnScrollChangedCallback(ObservableWebView.OnScrollChangedCallback callback) {
        // Null and an already added callback are ignored, so each listener is told once per
        // scroll.
        if (callback != null && !mOnScrollChangedCallbacks.contains(callback)) {
            mOnScrollChangedCallbacks.add(callback);
        }
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // Loops over a copy, so a callback that adds a listener during the loop causes no
        // ConcurrentModificationException; the new one is told from the next scroll on.
        for (ObservableWebView.OnScrollChangedCallback callback : new ArrayList<>(mOnScrollChangedCallbacks)) {
            callback.onScroll(l, t);
        }
    }
}
