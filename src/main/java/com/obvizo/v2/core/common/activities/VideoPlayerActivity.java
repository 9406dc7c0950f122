/*
 * Plays one video from the "player_url" intent extra in one of two player views, chosen by the
 * "exoplayer_enabled" extra, and adds picture-in-picture when GBPiPVideoManager reports it
 * available. onStart and onStop keep a shared GBApplication counter and StatsManager tracking in
 * step, and StatsManager stops tracking when the counter drops to zero. For PiP, the player's PiP
 * button calls onEnterPiP, and video state changes from the manager's LiveData replace the
 * window's single play or pause action. onPictureInPictureModeChanged registers a receiver that
 * turns those actions' broadcasts back into manager PiP actions, and unregisters it on exit.
 */
package com.obvizo.v2.core.common.activities;

import android.app.ActivityManager;
import android.app.PendingIntent;
import android.app.PictureInPictureParams;
import android.app.RemoteAction;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.drawable.Icon;
import android.os.Bundle;
import android.util.Rational;
import android.view.View;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.Observer;

import com.obvizo.v2.GBApplication;
import com.obvizo.v2.R;
import com.obvizo.v2.core.common.utils.IntentUtils;
import com.obvizo.v2.core.common.views.videoplayers.GBPiPVideoManager;
import com.obvizo.v2.core.common.views.videoplayers.gbexoplayer.GBExoPlayer;
import com.obvizo.v2.core.common.views.videoplayers.gbvideoview.GBVideoPlayer;
import com.obvizo.v2.core.data.sharing.FacebookManager;
import com.obvizo.v2.core.data.stats.StatsManager;

import java.util.ArrayList;
import java.util.Set;

/**
 * Activity to play videos.
 */
public class VideoPlayerActivity extends AppCompatActivity {

    /**
     * Non-null only between entering and leaving PiP: created and registered on entry,
     * unregistered and cleared on exit.
     */
    private BroadcastReceiver mReceiver;
    private GBVideoPlayer mVideoView;
    private GBExoPlayer mExoPlayer;
    /**
     * mWasInPiPMode is false on entering PiP and true on leaving it, so it is true only after an
     * exit with no entry since; onBackPressed reads it.
     */
    private boolean mUseExoPlayer, mWasInPiPMode = false;
    /**
     * Defaults to an empty string so the players never receive null when the extra is absent.
     */
    private String mPlayerUrl = "";
    /**
     * Created only when PiP is available; onEnterPiP and updatePictureInPictureActions check the
     * same availability first, then reuse this one builder.
     */
    private PictureInPictureParams.Builder mPictureInPictureParamsBuilder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        GBPiPVideoManager.INSTANCE.setActivityInPiP(this);
        setContentView(R.layout.video_player_activity);

