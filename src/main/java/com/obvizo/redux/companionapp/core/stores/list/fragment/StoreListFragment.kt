/*
 * Shows the stores held in the companion app state as a vertical list and opens a details screen
 * for the tapped store. onCreateView inflates the layout. onViewCreated then builds the adapter,
 * wires the click handler and subscribes to the store map selector, so the adapter field is usable
 * only from that point on. Each emitted map is flattened into a list of stores for the adapter.
 */
package com.obvizo.redux.companionapp.core.stores.list.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import com.obvizo.recyclerindicator.GBBaseAdapterConfigs
import com.obvizo.recyclerindicator.GBRecyclerView
import com.obvizo.redux.BaseStoreManagement
import com.obvizo.redux.R
import com.obvizo.redux.companionapp.core.stores.details.activity.StoreDetailsActivity
import com.obvizo.redux.companionapp.core.stores.list.adapters.StoreListAdapter
import com.obvizo.redux.companionapp.store.CompanionAppStore
import com.obvizo.redux.companionapp.store.CompanionAppStoreSelector

class StoreListFragment : Fragment() {
    /**
     * Set in setupRecyclerView; because it is lateinit, reading it before onViewCreated runs
     * throws.
     */
    private lateinit var mStoreListAdapter: StoreListAdapter

    companion object {
        private val LAYOUT_ID = R.layout.companion_store_list_fragment
        private val TAG = "StoreListFragment"
        fun newInstance(): StoreListFragment {
            return StoreListFragment()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflated with a null parent, so the container passed in supplies no layout parameters.
        val rootView = inflater.inflate(LAYOUT_ID, null)
        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupRecyclerView(view)
    }

    private fun setupRecyclerView(view: View): Unit {
        val recyclerView = view.findViewById<GBRecyclerView>(R.id.store_list_recycler_view)
        mStoreListAdapter = StoreListAdapter(context, GBBaseAdapterConfigs.Builder().setLayoutManagerOrientation(RecyclerView.VERTICAL).build(), "")
        // Each row's indicator carries its store object, which is cast to BaseStoreManagement to
        // get the id the details activity starts with.
        mStoreListAdapter.setOnClickRecyclerAdapterViewListener { view, indicator, position ->
            StoreDetailsActivity.startActivity(context!!, (indicator.objectData as BaseStoreManagement<*,*>).getStoreId())
        }
        recyclerView.setGBAdapter(mStoreListAdapter)

        (CompanionAppStore.selectorStore as CompanionAppStoreSelector).selectorStoreMap().observe(viewLifecycleOwner, Observer { stateReducer ->
            stateReducer?.let { listStores ->
                var data = ArrayList<BaseStoreManagement<*,*>>()
                // Only the map values are kept, so the list order follows the HashMap's iteration
                // order.
                for (store in listStores) {
                    data.add(store.value)
                }
                // An empty map leaves the adapter untouched rather than passing it an empty list.
                if (data.size > 0)
                mStoreListAdapter.addListData(data,
                    true)
            }
        })
    }
}
