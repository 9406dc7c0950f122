package com.obvizo.v2.store

import com.obvizo.v2.store.data.models.LoadingState

/**
 * State of the app-wide store: the loading layer shown.
 */
data class AppState(val loadingState: LoadingState? = LoadingState())
