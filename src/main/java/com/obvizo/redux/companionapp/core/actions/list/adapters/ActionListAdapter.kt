/*
 * Turns recorded actions into items of the shared indicator adapter, one indicator per action,
 * keeping their order.
 */
package com.obvizo.redux.companionapp.core.actions.list.adapters

import android.content.Context
import com.obvizo.recyclerindicator.GBBaseAdapterConfigs
import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter
import com.obvizo.redux.companionapp.core.actions.list.indicators.ActionListIndicator
import com.obvizo.redux.companionapp.models.GlobalActionEntity

/**
 * List of recorded actions, one [ActionListIndicator] each.
 */
class ActionListAdapter(context: Context?, configs: GBBaseAdapterConfigs, id: String) :
    GBBaseRecyclerAdapter<GlobalActionEntity>(context, configs, id) {

    override fun addListData(list: List<GlobalActionEntity>?, clear: Boolean) {
        // A null list counts as empty: with clear true the list is emptied and refreshed, with
        // clear false nothing is appended or notified.
        addGBListIndicators(list.orEmpty().map { ActionListIndicator(it) }, clear)
    }
}
