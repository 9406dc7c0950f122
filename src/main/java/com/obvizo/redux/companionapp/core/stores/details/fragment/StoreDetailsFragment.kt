/*
 * Shows one store's current state and the actions recorded for it. The store id comes in through
 * the bundle built by newInstance. onCreateView reads it and shows it as the navbar title, and
 * onViewCreated then sets up two sub-views. The state view observes the store's own LiveData,
 * found in CompanionAppStore's global map. The action list observes the selector's map of actions
 * keyed by store id. Both observers are tied to this fragment's lifecycle.
 */
package com.obvizo.redux.companionapp.core.stores.details.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import com.obvizo.recyclerindicator.GBBaseAdapterConfigs
import com.obvizo.redux.R
import com.obvizo.redux.companionapp.core.actions.list.adapters.ActionListAdapter
import com.obvizo.redux.companionapp.core.common.fragments.CompanionBaseNavbarFragment
import com.obvizo.redux.companionapp.core.stores.details.views.StoreDetailActionListView
import com.obvizo.redux.companionapp.core.stores.details.views.StoreDetailsInfoView
import com.obvizo.redux.companionapp.core.utils.JsonParser
import com.obvizo.redux.companionapp.store.CompanionAppStore
import com.obvizo.redux.companionapp.store.CompanionAppStoreSelector

class StoreDetailsFragment : CompanionBaseNavbarFragment() {

    companion object {
        private const val TAG = "StoreDetailsFragment"
        private val LAYOUT_ID = R.layout.companion_store_details_fragment

        /**
         * Key for the argument bundle. It has the same text as the activity's extra but is a
         * separate constant.
         */
        private const val EXTRA_STORE_ID = "EXTRA_STORE_ID"

        fun newInstance(storeId: String): StoreDetailsFragment {
            val fragment = StoreDetailsFragment()
            val args = Bundle()
            args.putString(EXTRA_STORE_ID, storeId)
            fragment.arguments = args
            return fragment
        }
    }

    private var storeId = ""

    private lateinit var mActionListView: StoreDetailActionListView
    private lateinit var mStoreInfoView: StoreDetailsInfoView
    lateinit var mActionListAdapter: ActionListAdapter

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = super.onCreateView(inflater, container, savedInstanceState)
        // The base class's view provides mContent and mNavbarView. This layout is attached into
        // mContent, so the base view is the one returned.
        val layoutView = inflater.inflate(LAYOUT_ID, mContent, true) as ViewGroup

        // This must be set before onViewCreated, since both setup methods look data up by storeId.
        // The !! throws if the fragment was not built through newInstance.
        storeId = (arguments as Bundle).getString(EXTRA_STORE_ID)!!

        mNavbarView.backButton.setOnClickListener{
            activity!!.finish()
        }
        mNavbarView.titleView.text=storeId

        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mActionListView = view.findViewById(R.id.action_list_view)
        mStoreInfoView = view.findViewById(R.id.store_infos_view)

        setupInfosView()
        setupStoreActionListView()
    }

    private fun setupInfosView(){
        mStoreInfoView.titleView.text="Store State"
        mStoreInfoView.jsonViewer.initUI()

        // If the state, the map or this id is missing, store is null, no observer is registered,
        // and the info view keeps its initial look.
        val store = CompanionAppStore.stateLiveData.value?.globalStores?.mBaseStoresMap?.get(storeId)

        store?.stateLiveData?.observe(this) {
            val proposedJson = JsonParser.converToJSON(it)
            // When JSON conversion gives null or an empty string, the raw toString is shown
            // instead. Replacing ", " with ",\n" turns "A(x=1, y=2)" into one field per line.
            if (proposedJson == null || proposedJson == "") {
                mStoreInfoView.infosView.visibility = View.VISIBLE
                mStoreInfoView.jsonViewer.visibility = View.GONE
                mStoreInfoView.infosView.text= it.toString().replace(", ", ",\n")
            } else {
                mStoreInfoView.jsonViewer.visibility = View.VISIBLE
                mStoreInfoView.infosView.visibility = View.GONE
                mStoreInfoView.jsonViewer.bindJson(proposedJson)
            }
        }
    }

    private fun setupStoreActionListView(){
        mActionListView.titleView.text="Store Actions"
        mActionListAdapter = ActionListAdapter(context, GBBaseAdapterConfigs.Builder().setLayoutManagerOrientation(LinearLayoutManager.VERTICAL).build(), "-1")

        // Set the recyclerview adapter and layout manager
        mActionListView.recyclerView.setGBAdapter(mActionListAdapter)
        val layoutManager: LinearLayoutManager?
        layoutManager = LinearLayoutManager(context)
        // With reverseLayout, item 0 is laid out at the far end of the list rather than the top.
        layoutManager.reverseLayout = true
        layoutManager.stackFromEnd = true
        mActionListView.recyclerView.layoutManager = layoutManager

        (CompanionAppStore.selectorStore as CompanionAppStoreSelector).selectorStoreActionMap().observe(this){
            val actionList = it?.get(storeId)
            // A store with no recorded actions gives null, and the adapter is left as it was.
            if (actionList != null) {
                mActionListAdapter.addListData(actionList, true)
            }
        }
    }
}
