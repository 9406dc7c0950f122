package com.obvizo.v2.store

import com.obvizo.redux.BaseStoreSelector

/**
 * Selectors of the app-wide store.
 */
class AppStateStoreSelector(store: AppStateStoreManagement) : BaseStoreSelector(store)
