package com.obvizo.v2.core.common.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.obvizo.v2.core.common.utils.GBLog
import com.obvizo.v2.core.data.content.IDataManager

/**
 * AbsAutomaticLoadMoreListFragment.
 * This class extends the AbsBaseListFragment and add the automatic load more behaviours.
 * It will listen to onScroll, find if the last position reached, and query for more items from
 * the server
 *
 */
abstract class AbsAutomaticLoadMoreListFragment : AbsBaseListFragment() {

    private val TAG = AbsAutomaticLoadMoreListFragment::class.java.simpleName

    /*******************************
    VARIABLES
     *******************************/
    protected var isAutomaticLoadMoreEnabled = true
    private var isLoadingMoreItems = false


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val layout = super.onCreateView(inflater, container, savedInstanceState)
        val rootView = layout as ViewGroup

        mRecyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // Only downward scrolls (dy > 0) can trigger loading; upward scrolls and layout
                // passes with dy 0 do not.
                if (dy > 0) {
                    triggerAutomaticLoadMore()
                }
            }
        })

        return rootView
    }


    /*******************************
    OVERRIDES
     *******************************/


    override fun itemsRetrieved(container: IDataManager.ItemsContainer) {
        // Hide progress bar if is showing
        hideProgressBar()

        // Handle the swipeRefreshingLayout
        mSwipeLayout?.let { swipeLayout ->
            if (swipeLayout.isRefreshing) {
                swipeLayout.setRefreshing(false)
                // A pull-to-refresh result replaces the list, while load-more results below are
                // appended to the existing items.
                getmItemsList().clear() // Clear the list
            } else if (swipeLayout.isLoadingMore) {
                swipeLayout.setLoadingMore(false)
            } else if (isLoadingMoreItems) {
                // Clearing the flag here lets triggerAutomaticLoadMore fire again for the next
                // page.
                isLoadingMoreItems = false
            } else {
                getmItemsList().clear() // Clear the list
            }
        }

        // Update the next page
        mNextPage = container.nextPage
        // Update the load more state
        mSwipeLayout?.setLoadMoreEnabled(mNextPage != null)

        getmItemsList().addAll(container.items)
        onUpdateAdapterData(ArrayList<Any>(getmItemsList()))
    }

    override fun itemsNotRetrieved() {
        // Hide progress bar if is showing
        hideProgressBar()

        mSwipeLayout?.let { swipeLayout ->
            if (swipeLayout.isRefreshing) {
                swipeLayout.setRefreshing(false)
            } else if (swipeLayout.isLoadingMore) {
                swipeLayout.setLoadingMore(false)
            } else if (isLoadingMoreItems) {
                isLoadingMoreItems = false
                // On failure load-more is re-enabled so the user can retry, because
                // triggerAutomaticLoadMore disabled it before the request.
                swipeLayout.setLoadMoreEnabled(true)
            }
        }
    }

    protected open fun triggerAutomaticLoadMore(fixedLastItemPosition: Int? = null, equalityCheck: Boolean = true) {
        if (!isAutomaticLoadMoreEnabled) return

        val layoutManager = recyclerView.layoutManager as LinearLayoutManager?
        if (layoutManager != null) {
            val itemCount = layoutManager.itemCount
            val lastVisibleItemPosition = fixedLastItemPosition ?: layoutManager.findLastVisibleItemPosition()
            // With equalityCheck, loading starts only when exactly remainItemsUntilLoadMore()
            // items remain. For example, with 20 items and last visible position 16, 20 - 16 = 4
            // matches the default. A fast scroll can skip that exact value, and the <= form
            // catches it.
            if (!isLoadingMoreItems && mNextPage != null && itemCount > 0
                && if (equalityCheck) (itemCount - lastVisibleItemPosition) == remainItemsUntilLoadMore()
                else (itemCount - lastVisibleItemPosition) <= remainItemsUntilLoadMore()) {

                GBLog.i(TAG, "Automatic load more triggered")

                // Prevent from loading more until the request is being performed. Will release
                // the lock when the data is retrieved back
                mSwipeLayout.setLoadMoreEnabled(false)
                // This flag blocks duplicate requests while scroll events keep arriving, until
                // itemsRetrieved or itemsNotRetrieved clears it.
                isLoadingMoreItems = true
                onLoadMore()
            }
        }
    }

    /**
     * open for subclass to override, you could change the remain items
     */
    open fun remainItemsUntilLoadMore() = 4

}
