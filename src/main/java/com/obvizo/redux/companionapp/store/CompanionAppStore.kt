/*
 * Singleton store holding an enabled flag, a list of recent actions, stores by id and action lists
 * by store id. reduce derives each new state, mostly by copying the state with a new wrapper
 * around collections changed in place. mapSideEffects picks the side effect for four action types.
 */
package com.obvizo.redux.companionapp.store

import com.obvizo.redux.BaseActionStore
import com.obvizo.redux.BaseSideEffect
import com.obvizo.redux.BaseStoreManagement
import com.obvizo.redux.companionapp.models.GlobalActionEntity
import com.obvizo.redux.companionapp.models.GlobalStoreActions
import com.obvizo.redux.companionapp.models.GlobalStores
import com.obvizo.redux.companionapp.store.effects.ReceiveActionEffect

object CompanionAppStore : BaseStoreManagement<CompanionAppState, CompanionAppStoreSelector>() {

    /**
     * Starts disabled, with an empty action list and empty store and action maps.
     */
    override fun initializeState(): CompanionAppState = CompanionAppState(
        false,
        ArrayList(),
        GlobalStores(),
        GlobalStoreActions()
    )

    override fun getStoreId(): String = "CompanionAppStore"

    override fun factorySelectorStore(): CompanionAppStoreSelector
            = CompanionAppStoreSelector(this)

    /**
     * Any other action, such as the update and clear actions, gets no side effect.
     */
    override fun mapSideEffects(action: BaseActionStore): BaseSideEffect<*, CompanionAppState>? {
        when (action) {
            is CompanionAppAction.ReceiveAction -> return ReceiveActionEffect()
            is CompanionAppAction.SetCompanionAppStateAction -> return SetCompanionAppStateSideEffect()
            is CompanionAppAction.DisplayNotificationAction -> return DisplayNotificationSideEffect()
            is CompanionAppAction.DismissNotificationAction -> return DismissNotificationSideEffect()
        }
        return null
    }

    override fun reduce(state: CompanionAppState?, action: BaseActionStore): CompanionAppState? {
        // Defaults to the incoming state, so an action with no branch below returns it unchanged.
        var newState: CompanionAppState? = state
        when (action) {
            is CompanionAppAction.UpdateStoreActionMap -> {
                val newStoreActions = state?.globalStoreActions?.mBaseStoreActionsMap
                val newGlobalStoreActions = GlobalStoreActions()
                if (newStoreActions!!.containsKey(action.storeID)) {
                    // An action already listed for the store under the same mActionID is not added
                    // again, but a new state object is still produced.
                    var isFound = false
                    for (actionOfStore in newStoreActions[action.storeID]!!) {
                        if (actionOfStore.mActionID == action.newAction.mActionID) {
                            isFound = true
                            break
                        }
                    }
                    if (isFound == false) {
                        newStoreActions[action.storeID]?.add(action.newAction)
                    }
                    // The wrapper is new but holds the same map instance, so the previous state's
                    // map shows the change too.
                    newGlobalStoreActions.mBaseStoreActionsMap = newStoreActions
                    newState = state!!.copy(
                        globalStoreActions = newGlobalStoreActions
                    )
                } else {
                    // The new store's list goes into the existing map; the state object is kept
                    newStoreActions[action.storeID] = ArrayList()
                    newStoreActions[action.storeID]?.add(action.newAction)
                }
            }
            is CompanionAppAction.UpdateStoreMap -> {
                val newStoreMap = state?.globalStores?.mBaseStoresMap
                val newGlobalStores = GlobalStores()
                // Stores are added only for a non-empty id not yet in the map; an existing id
                // keeps its first store and the state object stays the same.
                if (action.storeID.isNotEmpty()) {
                    if (newStoreMap?.containsKey(action.storeID)?.not()!!) {
                        newStoreMap[action.storeID] = action.newBaseStore
                        newGlobalStores.mBaseStoresMap = newStoreMap
                        newState = state?.copy(
                            globalStores = newGlobalStores)
                    }
                }
            }
            is CompanionAppAction.SetCompanionAppStateAction ->
            {
                newState = state?.copy(
                    isEnabled = action.isEnabled
                )
            }
            is CompanionAppAction.ClearCacheAction ->
            {
                val newActionList = ArrayList<GlobalActionEntity>()
                val newGlobalStores = GlobalStores()
                val newGlobalStoreActions = GlobalStoreActions()
                // Replaces all three collections with empty ones and keeps isEnabled as it was.
                newState = state?.copy(
                    actionList = newActionList,
                    globalStores = newGlobalStores,
                    globalStoreActions = newGlobalStoreActions
                )
            }
            is CompanionAppAction.UpdateActionList ->
            {
                // After the append, the oldest entries are removed while the size is 30 or more,
                // so at most 29 remain: 29 entries plus one makes 30, and one removal brings it
                // back to 29.
                val limit = 30
                val newActionList = state?.actionList
                newActionList!!.add(action.action)
                // Drop the oldest actions, also from the per-store action lists
                while ((newActionList?.size ?: 0) >= limit) {
                    val element: GlobalActionEntity = newActionList?.removeAt(0)!!
                    // Each removed action is also taken out of the per-store lists in the store's
                    // current state data, at most the first entry with the same mActionID per
                    // list.
                    for (otherStoreActions in getStateData()!!.globalStoreActions?.mBaseStoreActionsMap!!) {
                        for (elom in otherStoreActions.value) {
                            if (element.mActionID.equals(elom.mActionID)) {
                                otherStoreActions.value.remove(elom)
                                break
                            }
                        }
                    }
                }
                // The new state gets a fresh ArrayList copy, while the previous state's list has
                // already been changed by the add and the removals.
                newState = state!!.copy(actionList = ArrayList(newActionList))
            }
        }
        return newState
    }

    override fun showStoreLogs(): Boolean = false
}
