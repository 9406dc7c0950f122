package com.obvizo.v2.core.common.music.sleepmode.store

import com.obvizo.v2.core.common.music.sleepmode.handler.SleepModeCountDownTimer

/**
 * Starts and stops the sleep timer (called on the main thread) and tells the store.
 */
object SleepModeStoreDispatcher {

    private const val TICK_MILLIS = 1000L
    private var timer: SleepModeCountDownTimer? = null

    fun startTimer(durationMillis: Long) {
        timer?.cancel()
        SleepModeStoreManagement.dispatchSynchAction(Actions.StartTimer(durationMillis))
        timer = SleepModeCountDownTimer(durationMillis, TICK_MILLIS).also { it.start() }
    }

    fun stopTimer() {
        timer?.cancel()
        timer = null
        if (SleepModeStoreManagement.stateData?.timerStatus == TimerStatus.STARTED) {
            SleepModeStoreManagement.dispatchSynchAction(Actions.StopTimer())
        }
    }
}
