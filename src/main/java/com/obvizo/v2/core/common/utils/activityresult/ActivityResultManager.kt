package com.obvizo.v2.core.common.utils.activityresult

import android.net.Uri
import android.os.Handler
import android.os.Looper
import androidx.activity.ComponentActivity
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContract
import androidx.activity.result.contract.ActivityResultContracts
import com.obvizo.v2.GBApplication
import java.util.concurrent.atomic.AtomicInteger

/**
 * Starts the media pickers from the activity in the foreground and hands their result (the media
 * uri, null when cancelled) to the callback.
 */
object ActivityResultManager {

    private val nextKey = AtomicInteger()

    fun launchPickOrCaptureMedia(request: PickOrCaptureMediaRequest, callback: (Uri?) -> Unit) {
        launch(GBActivityResultContracts.PickOrCaptureMediaResultContract(), request, callback)
    }

    fun launchGetMediaFromGallery(mimeType: String, callback: (Uri?) -> Unit) {
        launch(ActivityResultContracts.GetContent(), mimeType, callback)
    }

    /** Posted: a screen asking from its onCreate is in the foreground once it has resumed. */
    private fun <I> launch(contract: ActivityResultContract<I, Uri?>, input: I, callback: (Uri?) -> Unit) {
        Handler(Looper.getMainLooper()).post { launchNow(contract, input, callback) }
    }

    private fun <I> launchNow(contract: ActivityResultContract<I, Uri?>, input: I, callback: (Uri?) -> Unit) {
        val activity = GBApplication.getForegroundActivity() as? ComponentActivity
        if (activity == null) {
            callback(null)
            return
        }
        var launcher: ActivityResultLauncher<I>? = null
        launcher = activity.activityResultRegistry.register("gb_media_" + nextKey.incrementAndGet(), contract) { uri ->
            launcher?.unregister()
            callback(uri)
        }
        launcher.launch(input)
    }
}
