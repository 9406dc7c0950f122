package com.obvizo.v2.core.common.music.sleepmode.store

import com.obvizo.redux.BaseActionStore
import com.obvizo.redux.BaseSideEffect
import com.obvizo.redux.BaseStoreManagement
import com.obvizo.v2.core.common.music.GBSoundPlayerManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

object SleepModeStoreManagement : BaseStoreManagement<SleepModeState, SleepModeStoreSelector>() {

    override fun getStoreId(): String = SleepModeStoreManagement::class.java.simpleName

    override fun initializeState(): SleepModeState = SleepModeState()

    override fun factorySelectorStore(): SleepModeStoreSelector = SleepModeStoreSelector(this)

    override fun mapSideEffects(action: BaseActionStore): BaseSideEffect<*, SleepModeState>? {
        return when (action) {
            is Actions.OnTimerFinished -> object : BaseSideEffect<Actions.OnTimerFinished, SleepModeState>() {
                override suspend fun run(action: Actions.OnTimerFinished, state: SleepModeState?): BaseActionStore {
                    // the player state is LiveData set on the main thread
                    withContext(Dispatchers.Main) { GBSoundPlayerManager.stop() }
                    return action
                }
            }
            else -> null
        }
    }

    override fun reduce(state: SleepModeState?, action: BaseActionStore): SleepModeState? {
        return when (action) {
            is Actions.StartTimer -> SleepModeState(action.durationMillis, TimerStatus.STARTED)
            is Actions.OnTimerTick -> state?.copy(remainingTime = action.remainingTime)
            is Actions.StopTimer, is Actions.OnTimerFinished -> SleepModeState(0, TimerStatus.STOPPED)
            else -> state
        }
    }
}
