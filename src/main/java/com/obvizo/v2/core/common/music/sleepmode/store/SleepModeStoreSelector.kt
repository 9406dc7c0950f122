/*
 * Turns the sleep mode store's shared stateLiveData into LiveData streams for the UI: the
 * remaining time in milliseconds, a localized hours, minutes and seconds string, and the timer
 * status. Each stream drops repeated equal values with distinctUntilChanged.
 */
package com.obvizo.v2.core.common.music.sleepmode.store

import androidx.lifecycle.LiveData
import androidx.lifecycle.distinctUntilChanged
import androidx.lifecycle.map
import com.obvizo.redux.BaseStoreSelector
import com.obvizo.v2.core.data.languages.Languages

class SleepModeStoreSelector(store: SleepModeStoreManagement) : BaseStoreSelector(store) {

    fun selectorRemainingTime(): LiveData<Long> = SleepModeStoreManagement.stateLiveData.map { it.remainingTime }.distinctUntilChanged()
    fun selectorRemainingTimeString(): LiveData<String> =
        SleepModeStoreManagement.stateLiveData.map {
            // For 3,725,000 ms the hours are 3,725,000 / 3,600,000 = 1, the minutes are 125,000 /
            // 60,000 = 2 and the seconds are 5,000 / 1000 = 5. The string stream therefore emits
            // only when the shown seconds change.
            Languages.getLivePlusSleepModeCountDown(
                (((it.remainingTime / (1000 * 60 * 60)))).toInt(),
                (it.remainingTime % (1000 * 60 * 60) / (1000 * 60)).toInt(),
                (it.remainingTime % (1000 * 60 * 60) % (1000 * 60) / 1000).toInt()
            )
        }.distinctUntilChanged()

    fun selectorTimerStatus(): LiveData<TimerStatus> = SleepModeStoreManagement.stateLiveData.map { it.timerStatus }.distinctUntilChanged()
}
