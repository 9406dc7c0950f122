package com.obvizo.v2.core.common.music.sleepmode.store

import com.obvizo.redux.BaseActionStore

/**
 * Actions of SleepModeStoreManagement.
 */
object Actions {
    data class StartTimer(val durationMillis: Long) : BaseActionStore()
    class StopTimer : BaseActionStore()
    data class OnTimerTick(val remainingTime: Long) : BaseActionStore(false)
    /** The time is over: the player is stopped (side effect). */
    class OnTimerFinished : BaseActionStore()
}
