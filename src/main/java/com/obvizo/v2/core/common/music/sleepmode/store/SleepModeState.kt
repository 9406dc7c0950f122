package com.obvizo.v2.core.common.music.sleepmode.store

/**
 * State of the sleep timer: the time (ms) left before the player stops.
 */
data class SleepModeState(val remainingTime: Long = 0, val timerStatus: TimerStatus = TimerStatus.STOPPED)
