/*
 * Builds each option row in code as a vertical LinearLayout with a text view and a thin separator,
 * colored from the optional field style, with white and light gray used when a color is missing.
 * onCreateViewHolder builds a row once per holder, and onBindViewHolder only sets its text and
 * click handler. A tap sends the item's text, position and row view to the listener set through
 * setGetTextClickListener. Nothing is reported while no listener is set.
 */
package com.obvizo.gbuikit.components.dropdown.v2

import android.graphics.Color
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.obvizo.gbuikit.R
import com.obvizo.gbuikit.styles.GBUIFieldStyle

/**
 * Options of a [GBUIDropdown] popup: one row per item, [itemHeight] pixels high, drawn with the
 * field's font and background, separated by a line on the side facing the field.
 */
class DropdownAdapter(
    private val items: ArrayList<String>,
    private val fieldStyle: GBUIFieldStyle?,
    private val itemHeight: Int,
    private val horizontalPadding: Int,
    private val direction: GBUIDropdownPopup.DropdownPopupDirection
) : RecyclerView.Adapter<DropdownAdapter.ItemViewHolder>() {

    /**
     * Called for a tapped row with its text, its position at the moment of the tap, and the tapped
     * row view.
     */
    interface GetItemClickListener {
        fun getSelectedItemText(itemText: String, position: Int, view: View?)
    }

    class ItemViewHolder(val row: LinearLayout, val textView: TextView) : RecyclerView.ViewHolder(row)

    private var getItemClickListener: GetItemClickListener? = null

    fun setGetTextClickListener(listener: GetItemClickListener) {
        getItemClickListener = listener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        val context = parent.context
        val row = LinearLayout(context)
        row.orientation = LinearLayout.VERTICAL
        row.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        row.setBackgroundColor(fieldStyle?.backgroundStyle?.color?.toInt() ?: Color.WHITE)

        val separator = View(context)
        separator.setBackgroundColor(fieldStyle?.borderStyle?.color?.toInt() ?: Color.LTGRAY)
        val separatorParams = LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            context.resources.getDimensionPixelSize(R.dimen.gb_ui_dropdown_item_separator)
        )

        val textView = TextView(context)
        textView.gravity = Gravity.CENTER_VERTICAL or Gravity.START
        textView.maxLines = 1
        textView.setPadding(horizontalPadding, 0, horizontalPadding, 0)
        fieldStyle?.font?.let { font ->
            font.typeface?.let { textView.typeface = it }
            textView.setTextColor(font.color.toInt())
            // A size of zero or below leaves the TextView's default text size in place.
            if (font.size > 0f) {
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, font.size)
            }
        }
        val textParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, itemHeight)

        // The separator goes first for top-to-bottom lists and last otherwise, so it always sits
        // on the row's side nearest the field copy.
        if (direction == GBUIDropdownPopup.DropdownPopupDirection.DROPDOWN_TOP_TO_BOTTOM) {
            row.addView(separator, separatorParams)
            row.addView(textView, textParams)
        } else {
            row.addView(textView, textParams)
            row.addView(separator, separatorParams)
        }
        return ItemViewHolder(row, textView)
    }

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        val itemText = items[position]
        holder.textView.text = itemText
        // The position is read at tap time rather than captured at bind, so a holder that has
        // moved since binding still reports the item it now shows.
        holder.row.setOnClickListener { view ->
            val adapterPosition = holder.adapterPosition
            // NO_POSITION means the holder currently has no place in the adapter; such a tap is
            // ignored.
            if (adapterPosition != RecyclerView.NO_POSITION) {
                getItemClickListener?.getSelectedItemText(items[adapterPosition], adapterPosition, view)
            }
        }
    }

    override fun getItemCount(): Int {
        return items.size
    }
}
