package com.obvizo.v2.core.common.views

import android.graphics.Canvas
import android.graphics.Paint
import android.text.Layout
import android.text.style.LeadingMarginSpan

/**
 * Indents the first lineCount lines of a text by customMargin pixels (room for an icon beside them).
 */
class GBLeadingMaringSpan(private val lineCount: Int, private val customMargin: Int) : LeadingMarginSpan.LeadingMarginSpan2 {

    /**
     * Only the first lineCount lines of a paragraph get the margin; later lines start at 0.
     */
    override fun getLeadingMargin(first: Boolean): Int = if (first) customMargin else 0

    override fun getLeadingMarginLineCount(): Int = lineCount

    /**
     * Draws nothing: the margin is only left empty.
     */
    override fun drawLeadingMargin(c: Canvas, p: Paint, x: Int, dir: Int, top: Int, baseline: Int, bottom: Int,
                                   text: CharSequence, start: Int, end: Int, first: Boolean, layout: Layout) {
    }
}
