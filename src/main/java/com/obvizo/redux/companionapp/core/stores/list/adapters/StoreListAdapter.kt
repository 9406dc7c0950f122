/*
 * Adapts the stores to the recycler library by wrapping each one in its own indicator, which does
 * the binding.
 */
package com.obvizo.redux.companionapp.core.stores.list.adapters

import android.content.Context
import com.obvizo.recyclerindicator.GBBaseAdapterConfigs
import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter
import com.obvizo.redux.BaseStoreManagement
import com.obvizo.redux.companionapp.core.stores.list.indicators.StoreListIndicator

/**
 * List of the stores seen by the companion app, one [StoreListIndicator] each.
 */
class StoreListAdapter(context: Context?, configs: GBBaseAdapterConfigs, id: String) :
    GBBaseRecyclerAdapter<BaseStoreManagement<*, *>>(context, configs, id) {

    /**
     * A null list is mapped as empty. The clear flag is passed unchanged to the base adapter's
     * addGBListIndicators.
     */
    override fun addListData(list: List<BaseStoreManagement<*, *>>?, clear: Boolean) {
        addGBListIndicators(list.orEmpty().map { StoreListIndicator(it) }, clear)
    }
}
