package com.obvizo.v2.core.common.music.sleepmode.handler

import com.obvizo.v2.core.common.music.sleepmode.store.Actions
import com.obvizo.v2.core.common.music.sleepmode.store.SleepModeStoreManagement

/** One tick of the sleep timer: the remaining time goes to the store. */
internal fun handleTick(millisUntilFinished: Long) {
    SleepModeStoreManagement.dispatchSynchAction(Actions.OnTimerTick(millisUntilFinished))
}
