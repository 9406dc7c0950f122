package com.obvizo.redux.companionapp.store.effects

import com.obvizo.redux.BaseActionStore
import com.obvizo.redux.BaseSideEffect
import com.obvizo.redux.companionapp.core.utils.JsonParser
import com.obvizo.redux.companionapp.models.GlobalActionEntity
import com.obvizo.redux.companionapp.models.lifeCycleTypeEnum
import com.obvizo.redux.companionapp.store.CompanionAppAction
import com.obvizo.redux.companionapp.store.CompanionAppState
import com.obvizo.redux.companionapp.store.CompanionAppStore
import java.util.concurrent.ConcurrentHashMap

/**
 * Records an action of another store: on dispatch it registers the store and notes the action
 * with the previous state; once reduced it adds the reduced state and files the action in the
 * store's list and the global list.
 */
class ReceiveActionEffect : BaseSideEffect<CompanionAppAction.ReceiveAction, CompanionAppState>() {

    override suspend fun run(action: CompanionAppAction.ReceiveAction, state: CompanionAppState?): BaseActionStore? {
        val storeId = action.baseStore.storeId
        val receivedAction = action.action

        when (action.lifeCycle) {
            lifeCycleTypeEnum.ON_DISPATCH -> {
                // The store is registered on dispatch as well, so it is listed before its first
                // action is reduced.
                CompanionAppStore.dispatchSynchAction(CompanionAppAction.UpdateStoreMap(storeId, action.baseStore))
                val entity = newEntity(receivedAction, storeId)
                // This is the state read when the action was dispatched, before it was reduced.
                entity.mPreviousState = action.storeState
                entity.mPreviousStateJSON = action.storeStateJSON
                // Actions whose side effect reduces another action (or none) are never reduced
                // themselves: keep the pending list small.
                if (pendingActions.size >= MAX_PENDING_ACTIONS) {
                    pendingActions.clear()
                }
                // Keyed by action id: a second dispatch with the same id replaces the pending
                // entry.
                pendingActions[receivedAction.actionId] = entity
            }
            lifeCycleTypeEnum.ON_REDUCE -> {
                // When there is no matching dispatch, for example after the pending list was
                // cleared, a fresh entry is built with no previous state.
                val entity = pendingActions.remove(receivedAction.actionId) ?: newEntity(receivedAction, storeId)
                entity.mReducedState = action.storeState
                entity.mReducedStateJSON = action.storeStateJSON
                entity.mOnReduceTimestamp = action.receptionTimestamp
                // The entry is complete before it is filed in the per-store list and the global
                // list.
                CompanionAppStore.dispatchSynchAction(CompanionAppAction.UpdateStoreMap(storeId, action.baseStore))
                CompanionAppStore.dispatchSynchAction(CompanionAppAction.UpdateStoreActionMap(storeId, entity))
                CompanionAppStore.dispatchSynchAction(CompanionAppAction.UpdateActionList(entity))
            }
        }
        // Everything is filed by the actions dispatched above: nothing left to reduce.
        return null
    }

    /**
     * Fields shared by both steps. The payload is the action's toString; its JSON form is null
     * when Jackson cannot write the action.
     */
    private fun newEntity(receivedAction: BaseActionStore, storeId: String): GlobalActionEntity {
        val entity = GlobalActionEntity()
        entity.mActionID = receivedAction.actionId
        entity.mStoreID = storeId
        entity.mActionName = receivedAction.javaClass.simpleName
        entity.mPayload = receivedAction.toString()
        entity.mPayloadJSON = JsonParser.converToJSON(receivedAction)
        entity.mOnCreationTimestamp = receivedAction.creationTimestamp
        return entity
    }

    companion object {
        private const val MAX_PENDING_ACTIONS = 100

        /** Dispatched actions waiting for their reduced state, by action id. */
        private val pendingActions = ConcurrentHashMap<String, GlobalActionEntity>()
    }
}
