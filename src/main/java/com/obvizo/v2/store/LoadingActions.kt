package com.obvizo.v2.store

import com.obvizo.redux.BaseActionStore
import com.obvizo.v2.store.data.models.LoadingType

class LoadingActions {

    /**
     * Shows a loading layer of this type (a progress dialog with the message, for PROGRESS_DIALOG).
     */
    class DisplayLoadingAction(val loadingType: LoadingType = LoadingType.PROGRESS_DIALOG, val message: String = "") : BaseActionStore()

    /**
     * Hides the loading layer shown.
     */
    class DismissLoadingAction : BaseActionStore()

    /**
     * Action used to set the progress of the progress bar related to a loading layer
     */
    class SetProgressAction protected constructor() : BaseActionStore() {
        var progress: Int = 0
           private set
        // /////////////////////////////////////////////////////////////////////////
        // / HashCode, Equals, ToString
        // /////////////////////////////////////////////////////////////////////////
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is SetProgressAction) return false

            if (progress != other.progress) return false

            return true
        }

        override fun hashCode(): Int {
            return progress.hashCode()
        }

        override fun toString(): String {
            return "SetProgressAction(progress=$progress)"
        }

        // /////////////////////////////////////////////////////////////////////////
        // / End HashCode, Equals, ToString
        // /////////////////////////////////////////////////////////////////////////
    }
}
