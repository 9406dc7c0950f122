/*
 * Inflates the head of the action details screen and hands out its store title view and payload
 * row; callers fill them, since this class sets no content itself.
 */
package com.obvizo.redux.companionapp.core.actions.details.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import com.obvizo.redux.R

/**
 * Head of the action details screen: the store of the action and its payload.
 */
class ActionDetailsInfoView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) :
    LinearLayout(context, attrs, defStyle) {

    private val mStoreTitleView: TextView
    private val mPayloadCell: ActionDetailsRowCell

    init {
        orientation = VERTICAL
        // Attaching to this LinearLayout puts the layout's views under it, so the lookups below
        // must run after this line.
        LayoutInflater.from(context).inflate(R.layout.companion_action_details_info_view, this, true)
        mStoreTitleView = findViewById(R.id.action_info_store_title)
        mPayloadCell = findViewById(R.id.action_info_payload_cell)
    }

    fun getStoreTitleView(): TextView = mStoreTitleView

    fun getPayloadCell(): ActionDetailsRowCell = mPayloadCell
}
