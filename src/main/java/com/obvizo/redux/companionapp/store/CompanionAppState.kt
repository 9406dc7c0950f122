package com.obvizo.redux.companionapp.store

import com.obvizo.redux.companionapp.models.GlobalActionEntity
import com.obvizo.redux.companionapp.models.GlobalStoreActions
import com.obvizo.redux.companionapp.models.GlobalStores

/**
 * State of the companion app: whether it is enabled, the last recorded actions of all stores
 * (oldest first), the stores seen and the actions recorded per store.
 */
data class CompanionAppState(
    val isEnabled: Boolean,
    @get:JvmName("actionListValue") val actionList: ArrayList<GlobalActionEntity>,
    val globalStores: GlobalStores,
    val globalStoreActions: GlobalStoreActions
) {
    /**
     * Same value as isEnabled, under a second name.
     */
    val isCompanionAppEnabled: Boolean
        get() = isEnabled

    /**
     * The property getter is renamed to actionListValue on the JVM, so this explicit getter does
     * not clash with it.
     */
    fun getActionList(): ArrayList<GlobalActionEntity> = actionList
}
