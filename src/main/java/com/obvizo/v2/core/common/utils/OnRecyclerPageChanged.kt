package com.obvizo.v2.core.common.utils

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * Scroll listener of a paged recycler view: tells the page it settles on, when it differs from the last one.
 */
class OnRecyclerPageChanged(private val onPageChanged: (Int) -> Unit) : RecyclerView.OnScrollListener() {

    private var lastPosition = RecyclerView.NO_POSITION

    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        if (newState != RecyclerView.SCROLL_STATE_IDLE) {
            return
        }
        val position = (recyclerView.layoutManager as? LinearLayoutManager)?.findFirstCompletelyVisibleItemPosition() ?: RecyclerView.NO_POSITION
        if (position != RecyclerView.NO_POSITION && position != lastPosition) {
            lastPosition = position
            onPageChanged(position)
        }
    }
}
