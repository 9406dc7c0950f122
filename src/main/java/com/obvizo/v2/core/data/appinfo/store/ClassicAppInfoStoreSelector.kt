/*
 * Read-only view over the app-info store: values come from the current state snapshot, and missing
 * values default to null or false.
 */
package com.obvizo.v2.core.data.appinfo.store

import androidx.lifecycle.LiveData
import androidx.lifecycle.distinctUntilChanged
import androidx.lifecycle.map

import com.obvizo.redux.BaseStoreSelector
import com.obvizo.v2.core.common.utils.Utils
import com.obvizo.v2.core.data.models.GBClassicAppInfo

import org.json.JSONObject

class ClassicAppInfoStoreSelector(store: ClassicAppInfoStoreManagement) : BaseStoreSelector(store) {

    val stateData: AppInfoState?
        get() = ClassicAppInfoStoreManagement.getStateData()

    fun getAppInfoEmail(): String? {
        return stateData?.appInfo?.contactMail
    }

    fun getAppInfoLiveData(): LiveData<GBClassicAppInfo?> {
        // distinctUntilChanged suppresses emissions whose appInfo equals the previous one, so
        // unrelated state changes do not notify observers.
        return ClassicAppInfoStoreManagement.getStateLiveData().map { it.appInfo }.distinctUntilChanged()
    }

    fun getIAPEnabled(): Boolean {
        return stateData?.appInfo?.inAppPurchaseEnabled ?: false
    }

    fun getIAPAdsDisabled(): Boolean {
        // Until the store holds app info, the cached JSON is parsed on each call, so an answer is
        // available before InitializeAppInfo has been reduced.
        if (stateData?.appInfo == null) {
            val mgmt = ClassicAppInfoStoreManagement
            val cacheAppinfos = mgmt.mAppInfoCache.getText(mgmt.APP_INFO)
            if (Utils.isStringValid(cacheAppinfos)) {
                val cgbAppInfos = GBClassicAppInfo(JSONObject(cacheAppinfos))
                return cgbAppInfos.iapAdsDisabledForSubscribers
            }
        }
        return stateData?.appInfo?.iapAdsDisabledForSubscribers ?: false
    }
}
