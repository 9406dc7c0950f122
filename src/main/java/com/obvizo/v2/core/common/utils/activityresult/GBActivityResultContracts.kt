package com.obvizo.v2.core.common.utils.activityresult

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.MediaStore
import androidx.activity.result.contract.ActivityResultContract

class GBActivityResultContracts {

    /**
     * Picks a picture or video of the gallery (ACTION_GET_CONTENT), with the camera offered in the
     * chooser when asked; the result is the uri of the media, null when cancelled.
     */
    class PickOrCaptureMediaResultContract : ActivityResultContract<PickOrCaptureMediaRequest, Uri?>() {

        enum class VisualMediaType(val mimeType: String) { PICTURE("image/*"), VIDEO("video/*") }

        override fun createIntent(context: Context, input: PickOrCaptureMediaRequest): Intent {
            val pick = Intent(Intent.ACTION_GET_CONTENT).setType(input.mediaType.mimeType).addCategory(Intent.CATEGORY_OPENABLE)
            val chooser = Intent.createChooser(pick, null)
            if (input.provideCaptureUri) {
                val capture = Intent(if (input.mediaType == VisualMediaType.VIDEO) MediaStore.ACTION_VIDEO_CAPTURE else MediaStore.ACTION_IMAGE_CAPTURE)
                chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, arrayOf(capture))
            }
            return chooser
        }

        override fun parseResult(resultCode: Int, intent: Intent?): Uri? =
            if (resultCode == Activity.RESULT_OK) intent?.data else null
    }
}
