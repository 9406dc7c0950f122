package com.obvizo.gbuikit.components.dropdown.v2

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.util.TypedValue
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.obvizo.gbuikit.components.textfield.states.GBUITextFieldState

/**
 * Popup of a [GBUIDropdown]: a copy of the field ([popupTextField], showing the current option or
 * the hint) with the list of options under it, or above it for
 * [DropdownPopupDirection.DROPDOWN_BOTTOM_TO_TOP]. [popupFieldContainer] holds both and is placed
 * over the dropdown's own field. When the popup closes, the dropdown goes back to COMPLETE or
 * INACTIVE.
 *
 * @param isPlaceholder whether the field copy shows the hint (no option selected yet)
 * @param listHeight height of the options list, in pixels
 * @param selectedPosition position of the current option, scrolled to (-1 for none)
 * @param itemHeight height of the field copy, in pixels
 */
class GBUIDropdownPopup(
    context: Context,
    private val dropdown: GBUIDropdown,
    isPlaceholder: Boolean,
    val dropdownPopupDirection: DropdownPopupDirection,
    listHeight: Float,
    selectedPosition: Int,
    itemHeight: Int
) : PopupWindow(context) {

    enum class DropdownPopupDirection {
        DROPDOWN_TOP_TO_BOTTOM,
        DROPDOWN_BOTTOM_TO_TOP
    }

    interface OnUserDismissListener {
        fun onDismissBySelection()
        fun onDismiss()
    }

    val popupFieldContainer: LinearLayout = LinearLayout(context)
    val popupTextField: TextView = TextView(context)
    var popupRecyclerView: RecyclerView? = RecyclerView(context)
        private set

    private var onUserDismissListener: OnUserDismissListener? = null
    private var dismissedBySelection = false

    init {
        val fieldStyle = dropdown.viewStyle?.fieldStyle

        popupTextField.gravity = Gravity.CENTER_VERTICAL or Gravity.START
        popupTextField.maxLines = 1
        // Same horizontal padding as the dropdown's edit text, so the copy's text lines up with
        // the field it covers.
        popupTextField.setPadding(dropdown.editText.paddingLeft, 0, dropdown.editText.paddingRight, 0)
        popupTextField.setBackgroundColor(fieldStyle?.backgroundStyle?.color?.toInt() ?: Color.WHITE)
        fieldStyle?.font?.let { font ->
            font.typeface?.let { popupTextField.typeface = it }
            val color = font.color
            // The hint is drawn in the font's secondary color, a chosen option in its main color.
            popupTextField.setTextColor(if (isPlaceholder) color.getSecondaryColor().toInt() else color.toInt())
            if (font.size > 0f) {
                popupTextField.setTextSize(TypedValue.COMPLEX_UNIT_SP, font.size)
            }
        }
        popupTextField.text = if (isPlaceholder) dropdown.hint else dropdown.text
        // A tap on the field copy closes the popup, like a tap outside
        popupTextField.setOnClickListener { dismiss() }

        // Assigned at declaration, which runs before this init block, and the setter is private,
        // so the value is not null here.
        val recyclerView = popupRecyclerView!!
        recyclerView.layoutManager = LinearLayoutManager(context)
        // With -1 (no option chosen), the list stays at its top.
        if (selectedPosition >= 0) {
            recyclerView.scrollToPosition(selectedPosition)
        }

        popupFieldContainer.orientation = LinearLayout.VERTICAL
        val fieldParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, itemHeight)
        // listHeight is truncated to whole pixels, for example 120.7 becomes 120.
        val listParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, listHeight.toInt())
        if (dropdownPopupDirection == DropdownPopupDirection.DROPDOWN_TOP_TO_BOTTOM) {
            popupFieldContainer.addView(popupTextField, fieldParams)
            popupFieldContainer.addView(recyclerView, listParams)
        } else {
            popupFieldContainer.addView(recyclerView, listParams)
            popupFieldContainer.addView(popupTextField, fieldParams)
        }

        val root = FrameLayout(context)
        // Wraps its content, so the popup's size follows the field copy plus the list.
        root.addView(popupFieldContainer, FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        contentView = root

        isFocusable = true
        isOutsideTouchable = true
        // PopupWindow handles outside touches only when a background is set on older platforms.
        // Transparent keeps the container's views as the only visible part.
        setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        // Runs on every dismissal: selection, outside tap, back, or a tap on the field copy.
        // dismissedBySelection tells a selection apart from the rest.
        setOnDismissListener {
            if (dismissedBySelection) {
                onUserDismissListener?.onDismissBySelection()
            } else {
                onUserDismissListener?.onDismiss()
            }
            // The popup never leaves the dropdown in FOCUS. It falls back to COMPLETE when text is
            // set, INACTIVE when it is empty.
            dropdown.stateController.setState(
                if (dropdown.text.isEmpty()) GBUITextFieldState.States.INACTIVE.ordinal
                else GBUITextFieldState.States.COMPLETE.ordinal
            )
        }
    }

    fun setOnUserDismissListener(listener: OnUserDismissListener) {
        onUserDismissListener = listener
    }

    /**
     * Closes the popup after an option was chosen.
     */
    fun onOptionSelected() {
        // Set before dismiss(), because dismiss() calls the dismiss listener directly and that
        // listener reads this flag.
        dismissedBySelection = true
        dismiss()
    }
}
