package com.obvizo.v2.core.common.utils.activityresult

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.MediaStore
import androidx.activity.result.contract.ActivityResultContract
import androidx.core.content.FileProvider
import java.io.File

class GBActivityResultContracts {

    /**
     * Picks a picture or video of the gallery (ACTION_GET_CONTENT), with the camera offered in the
     * chooser when asked (it writes the media into a file of the app's cache); the result is the uri
     * of the media, null when cancelled.
     */
    class PickOrCaptureMediaResultContract : ActivityResultContract<PickOrCaptureMediaRequest, Uri?>() {

        enum class VisualMediaType(val mimeType: String) { PICTURE("image/*"), VIDEO("video/*") }

        private var captureUri: Uri? = null

        override fun createIntent(context: Context, input: PickOrCaptureMediaRequest): Intent {
            val pick = Intent(Intent.ACTION_GET_CONTENT).setType(input.mediaType.mimeType).addCategory(Intent.CATEGORY_OPENABLE)
            val chooser = Intent.createChooser(pick, null)
            if (input.provideCaptureUri) {
                val video = input.mediaType == VisualMediaType.VIDEO
                val file = File(context.cacheDir, "captures/capture-" + System.currentTimeMillis() + if (video) ".mp4" else ".jpg")
                file.parentFile?.mkdirs()
                captureUri = FileProvider.getUriForFile(context, context.packageName + ".fileprovider", file)
                val capture = Intent(if (video) MediaStore.ACTION_VIDEO_CAPTURE else MediaStore.ACTION_IMAGE_CAPTURE)
                    .putExtra(MediaStore.EXTRA_OUTPUT, captureUri)
                    .addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION or Intent.FLAG_GRANT_READ_URI_PERMISSION)
                chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, arrayOf(capture))
            }
            return chooser
        }

        /** The camera answers without a uri: the media is then in the file it was given. */
        override fun parseResult(resultCode: Int, intent: Intent?): Uri? =
            if (resultCode == Activity.RESULT_OK) intent?.data ?: captureUri else null
    }
}
