/*
 * Forwards actions that other stores report to CompanionAppStore, and lets callers clear its cache
 * or read its enabled flag. Both calls that change the store do so by dispatching an action
 * asynchronously. The enabled flag is read straight from the store's current LiveData value.
 */
package com.obvizo.redux.companionapp

import com.obvizo.redux.BaseActionStore
import com.obvizo.redux.BaseStoreManagement
import com.obvizo.redux.companionapp.models.lifeCycleTypeEnum
import com.obvizo.redux.companionapp.store.CompanionAppAction.ClearCacheAction
import com.obvizo.redux.companionapp.store.CompanionAppAction.ReceiveAction
import com.obvizo.redux.companionapp.store.CompanionAppState
import com.obvizo.redux.companionapp.store.CompanionAppStore

class CompanionAppController{

    companion object{

        /**
         * Wraps the received action, its originating store and the lifecycle stage into a
         * ReceiveAction. Actions whose store ID equals CompanionAppStore's own are dropped here.
         */
        fun onActionReceived(receivedAction: BaseActionStore, baseStore: BaseStoreManagement<*, *>, lifeCycle: lifeCycleTypeEnum){
            //Prevent handling CompanionAppStore Actions from the companion app itself
            if(baseStore.storeId != CompanionAppStore.storeId){
                CompanionAppStore.dispatchAsyncAction(ReceiveAction(receivedAction, baseStore, lifeCycle))
            }
        }

        fun clearCompanionAppCache(){
            CompanionAppStore.dispatchAsyncAction(ClearCacheAction())
        }

        /**
         * Returns null while the LiveData holds no state yet, so callers must treat null apart
         * from false.
         */
        fun isCompanionAppEnabled() : Boolean?{
            val currentState: CompanionAppState? = CompanionAppStore.stateLiveData.value

            return currentState?.isCompanionAppEnabled
        }

    }
}
