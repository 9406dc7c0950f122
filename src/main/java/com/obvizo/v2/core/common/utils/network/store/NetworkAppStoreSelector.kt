package com.obvizo.v2.core.common.utils.network.store

import com.obvizo.redux.BaseStoreSelector

/**
 * Selectors of the network store, read by the companion inspector.
 */
class NetworkAppStoreSelector(store: NetworkStoreManagement) : BaseStoreSelector(store)
