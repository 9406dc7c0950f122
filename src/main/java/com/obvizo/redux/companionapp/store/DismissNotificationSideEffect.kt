/*
 * A side effect that removes the companion notification, then returns the same action for further
 * handling.
 */
package com.obvizo.redux.companionapp.store

import com.obvizo.redux.BaseActionStore
import com.obvizo.redux.BaseSideEffect
import com.obvizo.redux.companionapp.core.notification.CompanionNotificationManager

class DismissNotificationSideEffect : BaseSideEffect<CompanionAppAction.DismissNotificationAction, CompanionAppState>() {

    override suspend fun run(action: CompanionAppAction.DismissNotificationAction, state: CompanionAppState?): BaseActionStore? {
        // Falls back to the action's own context when applicationContext is null.
        CompanionNotificationManager(action.context.applicationContext ?: action.context).dismissNotification()
        return action
    }
}
