package com.obvizo.v2.core.common.handlers

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter
import com.obvizo.recyclerindicator.GBRecyclerView
import com.obvizo.v2.core.data.images.GBImageLoader

/**
 * GBRecyclerViewImagePreloadingHandler
 * This class can be used to preload the next items when scrolling the GBRecyclerView
 * The number of preloaded is defined in the preloadSize (by default 5)
 * @param T : type of the item
 * @param recyclerView : the recyclerView to listen for onScroll
 */
abstract class GBRecyclerViewImagePreloadingHandler<T> (private val recyclerView: GBRecyclerView,
                                                        private var preloadSize: Int = 5,
) {

    init {
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            // This keeps only the last onScrolled delta, so the direction is decided by the final
            // movement before the list goes idle.
            var lastScrolledY = 0

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                lastScrolledY = dy
            }

            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // IDLE
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // Scrolling down
                    if (lastScrolledY > 0) {
                        // Preloading runs once per fling or drag that ends idle while moving down,
                        // not on every scroll event.
                        preloadNextImage()
                    }
                }
            }
        })
    }

    /**
     * This list grows for the handler's whole life and is never cleared. It only serves to skip
     * URLs that were already preloaded.
     */
    private val preloadedImageList = arrayListOf<String>()

    /**
     * This method will be called in order to retrieve the image url
     */
    abstract fun getItemImageUrl(item: T) : String

    /**
     * Preload the indicated number of items images from an item list
     * This method should be called when the items are setted into the recyclerView
     */
    fun preloadInitialImages(items: List<String>) {
        // Get the list of items to preload
        val initialList = if (items.size <= preloadSize) items else items.subList(0, preloadSize)
        // Only the first preloadSize URLs are loaded. For example, with preloadSize 5 and 12
        // items, items 0 to 4 are preloaded.
        for (itemImage in initialList) {
            // If the image is not in the preloaded list then load it and add it to the list
            if (!preloadedImageList.contains(itemImage)) {
                GBImageLoader.init().preloadImage(itemImage)
                preloadedImageList.add(itemImage)
            }
        }
    }

    /**
     * Preload the next image
     * To get this image take the position before the last visible item, add preloadSize to it
     * then retrieve the image from getItemImageUrl
     */
    private fun preloadNextImage() {
        val layoutManager = recyclerView.layoutManager as LinearLayoutManager?
        val adapter = recyclerView.adapter as GBBaseRecyclerAdapter<*>
        // findLastVisibleItemPosition returns -1 (NO_POSITION) for an empty list, so this can be
        // -2.
        val lastVisibleItemIp = layoutManager?.findLastVisibleItemPosition()?.minus(1)

        // If the list contains an item at (last visible item - 1 + preloadSize)
        if (lastVisibleItemIp != null && adapter.itemCount > lastVisibleItemIp + preloadSize) {
            try {
                // The unchecked cast to T and any indicator lookup failure are swallowed by the
                // empty catch, so a bad item is simply not preloaded.
                val item = adapter.getGBRecycleViewIndicator((lastVisibleItemIp + preloadSize)).getObjectData() as T
                val itemImage = getItemImageUrl(item)
                // If the image is not in the preloaded list then load it and add it to the list
                if (!preloadedImageList.contains(itemImage)) {
                    GBImageLoader.init().preloadImage(itemImage)
                    preloadedImageList.add(itemImage)
                }

            } catch (e: Exception) {}
        }
    }
}
