/*
 * Supplies the store list's cells: it creates a StoreListCell, applies default colors when the
 * cell is initialised, and writes the store id and state class on each refresh.
 */
package com.obvizo.redux.companionapp.core.stores.list.indicators

import android.content.Context
import android.view.ViewGroup
import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter
import com.obvizo.recyclerindicator.GBRecyclerViewHolder
import com.obvizo.recyclerindicator.GBRecyclerViewIndicator
import com.obvizo.redux.BaseStoreManagement
import com.obvizo.redux.R
import com.obvizo.redux.companionapp.core.stores.list.views.StoreListCell

/**
 * Binds one store to a [StoreListCell]; a tap is handled by the adapter's click listener.
 */
class StoreListIndicator(store: BaseStoreManagement<*, *>) :
    GBRecyclerViewIndicator<StoreListCell, BaseStoreManagement<*, *>, StoreListCell.UIParams>(store) {

    /**
     * The id is ignored, so every row gets the same default colors: a black title and dark gray
     * info.
     */
    override fun getUIParameters(id: String?): StoreListCell.UIParams = StoreListCell.UIParams()

    override fun getViewCell(context: Context, parent: ViewGroup?): StoreListCell = StoreListCell(context)

    override fun initCell(holder: GBRecyclerViewHolder<StoreListCell>, uiParameters: StoreListCell.UIParams?) {
        // A null parameter falls back to the default colors rather than skipping initUI.
        holder.view.initUI(uiParameters ?: StoreListCell.UIParams())
    }

    override fun refreshCell(
        holder: GBRecyclerViewHolder<StoreListCell>,
        adapter: GBBaseRecyclerAdapter<*>?,
        uiParameters: StoreListCell.UIParams?,
        position: Int,
        indexInRow: Int
    ) {
        val cell = holder.view
        cell.storeTitleView.text = objectData.storeId
        val state = objectData.stateData
        // Shows the state's class name, not its content. For example, a state of class CartState
        // shows "CartState", and a null state shows the companion_no_state string.
        cell.storeInfoView.text = if (state != null) state.javaClass.simpleName else cell.context.getString(R.string.companion_no_state)
    }
}
