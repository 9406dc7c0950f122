/*
 * Shows the details of one recorded action: its name, its store, its payload, and the state before
 * and after reduction with their timestamps. newInstance stores the action ID in the fragment
 * arguments. onViewCreated first binds the row views through initUI, then scans the companion
 * store's action list for entries with that ID and fills the views in. Each of the three content
 * cells shows a JSON viewer when JSON text is present and falls back to plain text otherwise.
 */
package com.obvizo.redux.companionapp.core.actions.details.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.obvizo.redux.R
import com.obvizo.redux.companionapp.core.actions.details.views.ActionDetailsInfoView
import com.obvizo.redux.companionapp.core.actions.details.views.ActionDetailsRowCell
import com.obvizo.redux.companionapp.core.common.fragments.CompanionBaseNavbarFragment
import com.obvizo.redux.companionapp.core.utils.TimeParser
import com.obvizo.redux.companionapp.store.CompanionAppStore

class ActionDetailsFragment : CompanionBaseNavbarFragment() {

    private lateinit var mActionInfoView : ActionDetailsInfoView
    private lateinit var mPreviousStateCell : ActionDetailsRowCell
    private lateinit var mReducedStateCell : ActionDetailsRowCell

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = super.onCreateView(inflater, container, savedInstanceState)
        // The fragment's own layout is inflated and attached inside mContent from the navbar base
        // class, while the base view is what gets returned.
        val selfView : ViewGroup = inflater.inflate(LAYOUT_ID, mContent, true) as ViewGroup

        // Back closes the whole hosting activity rather than popping a fragment.
        mNavbarView.backButton.setOnClickListener(View.OnClickListener {
            activity?.finish()
        })

        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Must run before the loop, because it assigns the lateinit fields that the loop reads.
        initUI(view)
        // Throws if the store has no state data yet or if its action list is null.
        val storeData = CompanionAppStore.getStateData()?.actionList!!

        // Every action whose ID matches the argument is bound. If several match, later ones
        // overwrite the text of earlier ones. If none match, the cells keep only their titles.
        for(action in storeData) {
            if(action.mActionID == this.arguments?.getString(ARG_ID)){
                view.findViewById<TextView>(R.id.action_details_name_text).text = action.mActionName
                mActionInfoView.getStoreTitleView().text = action.mStoreID

                val payloadJSON = action.mPayloadJSON
                // A null or empty JSON string falls back to the plain payload text shown in
                // contentTextView.
                if(payloadJSON != null && payloadJSON != ""){
                    mActionInfoView.getPayloadCell().jsonViewer.visibility = View.VISIBLE
                    mActionInfoView.getPayloadCell().jsonViewer.bindJson(payloadJSON)
                }else{
                    mActionInfoView.getPayloadCell().contentTextView.visibility = View.VISIBLE
                    mActionInfoView.getPayloadCell().contentTextView.text = action.mPayload
                }

                // The previous-state cell carries the action's creation time, and the
                // reduced-state cell carries its reduce time.
                mPreviousStateCell.extraInfosTextView.text = TimeParser.timestampParser(action.mOnCreationTimestamp)

                val previousStateJSON = action.mPreviousStateJSON
                if(previousStateJSON != null && previousStateJSON != ""){
                    mPreviousStateCell.jsonViewer.visibility = View.VISIBLE
                    mPreviousStateCell.jsonViewer.bindJson(previousStateJSON)
                }else{
                    mPreviousStateCell.contentTextView.visibility = View.VISIBLE
                    mPreviousStateCell.contentTextView.text = action.mPreviousState
                }

                mReducedStateCell.extraInfosTextView.text = TimeParser.timestampParser(action.mOnReduceTimestamp)

                val reducedStateJSON = action.mReducedStateJSON
                if(reducedStateJSON != null && reducedStateJSON != ""){
                    mReducedStateCell.jsonViewer.visibility = View.VISIBLE
                    mReducedStateCell.jsonViewer.bindJson(reducedStateJSON)
                }else{
                    mReducedStateCell.contentTextView.visibility = View.VISIBLE
                    mReducedStateCell.contentTextView.text = action.mReducedState
                }
            }
        }
        super.onViewCreated(view, savedInstanceState)
    }

    fun initUI(view: View){
        mActionInfoView = view.findViewById(R.id.action_info_view)
        mPreviousStateCell = view.findViewById(R.id.previous_state_param)
        mReducedStateCell = view.findViewById(R.id.reduced_state_param)

        // Each cell receives the same list text colour before its title is set. context!! requires
        // the fragment to be attached.
        mActionInfoView.getPayloadCell().initUI(ActionDetailsRowCell.UIParams(textColor = context!!.resources.getColor(R.color.companion_list_text_color)))
        mActionInfoView.getPayloadCell().titleTextView.text = "Action Payload"
        mPreviousStateCell.initUI(ActionDetailsRowCell.UIParams(textColor = context!!.resources.getColor(R.color.companion_list_text_color)))
        mPreviousStateCell.titleTextView.text = "Previous State"
        mReducedStateCell.initUI(ActionDetailsRowCell.UIParams(textColor = context!!.resources.getColor(R.color.companion_list_text_color)))
        mReducedStateCell.titleTextView.text = "Reduced State"
    }

    companion object {
        private val LAYOUT_ID = R.layout.companion_action_details_fragment

        val ARG_ID = "ID"

        /**
         * Passing the ID through the arguments Bundle lets it survive fragment recreation, which a
         * constructor parameter would not.
         */
        fun newInstance(actionID: String): ActionDetailsFragment {
            val actionDetailsFragment = ActionDetailsFragment()

            val args = Bundle()
            args.putString(ARG_ID, actionID)
            actionDetailsFragment.arguments = args

            return actionDetailsFragment
        }
    }
}
