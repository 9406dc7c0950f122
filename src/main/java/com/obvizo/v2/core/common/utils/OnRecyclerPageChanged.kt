package com.obvizo.v2.core.common.utils

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * Scroll listener of a paged recycler view: after the user swipes, tells the page it settles on when it
 * differs from the page shown before (scrolls made by the code tell nothing).
 */
class OnRecyclerPageChanged(private val onPageChanged: (Int) -> Unit) : RecyclerView.OnScrollListener() {

    private var dragged = false
    private var startPosition = RecyclerView.NO_POSITION

    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        val position = (recyclerView.layoutManager as? LinearLayoutManager)?.findFirstCompletelyVisibleItemPosition() ?: RecyclerView.NO_POSITION
        if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
            // Only the first drag of a gesture sets the start page. A new drag while the list
            // still settles keeps the page shown before the first one.
            if (!dragged) {
                startPosition = position
            }
            dragged = true
        } else if (newState == RecyclerView.SCROLL_STATE_IDLE && dragged) {
            dragged = false
            // NO_POSITION comes when no item is fully visible or the layout manager is not a
            // LinearLayoutManager; nothing is reported then. Coming back to the same page reports
            // nothing either.
            if (position != RecyclerView.NO_POSITION && position != startPosition) {
                onPageChanged(position)
            }
        }
    }
}
