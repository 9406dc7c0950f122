package com.obvizo.gbuikit.components.dropdown.v2

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import com.obvizo.gbuikit.R
import com.obvizo.gbuikit.components.dropdown.v2.styles.GBUIDropdownTitleInStyle
import com.obvizo.gbuikit.components.textfield.GBUITextField
import com.obvizo.gbuikit.components.textfield.states.GBUITextFieldState
import com.obvizo.gbuikit.states.GBUIStateTransitionMap
import com.obvizo.gbuikit.utils.GBUILog
import com.obvizo.gbuikit.utils.GBUiUtils

/**
 * Extends from [GBUITextField], it's used to choose a single value from a list of options.
 * The value can't be edited by keyboard; it is chosen from a popup list. We can check the
 * position by calling [getSelectedItemPosition].
 *
 * We can set values by [setSelectedItem]
 *
 *
 * **Also, information for developers:**
 *
 * The dropdown disables the [simpleEditText] of the [GBUITextField] to make it "non editable",
 * and opens a [GBUIDropdownPopup] when the overlay view is clicked.
 */
open class GBUIDropdown : GBUITextField {

    /** Dropdown popup border size */
    private var dropdownBorderSize: Int = 0

    /** Holds the list of items to be shown inside the dropdown */
    var dropdownItemList = ArrayList<String>()

    /**
     * Height of each item of the list: the edit text height minus twice the
     * [dropdownBorderSize], or 0 if the border takes the whole height.
     *
     * See [calculateRecyclerItemHeight] must be called first in order
     * to update the value
     */
    private var dropdownItemHeight: Int = 0

    /**
     * Contemplates the whole [dropdownItemHeight] expected size plus the divisions made between items.
     *
     * Dimension defined at [dimen.gb_ui_dropdown_item_separator].
     * @see calculateDropdownListHeight
     */
    var dropdownListHeight: Float = 0f

    var onItemSelectionListener: OnItemSelectionListener?
        get() = null
        set(value) {}

    internal var fieldHeight: Int = 0

    /**
     * Store the posY value of the field in the window for later assessment
     */
    internal var dropdownOnScreenY: Int = -1

    var hasItemSelected = false

    /** Represents the selected text. Uses [getText] and [setText] in order to make it work properly */
    var selectedItem: String
        get() {
            return super.getText()
        }
        set(value) {
            super.setText(value)
            hasItemSelected = true
            // The position is -1 if the value is not in dropdownItemList; with duplicate values
            // the first match wins.
            selectedItemPosition = dropdownItemList.indexOf(value)

            showTitleIn()
        }

    /**
     * The position of the selected [selectedItem] item
     */
    var selectedItemPosition = -1
        internal set


    /**
     * Returns an empty transition map, so no state transitions are applied
     */
    override fun getTransitions(): GBUIStateTransitionMap<GBUITextField> {
        return GBUIStateTransitionMap()
    }

