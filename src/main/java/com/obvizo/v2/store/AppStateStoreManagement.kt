/*
 * Redux-style store for app-wide state, which here is the loading state. reduce builds the next
 * state from display, dismiss and progress actions. mapSideEffects pairs display and dismiss
 * actions with effects that show or hide the progress dialog through LoadingBarManager. Any other
 * action has no side effect and leaves the state unchanged.
 */
package com.obvizo.v2.store

import com.obvizo.redux.BaseActionStore
import com.obvizo.redux.BaseSideEffect
import com.obvizo.redux.BaseStoreManagement
import com.obvizo.v2.store.LoadingActions.DismissLoadingAction
import com.obvizo.v2.store.LoadingActions.DisplayLoadingAction
import com.obvizo.v2.store.data.models.LoadingState
import com.obvizo.v2.store.data.models.LoadingType
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

object AppStateStoreManagement : BaseStoreManagement<AppState, AppStateStoreSelector>() {

    override fun getStoreId() = "AppStateStore"

    override fun initializeState() = AppState(
        loadingState = LoadingState()
    )

    override fun factorySelectorStore(): AppStateStoreSelector {
        return AppStateStoreSelector(this)
    }

    /**
     * Returns null for actions other than display and dismiss, so they get no side effect.
     */
    override fun mapSideEffects(action: BaseActionStore): BaseSideEffect<*, AppState>? {
        return if (action is DisplayLoadingAction) {
            object : BaseSideEffect<DisplayLoadingAction, AppState>() {
                override suspend fun run(action: DisplayLoadingAction, appState: AppState?): BaseActionStore {

                    when (action.loadingType) {
                        LoadingType.PROGRESS_DIALOG -> {
                            // The dialog work is launched on the main dispatcher; run returns the
                            // action at once without waiting for it.
                            CoroutineScope(Dispatchers.Main).launch {
                                LoadingBarManager.displayProgressDialog(action.message)
                            }
                        }
                        else -> { /** nothing */ }
                    }
                    return action
                }
            }

        } else if (action is DismissLoadingAction) {
            object : BaseSideEffect<DismissLoadingAction, AppState>() {
                override suspend fun run(action: DismissLoadingAction, appState: AppState?): BaseActionStore {

                    // The dismiss action carries no type, so the type is read from the given
                    // state; a null state or another type does nothing.
                    when (appState?.loadingState?.mLoadingType) {
                        LoadingType.PROGRESS_DIALOG -> {
                            CoroutineScope(Dispatchers.Main).launch {
                                LoadingBarManager.dismissProgressDialog()
                            }
                        }
                        else -> { /** nothing */ }
                    }
                    return action
                }
            }
        } else null
    }


    override fun reduce(state: AppState?, action: BaseActionStore): AppState? {
        return if (action is DisplayLoadingAction) {
            // A null state stays null; otherwise the new loading state takes the action's type and
            // message.
            state?.copy(loadingState= LoadingState(action.loadingType, action.message))

        } else if (action is DismissLoadingAction) {
            // Resets loading to NOT_LOADING, with the other LoadingState fields at their defaults.
            state?.copy(loadingState= LoadingState(LoadingType.NOT_LOADING))

        } else if (action is LoadingActions.SetProgressAction) {
            val loadingState = state?.loadingState
            // Progress is written into the existing LoadingState object, which the copied AppState
            // then references.
            loadingState?.progress = action.progress
            state?.copy(loadingState= loadingState)

        } else {
            state
        }
    }
}
