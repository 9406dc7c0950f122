package com.obvizo.gbuikit.states

/**
 * GBUIStateTransitionMap
 * The state changes a [GBUIStateController] makes by itself: for an event (focus gained, text
 * changed...) seen in one of the listed states, the state given by the transition's target.
 * An empty map makes no automatic change.
 */
class GBUIStateTransitionMap<T> {

    fun interface TargetState<T> {
        fun getTargetState(statefulView: T): Int
    }

    private class Transition<T>(val event: Int, val fromStates: IntArray, val target: TargetState<T>)

    private val transitions = ArrayList<Transition<T>>()

    /**
     * Returns this so calls can be chained. Order matters, since the first matching transition
     * wins.
     */
    fun addTransition(event: Int, fromStates: IntArray, target: TargetState<T>): GBUIStateTransitionMap<T> {
        transitions.add(Transition(event, fromStates, target))
        return this
    }

    /**
     * The target of the first transition for [event] from [currentState], or null if there is none.
     */
    fun getTargetState(event: Int, currentState: Int, statefulView: T): Int? {
        // The target is computed from the view at event time. An id with no registered state is
        // then ignored by setState.
        return transitions.firstOrNull { it.event == event && it.fromStates.contains(currentState) }
            ?.target?.getTargetState(statefulView)
    }
}
