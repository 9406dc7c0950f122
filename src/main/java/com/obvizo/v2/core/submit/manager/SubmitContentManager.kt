/*
 * Tracks one shared submission state and sends text, photo or video items to the submit endpoint.
 * Text goes straight to submitItem, while photos and videos are first uploaded by doUploadFile,
 * whose response supplies the object name and cookie passed on to submitItem. Network work runs in
 * coroutines on Dispatchers.IO, and every result flows back through updateState, which writes the
 * LiveData on the main thread. Observers read status and progress through two filtered LiveData
 * views.
 */
package com.obvizo.v2.core.submit.manager

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.distinctUntilChanged
import androidx.lifecycle.map
import com.obvizo.v2.core.common.utils.Utils
import com.obvizo.v2.core.common.utils.network.GBFileToUpload
import com.obvizo.v2.core.common.utils.network.GBNetworkManager
import com.obvizo.v2.core.common.utils.network.HttpResult
import com.obvizo.v2.core.submit.utils.SubmitRequestUtils
import java.util.HashMap
import java.util.UUID
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject

object SubmitContentManager {

    /**
     * Starts with a default SubmitState, so the value is never null; updateState relies on that
     * when it dereferences it with !!.
     */
    val mSubmitStateLive: MutableLiveData<SubmitState> = MutableLiveData(SubmitState())

    fun initManager() {
        mSubmitStateLive.value = SubmitState()
    }

    fun doSubmitText(text: String, author: String, sectionId: String) {
        // Uses setValue, so this must be called on the main thread; doSubmitPhoto uses postValue
        // instead.
        mSubmitStateLive.value = SubmitState(state = SubmitStateType.IN_PROGRESS, itemType = SubmitItemType.TEXT)

        CoroutineScope(Dispatchers.IO).launch {
            submitItem(text, author, sectionId, SubmitItemType.TEXT)
        }
    }

    fun doSubmitPhoto(fileToUpload: GBFileToUpload, sectionId: String, text: String, author: String) {
        mSubmitStateLive.postValue(
            SubmitState(state = SubmitStateType.IN_PROGRESS, itemType = SubmitItemType.PHOTO)
        )

        // attach total size in bytes with listener
        val fileTotalSize = fileToUpload.fileTotalSize
        // Converts uploaded bytes to a whole percentage: 512 of 2048 bytes gives 0.25 * 100 = 25.
        fileToUpload.listener = {
            CoroutineScope(Dispatchers.IO).launch {
                updateState(progress = ((it.toFloat() / fileTotalSize.toFloat()) * 100).toInt())
            }
        }
        fileToUpload.contentType = "image/png"
        // The prefix, the section id and a random UUID make the name unique for each call.
        fileToUpload.uniqueFileName = "attachment$sectionId${UUID.randomUUID()}"

        CoroutineScope(Dispatchers.IO).launch {
            doUploadFile(fileToUpload, SubmitItemType.PHOTO, text, author, sectionId)
        }
    }

    fun doSubmitVideo(fileToUpload: GBFileToUpload, sectionId: String, text: String, author: String) {
        mSubmitStateLive.value = SubmitState(state = SubmitStateType.IN_PROGRESS, itemType = SubmitItemType.VIDEO)

        fileToUpload.contentType = "video/quicktime"
        fileToUpload.uniqueFileName = "video$sectionId${UUID.randomUUID()}"

        // attach total size in bytes with listener
        val fileTotalSize = fileToUpload.fileTotalSize
        fileToUpload.listener = {
            CoroutineScope(Dispatchers.IO).launch {
                updateState(progress = ((it.toFloat() / fileTotalSize.toFloat()) * 100).toInt())
            }
        }

        CoroutineScope(Dispatchers.IO).launch {
            doUploadFile(fileToUpload, SubmitItemType.VIDEO, text, author, sectionId)
        }
    }

    /**
     * With empty defaults for objectName and cookie, this is the text-only submit; doUploadFile
     * passes both after an upload.
     */
    private suspend fun submitItem(
        text: String,
        author: String = "",
        sectionId: String,
        type: SubmitItemType,
        objectName: String = "",
        cookie: String = ""
    ) {

        val headers: MutableMap<String, String> = HashMap()

        // The Cookie header is only added when doUploadFile supplied one.
        if (cookie.isNotEmpty()) {
            headers["Cookie"] = cookie
        }

        val httpResult: HttpResult = GBNetworkManager.instance().post(
            SubmitRequestUtils.getSubmitItemUrl(sectionId),
            SubmitRequestUtils.getSubmitItemParams(text, author, type.value, objectName),
            headers,
            -1
        )

        // A non-2XX response ends the submission without reading the body.
        if (!httpResult.is2XX) {
            updateState(state = SubmitStateType.FINISH_ERROR)
            return
        }

        try {
            val jsonObject = JSONObject(Utils.getTextFromStream(httpResult.downloadStream))
            // Only a "stat" of "ok" counts as success; a missing key yields an empty string and so
            // an error.
            if (jsonObject.optString("stat") == "ok") {
                updateState(state = SubmitStateType.FINISH_SUCCESS)
            } else {
                updateState(state = SubmitStateType.FINISH_ERROR)
            }
        } catch (e: Exception) {
            updateState(state = SubmitStateType.FINISH_ERROR)
        }
    }

    private suspend fun doUploadFile(upload: GBFileToUpload, type: SubmitItemType, text: String, author: String, sectionId: String) {

        val httpResult: HttpResult =
            GBNetworkManager.instance().postWithGBFileToUpload(
                SubmitRequestUtils.getUploadFileUrl(),
                SubmitRequestUtils.getUploadFileParams(upload, type.value),
                null,
                60000, "file", upload, true
            )

        if (!httpResult.is2XX) {
            updateState(state = SubmitStateType.FINISH_ERROR)
            return
        }

        try {
            val jsonObject = JSONObject(Utils.getTextFromStream(httpResult.downloadStream))
            // The upload must report "ok" and include a "file" object before the item is
            // submitted.
            if (jsonObject.optString("stat") == "ok" && jsonObject.has("file")) {
                val fileNode = jsonObject.getJSONObject("file")
                val objectName = fileNode.optString("object_name")
                // Takes the first Set-Cookie value and drops its "; path=/" part; any exception
                // here, such as a missing header, ends in FINISH_ERROR.
                val cookie = httpResult.getHeader("Set-Cookie")[0].replace("; path=/", "")
                submitItem(text, author, sectionId, type, objectName, cookie)
            } else {
                updateState(state = SubmitStateType.FINISH_ERROR)
            }
        } catch (e: Exception) {
            updateState(state = SubmitStateType.FINISH_ERROR)
        }
    }

    /**
     * Emits only when the state field changes, not for progress-only updates.
     */
    fun submitsStateStatusLiveData() = mSubmitStateLive.map { it.state }.distinctUntilChanged()

    fun submitsProgressLiveData() = mSubmitStateLive.map { it.progress }.distinctUntilChanged()

    private suspend fun updateState(state: SubmitStateType? = null,
                                    progress: Int? = null,
                                    itemType: SubmitItemType? = null) {
        // Each argument left null keeps the current field, so a progress update keeps the state
        // and item type.
        val newState = SubmitState().apply {
            this.state = state ?: mSubmitStateLive.value!!.state
            this.progress = progress ?: mSubmitStateLive.value!!.progress
            this.itemType = itemType ?: mSubmitStateLive.value!!.itemType
        }
        // The new value is built on the caller's thread, then assigned on Main as setValue
        // requires.
        withContext(Dispatchers.Main) {
            mSubmitStateLive.value = newState
        }
    }
}
