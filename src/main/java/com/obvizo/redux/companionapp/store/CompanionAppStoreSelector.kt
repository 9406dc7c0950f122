/*
 * Exposes parts of the CompanionAppStore state as LiveData, each mapped from the store's state
 * LiveData.
 */
package com.obvizo.redux.companionapp.store

import androidx.lifecycle.LiveData
import androidx.lifecycle.distinctUntilChanged
import androidx.lifecycle.map
import com.obvizo.redux.BaseStoreManagement
import com.obvizo.redux.BaseStoreSelector
import com.obvizo.redux.companionapp.models.GlobalActionEntity

class CompanionAppStoreSelector(store: CompanionAppStore)
    : BaseStoreSelector(store) {

    /**
     * Wrapped in distinctUntilChanged, so an emission equal by equals to the previous one is not
     * delivered.
     */
    fun selectorActionList(): LiveData<ArrayList<GlobalActionEntity>?> =
        CompanionAppStore.getStateLiveData().map<CompanionAppState, ArrayList<GlobalActionEntity>?> { state -> state.actionList }.distinctUntilChanged()

    /**
     * Not wrapped in distinctUntilChanged, so every state emission is delivered even when the map
     * is unchanged.
     */
    fun selectorStoreMap(): LiveData<HashMap<String, BaseStoreManagement<*, *>>?> =
        CompanionAppStore.getStateLiveData().map { state -> state.globalStores.mBaseStoresMap }

    /**
     * Filtered like selectorActionList, comparing maps by equals.
     */
    fun selectorStoreActionMap(): LiveData<HashMap<String, ArrayList<GlobalActionEntity>>?> =
        CompanionAppStore.getStateLiveData().map<CompanionAppState, HashMap<String, ArrayList<GlobalActionEntity>>?> { state -> state.globalStoreActions.mBaseStoreActionsMap }.distinctUntilChanged()
}
