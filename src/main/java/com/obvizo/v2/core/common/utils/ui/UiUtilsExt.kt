package com.obvizo.v2.core.common.utils.ui

import android.graphics.Rect
import android.text.Html
import android.text.SpannableStringBuilder
import android.text.method.LinkMovementMethod
import android.text.style.URLSpan
import android.view.TouchDelegate
import android.view.View
import android.widget.TextView

import androidx.core.view.OneShotPreDrawListener

import com.obvizo.v2.core.data.links.GBLinksManager
import com.obvizo.v2.core.data.models.GBPadding

/**
 * Convert pixel dimension to dp dimension
 *
 * @param pixels value to convert
 * @return a corresponding dp value
 */
fun getDp(pixels: Float) =
    UiUtils.convertPixelsToDp(pixels)

/**
 * Convert pixel dimension to dp dimension
 *
 * @param pixels value to convert
 * @return a corresponding dp value
 */
fun getDp(pixels: Int) =
    UiUtils.convertPixelsToDp(pixels.toFloat()).toInt()

/**
 * Convert dp dimension to pixel dimension
 *
 * @param dp value to convert
 * @return a corresponding pixel value
 */
fun getPx(dp: Int) =
    UiUtils.convertDpToPixel(dp.toFloat())

fun View.setPaddingBottom(paddingBottom: Int) = setPadding(
    paddingLeft,
    paddingTop,
    paddingRight,
    paddingBottom
)

fun View.setPadding(paddings: GBPadding) = setPadding(
    paddings.paddingLeft,
    paddings.paddingTop,
    paddings.paddingRight,
    paddings.paddingBottom
)

/**
 * Modify the hit area with additional padding/removed
 */
fun View.modifyHitArea(boundsEdit: Rect) {
    // Throws if the view is not yet attached to a parent View, since the cast is unchecked.
    val parentView = parent as View
    // Waits until just before the parent draws, so the hit rect holds the laid-out position rather
    // than zeros.
    OneShotPreDrawListener.add(parentView) {
        val rect = Rect()
        this.getHitRect(rect)
        // Each edge of boundsEdit is added as is, so negative left/top and positive right/bottom
        // grow the area.
        rect.left += boundsEdit.left
        rect.top += boundsEdit.top
        rect.right += boundsEdit.right
        rect.bottom += boundsEdit.bottom
        // The parent holds one touch delegate, so a later call on another child replaces this one.
        parentView.touchDelegate = TouchDelegate(rect, this)
    }
}

/**
 * Increase the hit area by the given amount of pixels in all directions
 */
fun View.increaseHitAreaBy(amount: Int) {
    // For example, amount 10 turns a 40x40 hit rect into 60x60, centred on the view.
    modifyHitArea(Rect(-amount, -amount, amount, amount))
}

/**
 * Set HTML to the textview, also makes links inside the html clickable
 */
fun TextView.setHTMLWithLinks(html: String, currentSectionId: String, underline: Boolean) {
    // Newlines are turned into line breaks first, because HTML parsing would fold them into
    // spaces.
    text = Html.fromHtml(html.replace("\n", "<br />"), Html.FROM_HTML_MODE_COMPACT).run {
        val spannable = SpannableStringBuilder(this)
        // Spans are read into an array first, so replacing them inside the loop does not disturb
        // the iteration.
        val spans = spannable.getSpans(0, length, URLSpan::class.java)
        spans.forEach { span ->
            val start = spannable.getSpanStart(span)
            val end = spannable.getSpanEnd(span)
            val flags = spannable.getSpanFlags(span)
            // The new span reuses the old range and flags, so the link covers the same text.
            spannable.setSpan(object : CustomClickableSpan(underline) {
                override fun onClick(view: View) {
                    GBLinksManager.instance().processLink(
                        this@setHTMLWithLinks.context,
                        span.url,
                        currentSectionId
                    )
                }
            }, start, end, flags)

            // The original URLSpan is removed so a tap runs only the custom click and not the
            // default URL handling.
            spannable.removeSpan(span)
        }
        spannable
    }
    // Without this movement method the clickable spans never receive taps.
    movementMethod = LinkMovementMethod.getInstance()
}
