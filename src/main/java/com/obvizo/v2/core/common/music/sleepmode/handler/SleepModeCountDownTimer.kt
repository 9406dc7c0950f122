/*
 * Runs a sleep timer on Android's CountDownTimer. Each tick passes the remaining milliseconds to
 * handleTick in a main-thread coroutine, and the end of the countdown dispatches a timer-finished
 * action to the sleep mode store.
 */
package com.obvizo.v2.core.common.music.sleepmode.handler

import android.os.CountDownTimer
import com.obvizo.v2.core.common.music.sleepmode.store.Actions
import com.obvizo.v2.core.common.music.sleepmode.store.SleepModeStoreManagement
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class SleepModeCountDownTimer(millisInFuture: Long, countDownInterval: Long) : CountDownTimer(millisInFuture, countDownInterval) {

    /**
     * Runs only when the countdown reaches zero, not when it is cancelled.
     */
    override fun onFinish() {
        SleepModeStoreManagement.dispatchAsyncAction(Actions.OnTimerFinished())
    }

    override fun onTick(millisUntilFinished: Long) {
        // Each tick is handled on the main thread
        CoroutineScope(Dispatchers.Main).launch { handleTick(millisUntilFinished) }
    }
}
