package com.obvizo.redux

import kotlinx.coroutines.runBlocking

/**
 * Work a store runs for an action before reducing it (network calls, notifications, dispatching
 * other actions). [BaseStoreManagement.mapSideEffects] picks the side effect of an action.
 *
 * @param A class of the action handled
 * @param S class of the store's state
 */
abstract class BaseSideEffect<A : BaseActionStore, S> {

    /**
     * @param state the store's state when the action was dispatched
     * @return the action the store reduces next (usually the given one), or null to reduce nothing
     */
    abstract suspend fun run(action: A, state: S?): BaseActionStore?

    /**
     * Runs [run] to its end on the calling thread. Called by the store, which only hands it
     * actions that [BaseStoreManagement.mapSideEffects] mapped to this side effect.
     */
    @Suppress("UNCHECKED_CAST")
    fun execute(action: BaseActionStore, state: Any?): BaseActionStore? = runBlocking {
        // runBlocking holds the calling thread until run returns, so calling this on the main
        // thread blocks it. The casts are unchecked, so a mismatched action fails with
        // ClassCastException inside run rather than here.
        run(action as A, state as S?)
    }
}
