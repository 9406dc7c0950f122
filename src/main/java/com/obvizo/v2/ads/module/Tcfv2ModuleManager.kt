/*
 * Implements ITcfv2PopupManager by forwarding to Tcfv2PopupManager. The two-argument call passes a
 * null listener, so the caller gets no dismissal callback.
 */
package com.obvizo.v2.ads.module

import android.app.Activity
import com.obvizo.v2.ads.core.tcfv2.Tcfv2PopupManager
import com.obvizo.v2.modules.ads.interfaces.ITcfv2PopupManager

class Tcfv2ModuleManager : ITcfv2PopupManager {
    override fun initTcfv2Popup(activity: Activity, force: Boolean) {
        initTcfv2Popup(activity, force, null)
    }

    override fun initTcfv2Popup(
        activity: Activity,
        force: Boolean,
        listener: ITcfv2PopupManager.TcfPopupDismissListener?
    ) {
        Tcfv2PopupManager.initTcfv2Popup(activity, force, listener)
    }
}
