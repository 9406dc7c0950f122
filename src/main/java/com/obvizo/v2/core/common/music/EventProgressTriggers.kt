package com.obvizo.v2.core.common.music

/**
 * The played percentages at which a sound's progress is sent to the stats.
 */
enum class EventProgressTriggers(val value: Int) {
    /**
     * Percentages of the sound's duration, in increasing order; ZERO marks the start of play.
     */
    ZERO(0), TEN(10), QUARTER(25), HALF(50), THREEQUARTERS(75), COMPLETE(100)
}
