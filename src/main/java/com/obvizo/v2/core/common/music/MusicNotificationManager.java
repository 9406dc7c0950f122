/*
 * Drives the media-player notification for MusicService by following the service's media session
 * through a MediaControllerCompat. Each notification is built from the session's current metadata
 * and playback state, then posted while the service runs in the foreground. Taps on the
 * notification's buttons come back as package-scoped broadcasts, and this same object receives
 * them and turns them into transport-control calls. startNotification reads the controller's
 * state, registers the session callback and the receiver, and promotes the service;
 * stopNotification undoes these steps. Metadata changes repost the notification through the
 * callback, and a destroyed session makes the object refresh its token and controller.
 */
package com.obvizo.v2.core.common.music;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.RemoteException;
import android.support.v4.media.MediaDescriptionCompat;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.text.TextUtils;
import android.view.KeyEvent;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;
import androidx.media.app.NotificationCompat.MediaStyle;

import com.obvizo.v2.CommonConstants;
import com.obvizo.v2.GBApplication;
import com.obvizo.v2.R;
import com.obvizo.v2.core.common.activities.SplashscreenActivity;
import com.obvizo.v2.core.common.music.utils.AlbumArtCache;
import com.obvizo.v2.core.common.utils.IntentUtils;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants;

/**
 * One instance both builds the notification and receives its button broadcasts, so this object is
 * the receiver registered on and unregistered from the service.
 */
public class MusicNotificationManager extends BroadcastReceiver {

    /**
     * notify, cancel and the foreground start all use this one id, so each rebuild replaces the
     * same notification instead of adding another.
     */
    private static final int NOTIFICATION_ID = 103;
    /**
     * Each button intent carries one of these actions and is limited to this app with setPackage;
     * onReceive switches on the same constants.
     */
    private static final String ACTION_PAUSE = "com.obvizo.parghelia.pause";
    private static final String ACTION_PLAY = "com.obvizo.parghelia.play";
    private static final String ACTION_PREV = "com.obvizo.parghelia.prev";
    private static final String ACTION_NEXT = "com.obvizo.parghelia.next";
    private static final String ACTION_STOP = "com.obvizo.parghelia.stop";

    private final MusicService mMusicService;

    /**
     * Replaced together with mController whenever updateSessionToken sees a new token; onReceive
     * sends every button press through it.
     */
    private MediaControllerCompat.TransportControls mTransportControls;

    /**
     * Set from the controller in startNotification and then by the callbacks; createNotification
     * returns null while either this or mMetadata is null.
     */
    private PlaybackStateCompat mPlaybackState;
    private MediaMetadataCompat mMetadata;
    private MediaControllerCompat mController;
    private MediaSessionCompat.Token mSessionToken;

    private final int mNotificationColor;

    /**
     * True after startNotification has built a notification, or when set through setStarted; it
     * decides whether a new controller gets the callback and whether stopNotification has anything
     * to undo.
     */
    private boolean mNotificationDisplayed;
    private final PendingIntent mPauseIntent;
    private final PendingIntent mPlayIntent;
    private final PendingIntent mPreviousIntent;
    private final PendingIntent mNextIntent;

    private NotificationManagerCompat mNotificationManager;
    private final PendingIntent mStopIntent;
    /**
     * These three fields are rewritten from the metadata on every createNotification call, so they
     * always describe the last built track.
     */
    private boolean mIsLiveStream;
    private String mSectionId;
    private String mPlaylistId;

