package com.obvizo.v2.core.common.utils;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.webkit.JavascriptInterface;

import com.obvizo.v2.data.Settings;

/**
 * Javascript bridge added to web views as "VideoHTML5". The scripts injected by the screens stop
 * an HTML5 video when it starts playing and call {@link #viewVideo(String)} with its source, which
 * opens the video in the native player instead.
 */
public class HTML5VideoInterface {

	private static final String TAG = "HTML5VideoInterface";

	/**
	 * The app's video player (core.common.activities.VideoPlayerActivity), named here so the web
	 * screens do not depend on the player's classes; it reads "player_url" and
	 * "exoplayer_enabled".
	 */
	private static final String VIDEO_PLAYER_ACTIVITY = "com.obvizo.v2.core.common.activities.VideoPlayerActivity";

	private Activity activity;
	private final String sectionId;

	public HTML5VideoInterface(Activity activity, String sectionId) {
		this.activity = activity;
		this.sectionId = sectionId;
	}

	@JavascriptInterface
	public void viewVideo(String videoUrl) {
		// Page scripts call this on the WebView's own bridge thread. The activity is read once so
		// that a reset() running at the same time cannot null it between the check and its use.
		Activity currentActivity = activity;
		if (currentActivity == null || currentActivity.isFinishing() || !Utils.isStringValid(videoUrl)) {
			return;
		}
		GBLog.d(TAG, "viewVideo " + videoUrl);
		// The music player is stopped first so the sound and the video do not play together.
		Utils.stopMusicService();
		Intent intent = new Intent();
		// The component is explicit and in this app's package, so only the app's own player
		// receives the URL.
		intent.setComponent(new ComponentName(currentActivity.getPackageName(), VIDEO_PLAYER_ACTIVITY));
		intent.putExtra("player_url", videoUrl);
		// The section's setting picks the player's engine for this video.
		intent.putExtra("exoplayer_enabled", Settings.getGbsettingsSectionsEnableexoplayervideo(sectionId));
		currentActivity.startActivity(intent);
	}

	/**
	 * Called when the web view drops the bridge: releases the activity, so a late call from the
	 * page opens nothing.
	 */
	public void reset() {
		activity = null;
	}
}
