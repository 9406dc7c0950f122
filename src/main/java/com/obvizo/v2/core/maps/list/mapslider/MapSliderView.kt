/*
 * Shows a horizontal strip of map place cards, paging one card at a time, inside this frame, and
 * keeps it hidden until display or selectItem is called. initUI must run before addList, because
 * addList only reaches the cards through the adapter that initUI builds. The list passed to
 * addList is kept twice: once as cards in the adapter, and once in items, which the card-tap
 * handler uses to build the detail screen. The strip reports back through two callbacks:
 * onItemSelected when a swipe settles, and onSliderVisibility when display or dismiss runs.
 */
package com.obvizo.v2.core.maps.list.mapslider

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.obvizo.recyclerindicator.GBBaseAdapterConfigs
import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter
import com.obvizo.recyclerindicator.GBRecyclerView
import com.obvizo.v2.core.common.routes.NavigationAndDetailsFactory
import com.obvizo.v2.core.data.models.content.GBItem
import com.obvizo.v2.core.data.models.content.GBMaps
import com.obvizo.v2.core.maps.list.indicators.MapsListClassicCellIndicator

/**
 * A strip of place cards over the map, one card a page; the card of a tapped marker is shown, a card
 * swiped into view selects its marker, and a tapped card opens the place.
 */
class MapSliderView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {

    val recyclerView: GBRecyclerView = GBRecyclerView(context)
    /**
     * Receives the adapter position of the first fully visible card, and only once scrolling has
     * stopped.
     */
    var onItemSelected: ((Int) -> Unit)? = null
    var onSliderVisibility: ((Boolean) -> Unit)? = null
    private var adapter: GBBaseRecyclerAdapter<Any>? = null
    /**
     * Holds the whole list last given to addList; a tapped card passes it to the detail intent
     * together with the card's position.
     */
    private var items: List<GBItem> = emptyList()

    init {
        // The strip starts hidden, so nothing shows until display or selectItem runs.
        recyclerView.visibility = View.GONE
        addView(recyclerView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }

    fun initUI(sectionId: String?) {
        val configs = GBBaseAdapterConfigs.Builder().setLayoutManagerOrientation(RecyclerView.HORIZONTAL).build()
        val sliderAdapter = object : GBBaseRecyclerAdapter<Any>(context, configs, sectionId) {
            override fun addListData(list: List<Any>, clear: Boolean) {
                // Only GBMaps entries become cards; any other object in the list is dropped.
                addGBListIndicators(list.filterIsInstance<GBMaps>().map { MapsListClassicCellIndicator(it) }, clear)
            }
        }
        sliderAdapter.setOnClickRecyclerAdapterViewListener { _, _, position ->
            context.startActivity(NavigationAndDetailsFactory.createMapDetailIntent(sectionId, items, position, context))
        }
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(view: RecyclerView, newState: Int) {
                // Yields -1 while no card is fully on screen, such as between two pages, and also
                // when the layout manager is not linear; either way no selection is reported.
                val position = (view.layoutManager as? LinearLayoutManager)?.findFirstCompletelyVisibleItemPosition() ?: -1
                // Waiting for the idle state means one swipe reports one position, at its end.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && position >= 0) onItemSelected?.invoke(position)
            }
        })
        adapter = sliderAdapter
        recyclerView.setGBAdapter(sliderAdapter)
        recyclerView.swipeHorizontalEffect = GBRecyclerView.SwipeHorizontalEffect.PAGER_EFFECT
    }

    fun addList(items: ArrayList<GBItem>?) {
        // A null list clears both the cards and the kept items.
        this.items = items ?: emptyList()
        // Passing clear as true replaces the previous cards instead of appending to them.
        adapter?.addListData(ArrayList<Any>(this.items), true)
    }

    fun selectItem(index: Int, smooth: Boolean) {
        // The strip is made visible first, so the scroll lands on a strip that is on screen.
        display()
        if (smooth) recyclerView.smoothScrollToPosition(index) else recyclerView.scrollToPosition(index)
    }

    fun display() {
        recyclerView.visibility = View.VISIBLE
        onSliderVisibility?.invoke(true)
    }

    fun dismiss() {
        recyclerView.visibility = View.GONE
        onSliderVisibility?.invoke(false)
    }
}
