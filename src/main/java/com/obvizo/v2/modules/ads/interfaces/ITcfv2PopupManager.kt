package com.obvizo.v2.modules.ads.interfaces

import android.app.Activity

/**
 * Contract for starting the Tcfv2 popup from an activity, told whether this is the first launch,
 * with an optional dismissal callback.
 */
interface ITcfv2PopupManager {
    fun initTcfv2Popup(activity: Activity, isFirstLaunch: Boolean)
    fun initTcfv2Popup(activity: Activity, isFirstLaunch: Boolean, listener: TcfPopupDismissListener?)

    interface TcfPopupDismissListener {
        fun onPopupDismissed()
    }
}
