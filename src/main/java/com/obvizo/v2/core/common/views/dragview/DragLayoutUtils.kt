package com.obvizo.v2.core.common.views.dragview

import android.view.View

/**
 * Reads the scroll state of a screen's content for its VerticalDragLayout.
 */
object DragLayoutUtils {

    /**
     * NO_SCROLL when the content cannot scroll at all, ON_TOP / ON_BOTTOM at either end, SCROLLING
     * in between.
     */
    fun getScrollState(view: View): VerticalDragLayout.ViewScrollState {
        // -1 asks whether the view can still scroll towards its top, 1 towards its bottom.
        val canScrollUp = view.canScrollVertically(-1)
        val canScrollDown = view.canScrollVertically(1)
        return when {
            // Both directions are checked first; otherwise a view that cannot scroll at all would
            // read as ON_TOP.
            !canScrollUp && !canScrollDown -> VerticalDragLayout.ViewScrollState.NO_SCROLL
            !canScrollUp -> VerticalDragLayout.ViewScrollState.ON_TOP
            !canScrollDown -> VerticalDragLayout.ViewScrollState.ON_BOTTOM
            else -> VerticalDragLayout.ViewScrollState.SCROLLING
        }
    }
}
