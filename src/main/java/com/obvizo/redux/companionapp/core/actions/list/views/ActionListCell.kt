/*
 * Builds one row of the action list from a layout resource and exposes its views as public fields,
 * which binding code fills. initUI only styles the row: it applies the three colours of a UIParams
 * to the text views and lets the JSON viewer set itself up. Being a BaseUIParameters, UIParams can
 * be the display parameters an indicator computes and the adapter caches by UI-params id.
 */
package com.obvizo.redux.companionapp.core.actions.list.views

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.obvizo.recyclerindicator.BaseUIParameters
import com.obvizo.redux.R
import com.obvizo.redux.companionapp.views.JsonViewer

/**
 * Row of an action list: action name, store, time, HTTP request lines (network actions only) and
 * the payload as JSON or text.
 */
class ActionListCell @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) :
    LinearLayout(context, attrs, defStyle) {

    val actionCellContainer: View
    val actionTitleView: TextView
    val storeTitleView: TextView
    val actionTimestampView: TextView
    val requestTypeView: TextView
    val requestUrlView: TextView
    val jsonViewer: JsonViewer
    val payloadTextView: TextView

    init {
        orientation = VERTICAL
        // Attaching to this LinearLayout puts the layout's views under it; the findViewById calls
        // below depend on coming after it.
        LayoutInflater.from(context).inflate(R.layout.companion_action_list_cell, this, true)
        actionCellContainer = findViewById(R.id.action_cell_container)
        actionTitleView = findViewById(R.id.action_cell_title)
        storeTitleView = findViewById(R.id.action_cell_store_title)
        actionTimestampView = findViewById(R.id.action_cell_timestamp)
        requestTypeView = findViewById(R.id.action_cell_request_type)
        requestUrlView = findViewById(R.id.action_cell_request_url)
        jsonViewer = findViewById(R.id.action_cell_json_viewer)
        payloadTextView = findViewById(R.id.action_cell_payload)
    }

    /**
     * Sets colours only: no text or payload is shown here, so it can run before any content is
     * bound.
     */
    fun initUI(uiParams: UIParams) {
        actionTitleView.setTextColor(uiParams.titleColor)
        storeTitleView.setTextColor(uiParams.storeColor)
        // The timestamp, both request lines and the payload text share textColor; only the title
        // and store name get their own colours.
        actionTimestampView.setTextColor(uiParams.textColor)
        requestTypeView.setTextColor(uiParams.textColor)
        requestUrlView.setTextColor(uiParams.textColor)
        payloadTextView.setTextColor(uiParams.textColor)
        jsonViewer.initUI()
    }

    /**
     * Defaults apply to any colour not passed; as a data class, two UIParams with the same colours
     * are equal.
     */
    data class UIParams(
        val titleColor: Int = Color.BLACK,
        val storeColor: Int = Color.rgb(0x15, 0x65, 0xC0),
        val textColor: Int = Color.DKGRAY
    ) : BaseUIParameters()
}
