package com.obvizo.v2.core.common.utils.network

import android.net.Uri
import android.provider.OpenableColumns
import com.obvizo.v2.GBApplication
import java.io.ByteArrayInputStream
import java.io.InputStream

/**
 * A file to send in a multipart request: the content at the uri, or bytes made from it (a resized
 * picture); the listener is told how many bytes were sent.
 */
class GBFileToUpload(private val data: ByteArray?, val uri: Uri) {

    constructor(uri: Uri) : this(null, uri)

    fun interface GBProgressSubmitListener {
        fun transferred(fileSubmitted: Long)
    }

    var listener: GBProgressSubmitListener? = null
    var contentType: String? = null
    var uniqueFileName: String? = null

    /** The file's name: its display name for content uris, else the last part of the path. */
    val fileName: String by lazy {
        queryColumn(OpenableColumns.DISPLAY_NAME) ?: uri.lastPathSegment ?: "file"
    }

    val fileTotalSize: Long by lazy {
        data?.size?.toLong() ?: queryColumn(OpenableColumns.SIZE)?.toLongOrNull() ?: openStream().use { it.readBytes().size.toLong() }
    }

    fun openStream(): InputStream =
        if (data != null) ByteArrayInputStream(data) else GBApplication.getAppContext().contentResolver.openInputStream(uri)!!

    private fun queryColumn(column: String): String? {
        if (uri.scheme != "content") {
            return null
        }
        return try {
            GBApplication.getAppContext().contentResolver.query(uri, arrayOf(column), null, null, null)?.use {
                if (it.moveToFirst()) it.getString(0) else null
            }
        } catch (e: Exception) {
            null
        }
    }
}
