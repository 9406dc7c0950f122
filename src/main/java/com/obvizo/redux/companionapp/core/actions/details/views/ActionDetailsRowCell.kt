/*
 * A LinearLayout that inflates the action-details row layout into itself and hands its title,
 * extra-info, JSON viewer and content views to callers through read-only properties. Each of the
 * three constructors repeats the same inflate-then-lookup sequence, so every lateinit view field
 * is set before any getter or initUI can run. Callers call initUI with a UIParams to apply text
 * colors and prepare the JSON viewer, then fill the views through the getters.
 */
package com.obvizo.redux.companionapp.core.actions.details.views

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView

import com.obvizo.recyclerindicator.BaseUIParameters
import com.obvizo.redux.R
import com.obvizo.redux.companionapp.views.JsonViewer

class ActionDetailsRowCell : LinearLayout {

    /**
     * Layout resource inflated by every constructor; it is a public val, so callers can read it
     * too.
     */
    val ID = R.layout.action_details_row_cell
    private lateinit var mActionTitleView: TextView
    private lateinit var mActionExtraInfoView: TextView
    private lateinit var mActionJsonView: JsonViewer
    private lateinit var mActionContentView: TextView

    constructor(context: Context) : super(context) {
        // Inflating with this cell as root attaches the layout's views as its children, which is
        // why the findViewById calls that follow succeed; they must come after the inflate.
        LayoutInflater.from(getContext()).inflate(ID, this)
        mActionTitleView = findViewById(R.id.action_details_row_title)
        mActionExtraInfoView = findViewById(R.id.action_details_row_extra_info)
        mActionJsonView = findViewById(R.id.action_detail_json_viewer)
        mActionContentView = findViewById(R.id.action_details_content)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        LayoutInflater.from(getContext()).inflate(ID, this)
        mActionTitleView = findViewById(R.id.action_details_row_title)
        mActionExtraInfoView = findViewById(R.id.action_details_row_extra_info)
        mActionJsonView = findViewById(R.id.action_detail_json_viewer)
        mActionContentView = findViewById(R.id.action_details_content)
    }

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle) {
        LayoutInflater.from(getContext()).inflate(ID, this)
        mActionTitleView = findViewById(R.id.action_details_row_title)
        mActionExtraInfoView = findViewById(R.id.action_details_row_extra_info)
        mActionJsonView = findViewById(R.id.action_detail_json_viewer)
        mActionContentView = findViewById(R.id.action_details_content)
    }

    fun initUI(uiParams: UIParams) {
        // The title color always comes from the color resource, whatever uiParams holds; only the
        // extra-info view uses uiParams.textColor.
        mActionTitleView.setTextColor(context.resources.getColor(R.color.companion_list_text_color))
        mActionExtraInfoView.setTextColor(uiParams.textColor)
        mActionJsonView.initUI()

    }

    /**
     * The getters return the child view instances found at construction, so callers change the
     * cell's own views directly.
     */
    val titleTextView: TextView
        get() = mActionTitleView

    val extraInfosTextView: TextView
        get() = mActionExtraInfoView

    val jsonViewer: JsonViewer
        get() = mActionJsonView

    val contentTextView: TextView
        get() = mActionContentView

    /**
     * Defaults are white background and black text; backgroundColor is private and initUI reads
     * only textColor.
     */
    data class UIParams(private val backgroundColor: Int = Color.WHITE, val textColor : Int = Color.BLACK) : BaseUIParameters()
}
