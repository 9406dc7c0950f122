/*
 * Wraps a text field to pick a title-in or title-up style from field settings and keep its bottom
 * padding in step with that style and the helper text. It also maps a small set of input kinds to
 * Android input types. The shorter setGBSettingsField overloads chain into the four-argument one
 * with each missing flag set to false. Spacing is recomputed when the style is set, when
 * spacingEnabled changes and after every helper text change.
 */
package com.obvizo.v2.core.common.views.textfield

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager

import com.obvizo.gbuikit.components.textfield.GBUITextField
import com.obvizo.gbuikit.components.textfield.styles.GBUITextFieldTitleInStyle
import com.obvizo.gbuikit.components.textfield.styles.GBUITextFieldTitleOutStyle
import com.obvizo.gbuikit.styles.GBUIFieldStyle
import com.obvizo.v2.core.common.utils.ui.getPx
import com.obvizo.v2.core.data.models.settings.GBSettingsField
import com.obvizo.v2.core.data.models.settings.GBSettingsHelper

open class GBTextField : GBUITextField {

    /**
     * Holds the bottom padding in pixels computed by updateFieldSpacing; it is applied only while
     * spacingEnabled is true.
     */
    private var fieldSpacing = 0

    var spacingEnabled = false
        set(value) {
            field = value
            updateFieldSpacing()
        }

    /**
     * This is changed only through setInputType, which also configures the inner edit text.
     */
    var inputType: InputType = InputType.TEXT
        private set

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : super(context, attrs, defStyleAttr)

    fun setGBSettingsField(gbSettingsField: GBSettingsField) {
        setGBSettingsField(gbSettingsField, false)
    }

    fun setGBSettingsField(gbSettingsField: GBSettingsField, usePlaceholderWithTitleUp: Boolean) {
        setGBSettingsField(gbSettingsField, usePlaceholderWithTitleUp, false)
    }

    fun setGBSettingsField(gbSettingsField: GBSettingsField, usePlaceholderWithTitleUp: Boolean, titleUpEnabledByDefault: Boolean) {
        setGBSettingsField(gbSettingsField, usePlaceholderWithTitleUp, titleUpEnabledByDefault, false)
    }

    /**
     * titleUpEnabledByDefault takes precedence over titleUpEnabledOnFocused. When both are false,
     * the layout string from the settings decides the style.
     */
    fun setGBSettingsField(gbSettingsField: GBSettingsField, usePlaceholderWithTitleUp: Boolean, titleUpEnabledByDefault: Boolean, titleUpEnabledOnFocused: Boolean) {
        val fieldStyle = GBSettingsHelper.buildGBFieldStyle(gbSettingsField, usePlaceholderWithTitleUp)

        // The direction is forced to left-to-right whatever the surrounding layout uses.
        layoutDirection = View.LAYOUT_DIRECTION_LTR

        when {
            titleUpEnabledByDefault -> viewStyle = GBUITextFieldTitleOutStyle(this, fieldStyle)
            titleUpEnabledOnFocused -> viewStyle = GBUITextFieldTitleInStyle(this, fieldStyle)
            else -> setLayout(gbSettingsField.layout, fieldStyle)
        }

        updateFieldSpacing()

        // Helper text can appear or vanish after setup, and the padding depends on whether it is
        // empty.
        helperView.addTextChangedListener(object : TextWatcher{
            override fun afterTextChanged(s: Editable?) {
                updateFieldSpacing()
            }
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })
    }

    /**
     * A layout string matching neither constant leaves the current viewStyle unchanged.
     */
    fun setLayout(layout: String, fieldStyle: GBUIFieldStyle) {
        when(layout) {
            GBSettingsField.FIELDS_TITLEIN -> viewStyle = GBUITextFieldTitleInStyle(this, fieldStyle)
            GBSettingsField.FIELDS_TITLEUP -> viewStyle = GBUITextFieldTitleOutStyle(this, fieldStyle)
        }
    }

    private fun updateFieldSpacing() {
        // Title-in uses getPx(10) without helper text and getPx(18) with it. Every other style
        // uses getPx(4) or getPx(24); for example, title-out with helper text gets getPx(24).
        fieldSpacing = if (viewStyle is GBUITextFieldTitleInStyle) {
            if (helperText.isEmpty()) getPx(10) else getPx(18)
        } else {
            if (helperText.isEmpty()) getPx(4) else getPx(24)
        }
        applyFieldSpacing()
    }

    private fun applyFieldSpacing() {
        // Left, top and right padding are kept as they are; only the bottom padding changes.
        if (spacingEnabled) {
            setPadding(paddingLeft, paddingTop, paddingRight, fieldSpacing)
        } else {
            setPadding(paddingLeft, paddingTop, paddingRight, 0)
        }
    }

    /**
     * customTask runs only for SEARCH, and only when the keyboard reports the search action; TEXT
     * falls to the plain text branch.
     */
    fun setInputType(inputType: InputType, customTask: () -> Unit) {
        this.inputType = inputType
        when(inputType) {
            InputType.NUMBER -> simpleEditText.inputType = android.text.InputType.TYPE_CLASS_NUMBER
            InputType.PASSWORD -> simpleEditText.inputType =
                android.text.InputType.TYPE_CLASS_TEXT or android.text.InputType.TYPE_TEXT_VARIATION_PASSWORD
            InputType.SEARCH -> {
                simpleEditText.inputType = android.text.InputType.TYPE_CLASS_TEXT
                simpleEditText.imeOptions = EditorInfo.IME_ACTION_SEARCH
                simpleEditText.setOnEditorActionListener { _, actionId, _ ->
                    if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                        customTask.invoke()
                    }
                    // Returning false leaves the action unconsumed, so the default editor handling
                    // still runs after customTask.
                    false
                }
            }
            else -> simpleEditText.inputType = android.text.InputType.TYPE_CLASS_TEXT
        }
    }

    /**
     * The soft keyboard is hidden using this view's window token after focus is dropped.
     */
    fun clearEditTextFocus() {
        clearFocus()
        (context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
                .hideSoftInputFromWindow(windowToken, 0)
    }

    fun clearTextField() {
        clearEditTextFocus()
        // The text is cleared only after focus and the keyboard are dismissed.
        text = ""
    }

    //enums

    enum class InputType {
        TEXT,
        NUMBER,
        PASSWORD,
        SEARCH,
    }

}
