package com.obvizo.redux

import java.util.UUID

/**
 * Base of every action dispatched to a [BaseStoreManagement]. Each action gets a unique id and
 * its creation time, which the companion app uses to record it.
 *
 * @param isLoggable false keeps the action out of the store's log (see [BaseStoreManagement.showStoreLogs])
 */
open class BaseActionStore(val isLoggable: Boolean = true) {

    /**
     * The id is random per instance, so two actions with equal content still get different ids.
     * Dispatching the same instance again keeps its id.
     */
    val actionId: String = UUID.randomUUID().toString()

    /**
     * This is the wall-clock time at construction, not at dispatch.
     */
    val creationTimestamp: Long = System.currentTimeMillis()
}
