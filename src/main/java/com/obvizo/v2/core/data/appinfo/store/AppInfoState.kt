package com.obvizo.v2.core.data.appinfo.store

import com.obvizo.v2.core.data.models.GBClassicAppInfo

/**
 * State of ClassicAppInfoStoreManagement: the app info, null until loaded from disk or service.
 */
data class AppInfoState(val appInfo: GBClassicAppInfo? = null)
