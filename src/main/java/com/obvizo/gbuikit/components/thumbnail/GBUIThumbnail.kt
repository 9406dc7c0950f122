package com.obvizo.gbuikit.components.thumbnail

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import com.obvizo.gbuikit.styles.GBUIShape
import com.obvizo.gbuikit.utils.GBUiUtils

/**
 * GBUIThumbnail
 * Image view clipped to a [GBUIShape].
 */
open class GBUIThumbnail @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr) {

    /**
     * Clips the image to [shape]; a side passed as false keeps its two corners square.
     */
    fun setShape(shape: GBUIShape, left: Boolean, top: Boolean, right: Boolean, bottom: Boolean) {
        // Replaces any outline set by an earlier call.
        outlineProvider = GBUiUtils.createShapeOutlineProvider(context, shape, left, top, right, bottom)
        // The outline alone does not clip; without this the image still draws square corners.
        clipToOutline = true
    }
}