    /**
     * Registered in startNotification and updateSessionToken, and removed in stopNotification or
     * when the controller is replaced.
     */
    private final MediaControllerCompat.Callback mCb = new MediaControllerCompat.Callback() {
        @Override
        public void onPlaybackStateChanged(PlaybackStateCompat state) {
            mPlaybackState = state;
            // A state change alone does not rebuild the notification. Only these two states act,
            // calling stopForegroundForMusicService with false, where stopNotification passes
            // true.
            if (state.getState() == PlaybackStateCompat.STATE_NONE || state.getState() == PlaybackStateCompat.STATE_STOPPED) {
                mMusicService.stopForegroundForMusicService(false);
            }
        }

        @Override
        public void onMetadataChanged(MediaMetadataCompat metadata) {
            mMetadata = metadata;
            // Rebuilds from the new metadata and the last stored state; nothing is posted when
            // createNotification returns null.
            Notification notification = createNotification();
            if (notification != null) {
                mNotificationManager.notify(NOTIFICATION_ID, notification);
            }
        }

        @Override
        public void onSessionDestroyed() {
            super.onSessionDestroyed();
            try {
                // The old session is gone, so this fetches the service's current token; a
                // RemoteException is dropped so the callback still returns normally.
                updateSessionToken();
            } catch (RemoteException ignored) {}
        }
    };


    /**
     * If the service has no session token yet, the token check fails and mController and
     * mTransportControls stay null until a token appears.
     */
    public MusicNotificationManager(MusicService service) throws RemoteException {
        mMusicService = service;
        updateSessionToken();

        mNotificationColor = Color.DKGRAY;

        mNotificationManager = NotificationManagerCompat.from(service);

        String pkg = mMusicService.getPackageName();
        // All five intents share request code 100 and FLAG_CANCEL_CURRENT through IntentUtils.
        // They differ by action, so they stay separate pending intents.
        int flags = IntentUtils.getPendingIntentFlags(PendingIntent.FLAG_CANCEL_CURRENT);
        mPauseIntent = PendingIntent.getBroadcast(mMusicService, 100,
                new Intent(ACTION_PAUSE).setPackage(pkg), flags);
        mPlayIntent = PendingIntent.getBroadcast(mMusicService, 100,
                new Intent(ACTION_PLAY).setPackage(pkg), flags);
        mStopIntent = PendingIntent.getBroadcast(mMusicService, 100,
                new Intent(ACTION_STOP).setPackage(pkg), flags);
        mPreviousIntent = PendingIntent.getBroadcast(mMusicService, 100,
                new Intent(ACTION_PREV).setPackage(pkg), flags);
        mNextIntent = PendingIntent.getBroadcast(mMusicService, 100,
                new Intent(ACTION_NEXT).setPackage(pkg), flags);

        // Cancels every notification this app has posted, not only NOTIFICATION_ID.
        mNotificationManager.cancelAll();
    }


    /**
     * Does nothing when either id is null or when the section's setting disables the notification
     * player.
     */
    public void startNotification(String sectionId, String playlistId) {
        if (sectionId == null || playlistId == null) {
            return;
        }
        if (Settings.getGbsettingsSectionsDisablenotificationplayer(sectionId)) {
            return;
        }
        // Reads the current values directly instead of waiting for callbacks, so the first
        // notification can show at once.
        mMetadata = mController.getMetadata();
        mPlaybackState = mController.getPlaybackState();
        Notification notification = createNotification();
        // Register the callback and the action receiver only on first display or when the playlist changes
        if (!mNotificationDisplayed || !playlistId.equals(mPlaylistId)) {
            // createNotification has already run, so mPlaylistId here holds the playlist from the
            // current metadata, not the previous call's argument. Registration happens only when a
            // notification was built.
            if (notification != null) {
                mController.registerCallback(mCb);
                IntentFilter filter = new IntentFilter();
                filter.addAction(ACTION_NEXT);
                // mIsLiveStream was just set by createNotification. A live stream listens for
                // ACTION_STOP instead of ACTION_PAUSE, matching the button that addPlayPauseAction
                // builds.
                filter.addAction(mIsLiveStream ? ACTION_STOP : ACTION_PAUSE);
                filter.addAction(ACTION_PLAY);
                filter.addAction(ACTION_PREV);

                // RECEIVER_NOT_EXPORTED limits the receiver to broadcasts from this app, which the
                // setPackage intents satisfy.
                ContextCompat.registerReceiver(mMusicService, this, filter, ContextCompat.RECEIVER_NOT_EXPORTED);
            }
        }

        if (notification != null) {
            mNotificationDisplayed = true;
            // The same notification object promotes the service to the foreground under
            // NOTIFICATION_ID.
            mMusicService.startForegroundForMusicService(NOTIFICATION_ID, notification);
        }
    }

