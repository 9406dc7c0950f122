/*
 * Defines the scroll callback interface that the observable scroll views also use, and passes each
 * scroll change of this web view to the callbacks registered, after WebView's own handling.
 */
package com.obvizo.v2.core.common.views;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

import java.util.ArrayList;
import java.util.List;

/**
 * WebView that tells its scroll position to the callbacks added to it.
 */
public class ObservableWebView extends WebView {

    /**
     * Told of each scroll of an observable view, with its new scroll position.
     */
    public interface OnScrollChangedCallback {
        /**
         * l and t are the new horizontal and vertical scroll offsets in pixels; the old ones are
         * not passed.
         */
        void onScroll(int l, int t);
    }

    private final List<OnScrollChangedCallback> mOnScrollChangedCallbacks = new ArrayList<>();

    public ObservableWebView(Context context) {
        super(context);
    }

    public ObservableWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ObservableWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void addOnScrollChangedCallback(OnScrollChangedCallback callback) {
        // Null and duplicate callbacks are ignored, so no listener is told twice for one scroll.
        if (callback != null && !mOnScrollChangedCallbacks.contains(callback)) {
            mOnScrollChangedCallbacks.add(callback);
        }
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // A copy is looped over, so a callback may register another without breaking the
        // iteration.
        for (OnScrollChangedCallback callback : new ArrayList<>(mOnScrollChangedCallbacks)) {
            callback.onScroll(l, t);
        }
    }
}
