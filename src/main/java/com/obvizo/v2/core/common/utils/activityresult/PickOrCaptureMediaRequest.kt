package com.obvizo.v2.core.common.utils.activityresult

/** What the media picker offers: a picture or a video, from the gallery and also the camera. */
class PickOrCaptureMediaRequest private constructor(
    val mediaType: GBActivityResultContracts.PickOrCaptureMediaResultContract.VisualMediaType,
    val provideCaptureUri: Boolean
) {
    class Builder {
        private var mediaType = GBActivityResultContracts.PickOrCaptureMediaResultContract.VisualMediaType.PICTURE
        private var provideCaptureUri = false

        fun setMediaType(type: GBActivityResultContracts.PickOrCaptureMediaResultContract.VisualMediaType) = apply { mediaType = type }

        fun setProvideCaptureUri(provide: Boolean) = apply { provideCaptureUri = provide }

        fun build() = PickOrCaptureMediaRequest(mediaType, provideCaptureUri)
    }
}