    /**
     * The system accepts repeated creation with the same id, so this runs on every build.
     * IMPORTANCE_LOW keeps the channel silent.
     */
    private String createNotificationChannel(final String channelId, final String channelName) {
        NotificationChannel notificationChannel = new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_LOW);
        // Lock-screen privacy is set on the channel, while the notification itself asks for
        // VISIBILITY_PUBLIC.
        notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
        NotificationManager notificationManager = (NotificationManager) GBApplication.getAppContext().getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.createNotificationChannel(notificationChannel);
        // Returns the id it was given so the caller can assign the channel id in one expression.
        return channelId;
    }

    /**
     * Removes the notification and stops tracking the session.
     */
    public void stopNotification() {
        // A second call, or one made before anything was displayed, does nothing.
        if (mNotificationDisplayed) {
            mNotificationDisplayed = false;
            mController.unregisterCallback(mCb);
            mMusicService.stopForegroundForMusicService(true);
            try {
                // Cancel runs before unregistering, so the notification is removed even when
                // unregisterReceiver then throws.
                mNotificationManager.cancel(NOTIFICATION_ID);
                mMusicService.unregisterReceiver(this);
            } catch (IllegalArgumentException ignored) {
                // ignore if the receiver is not registered.
            }
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        final String action = intent.getAction();
        // Intents without an action are dropped before the switch.
        if (action == null) return;
        switch (action) {
            case ACTION_PAUSE:
                mTransportControls.pause();
                break;
            case ACTION_PLAY:
                // Play restarts from the media id in the last metadata instead of calling play().
                // If Utils.isStringValid rejects the id, nothing is sent.
                String mediaId = mMetadata.getDescription().getMediaId();
                if (Utils.isStringValid(mediaId)) {
                    mTransportControls.playFromMediaId(mediaId, null);
                }
                break;
            case ACTION_NEXT:
                mTransportControls.skipToNext();
                break;
            case ACTION_PREV:
                mTransportControls.skipToPrevious();
                break;
            case ACTION_STOP:
                // Only live streams register ACTION_STOP. The section's setting then chooses
                // between the custom "ACTION_RESET" action and a plain stop.
                if (Settings.getGbsettingsSectionsLivenobufferwhenstopped(mSectionId)) {
                    mTransportControls.sendCustomAction("ACTION_RESET", null);
                } else {
                    mTransportControls.stop();
                }
                break;
            default:
                //nothing to do
        }
    }

    /**
     * Acts only when the token really changed, from null to a value or from a value to a different
     * one or to null. With the same token as before, nothing happens; with a new token, the old
     * callback is removed, a new controller is built, and the callback is re-registered if the
     * notification is displayed.
     */
    private void updateSessionToken() throws RemoteException {
        MediaSessionCompat.Token freshToken = mMusicService.getSessionToken();
        if ((mSessionToken == null && freshToken != null) ||
                (mSessionToken != null && !mSessionToken.equals(freshToken))) {
            if (mController != null) {
                mController.unregisterCallback(mCb);
            }
            mSessionToken = freshToken;
            // If the fresh token is null, the token field is cleared but the earlier controller
            // and transport controls are kept.
            if (mSessionToken != null) {
                mController = new MediaControllerCompat(mMusicService, mSessionToken);
                mTransportControls = mController.getTransportControls();
                if (mNotificationDisplayed) {
                    mController.registerCallback(mCb);
                }
            }
        }
    }

    /**
     * Tapping the notification opens SplashscreenActivity with the deep link as data; SINGLE_TOP
     * reuses the activity if it is already on top.
     */
    private PendingIntent createContentIntent(MediaDescriptionCompat description) {
        Intent openUI = new Intent(mMusicService, SplashscreenActivity.class);
        openUI.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        openUI.setData(Uri.parse(createInternalLink(description)));
        return PendingIntent.getActivity(
                mMusicService, 100, openUI, IntentUtils.getPendingIntentFlags(PendingIntent.FLAG_UPDATE_CURRENT));
    }

    /**
     * Joins the scheme with "#!section=<media id>&item=<unformatted id>". For example, media id
     * "abc" and unformatted id "42" give the scheme followed by "#!section=abc&item=42". If either
     * value is null or empty, the result is an empty string.
     */
    private String createInternalLink(MediaDescriptionCompat description) {
        String idModule = description.getMediaId();
        String link = "";
        String unformattedId = mMetadata.getString("__UNFORMATTED_ID__");
        if (!TextUtils.isEmpty(idModule) && !TextUtils.isEmpty(unformattedId)) {
            link =  String.format(CommonConstants.DEEP_LINKING_CUSTOM_SCHEME + "#!section=%s&item=%s", idModule,
                    unformattedId);
        }
        return link;
    }

    /**
     * Builds the player notification from the current metadata and playback state.
     *
     * @return the notification, or null if either metadata or playback state is null.
     */
    private Notification createNotification() {
        // Both callbacks and startNotification depend on this check to skip building.
        if (mMetadata == null || mPlaybackState == null) {
            return null;
        }
        mSectionId = mMetadata.getString("__SECTION_ID__");
        mPlaylistId = mMetadata.getString("__PLAYLIST_ID__");
        // String.valueOf turns a null section id into the text "null" before the settings lookup.
        mIsLiveStream = Settings.getGbsettingsSectionsType(String.valueOf(mSectionId)) == SettingsConstants.ModuleType.LIVE;
        String channelId = "media_channel";
        // The channel is created only when Utils.hasPie_API28() is true; otherwise the builder
        // just receives the id.
        if (Utils.hasPie_API28()) {
            channelId = createNotificationChannel(channelId, "gb_media_channel");
        }
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(mMusicService, channelId);

        MediaDescriptionCompat description = mMetadata.getDescription();
        Bitmap mainImage;
        // With a thumbnail uri, the cached big image is used, or the audiotrack icon if the cache
        // returns null; without a uri, the app icon is used.
        String largeIconUri = mMetadata.getString("__LARGE_THUMBNAIL__");
        if (largeIconUri != null && !largeIconUri.isEmpty()) {
            mainImage = AlbumArtCache.getInstance().getBigImage(largeIconUri);
            if (mainImage == null) {
                mainImage = BitmapFactory.decodeResource(mMusicService.getResources(),
                        R.drawable.ic_audiotrack_white_24dp);
            }
        } else {
            mainImage = BitmapFactory.decodeResource(mMusicService.getResources(), R.drawable.icon);
        }

        // Examples: the actions previous, play and next give index 1, and the actions play and
        // next give index 0.
        int playPauseButtonPosition = 0;


        // If skip to previous action is enabled
        if ((mPlaybackState.getActions() & PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS) != 0) {
            notificationBuilder.addAction(R.drawable.ic_skip_previous_white_24dp,
                    mMusicService.getString(R.string.label_previous), mPreviousIntent);

            // If there is a "skip to previous" button, the play/pause button will
            // be the second one. We need to keep track of it, because the MediaStyle notification
            // requires to specify the index of the buttons (actions) that should be visible
            // when in compact view.
            playPauseButtonPosition = 1;
        }

        // Play/pause is always added, so the compact-view index always points at an existing
        // button.
        addPlayPauseAction(notificationBuilder);

        // If skip to next action is enabled
        if ((mPlaybackState.getActions() & PlaybackStateCompat.ACTION_SKIP_TO_NEXT) != 0) {
            notificationBuilder.addAction(R.drawable.ic_skip_next_white_24dp,
                    mMusicService.getString(R.string.label_next), mNextIntent);
        }

        notificationBuilder.setColorized(true);

        // The cancel button sends the media-button broadcast from createActionIntent, not one of
        // the action strings, so onReceive does not handle it.
        notificationBuilder
                .setStyle(new MediaStyle()
                        .setShowActionsInCompactView(playPauseButtonPosition)
                        .setMediaSession(mSessionToken)
                        .setShowCancelButton(true)
                        .setCancelButtonIntent(createActionIntent()))
                .setColor(mNotificationColor)
                .setSmallIcon(R.drawable.ic_audiotrack_white_24dp)
                .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                .setContentIntent(createContentIntent(description))
                .setContentTitle(description.getTitle())
                .setContentText(description.getSubtitle())
                .setLargeIcon(mainImage);

        // setNotificationPlaybackState runs after this and clears the chronometer again when not
        // playing.
        if (!mIsLiveStream) {
            notificationBuilder.setUsesChronometer(true);
        }

        // Runs last so its when, chronometer and ongoing values override the ones set earlier.
        setNotificationPlaybackState(notificationBuilder);
        return notificationBuilder.build();
    }


    /**
     * Wraps a KeyEvent with ACTION_DOWN and key code 0 in a MEDIA_BUTTON broadcast limited to this
     * package, using request code 0 and flags 0 passed through IntentUtils.
     */
    private PendingIntent createActionIntent() {
        Intent intent = new Intent(Intent.ACTION_MEDIA_BUTTON);
        intent.setPackage(mMusicService.getPackageName());
        intent.putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(KeyEvent.ACTION_DOWN, 0));
        return PendingIntent.getBroadcast(mMusicService, 0, intent, IntentUtils.getPendingIntentFlags(0));
    }

    /**
     * While playing, the button pauses, or stops on a live stream, with the pause label in both
     * cases; in every other state it plays.
     */
    private void addPlayPauseAction(NotificationCompat.Builder builder) {
        String label;
        int icon;
        PendingIntent intent;
        if (mPlaybackState.getState() == PlaybackStateCompat.STATE_PLAYING) {
            label = mMusicService.getString(R.string.label_pause);
            icon = mIsLiveStream ? R.drawable.ic_stop_white_24dp : R.drawable.ic_pause_white_24dp;
            intent = mIsLiveStream ? mStopIntent : mPauseIntent;
        } else {
            label = mMusicService.getString(R.string.label_play);
            icon = R.drawable.ic_play_arrow_white_24dp;
            intent = mPlayIntent;
        }
        builder.addAction(new NotificationCompat.Action(icon, label, intent));
    }

    /**
     * Without a state, or while the displayed flag is false, it drops foreground and leaves the
     * builder's timing as it was. On a first startNotification the flag is still false, so this
     * runs before the service is made foreground.
     */
    private void setNotificationPlaybackState(NotificationCompat.Builder builder) {
        if (mPlaybackState == null || !mNotificationDisplayed) {
            mMusicService.stopForegroundForMusicService(false);
            return;
        }
        if (mPlaybackState.getState() == PlaybackStateCompat.STATE_PLAYING
                && mPlaybackState.getPosition() >= 0) {
            // Subtracting the position makes the chronometer count from the track start. At
            // position 90000 ms, the shown time begins at 1:30.
            builder
                    .setWhen(System.currentTimeMillis() - mPlaybackState.getPosition())
                    .setShowWhen(true);
            if (!mIsLiveStream) {
                builder.setUsesChronometer(true);
            }
        } else {
            // Paused, stopped, or a negative position clears the time and stops the chronometer.
            builder
                    .setWhen(0)
                    .setShowWhen(false)
                    .setUsesChronometer(false);
        }

        // Make sure that the notification can be dismissed by the user when we are not playing:
        builder.setOngoing(mPlaybackState.getState() == PlaybackStateCompat.STATE_PLAYING);
    }

    /**
     * Sets the displayed flag without registering anything, which changes whether
     * updateSessionToken reattaches the callback and whether stopNotification acts.
     */
    public void setStarted(boolean started) {
        mNotificationDisplayed  = started;
    }
}
