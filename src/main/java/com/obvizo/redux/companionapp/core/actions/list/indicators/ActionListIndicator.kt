/*
 * Binds one GlobalActionEntity to an ActionListCell inside a GBRecyclerView list. The indicator
 * supplies default UIParams, creates the cell, and calls its initUI; refreshCell then wires click
 * handling and fills the text fields. Tapping the container or the action title opens
 * ActionDetailsActivity with the action ID, and tapping the store title opens StoreDetailsActivity
 * with the store ID. The HTTP method and URL lines appear only when the payload has those keys. A
 * non-empty JSON payload is shown in the JSON viewer; otherwise the raw payload text is shown.
 */
package com.obvizo.redux.companionapp.core.actions.list.indicators

import android.content.Context
import android.content.Intent
import android.view.View
import android.view.ViewGroup

import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter
import com.obvizo.recyclerindicator.GBRecyclerViewHolder
import com.obvizo.recyclerindicator.GBRecyclerViewIndicator
import com.obvizo.redux.companionapp.core.actions.details.activity.ActionDetailsActivity
import com.obvizo.redux.companionapp.core.actions.list.views.ActionListCell
import com.obvizo.redux.companionapp.core.stores.details.activity.StoreDetailsActivity
import com.obvizo.redux.companionapp.core.utils.TimeParser
import com.obvizo.redux.companionapp.models.GlobalActionEntity

class ActionListIndicator(entity: GlobalActionEntity) :
    GBRecyclerViewIndicator<ActionListCell, GlobalActionEntity, ActionListCell.UIParams>(entity) {

    /**
     * detail is ignored, so every cell gets the default UIParams.
     */
    override fun getUIParameters(detail: String?): ActionListCell.UIParams {
        return ActionListCell.UIParams()
    }

    override fun getViewCell(context: Context, parent: ViewGroup?): ActionListCell {
        return ActionListCell(context)
    }

    override fun initCell(holder: GBRecyclerViewHolder<ActionListCell>?, params: ActionListCell.UIParams?) {
        val view = holder?.view
        // params!! throws NullPointerException if null params are passed in.
        view?.initUI(params!!)
    }

    override fun refreshCell(
        adapterView: GBRecyclerViewHolder<ActionListCell>?,
        adapter: GBBaseRecyclerAdapter<*>?,
        params: ActionListCell.UIParams?,
        position: Int,
        type: Int
    ) {
        // Throws NullPointerException if the holder or its view is null.
        val context = adapterView?.view?.context!!
        // Listeners are set again on every refresh, and objectData is read when the click happens,
        // so a recycled cell opens the entity this indicator holds.
        adapterView?.view?.actionCellContainer?.setOnClickListener {
            ActionDetailsActivity.startActivity(context, objectData.mActionID)
            Intent(context, Unit::class.java)
        }


        adapterView?.view?.actionTitleView?.setOnClickListener {
            ActionDetailsActivity.startActivity(context, objectData.mActionID)
            Intent(context, Unit::class.java)
        }
        adapterView?.view?.storeTitleView?.setOnClickListener {
            StoreDetailsActivity.startActivity(context, objectData.mStoreID)
            Intent(context, Unit::class.java)
        }
        adapterView?.view?.actionTitleView?.setText(objectData.mActionName)
        // The store title shows the store ID itself.
        adapterView?.view?.storeTitleView?.setText(objectData.mStoreID)

        // The creation timestamp is formatted by TimeParser before display.
        adapterView?.view?.actionTimestampView?.setText(TimeParser.timestampParser(objectData.mOnCreationTimestamp))

        val payload = objectData.mPayloadJSON
        // Values come from the payload by key, e.g. requestType "GET" is shown as "HTTP Method :
        // GET".
        val requestType = objectData.getPayloadValueForKey("requestType")
        val requestUrl = objectData.getPayloadValueForKey("requestUrl")
        // Show the HTTP method and URL only when the payload carries them
        if (!requestType.isNullOrEmpty()) {
            // Visibility is set in both branches because cells are recycled; without it, a GONE or
            // VISIBLE state left by a previous entity would stay.
            adapterView?.view?.requestTypeView?.visibility = View.VISIBLE
            adapterView?.view?.requestTypeView?.text = "HTTP Method : $requestType"
        } else {
            adapterView?.view?.requestTypeView?.visibility = View.GONE
        }
        if (!requestUrl.isNullOrEmpty()) {
            adapterView?.view?.requestUrlView?.visibility = View.VISIBLE
            adapterView?.view?.requestUrlView?.text = "URL : $requestUrl"
        } else {
            adapterView?.view?.requestUrlView?.visibility = View.GONE
        }
        // Exactly one of jsonViewer and payloadTextView is visible; a null or empty mPayloadJSON
        // falls back to the raw mPayload text.
        if (!payload.isNullOrEmpty()) {
            adapterView?.view?.jsonViewer?.visibility = View.VISIBLE
            adapterView?.view?.payloadTextView?.visibility = View.GONE
            adapterView?.view?.jsonViewer?.bindJson(payload, false)
        } else {
            adapterView?.view?.payloadTextView?.visibility = View.VISIBLE
            adapterView?.view?.jsonViewer?.visibility = View.GONE
            adapterView?.view?.payloadTextView?.text = objectData.mPayload
        }
    }
}
