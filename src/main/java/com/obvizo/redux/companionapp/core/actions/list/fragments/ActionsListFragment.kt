/*
 * A Fragment that shows the store's action list in a GBRecyclerView and keeps it current.
 * onCreateView inflates the layout, and onViewCreated finds the recycler view, builds the adapter,
 * and loads the action list from the store's current state. It then observes the selector's
 * action-list LiveData, passing each emission to the same addListData call. The recyclerView field
 * must be assigned before initializeRecyclerView runs, because that method reads the lateinit
 * field.
 */
package com.obvizo.redux.companionapp.core.actions.list.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.obvizo.recyclerindicator.GBBaseAdapterConfigs
import com.obvizo.recyclerindicator.GBRecyclerView
import com.obvizo.redux.R
import com.obvizo.redux.companionapp.core.actions.list.adapters.ActionListAdapter
import com.obvizo.redux.companionapp.store.CompanionAppStore
import com.obvizo.redux.companionapp.store.CompanionAppStoreSelector

class ActionsListFragment: Fragment() {

    lateinit var actionListAdapter: ActionListAdapter
    lateinit var recyclerView: GBRecyclerView
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The view is inflated without a parent; the framework attaches the returned view to the
        // container itself.
        val view = inflater.inflate(R.layout.companion_action_list_fragment, null)
        return view
    }

    fun initializeRecyclerView() {
        val recyclerView = this.recyclerView
        actionListAdapter = ActionListAdapter(
            context,
            GBBaseAdapterConfigs.Builder()
                .setLayoutManagerOrientation(RecyclerView.VERTICAL)
                .build(),
            "-1"
        )

        recyclerView.setGBAdapter(actionListAdapter)
        val layoutManager = LinearLayoutManager(context)
        // reverseLayout flips the on-screen order of adapter items, and stackFromEnd sets which
        // end the list fills from, so changing either flag changes where each item appears.
        layoutManager.reverseLayout = true
        layoutManager.stackFromEnd = true
        recyclerView.setLayoutManager(layoutManager)
        val state = CompanionAppStore.getStateData()
        // getStateData may return null, in which case a null list reaches addListData.
        val dataList = state?.getActionList()
        actionListAdapter.addListData(dataList, true)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The cast throws ClassCastException if the layout's view with this id is not a
        // GBRecyclerView.
        recyclerView = view.findViewById<View>(R.id.main_screen_recyclerview_container) as GBRecyclerView
        initializeRecyclerView()

        // The cast throws if the store's selector is not a CompanionAppStoreSelector.
        val selectorStore = CompanionAppStore.getSelectorStore() as CompanionAppStoreSelector

        // Observing with viewLifecycleOwner stops updates once the view is destroyed, so a
        // discarded adapter is never fed. If the LiveData already holds a value, it is delivered
        // once the observer becomes active, so the list can be loaded twice: first from state,
        // then from the observer.
        selectorStore.selectorActionList().observe(
            viewLifecycleOwner
        ) { dataList ->
            actionListAdapter.addListData(
                dataList,
                true
            )
        }
    }

    companion object {
        /**
         * Factory with no arguments, so the fragment takes no Bundle.
         */
        fun newInstance(): ActionsListFragment {
            return ActionsListFragment()
        }
    }

}
