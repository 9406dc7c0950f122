/*
 * Defines the text field's visual states: each concrete state picks its own nullable style from
 * the field's style, and applyState overlays that style on the field's base style. Every property
 * the state style leaves null falls back to the matching base value. The States enum links each
 * state's integer id to a name, and each subclass's getId returns the matching ordinal. applyState
 * updates the fonts, then the field shape, then calls onFieldDimensionUpdate, then sets the icons.
 */
package com.obvizo.gbuikit.components.textfield.states

import com.obvizo.gbuikit.components.textfield.GBUITextField
import com.obvizo.gbuikit.components.textfield.data.GBUITextFieldStateStyle
import com.obvizo.gbuikit.states.GBUIStateV2

abstract class GBUITextFieldState(statefulView: GBUITextField) :
    GBUIStateV2<GBUITextField>(
        statefulView
    ) {

    enum class States {
        INACTIVE,
        FOCUS,
        COMPLETE,
        DISABLED;

        companion object {
            /**
             * Maps a state id back to its name; any id outside 0..3, such as 7 or -1, yields
             * "INACTIVE".
             */
            fun getType(state: Int): String {
                return when (state) {
                    INACTIVE.ordinal -> INACTIVE.toString()
                    FOCUS.ordinal -> FOCUS.toString()
                    COMPLETE.ordinal -> COMPLETE.toString()
                    DISABLED.ordinal -> DISABLED.toString()
                    else -> INACTIVE.toString()
                }
            }
        }
    }

    abstract fun getStateStyle(): GBUITextFieldStateStyle?

    override fun applyState() {
        val viewStyle = statefulView.viewStyle
        val stateStyle = getStateStyle()

        // If the view has no style or the state defines none, nothing is changed, so the view
        // keeps whatever a previous state applied.
        if (viewStyle != null && stateStyle != null) {
            viewStyle.updateFont(stateStyle.font ?: viewStyle.fieldStyle.font)
            viewStyle.updateTitleFont(stateStyle.titleFont ?: viewStyle.fieldStyle.titleFont)
            viewStyle.updateHelperFont(stateStyle.helperFont ?: viewStyle.fieldStyle.helperFont)
            // The shape always comes from the base style; only the background, border and shadow
            // vary by state.
            viewStyle.updateFieldShape(
                viewStyle.fieldStyle.fieldShape,
                stateStyle.backgroundStyle ?: viewStyle.fieldStyle.backgroundStyle,
                stateStyle.borderStyle ?: viewStyle.fieldStyle.borderStyle,
                stateStyle.shadow ?: viewStyle.fieldStyle.shadow
            )
            // Called after the shape update and before the icons are set.
            viewStyle.onFieldDimensionUpdate()

            viewStyle.updateLeftIcon(
                stateStyle.leftIcon ?: viewStyle.fieldStyle.iconLeft
            )
            viewStyle.updateRightIcon(
                stateStyle.rightIcon ?: viewStyle.fieldStyle.iconRight
            )
        }
    }

    class Inactive (statefulView: GBUITextField) : GBUITextFieldState(statefulView) {
        /**
         * Ids are enum ordinals, so reordering States changes every subclass's id and what getType
         * returns for a given id.
         */
        override fun getId(): Int {
            return GBUITextFieldState.States.INACTIVE.ordinal
        }
        override fun getStateStyle(): GBUITextFieldStateStyle? = statefulView.viewStyle?.fieldStyle?.inactiveState
    }

    class Focus(statefulView: GBUITextField) : GBUITextFieldState(statefulView) {
        override fun getId(): Int {
            return GBUITextFieldState.States.FOCUS.ordinal
        }
        override fun getStateStyle(): GBUITextFieldStateStyle? = statefulView.viewStyle?.fieldStyle?.focusStyle
    }

    class Complete(statefulView: GBUITextField) : GBUITextFieldState(statefulView) {
        override fun getId(): Int {
            return GBUITextFieldState.States.COMPLETE.ordinal
        }
        override fun getStateStyle(): GBUITextFieldStateStyle? = statefulView.viewStyle?.fieldStyle?.completeStyle
    }

    class Disabled(statefulView: GBUITextField) : GBUITextFieldState(statefulView) {
        override fun getId(): Int {
            return GBUITextFieldState.States.DISABLED.ordinal
        }
        override fun getStateStyle(): GBUITextFieldStateStyle? = statefulView.viewStyle?.fieldStyle?.disableStyle
    }

}
