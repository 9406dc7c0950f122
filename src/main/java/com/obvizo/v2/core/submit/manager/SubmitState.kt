/*
 * Snapshot of submission status, upload percentage and item type.
 */
package com.obvizo.v2.core.submit.manager

data class SubmitState(var state: SubmitStateType = SubmitStateType.UNKNOWN,
                       var progress: Int = 0,
                       var itemType: SubmitItemType = SubmitItemType.UNKNOWN)
