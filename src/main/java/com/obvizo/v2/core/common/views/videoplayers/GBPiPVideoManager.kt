/*
 * Keeps app-wide picture-in-picture state for video: at most one activity tracked as the PiP host,
 * plus two LiveData streams, one carrying the player's state and one carrying commands for the
 * player. Players publish their state through setVideoState and observe commands from
 * getPiPActionLiveData. setActivityInPiP and removeActivityInPiP start and end a PiP session, and
 * onLifeCycleStart ends it when a listed activity starts.
 */
package com.obvizo.v2.core.common.views.videoplayers

import android.annotation.SuppressLint
import android.app.Activity
import android.content.pm.PackageManager
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.obvizo.v2.GBApplication
import com.obvizo.v2.core.common.activities.DailymotionVideoPlayerActivity
import com.obvizo.v2.core.common.activities.YoutubePlayerActivity
import com.obvizo.v2.core.common.utils.Utils
import com.obvizo.v2.data.Settings
import java.lang.ref.WeakReference

@SuppressLint("NewApi")
object GBPiPVideoManager {

    /**
     * Held weakly so the tracked activity can still be garbage-collected; get() may then return
     * null.
     */
    private var mActivityInPiPRef: WeakReference<Activity>? = null

    // Activities non compatible with Picture in Picture Android feature.
    private val blackListActivities: Array<Class<out Activity>> = arrayOf(
            YoutubePlayerActivity::class.java,
            DailymotionVideoPlayerActivity::class.java
    )

    private var mVideoStateLiveData: MutableLiveData<VideoState> = MutableLiveData(VideoState.UNKNOW)
    private var mPiPActionLiveData: MutableLiveData<PiPAction> = MutableLiveData(PiPAction.UNKNOWN)

    /**
     * Uses LiveData.setValue, so this and setVideoState must run on the main thread.
     */
    fun setPiPAction(pipAction: PiPAction) {
        mPiPActionLiveData.value = pipAction
    }

    fun setVideoState(videoState: VideoState) {
        mVideoStateLiveData.value = videoState
    }

    fun getPiPActionLiveData(): LiveData<PiPAction> {
        return mPiPActionLiveData
    }

    fun getVideoStateLiveData(): LiveData<VideoState> {
        return mVideoStateLiveData
    }

    /**
     * Only activities of a listed class end the session; any other activity leaves it untouched.
     */
    fun onLifeCycleStart(activity: Activity) {
        blackListActivities.forEach {
            if (it.isInstance(activity)) {
                removeActivityInPiP()
                return
            }
        }
    }

    fun removeActivityInPiP() {
        mActivityInPiPRef?.let {
            val pipActivity = mActivityInPiPRef?.get()
            if (pipActivity != null && !pipActivity.isFinishing) {
                pipActivity.finish()
            }
        }

        // Fresh holders are created rather than their values reset, so the getters return new
        // objects after this call.
        mVideoStateLiveData = MutableLiveData(VideoState.UNKNOW)
        mPiPActionLiveData = MutableLiveData(PiPAction.UNKNOWN)

        this.mActivityInPiPRef = null
    }

    fun setActivityInPiP(activity: Activity) {
        removeActivityInPiP()
        mActivityInPiPRef = WeakReference(activity)
    }

    /**
     * Checked in order: API 26 or later, then the app setting not disabling PiP, then the device
     * feature.
     */
    fun isPiPAvailable() : Boolean {
        return Utils.hasOreo_API26() &&
                !Settings.getGbsettingsDisablePipAndroid() &&
                GBApplication.getAppContext().packageManager.hasSystemFeature(PackageManager.FEATURE_PICTURE_IN_PICTURE)
    }

    enum class PiPAction {
        ENTER_VIDEO_PIP,
        EXIT_VIDEO_PIP,
        PLAY_VIDEO_PIP,
        PAUSE_VIDEO_PIP,
        UNKNOWN
    }

    enum class VideoState {
        VIDEO_PLAYING,
        VIDEO_PAUSE,
        VIDEO_ENDED,
        UNKNOW
    }

}
