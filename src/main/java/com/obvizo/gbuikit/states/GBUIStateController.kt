package com.obvizo.gbuikit.states

import android.util.SparseArray

/**
 * GBUIStateController
 * Holds the states of [statefulView], applies the one set and follows [transitions] on events.
 */
class GBUIStateController<T>(private val statefulView: T, private val transitions: GBUIStateTransitionMap<T>) {

    fun interface StateChangeListener {
        fun onStateChanged(oldState: Int, newState: Int)
    }

    /**
     * Keyed by state id, so adding a second state with the same id replaces the first.
     */
    private val states = SparseArray<GBUIStateV2<T>>()

    /** Id of the state applied last, -1 before any */
    var currentState: Int = NO_STATE
        private set

    var stateChangeListener: StateChangeListener? = null

    fun addState(state: GBUIStateV2<T>) {
        states.put(state.getId(), state)
    }

    /**
     * Applies the state registered under [stateId] (unknown ids are ignored) and reports the
     * change, also when the state stays the same.
     */
    fun setState(stateId: Int) {
        // An unknown id leaves currentState unchanged and calls no listener.
        val state = states.get(stateId) ?: return
        val oldState = currentState
        // currentState already holds the new id while applyState runs.
        currentState = stateId
        state.applyState()
        stateChangeListener?.onStateChanged(oldState, stateId)
    }

    /**
     * Applies the current state again, e.g. after its style changed.
     */
    fun refreshState() {
        // Before any setState there is nothing to apply again.
        if (currentState != NO_STATE) {
            setState(currentState)
        }
    }

    /**
     * Moves to the state the transition map gives for [event], if it differs from the current one.
     */
    fun onEvent(event: Int) {
        val target = transitions.getTargetState(event, currentState, statefulView) ?: return
        // Unlike setState, an event that leads to the current state applies nothing and reports
        // nothing.
        if (target != currentState) {
            setState(target)
        }
    }

    companion object {
        const val NO_STATE = -1
    }
}
