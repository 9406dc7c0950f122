package com.obvizo.v2.core.common.music.utils

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

/**
 * Hands the ICY metadata that MusicService broadcasts for the live stream of a section to its listener.
 */
class MetadataBroadcastReceiver(private val listener: IMetadataListener, private val sectionId: String?) : BroadcastReceiver() {

    override fun onReceive(context: Context?, intent: Intent?) {
        if (intent == null || (intent.getStringExtra(EXTRA_SECTION_ID) ?: sectionId) != sectionId) {
            return
        }
        when (intent.action) {
            METADATA_ACTION -> listener.onIceCastMetadata(intent.getSerializableExtra(EXTRA_METADATA) as MetadataList?)
            ERROR_ACTION -> listener.onError(intent.getStringExtra(EXTRA_ERROR), intent.getBooleanExtra(EXTRA_ITEMS_NOT_RETRIEVED, true))
        }
    }

    companion object {
        const val METADATA_ACTION = "com.obvizo.v2.core.common.music.player.METADATA_ACTION"
        const val ERROR_ACTION = "com.obvizo.v2.core.common.music.player.ERROR_ACTION"
        const val EXTRA_SECTION_ID = "SECTION_ID"
        const val EXTRA_METADATA = "METADATA"
        const val EXTRA_ERROR = "ERROR"
        const val EXTRA_ITEMS_NOT_RETRIEVED = "ITEMS_NOT_RETRIEVED"
    }
}
