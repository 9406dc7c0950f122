package com.obvizo.redux.companionapp.models

import com.obvizo.redux.BaseStoreManagement

/**
 * The stores seen by the companion app, by store id.
 */
class GlobalStores {
    /**
     * One entry per store id; a later store with the same id replaces the earlier one.
     */
    var mBaseStoresMap: HashMap<String, BaseStoreManagement<*, *>> = HashMap()
}
