package com.obvizo.gbuikit.styles

import android.util.AttributeSet

/**
 * GBUIXMLParser
 * Reads the XML attributes of a UI kit [view] into its style.
 */
abstract class GBUIXMLParser<T>(protected val view: T) {

    /**
     * attrs can be null, for a view created in code rather than inflated.
     */
    abstract fun parseXML(attrs: AttributeSet?)
}
