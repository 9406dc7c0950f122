package com.obvizo.redux.companionapp.store

import com.obvizo.redux.BaseActionStore
import com.obvizo.redux.BaseSideEffect

/**
 * Shows the companion notification when the app is enabled, removes it when disabled; the
 * action is then reduced into the state.
 */
class SetCompanionAppStateSideEffect : BaseSideEffect<CompanionAppAction.SetCompanionAppStateAction, CompanionAppState>() {

    override suspend fun run(action: CompanionAppAction.SetCompanionAppStateAction, state: CompanionAppState?): BaseActionStore? {
        // One follow-up action is dispatched on every call, even when the notification already
        // matches the requested state.
        if (action.isEnabled) {
            CompanionAppStore.dispatchSynchAction(CompanionAppAction.DisplayNotificationAction(action.context))
        } else {
            CompanionAppStore.dispatchSynchAction(CompanionAppAction.DismissNotificationAction(action.context))
        }
        return action
    }
}
