/*
 * A vertical title-plus-list block whose layout is inflated into itself; callers fill the exposed
 * title and recycler views.
 */
package com.obvizo.redux.companionapp.core.stores.details.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import com.obvizo.recyclerindicator.GBRecyclerView
import com.obvizo.redux.R

/**
 * The actions recorded for a store: a title above their list.
 */
class StoreDetailActionListView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) :
    LinearLayout(context, attrs, defStyle) {

    val titleView: TextView
    val recyclerView: GBRecyclerView

    init {
        // Orientation is set before inflating, so the title stacks above the list instead of
        // beside it.
        orientation = VERTICAL
        LayoutInflater.from(context).inflate(R.layout.companion_store_detail_action_list_view, this, true)
        titleView = findViewById(R.id.store_action_list_title)
        recyclerView = findViewById(R.id.store_action_list_recyclerview)
    }
}
