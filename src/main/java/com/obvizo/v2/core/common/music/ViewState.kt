package com.obvizo.v2.core.common.music

/**
 * VISIBLE: the mini player view shown in the current screen; STANDBY: a view kept for reuse.
 */
enum class ViewState {
    VISIBLE, STANDBY
}
