/*
 * Base type holding a current limit mode that subclasses must assign before reading it.
 */
package com.obvizo.v2.core.common.views

abstract class AbsLinesLimits<T : AbsLinesLimits.LimitMode> {
    open class LimitMode(private val value: Int)

    protected lateinit var mCurrentMode: T
}
