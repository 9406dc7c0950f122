package com.obvizo.v2.core.common.music

import com.obvizo.v2.core.common.music.ui.TransversalPlayerView

/**
 * A mini player view with its state, kept by GBTransversalPlayerManager.
 */
class TransversalPlayerViewState(var viewState: ViewState, val transversalPlayerView: TransversalPlayerView)
