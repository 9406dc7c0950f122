package com.obvizo.redux.companionapp.store

import android.content.Context
import com.obvizo.redux.BaseActionStore
import com.obvizo.redux.BaseStoreManagement
import com.obvizo.redux.companionapp.core.utils.JsonParser
import com.obvizo.redux.companionapp.models.GlobalActionEntity
import com.obvizo.redux.companionapp.models.lifeCycleTypeEnum

/**
 * Actions of [CompanionAppStore].
 */
sealed class CompanionAppAction : BaseActionStore() {

    /**
     * An action of another store, handed over at one [lifeCycle] step. The store's state is read
     * here, when the step happens, since the companion app handles this action later on its own
     * thread.
     */
    class ReceiveAction(
        val action: BaseActionStore,
        val baseStore: BaseStoreManagement<*, *>,
        val lifeCycle: lifeCycleTypeEnum
    ) : CompanionAppAction() {
        /**
         * Both forms are read now, at this lifecycle step. The JSON form is null when the state
         * cannot be converted.
         */
        val storeState: String = baseStore.stateData.toString()
        val storeStateJSON: String? = JsonParser.converToJSON(baseStore.stateData)
        /**
         * The time of this step. For ON_REDUCE it becomes the reduce timestamp of the recorded
         * action.
         */
        val receptionTimestamp: Long = System.currentTimeMillis()
    }

    /** Forgets the recorded stores and actions. */
    class ClearCacheAction : CompanionAppAction()

    /** Enables or disables the companion app, with its notification. */
    class SetCompanionAppStateAction(val isEnabled: Boolean, val context: Context) : CompanionAppAction()

    /**
     * Handled by DisplayNotificationSideEffect, which posts the companion notification.
     */
    class DisplayNotificationAction(val context: Context) : CompanionAppAction()

    /**
     * Handled by DismissNotificationSideEffect, which removes the companion notification.
     */
    class DismissNotificationAction(val context: Context) : CompanionAppAction()

    class UpdateStoreMap(val storeID: String, val newBaseStore: BaseStoreManagement<*, *>) : CompanionAppAction()

    class UpdateStoreActionMap(val storeID: String, val newAction: GlobalActionEntity) : CompanionAppAction()

    class UpdateActionList(val action: GlobalActionEntity) : CompanionAppAction()
}