    init {
        // The text cannot be typed; values only come from the popup, which opens through the
        // overlay click.
        disableSimpleEditText()

        overlayView.setOnClickListener { view ->
            if (dropdownItemList.size > 0) {
                stateController.setState(GBUITextFieldState.States.FOCUS.ordinal)

                // Order matters here. The item height and fieldHeight must be known before the
                // list height, and the list height before the direction, because
                // getDropdownPopupDirection reads both and may overwrite dropdownListHeight.
                calculateRecyclerItemHeight()
                dropdownListHeight = calculateDropdownListHeight()

                val dropdownPopupDirection = getDropdownPopupDirection()
                GBUILog.d(TAG, "Dropdown opened ${dropdownPopupDirection.name}")

                // The position is looked up by the current text, so it is -1 when the text is not
                // in the list.
                val optionSelectedPosition = dropdownItemList.indexOf(text)

                val dropdownPopup = GBUIDropdownPopup(
                    context,
                    this,
                    hasItemSelected.not(),
                    dropdownPopupDirection,
                    dropdownListHeight,
                    optionSelectedPosition,
                    dropdownItemHeight
                )
                dropdownPopup.width = ViewGroup.LayoutParams.MATCH_PARENT
                // The popup covers the list, the field and both shadow margins, so the shadow
                // around the popup field is not clipped.
                dropdownPopup.height = (dropdownListHeight + fieldHeight + externalShadowView.shadowMarginTop + externalShadowView.shadowMarginBottom).toInt()

                dropdownPopup.setOnUserDismissListener(object : GBUIDropdownPopup.OnUserDismissListener {
                    override fun onDismissBySelection() {
                        resetPopup()
                    }

                    override fun onDismiss() {
                        GBUILog.d(TAG, "Dropdown dismissed by user")
                        resetPopup()
                    }
                })

                // get the horizontal item(option) dropdown paddings added until now
                val horizontalOptionPadding = GBUiUtils.convertDpToPixel(
                    viewStyle?.innerHPaddings?.get(
                        viewStyle?.fieldStyle?.fieldDimension?.fieldSize
                    )!!, context
                )

                val dropdownAdapter = DropdownAdapter(
                    dropdownItemList,
                    viewStyle?.fieldStyle,
                    dropdownItemHeight,
                    horizontalOptionPadding,
                    dropdownPopupDirection
                )

                dropdownAdapter.setGetTextClickListener(object : DropdownAdapter.GetItemClickListener {
                    override fun getSelectedItemText(itemText: String, position: Int, view: View?) {
                        selectedItem = itemText
                        setError(false)
                        // This overrides the position set through selectedItem, so with duplicate
                        // texts the clicked row is kept rather than the first match.
                        selectedItemPosition = position

                        dropdownPopup.onOptionSelected()

                        GBUILog.d(TAG, "Option selected: $itemText at $position")
                    }
                })

                dropdownPopup.popupRecyclerView?.adapter = dropdownAdapter
                displayDropdownPopup(dropdownPopup)

                // The keyboard can only be hidden through an Activity, so with any other context
                // this step is skipped.
                if (context is Activity) {
                    GBUiUtils.hideSoftKeyboard(context as Activity)
                }
                GBUiUtils.removeAllParentsFocus(this)

                /**
                 * Moves the popup along with the field while it is showing, whenever the
                 * field's vertical position in the window ([dropdownOnScreenY]) changes.
                 */
                borderBackgroundView.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                    override fun onGlobalLayout() {
                        if (dropdownPopup.isShowing.not()) {
                            borderBackgroundView.viewTreeObserver.removeOnGlobalLayoutListener(this)
                            return
                        }

                        val headerLocation = IntArray(2)
                        borderBackgroundView.getLocationInWindow(headerLocation)

                        // A value of -1 means the popup has been reset and tracking is off.
                        // Otherwise the popup is moved only when the field's Y in the window has
                        // really changed, which avoids an update on every layout pass.
                        if (dropdownOnScreenY != -1 && dropdownOnScreenY != headerLocation[1]) {
                            dropdownOnScreenY = headerLocation[1]

                            when (dropdownPopup.dropdownPopupDirection) {
                                GBUIDropdownPopup.DropdownPopupDirection.DROPDOWN_TOP_TO_BOTTOM -> {
                                    dropdownPopup.update(0f.toInt(), dropdownOnScreenY - externalShadowView.shadowMarginTop, -1, -1)
                                }
                                GBUIDropdownPopup.DropdownPopupDirection.DROPDOWN_BOTTOM_TO_TOP -> {
                                    dropdownPopup.update(
                                        0f.toInt(),
                                        (dropdownOnScreenY - externalShadowView.shadowMarginTop - (dropdownListHeight + fieldHeight - editText.height)).toInt(),
                                        -1,
                                        -1
                                    )
                                }
                            }
                        }
                    }

                })
            }
        }

        simpleEditText.maxLines = 1
        titleInView.maxLines = 1
    }

    /**
     * Put to show title[HintView] instead the [AnimatedHint]
     *
     * Only when we have the [GBUIDropdownTitleInStyle] ComponentStyle
     */
    fun showTitleIn() {
        if (viewStyle is GBUIDropdownTitleInStyle) {
            titleInView.visibility = View.VISIBLE
            animatedHint.visibility = View.GONE
        }
    }

    internal fun resetPopup() {
        dropdownOnScreenY = -1
        // Setting the Y to -1 and then dispatching a layout pass lets the global layout listener
        // run again. Once the popup is no longer showing, the listener removes itself.
        borderBackgroundView.viewTreeObserver.dispatchOnGlobalLayout()
    }

    /**
     * Shows the dropdownPopup at the field position, according to its direction (top to bottom or bottom to top)
     */
    private fun displayDropdownPopup(dropdownPopup: GBUIDropdownPopup) {
        val posY = IntArray(2)

        borderBackgroundView.getLocationInWindow(posY)
        // This stores the Y at which the popup was opened; the global layout listener compares
        // later positions against it.
        dropdownOnScreenY = posY[1]

        when (dropdownPopup.dropdownPopupDirection) {
            GBUIDropdownPopup.DropdownPopupDirection.DROPDOWN_TOP_TO_BOTTOM -> {
                dropdownPopup.showAtLocation(
                    borderBackgroundView,
                    0,
                    0f.toInt(),
                    dropdownOnScreenY - externalShadowView.shadowMarginTop
                )
            }
            GBUIDropdownPopup.DropdownPopupDirection.DROPDOWN_BOTTOM_TO_TOP -> {
                dropdownPopup.showAtLocation(
                    borderBackgroundView,
                    0,
                    0f.toInt(),
                    (dropdownOnScreenY - externalShadowView.shadowMarginTop - (dropdownListHeight + fieldHeight - editText.height)).toInt()
                )
            }
        }

        adjustDropdownPopupOnScreen(dropdownPopup)
    }

    /**
     * Once the popup content is laid out, aligns the popup field with this field
     * and sets the height of the list.
     */
    private fun adjustDropdownPopupOnScreen(dropdownPopup: GBUIDropdownPopup) {
        dropdownPopup.contentView.viewTreeObserver.addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {
            override fun onPreDraw(): Boolean {
                // A height of 0 means the content has not been laid out yet, so the listener stays
                // attached and tries again on the next pre-draw.
                if (dropdownPopup.contentView.height > 0) {
                    val textFieldParams = dropdownPopup.popupTextField.layoutParams
                    textFieldParams.width = borderBackgroundView.width
                    dropdownPopup.popupTextField.layoutParams = textFieldParams

                    val location = IntArray(2)
                    borderBackgroundView.getLocationInWindow(location)
                    val leftMargin = location[0]
                    val topMargin = externalShadowView.shadowMarginTop

                    dropdownPopup.popupFieldContainer.x = leftMargin.toFloat()
                    dropdownPopup.popupFieldContainer.y = topMargin.toFloat()

                    // apply the computed list height
                    val layoutParams = dropdownPopup.popupRecyclerView?.layoutParams

                    layoutParams?.height = (dropdownListHeight).toInt()
                    dropdownPopup.popupRecyclerView?.layoutParams = layoutParams

                    dropdownPopup.contentView.viewTreeObserver.removeOnPreDrawListener(this)
                }

                // Returning false cancels every draw while the listener is attached, including the
                // frame on which it removes itself. The content is drawn only on a later frame,
                // after the field width, its position and the list height have been applied.
                return false
            }
        })
    }

    /**
     * Calculates accordingly to how many items are. We limit the calculated height for a 3
     * items size
     */
    private fun calculateDropdownListHeight(): Float {
        // Each row counts one item height plus one separator, capped at three rows, so with 40px
        // items and 1px separators four or more items give (40 + 1) * 3 = 123px. The border size
        // is then added once after conversion to pixels.
        val result = if (dropdownItemList.size > 3) {
            (dropdownItemHeight + context.resources.getDimensionPixelSize(R.dimen.gb_ui_dropdown_item_separator)) * 3f
        } else {
            (dropdownItemHeight + context.resources.getDimensionPixelSize(R.dimen.gb_ui_dropdown_item_separator)) * dropdownItemList.size.toFloat()
        }

        return result + GBUiUtils.convertDpToPixel(dropdownBorderSize, context)
    }

    fun calculateRecyclerItemHeight() {
        // first we try to get if the focus state have border size, if it isn't, we get the default one
        dropdownBorderSize = if (viewStyle?.fieldStyle?.focusStyle?.borderStyle?.size != null) {
            viewStyle?.fieldStyle!!.focusStyle!!.borderStyle!!.size
        } else {
            viewStyle?.fieldStyle?.borderStyle?.size ?: dropdownBorderSize
        }

        // If twice the border is as tall as the edit text or taller, the item height becomes 0
        // instead of a negative value. For example, a 100px edit text with a 2px border gives 100
        // - 4 = 96px.
        dropdownItemHeight = if (GBUiUtils.convertDpToPixel(
            dropdownBorderSize,
            context
        ) * 2 >= editText.height
        ) {
            0
        } else {
            editText.height - GBUiUtils.convertDpToPixel(dropdownBorderSize, context) * 2
        }

        // fieldHeight counts the border only once, so for a 96px item with a 2px border it is
        // 98px.
        fieldHeight = dropdownItemHeight + GBUiUtils.convertDpToPixel(dropdownBorderSize, context)
    }

    /**
     * Returns the direction where the dropdown popup list will be placed.
     *
     * If there is enough space below the field, the list goes below. Otherwise, if there
     * is enough space above, it goes above. Otherwise, the list is placed on the side with
     * more free space and its height is limited to that space.
     */
    private fun getDropdownPopupDirection(): GBUIDropdownPopup.DropdownPopupDirection {
        val screenHeight = GBUiUtils.getRealScreenHeight(context)

        val locations = IntArray(2)
        borderBackgroundView.getLocationInWindow(locations)

        val verticalPosition = locations[1]
        val maxFieldHeight = fieldHeight + dropdownListHeight

        // Verify if there is space Below the dropdown View to pop out the list
        if (verticalPosition + maxFieldHeight < screenHeight) {
            return GBUIDropdownPopup.DropdownPopupDirection.DROPDOWN_TOP_TO_BOTTOM
        }
        // Otherwise, verify if there is space on the Top of the popup. If it exists
        else if (verticalPosition - dropdownListHeight > 0F) {
            return GBUIDropdownPopup.DropdownPopupDirection.DROPDOWN_BOTTOM_TO_TOP
        }

        // Otherwise, get the sizes below and above the list to decide to put the popup
        val emptySpaceBelow = screenHeight - (verticalPosition + fieldHeight)
        // Space above is measured from under the status bar, while space below runs to the real
        // screen height.
        val spaceAbove = verticalPosition - GBUiUtils.getStatusBarHeight(context)

        return if (spaceAbove > emptySpaceBelow) {
            // In this fallback the list height becomes the free space on the chosen side,
            // replacing the value from calculateDropdownListHeight. The popup height and the
            // bottom-to-top offset are computed later from this field, so they shrink to fit as
            // well.
            dropdownListHeight = spaceAbove.toFloat()
            GBUIDropdownPopup.DropdownPopupDirection.DROPDOWN_BOTTOM_TO_TOP
        } else {
            dropdownListHeight = emptySpaceBelow.toFloat()
            GBUIDropdownPopup.DropdownPopupDirection.DROPDOWN_TOP_TO_BOTTOM
        }
    }

    fun setSelectedItem(position: Int) {
        // A position outside the list is ignored, and the current selection stays unchanged.
        if (position >= 0 && position < dropdownItemList.size) {
            val selectedItem = dropdownItemList[position]
            this.selectedItem = selectedItem
        }
    }

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attributeSet: AttributeSet?) : this(context, attributeSet, 0)

    constructor(
        context: Context,
        attributeSet: AttributeSet?,
        defStyleAttr: Int
    ) : super(context, attributeSet, defStyleAttr)

    interface OnItemSelectionListener

    companion object {
        val TAG = GBUIDropdown::class.java.simpleName
    }
}
