package com.obvizo.v2.testing

import java.util.concurrent.atomic.AtomicInteger

/**
 * Count of the network requests still running while the test environment is on (the app is
 * idle for UI tests at 0).
 */
object EspressoIdlingResource {

    /**
     * Atomic, so requests ending on different threads keep the count right; a decrement without a
     * matching increment takes it below 0.
     */
    private val counter = AtomicInteger(0)

    fun increment() {
        counter.incrementAndGet()
    }

    fun decrement() {
        counter.decrementAndGet()
    }

}
