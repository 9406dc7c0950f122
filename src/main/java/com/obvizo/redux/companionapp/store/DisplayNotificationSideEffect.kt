/*
 * A side effect that shows the companion notification, then returns the same action for further
 * handling.
 */
package com.obvizo.redux.companionapp.store

import com.obvizo.redux.BaseActionStore
import com.obvizo.redux.BaseSideEffect
import com.obvizo.redux.companionapp.core.notification.CompanionNotificationManager

class DisplayNotificationSideEffect : BaseSideEffect<CompanionAppAction.DisplayNotificationAction, CompanionAppState>() {

    override suspend fun run(action: CompanionAppAction.DisplayNotificationAction, state: CompanionAppState?): BaseActionStore? {
        // Falls back to the action's own context when applicationContext is null.
        CompanionNotificationManager(action.context.applicationContext ?: action.context).generateNotification()
        return action
    }
}
