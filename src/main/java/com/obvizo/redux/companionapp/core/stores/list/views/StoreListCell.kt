/*
 * A vertical list row holding two text views filled by StoreListIndicator. initUI applies the
 * colors from a UIParams.
 */
package com.obvizo.redux.companionapp.core.stores.list.views

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import com.obvizo.recyclerindicator.BaseUIParameters
import com.obvizo.redux.R

/**
 * Row of the store list: the store id and the class of its state.
 */
class StoreListCell @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) :
    LinearLayout(context, attrs, defStyle) {

    val storeTitleView: TextView
    val storeInfoView: TextView

    init {
        orientation = VERTICAL
        // The companion_margin dimension is converted to whole pixels and used on all four sides.
        val padding = resources.getDimensionPixelSize(R.dimen.companion_margin)
        setPadding(padding, padding, padding, padding)
        LayoutInflater.from(context).inflate(R.layout.companion_store_list_cell, this, true)
        storeTitleView = findViewById(R.id.store_cell_title)
        storeInfoView = findViewById(R.id.store_cell_info)
    }

    /**
     * Until this runs, both text views keep the colors set by the inflated layout.
     */
    fun initUI(uiParams: UIParams) {
        storeTitleView.setTextColor(uiParams.titleColor)
        storeInfoView.setTextColor(uiParams.textColor)
    }

    /**
     * Defaults are used when no parameters come in. It extends BaseUIParameters so the recycler
     * library can pass it to the indicator.
     */
    data class UIParams(val titleColor: Int = Color.BLACK, val textColor: Int = Color.DKGRAY) : BaseUIParameters()
}
