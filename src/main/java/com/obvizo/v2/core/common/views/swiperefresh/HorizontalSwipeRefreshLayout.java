/*
 * Adds paging for a list scrolled sideways on top of SwipeRefreshLayout. After the base setup, a
 * listener on a RecyclerView first child calls startLoadMore when a scroll to the right reaches
 * the end. The base class's vertical check stays attached as well.
 */
package com.obvizo.v2.core.common.views.swiperefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obvizo.v2.data.SettingsConstants;

/**
 * SwipeRefreshLayout for a list scrolled horizontally: the next page is asked for when the list is
 * scrolled to its right end.
 */
public class HorizontalSwipeRefreshLayout extends SwipeRefreshLayout {

    public HorizontalSwipeRefreshLayout(Context context) {
        super(context);
    }

    public HorizontalSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HorizontalSwipeRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Each call attaches one more listener, in addition to the one the base setup adds.
     */
    @Override
    public void initUI(String sectionId, SettingsConstants.CategoryTemplate categoryTemplate, int refreshColor, int loadMoreColor, boolean isNavbarCollapsed) {
        super.initUI(sectionId, categoryTemplate, refreshColor, loadMoreColor, isNavbarCollapsed);
        // The children are read after super.initUI has added the indicators; addView appends them,
        // so child 0 is still the list when the list came first.
        View target = getChildCount() > 0 ? getChildAt(0) : null;
        if (target instanceof RecyclerView) {
            ((RecyclerView) target).addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                    // dx > 0 is a scroll to the right, and canScrollHorizontally(1) false means
                    // nothing is left to the right. startLoadMore applies the enabled and busy
                    // checks, so repeated events at the end ask only once until loading ends.
                    if (dx > 0 && !recyclerView.canScrollHorizontally(1)) {
                        startLoadMore();
                    }
                }
            });
        }
    }
}
