package com.obvizo.gbuikit.states

/**
 * GBUIState
 * A visual state of a UI kit view (normal, selected, disabled...).
 */
interface GBUIState {

    /**
     * Applies the look of this state.
     *
     * @param focused whether the view comes from the focused state
     */
    fun applyStateStyle(focused: Boolean)
}
