package com.obvizo.gbuikit.states

/**
 * GBUIStateV2
 * A state of [statefulView], identified by [getId], registered in a [GBUIStateController].
 */
abstract class GBUIStateV2<T>(protected val statefulView: T) {

    /**
     * Must be unique within one controller, or the later state replaces the earlier one.
     */
    abstract fun getId(): Int

    abstract fun applyState()
}
