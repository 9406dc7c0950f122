/*
 * Builds the endpoint URLs and form parameter maps for two calls under the app base URL's apiv3
 * path: submitting an item to a section and uploading a file. Each params method returns a new
 * HashMap whose keys are the private constants below, meant to go with the URL from its matching
 * getter.
 */
package com.obvizo.v2.core.submit.utils

import com.obvizo.v2.GBApplication
import com.obvizo.v2.core.common.utils.network.GBFileToUpload
import java.net.URLConnection

internal object SubmitRequestUtils {

    /**
     * The section id replaces %s, so "42" yields <base>/apiv3/submitItem/42.
     */
    fun getSubmitItemUrl(sectionId: String): String =
        String.format("${GBApplication.getAppBaseUrl()}/apiv3/submitItem/%s", sectionId)

    fun getSubmitItemParams(text: String, author: String, fileType: String, objectName: String): Map<String, String> =
        HashMap<String, String>()
            .apply {
                put(SUBMIT_TEXT_JSON_KEY, text)
                put(SUBMIT_PSEUDO_JSON_KEY, author)
                put(SUBMIT_TYPE_ITEM_JSON_KEY, fileType)
                // The platform value is fixed as "android" for every submission, whatever the
                // other arguments are.
                put(SUBMIT_PLATFORM_JSON_KEY, "android")
                // An empty objectName leaves the submit_object_name key out of the map entirely
                // instead of sending it blank.
                if (objectName.isNotEmpty()) {
                    put(SUBMIT_OBJECT_NAME_KEY, objectName)
                }
            }

    private const val SUBMIT_TEXT_JSON_KEY = "submit_text"
    private const val SUBMIT_PSEUDO_JSON_KEY = "submit_user"
    private const val SUBMIT_TYPE_ITEM_JSON_KEY = "submit_item"
    private const val SUBMIT_OBJECT_NAME_KEY = "submit_object_name"
    private const val SUBMIT_PLATFORM_JSON_KEY = "platform"

    fun getUploadFileUrl(): String = "${GBApplication.getAppBaseUrl()}/apiv3/uploadFile"

    fun getUploadFileParams(fileToUpload: GBFileToUpload, type: String): Map<String, String> =
        HashMap<String, String>().apply {
            // uniqueFileName is preferred when it is non-null, and fileName is used otherwise.
            put(UPLOAD_FILENAME_JSON_KEY, fileToUpload.uniqueFileName ?: fileToUpload.fileName)
            put(UPLOAD_TYPE_JSON_KEY, type)
            // The MIME type is guessed from the extension of the original fileName, not from the
            // unique name sent as filename.
            put(
                UPLOAD_MIME_TYPE_JSON_KEY,
                URLConnection.guessContentTypeFromName(fileToUpload.fileName)
            )
        }

    private const val UPLOAD_FILENAME_JSON_KEY = "filename"
    private const val UPLOAD_MIME_TYPE_JSON_KEY = "mimeType"
    private const val UPLOAD_TYPE_JSON_KEY = "type"
}
