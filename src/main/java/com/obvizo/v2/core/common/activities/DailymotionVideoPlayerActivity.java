/*
 * Shows a Dailymotion video in its own screen, taking the video id from the last path segment of a
 * URL passed in the launching intent. The static launcher packs the URL into the intent and slides
 * the screen in from the bottom, and the overridden finish slides it back out. onStart and onStop
 * keep the application-wide activity counter and the stats tracking in step, while onResume and
 * onPause forward the lifecycle to the video view.
 */
package com.obvizo.v2.core.common.activities;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

import com.obvizo.v2.GBApplication;
import com.obvizo.v2.R;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.common.views.DailymotionVideoView;
import com.obvizo.v2.core.data.languages.Languages;
import com.obvizo.v2.core.data.sharing.FacebookManager;
import com.obvizo.v2.core.data.stats.StatsManager;

public class DailymotionVideoPlayerActivity extends Activity {

    private DailymotionVideoView mVideoView;

    public static void startActivity(Activity activity, String videoUrl){
        Intent intent = new Intent(activity, DailymotionVideoPlayerActivity.class);
        intent.putExtra("VIDEO_URL", videoUrl);
        activity.startActivity(intent);
        // Zero as the exit animation leaves the calling screen without an animation of its own.
        activity.overridePendingTransition(R.anim.swipe_in_bottom_to_top, 0);
    }

    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_dailymotion_video_player);
		String videoUrl = getIntent().getExtras().getString("VIDEO_URL");
		// An unusable URL shows an error toast and closes the screen without creating the player.
		if(!Utils.isStringValid(videoUrl)){
            Toast.makeText(DailymotionVideoPlayerActivity.this, Languages.getSomethingWrongHappened(), Toast.LENGTH_SHORT).show();
            this.finish();
		}else{
            Uri u= Uri.parse(videoUrl);
            // For a path such as /video/abc the split gives "", "video" and "abc", and the last
            // item is taken as the id; trailing empty items are dropped by split, so a final slash
            // still yields abc.
            String[] tab =u.getPath().split("/");
			String videoId = tab[tab.length-1];

			mVideoView =  findViewById(R.id.dailymotion_videoview);
            mVideoView.setVideoId(videoId, true);
		}
	}

    @Override
    public void onStart(){
        super.onStart();

        GBApplication.incrementCounter();

        // Starts global tracking only if it is not already running, so several open screens do not
        // start it twice.
        if (!StatsManager.getInstance().getIfStatManagerIsTracking())
            StatsManager.getInstance().startTracking();

        StatsManager.getInstance().startTrackingExternStats(this);
    }

    @Override
    public void onResume() {
        super.onResume();

        StatsManager.getInstance().trackPageView("PlayerVideo");
        StatsManager.getInstance().trackEvent("video_player_view", "Did Appear", "/");

        FacebookManager.getInstance().activateInstallTracker(this);

        mVideoView.onResume();
    }

    @Override
    public void onStop() {

        GBApplication.decrementCounter();

        // A counter of zero means no screen of the app is still started, so global tracking stops
        // as the app goes to the background.
        if (GBApplication.getCounterStateForBackground() == 0)
            StatsManager.getInstance().stopTracking();

        StatsManager.getInstance().stopTrackingExternStats(this);
        super.onStop();
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        mVideoView.onPause();
    }

    @Override
    public void onBackPressed() {
        // Routes back presses through finish so the slide-out animation plays.
        finish();
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, R.anim.swipe_out_top_to_bottom);
    }
}
