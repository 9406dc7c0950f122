package com.obvizo.redux.companionapp.models

/**
 * Moment at which a store hands an action to the companion app.
 */
enum class lifeCycleTypeEnum {
    /** the action was just dispatched: the store still holds the previous state */
    ON_DISPATCH,
    /** the action was reduced: the store holds the new state */
    ON_REDUCE
}
