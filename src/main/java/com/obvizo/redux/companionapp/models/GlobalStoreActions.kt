package com.obvizo.redux.companionapp.models

/**
 * The actions recorded by the companion app, by store id, oldest first.
 */
class GlobalStoreActions {
    /**
     * The map and the lists in it are both mutable.
     */
    var mBaseStoreActionsMap: HashMap<String, ArrayList<GlobalActionEntity>> = HashMap()
}