        // Keeps the display awake for as long as this window is shown.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        mVideoView = findViewById(R.id.video_player);
        mExoPlayer = findViewById(R.id.video_exoplayer);
        mUseExoPlayer = getIntent().getBooleanExtra("exoplayer_enabled", false);
        // A missing extra becomes an empty string.
        mPlayerUrl = getIntent().getStringExtra("player_url") != null ? getIntent().getStringExtra("player_url") : "";
        // Only the chosen player is visible. The other player is set up here, while ExoPlayer
        // waits for onStart so it is rebuilt on each start.
        if (mUseExoPlayer) {
            mExoPlayer.setVisibility(View.VISIBLE);
            mVideoView.setVisibility(View.GONE);
        } else {
            mVideoView.setVisibility(View.VISIBLE);
            mExoPlayer.setVisibility(View.GONE);
            mVideoView.initializePlayer(mPlayerUrl);
        }
        // The builder, PiP button listener and state observer exist only when PiP is available.
        if (GBPiPVideoManager.INSTANCE.isPiPAvailable()) {
            VideoPlayerActivityApiLoader5.load();
            mPictureInPictureParamsBuilder = VideoPlayerActivityPiPParamsFactory.createBuilder();
            if (mUseExoPlayer) {
                mExoPlayer.getPiPButton().setOnClickListener(getPipClickListener());
            } else {
                mVideoView.getPiPButton().setOnClickListener(getPipClickListener());
            }
            // Observer to know video state transitions and update the PiP Actions based on transitions' states
            GBPiPVideoManager.INSTANCE.getVideoStateLiveData().observe(this, new Observer<GBPiPVideoManager.VideoState>() {
                @Override
                public void onChanged(GBPiPVideoManager.VideoState videoState) {
                    // Control types and request codes must match the receiver's switch: playing
                    // shows a pause action sending 2, and paused or ended shows a play action
                    // sending 1. Other states leave the actions unchanged.
                    if (videoState == GBPiPVideoManager.VideoState.VIDEO_PLAYING) {
                        updatePictureInPictureActions(com.google.android.exoplayer2.R.drawable.exo_icon_pause, "Pause", 2, 2);
                    } else if (videoState == GBPiPVideoManager.VideoState.VIDEO_PAUSE || videoState == GBPiPVideoManager.VideoState.VIDEO_ENDED) {
                        updatePictureInPictureActions(com.google.android.exoplayer2.R.drawable.exo_icon_play,  "Play", 1, 1);
                    }
                }
            });
        }
    }

    @Override
    public void onStart() {
        // Incremented before tracking starts, balancing the decrement in onStop; StatsManager is
        // started only if it is not already tracking.
        GBApplication.incrementCounter();
        if (!StatsManager.getInstance().getIfStatManagerIsTracking()) {
            StatsManager.getInstance().startTracking();
        }
        StatsManager.getInstance().startTrackingExternStats(this);
        if (mUseExoPlayer) {
            // is_live defaults to false when the extra is missing.
            mExoPlayer.initializePlayer(mPlayerUrl, getIntent().getBooleanExtra("is_live", false));
        }
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        StatsManager.getInstance().trackPageView("PlayerVideo");
        StatsManager.getInstance().trackEvent("video_player_view", "Did Appear", "/");
        FacebookManager.getInstance().activateInstallTracker(VideoPlayerActivity.this);
        // Initializes again only if no ExoPlayer instance exists at resume time.
        if (mUseExoPlayer && mExoPlayer.getExoPlayer() == null) {
            mExoPlayer.initializePlayer(mPlayerUrl, getIntent().getBooleanExtra("is_live", false));
        }
    }

    @Override
    public void onStop() {
        GBApplication.decrementCounter();
        // A count of zero after this decrement stops global tracking.
        if (GBApplication.getCounterStateForBackground() == 0) {
            StatsManager.getInstance().stopTracking();
        }
        StatsManager.getInstance().stopTrackingExternStats(this);
        if (GBPiPVideoManager.INSTANCE.isPiPAvailable() && isInPictureInPictureMode()) {
            // If the activity is stopped while in PiP mode, we finish it.
            finish();
        }
        super.onStop();
    }

    @Override
    public void onBackPressed() {
        // After a PiP exit, the app task whose base intent has the launcher category is moved to
        // front before the default back handling. If no task matches, super.onBackPressed is never
        // reached and the press is consumed.
        if (GBPiPVideoManager.INSTANCE.isPiPAvailable() && mWasInPiPMode) {
            // If PiP mode was used before, we bring the launcher task back to front before going back
            ActivityManager am = (ActivityManager) getBaseContext().getSystemService(Context.ACTIVITY_SERVICE);
            for (ActivityManager.AppTask task : am.getAppTasks()) {
                Set<String> categories = task.getTaskInfo().baseIntent.getCategories();
                // A base intent may carry no categories, giving null here.
                if (categories != null) {
                    if (categories.contains(Intent.CATEGORY_LAUNCHER)) {
                        task.moveToFront();
                        super.onBackPressed();
                        break;
                    }
                }
            }
        } else {
            super.onBackPressed();
        }
    }

    /**
     * One listener body serves both players' PiP buttons.
     */
    private View.OnClickListener getPipClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onEnterPiP();
            }
        };
    }

    /**
     * Triggers the Picture-in-Picture mode for the running video.
     */
    public void onEnterPiP() {
        if (GBPiPVideoManager.INSTANCE.isPiPAvailable()) {
            // The manager is told about the entry before the window changes mode.
            GBPiPVideoManager.INSTANCE.setPiPAction(GBPiPVideoManager.PiPAction.ENTER_VIDEO_PIP);
            Rational aspectRatio = new Rational(16, 9);
            // setAspectRatio stores 16:9 on the shared builder, so the params built on the next
            // line carry it along with any actions set earlier.
            mPictureInPictureParamsBuilder.setAspectRatio(aspectRatio).build();
            enterPictureInPictureMode(mPictureInPictureParamsBuilder.build());
        }
    }

    /**
     * Updates the actions of the PiP window.
     */
    public void updatePictureInPictureActions(final int iconId, final String title, final int controlType, final int requestCode) {
        // Each call builds a one-item list, so the new action replaces the previous play or pause
        // action.
        if (GBPiPVideoManager.INSTANCE.isPiPAvailable()) {
            final ArrayList<RemoteAction> actions = new ArrayList<>();
            // Broadcast limited by setPackage to this app's package. Play and pause use request
            // codes 1 and 2, which keeps them as separate PendingIntents, since extras alone do
            // not distinguish PendingIntents.
            final PendingIntent intent = PendingIntent.getBroadcast(
                    this,
                    requestCode,
                    new Intent("media_control")
                            .putExtra("control_type", controlType)
                            .setPackage(GBApplication.getApplicationPackageName()),
                    IntentUtils.getPendingIntentFlags(0)
            );
            final Icon icon = Icon.createWithResource(this, iconId);

            VideoPlayerActivityApiLoader7.load();
            actions.add(VideoPlayerActivityRemoteActionFactory.createRemoteAction(icon, title, title, intent));

            // setPictureInPictureParams applies the new actions to the current PiP window as well
            // as later ones.
            mPictureInPictureParamsBuilder.setActions(actions);
            setPictureInPictureParams(mPictureInPictureParamsBuilder.build());
        }
    }

    /**
     * Called when we switch between PiP and standard mode.
     * Sends the PiP exit action when leaving PiP.
     */
    @Override
    public void onPictureInPictureModeChanged(boolean isInPictureInPictureMode, Configuration newConfig) {
        super.onPictureInPictureModeChanged(isInPictureInPictureMode, newConfig);
        if (isInPictureInPictureMode) {
            // Started PiP
            mWasInPiPMode = false;
            // PiP, we register a receiver for the play and pause actions of the PiP window
            mReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    // Ignores null intents and other actions.
                    if (intent == null || !"media_control".equals(intent.getAction())) {
                        return;
                    }
                    // A missing extra reads as 0 and, like any value other than 1 or 2, does
                    // nothing.
                    switch (intent.getIntExtra("control_type", 0)) {
                        case 1:
                            GBPiPVideoManager.INSTANCE.setPiPAction(GBPiPVideoManager.PiPAction.PLAY_VIDEO_PIP);
                            break;
                        case 2:
                            GBPiPVideoManager.INSTANCE.setPiPAction(GBPiPVideoManager.PiPAction.PAUSE_VIDEO_PIP);
                            break;
                    }
                }
            };
            // Not exported, so it accepts only broadcasts from within this app.
            ContextCompat.registerReceiver(this, mReceiver, new IntentFilter("media_control"), ContextCompat.RECEIVER_NOT_EXPORTED);

        } else {
            // Exit from PiP
            mWasInPiPMode = true;
            // Depends on the receiver registered when PiP was entered.
            unregisterReceiver(mReceiver);
            mReceiver = null;
            GBPiPVideoManager.INSTANCE.setPiPAction(GBPiPVideoManager.PiPAction.EXIT_VIDEO_PIP);
        }
    }
}
