/*
 * Builds the camera-or-gallery dialog and reports exactly one outcome to the listener: a
 * selection, or a dismissal when the dialog closes without one.
 */
package com.obvizo.v2.core.common.utils

import android.app.AlertDialog
import android.content.Context
import com.obvizo.v2.core.data.languages.Languages

/**
 * The popup asking where a picture or video comes from: the camera or the device's gallery.
 */
object MediaUtils {

    enum class MediaType { PICTURE, VIDEO }

    enum class MediaGetterType { CAMERA, GALLERY }

    interface MediaGetterListener {
        fun onMediaGetterSelected(mediaGetterType: MediaGetterType)
        fun onMediaGetterDismissed()
    }

    fun showMediaTypeChoicePopup(context: Context, type: MediaType, listener: MediaGetterListener) {
        // Set by the item click, which also closes the dialog. The dismiss listener reads it so
        // that a pick is not followed by onMediaGetterDismissed.
        var selected = false
        AlertDialog.Builder(context)
            .setTitle(if (type == MediaType.VIDEO) "Video" else Languages.getAddYourPhoto())
            .setItems(arrayOf("Camera", "Gallery")) { _, which ->
                selected = true
                // Index 0 is "Camera" and any other index is "Gallery", matching the order of the
                // item array.
                listener.onMediaGetterSelected(if (which == 0) MediaGetterType.CAMERA else MediaGetterType.GALLERY)
            }
            .setNegativeButton(Languages.getCancel(), null)
            .setOnDismissListener { if (!selected) listener.onMediaGetterDismissed() }
            .show()
    }
}
