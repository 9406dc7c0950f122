package com.obvizo.redux.companionapp.core.stores.details.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import com.obvizo.redux.R
import com.obvizo.redux.companionapp.views.JsonViewer

/**
 * The state of a store: a title, then the state as a JSON tree or, when it has no JSON form, as
 * text.
 */
class StoreDetailsInfoView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) :
    LinearLayout(context, attrs, defStyle) {

    val titleView: TextView
    val jsonViewer: JsonViewer
    val infosView: TextView

    init {
        // Stacks the title, the JSON viewer and the text view. Both state views are inflated; the
        // caller chooses which one shows the state.
        orientation = VERTICAL
        LayoutInflater.from(context).inflate(R.layout.companion_store_details_info_view, this, true)
        titleView = findViewById(R.id.store_info_title)
        jsonViewer = findViewById(R.id.store_info_json_viewer)
        infosView = findViewById(R.id.store_info_text)
    }
}
