/*
 * Builds and posts Android notifications for general pushes and for chat messages, and creates or
 * updates the channels they post to. A general push opens the splash screen with url, section and
 * notification extras, and shows a downloaded big picture when one is given. A chat notification
 * opens the chat detail screen and carries an inline reply action for a broadcast receiver. When
 * Utils.has_API30() holds, it also registers a long-lived conversation shortcut and attaches
 * MessagingStyle and bubble metadata. Both paths post through finalizeNotification or an inline
 * copy of its steps, and chat posts then send an in-package broadcast with the chat intent's
 * extras. On API 26+ a notification to a channel that was never created is not shown, so
 * checkNotificationChannels must already have run for "default_channel", "no_category_channel" and
 * "message_channel".
 */
package com.obvizo.v2.core.notifications.utils;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;

import androidx.core.app.NotificationCompat;
import androidx.core.app.Person;
import androidx.core.app.RemoteInput;
import androidx.core.content.LocusIdCompat;
import androidx.core.content.pm.ShortcutInfoCompat;
import androidx.core.content.pm.ShortcutManagerCompat;
import androidx.core.graphics.drawable.IconCompat;

import com.obvizo.v2.GBApplication;
import com.obvizo.v2.R;
import com.obvizo.v2.ReplyNotificationBroadcastReceiver;
import com.obvizo.v2.core.chat.data.GBChatApiManager;
import com.obvizo.v2.core.chat.detail.activities.ChatBubbleActivity;
import com.obvizo.v2.core.chat.detail.activities.ChatDetailActivity;
import com.obvizo.v2.core.common.activities.SplashscreenActivity;
import com.obvizo.v2.core.common.utils.ChatUtils;
import com.obvizo.v2.core.common.utils.GBLog;
import com.obvizo.v2.core.common.utils.IntentUtils;
import com.obvizo.v2.core.common.utils.PermissionsUtils;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.languages.Languages;
import com.obvizo.v2.core.data.links.GBLinkGenerator;
import com.obvizo.v2.core.data.models.GBChatConversation;
import com.obvizo.v2.core.data.models.GBUserChat;
import com.obvizo.v2.data.Settings;

import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.math.NumberUtils;

/**
 * Static-only helper with no fields besides the log tag; the only persistent state is the push id
 * counter kept in the "notifications" shared preferences.
 */
public class NotificationUtils {
    private static final String TAG = NotificationUtils.class.getName();


    /**
     * Builds the tap intent, picks the notification id and channel, then posts. With an image url,
     * posting waits for the bitmap callback and may happen after this method returns; without one
     * it posts at once.
     */
    public static void generateNotification(final Context context, final int notificationType, final String message, final String notif_id, final String sound, final String url, final String sectionId, final String itemId, final String imageUrl, final String notificationTitle, boolean shouldUseDefaultChannel) {

        GBLog.important(TAG, "generating notification with this data: " + message + " SOUND " + sound + " URL " + url + " SECTION_ID " + sectionId + " ITEM_ID " + itemId);

        final Intent notificationIntent = new Intent(context, SplashscreenActivity.class);

        // Becomes a generated item link only for a COUPONING section with both ids present;
        // otherwise the given url passes through, possibly null.
        final String internalUrl = generateInternalUrl(url, sectionId, itemId);

        if (Utils.isStringValid(internalUrl))
            notificationIntent.putExtra("url", internalUrl);
        if (Utils.isStringValid(sectionId))
            notificationIntent.putExtra("sectionId", sectionId);

        notificationIntent.putExtra("notif_id", notif_id);
        notificationIntent.putExtra("notifType", notificationType);


        int pendingIntentFlags = IntentUtils.getPendingIntentFlags(0);

        final int notificationId;
        // With history off, the type is the id, so a new push of the same type replaces the old
        // one. FLAG_UPDATE_CURRENT makes the reused PendingIntent (same request code) pick up the
        // new extras.
        if (!Settings.getGbsettingsKeeppushhistory()) {

            notificationId = notificationType;
            pendingIntentFlags = IntentUtils.getPendingIntentFlags(PendingIntent.FLAG_UPDATE_CURRENT);
        } else {

            SharedPreferences pref = context.getSharedPreferences("notifications", Context.MODE_PRIVATE);
            // Counter starts at 101 on first use (default 100 plus one) and each push then takes
            // the next value, so every notification and its PendingIntent request code stay
            // distinct.
            int id = pref.getInt("notificationId", 100) + 1;
            // Wraps before overflow: stored MAX_VALUE - 1 gives MAX_VALUE, which is reset to 100,
            // so posted ids stay in 100..MAX_VALUE-1.
            if (id == Integer.MAX_VALUE)
                id = 100;
            notificationId = id;
            pref.edit().putInt("notificationId", id).apply();

        }

        final String channel_id;

        // Dark grey fallback; a malformed color string in the resource makes parseColor throw, and
        // the fallback is kept.
        int colorId = Color.parseColor("#333333");
        try {
            colorId = Color.parseColor(context.getResources().getString(R.string.notification_background_icon_color));
        } catch (Exception e) {
            GBLog.d(TAG, "color set by compiler is not valid");
        }

        // Used as the content title; falls back to the app name when the push has no title.
        String channelName = notificationTitle;

        if (!Utils.isStringValid(notificationTitle)) {
            channelName = context.getString(R.string.app_name);
        }

        if (shouldUseDefaultChannel) {
            channel_id = "default_channel" ;
        } else {
            channel_id = "no_category_channel" ;
        }

        NotificationCompat.Builder builder =  new NotificationCompat.Builder(context, channel_id)
                .setSmallIcon(R.drawable.icon_push)
                .setTicker(message)
                .setWhen(System.currentTimeMillis())
                .setContentTitle(channelName).setContentText(message)
                .setContentIntent(PendingIntent.getActivity(context, notificationId, notificationIntent, pendingIntentFlags))
                .setColor(colorId);

        // The builder is captured by the callbacks below and built only when they run.
        if (Utils.isStringNonNull(imageUrl)) {

            final int finalNotificationId = notificationId;
            DataManager.instance().loadItemImageBitmap(imageUrl, new DataManager.OnLoadItemImageBitmapListener() {
                @Override
                public void onImageLoaded(String url, Bitmap b) {
                    // The expanded view's title is always the app name, not notificationTitle.
                    NotificationCompat.BigPictureStyle notifStyle = new NotificationCompat.BigPictureStyle()
                            .setSummaryText(message)
                            .setBigContentTitle(context.getString(R.string.app_name))
                            .bigPicture(b);

                    builder.setStyle(notifStyle);
                    Notification n = builder.build();
                    finalizeNotification(context, n, sound, finalNotificationId);

                }

                @Override
                public void onImageLoadFailed(String url) {
                    // Failed downloads fall back to the same big-text layout as the no-image path,
                    // under the same id.
                    Notification n = new NotificationCompat.BigTextStyle(builder).bigText(message).build();
                    finalizeNotification(context, n, sound, finalNotificationId);
                }
            });
        } else {
            Notification n = new NotificationCompat.BigTextStyle(builder).bigText(message).build();
            finalizeNotification(context, n, sound, notificationId);
        }
    }

    /**
     * Shared final step: tapping dismisses the notification, and defaults are replaced rather than
     * merged, so only lights, plus vibration when the manifest declares VIBRATE, remain. These
     * defaults affect only pre-Oreo devices; on API 26+ the channel settings decide.
     */
    private static void finalizeNotification(Context context, Notification n, String sound, int notificationId) {
        n.flags |= Notification.FLAG_AUTO_CANCEL;
        GBLog.i(TAG, n.toString());
        n.defaults = Notification.DEFAULT_LIGHTS;

        if (PermissionsUtils.isPermissionDeclaredInManifest(android.Manifest.permission.VIBRATE)) {
            n.defaults |= Notification.DEFAULT_VIBRATE;
        }
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).notify(notificationId, n);
    }

    /**
     * Looks up the sender in the chat cache, builds the high-priority message notification with an
     * inline reply action, then posts either the bubble variant or a plain big-text variant.
     */
    public static void generateChatNotification(final Context context, final String message, final String msg_id, final String id_other_user, final String notification_title, final String sound) {
        GBLog.important(TAG, "CHAT notification with this data: " + message + " SOUND " + sound + " msg_id " + msg_id);

        final NotificationCompat.Builder myNotification;
        // May start a background fetch, but only users already cached are returned, so an unknown
        // sender gets the app name as title and no photo.
        final GBUserChat gbUserChat = getUserFromCache(id_other_user);
        String title = context.getString(R.string.app_name);

        if (gbUserChat != null) {
            title = gbUserChat.getName();
        }

        // When the user is unknown this intent carries only sectionId.
        final Intent notificationIntent = createChatActivityIntent(context,gbUserChat, id_other_user );


        int colorId = Color.parseColor("#333333");
        try {
            colorId = Color.parseColor(context.getResources().getString(R.string.notification_background_icon_color));
        } catch (Exception e) {
            GBLog.d(TAG, "color set by compiler is not valid");
        }

        myNotification = new NotificationCompat.Builder(context, "message_channel")
                .setSmallIcon(R.drawable.icon_push)
                .setTicker(message)
                .setWhen(System.currentTimeMillis())
                .setContentTitle(title)
                .setContentText(message)
                .setColor(colorId)
                .setCategory(NotificationCompat.CATEGORY_MESSAGE)
                .setPriority(NotificationCompat.PRIORITY_HIGH);

        int min = 0;
        int max = 100;
        // Random id in 0..99, e.g. Math.random() = 0.537 gives 53.
        int r = (int) (Math.random() * (max - min) + min);

        // A numeric sender id is used as the id, so each new message from that sender replaces its
        // previous notification. Other ids get the random value, which can coincide with and
        // replace another notification.
        int notification_dynamic_id =  ( NumberUtils.isNumber(id_other_user))? Integer.parseInt(id_other_user) : r;

        //Inline Reply
        Intent replyIntent = new Intent(context, ReplyNotificationBroadcastReceiver.class);
        // The action, notification id and sender id ("exp") are what the receiver gets; setPackage
        // keeps the broadcast inside this app.
        replyIntent.setAction("reply_action");
        replyIntent.putExtra("key_notify_id", notification_dynamic_id);
        replyIntent.putExtra("exp", id_other_user);
        replyIntent.setPackage(GBApplication.getApplicationPackageName());

        // Each reply PendingIntent uses the notification id as its request code, so every
        // notification keeps its own reply extras.
        final int REPLY_REQUEST_CODE = notification_dynamic_id;

        // Must be mutable: the system writes the typed reply into the intent when the action is
        // sent.
        PendingIntent replyPendingIntent = PendingIntent.getBroadcast(
                context,
                REPLY_REQUEST_CODE,
                replyIntent,
                IntentUtils.getPendingIntentMutableFlags(PendingIntent.FLAG_UPDATE_CURRENT));

        // The receiver has to read the reply under this same key.
        RemoteInput remoteInput = new RemoteInput.Builder("inline_reply_notification")
                .setLabel(Languages.getYourMessage())
                .build();

        // Create an action that contains the reply button
        NotificationCompat.Action action =
                new NotificationCompat.Action.Builder(
                        android.R.drawable.ic_input_get,
                        Languages.getReply(),
                        replyPendingIntent)
                        .addRemoteInput(remoteInput)
                        .setAllowGeneratedReplies(true)
                        .build();

        // Add the action to the notification
        myNotification.addAction(action);

        // Request code is the per-sender id, so FLAG_UPDATE_CURRENT refreshes the same sender's
        // earlier intent instead of adding a new one.
        myNotification.setContentIntent(PendingIntent.getActivity(context, notification_dynamic_id, notificationIntent, IntentUtils.getPendingIntentMutableFlags(PendingIntent.FLAG_UPDATE_CURRENT)));

        if(Utils.has_API30()) {
            // Without a known user or photo url, the section's default icon is used straight away.
            if(gbUserChat != null && Utils.isStringValid(gbUserChat.getUrlPhoto())) {
                DataManager.instance().loadItemImageBitmap(gbUserChat.getUrlPhoto(), new DataManager.OnLoadItemImageBitmapListener() {
                    @Override
                    public void onImageLoaded(String url, Bitmap b) {
                        // Runs when the photo arrives, so the post happens asynchronously.
                        IconCompat icon = IconCompat.createWithAdaptiveBitmap(b);

                        buildChatBubbleNotification(gbUserChat, context,id_other_user, myNotification, message, icon, notification_dynamic_id);


                    }

                    @Override
                    public void onImageLoadFailed(String url) {
                        IconCompat icon = IconCompat.createWithAdaptiveBitmap(ChatUtils.INSTANCE.getDefaultIcon(Settings.getChatSectionId()));
                        buildChatBubbleNotification(gbUserChat, context,id_other_user, myNotification, message, icon, notification_dynamic_id);
                    }
                });
            } else {
                IconCompat icon = IconCompat.createWithAdaptiveBitmap(ChatUtils.INSTANCE.getDefaultIcon(Settings.getChatSectionId()));

                buildChatBubbleNotification(gbUserChat, context,id_other_user, myNotification, message, icon, notification_dynamic_id);
            }
        } else {
            // Non-bubble path: same steps as finalizeNotification done inline, followed by the
            // broadcast.
            Notification n = new NotificationCompat.BigTextStyle(myNotification).bigText(message).setBigContentTitle(title).build();
            n.flags |= Notification.FLAG_AUTO_CANCEL;
            GBLog.i(TAG, n.toString());
            n.defaults = Notification.DEFAULT_LIGHTS;

            if (PermissionsUtils.isPermissionDeclaredInManifest(android.Manifest.permission.VIBRATE)) {
                n.defaults |= Notification.DEFAULT_VIBRATE;
            }

            ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).notify(notification_dynamic_id, n);

            sendNotificationBroadcast(context, notificationIntent.getExtras());
        }
    }


    /**
     * Registers the sender as a long-lived dynamic shortcut, then posts the notification tied to
     * it with MessagingStyle and bubble metadata. Bubbles require this shortcut id to refer to a
     * long-lived shortcut.
     */
    private static void buildChatBubbleNotification(GBUserChat gbUserChat, Context context, String id_other_user, NotificationCompat.Builder myNotification,  final String message, IconCompat icon, int notification_dynamic_id) {
        Person person = new Person.Builder()
                .setName(gbUserChat != null ? gbUserChat.getName() : context.getString(R.string.app_name))
                .setIcon(icon)
                .build();

        // Rebuilt here so the shortcut and the broadcast carry the same extras as the caller's
        // content intent.
        Intent notificationIntent = createChatActivityIntent(context, gbUserChat, id_other_user);

        // Long-lived dynamic shortcut for the conversation, used by the bubble
        ShortcutInfoCompat shortcut =
                new ShortcutInfoCompat.Builder(context,  id_other_user)
                        .setLocusId(new LocusIdCompat( id_other_user) )
                        .setLongLived(true)
                        .setIntent(notificationIntent)
                        .setShortLabel( gbUserChat != null ? gbUserChat.getName() : context.getString(R.string.app_name))
                        .setIcon(icon)
                        .setPerson(person)
                        .build();

        ShortcutManagerCompat.pushDynamicShortcut(context, shortcut);

        NotificationCompat.BubbleMetadata bubbleData = buildBubbleIntentMetadata(context, gbUserChat, id_other_user, icon, notification_dynamic_id);

        // The style holds only the current message, so each post shows one message, not the
        // conversation history.
        myNotification.setStyle(new NotificationCompat.MessagingStyle(person)
                .addMessage(message, System.currentTimeMillis(), person)
        );

        myNotification.setShortcutId(shortcut.getId());
        myNotification.setBubbleMetadata(bubbleData);

        finalizeNotification(context, myNotification.build(), "", notification_dynamic_id);

        sendNotificationBroadcast(context, notificationIntent.getExtras());
    }

    /**
     * Announces a posted chat notification to in-package receivers. The extras are never null
     * here, because both intent builders always put sectionId.
     */
    private static void sendNotificationBroadcast(Context context, Bundle notif_extra) {

        Intent broadCastIntent = new Intent("gb_chat_notification_broadcast");
        broadCastIntent.putExtras(notif_extra);
        broadCastIntent.setPackage(GBApplication.getApplicationPackageName());
        context.sendBroadcast(broadCastIntent);
    }

    /**
     * Same request code as the content intent, but the target activity differs, so the two
     * PendingIntents do not overwrite each other.
     */
    private static NotificationCompat.BubbleMetadata buildBubbleIntentMetadata(Context context, GBUserChat gbUserChat, String id_other_user, IconCompat icon, int notification_dynamic_id) {
        Intent bubbleIntent = new Intent(context, ChatBubbleActivity.class);
        bubbleIntent.setAction(Intent.ACTION_VIEW);
        bubbleIntent.setPackage(GBApplication.getApplicationPackageName());

        bubbleIntent.putExtra("sectionId", Settings.getChatSectionId());
        if (gbUserChat != null) {
            bubbleIntent.putExtra("userId", gbUserChat.getUserId());
            bubbleIntent.putExtra("userName", gbUserChat.getName());
            bubbleIntent.putExtra("userPic", gbUserChat.getUrlPhoto());
            bubbleIntent.putExtra("newMessage", false);
            // Set to false here but true in the chat detail intent, which is how the two entry
            // points differ.
            bubbleIntent.putExtra("isNotification", false);
            bubbleIntent.putExtra("exp", id_other_user);
            // setFlags replaces all flags, and it runs only for a known user.
            bubbleIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        }

        final PendingIntent bubbleIntentPendingIntent = PendingIntent.getActivity(context, notification_dynamic_id, bubbleIntent, IntentUtils.getPendingIntentMutableFlags( PendingIntent.FLAG_UPDATE_CURRENT));

        // setDesiredHeight is in dp.
        final NotificationCompat.BubbleMetadata bubbleData = new NotificationCompat.BubbleMetadata.Builder(bubbleIntentPendingIntent, icon)
                .setDesiredHeight(600)
                .build();

        return bubbleData;
    }

    /**
     * Builds the tap target for chat notifications and the intent of the conversation shortcut.
     */
    private static Intent createChatActivityIntent(Context context, GBUserChat gbUserChat, String id_other_user) {
        Intent chatActivityIntent = new Intent(context, ChatDetailActivity.class);

        chatActivityIntent.setAction(Intent.ACTION_VIEW);
        chatActivityIntent.setPackage(GBApplication.getApplicationPackageName());

        chatActivityIntent.putExtra("sectionId", Settings.getChatSectionId());
        if (gbUserChat != null) {
            chatActivityIntent.putExtra("userId", gbUserChat.getUserId());
            chatActivityIntent.putExtra("userName", gbUserChat.getName());
            chatActivityIntent.putExtra("userPic", gbUserChat.getUrlPhoto());
            chatActivityIntent.putExtra("newMessage", false);
            chatActivityIntent.putExtra("isNotification", true);
            chatActivityIntent.putExtra("exp", id_other_user);
            chatActivityIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }

        return chatActivityIntent;
    }

    /*
    * Generate an internal url if possible, otherwise keep the given url
    * */
    private static String generateInternalUrl(String url, String sectionId, String itemId) {
        // Both ids are needed. For example, a COUPONING section with itemId "34" returns the
        // generated item link, while itemId null returns url unchanged.
        if (Utils.isStringNonNull(sectionId) && Utils.isStringNonNull(itemId)) {
            switch (Settings.getGbsettingsSectionsType(sectionId)) {
                case COUPONING:
                    url = GBLinkGenerator.generateItemLink(sectionId, itemId);
                    break;
                default:
                    return url;
            }
        }
        return url;
    }


    /**
     * Starts a server lookup when the sender is missing from the cache, then reads the cache
     * again. The user is returned only if that second read finds it; otherwise the result is null.
     */
    private static GBUserChat getUserFromCache(String id_other_user) {
        Map<String, GBUserChat> normal_chacheListUsers = GBChatApiManager.instance().getChatListUsersCache();

        //when cache is empty we will search in server the name of the user
        if (normal_chacheListUsers.isEmpty()) {
            // The empty-cache and missing-key branches make the same request.
            getUserNotification(id_other_user);

        } else {
            if (!normal_chacheListUsers.containsKey(id_other_user)) {
                getUserNotification(id_other_user);
            }
        }

        final GBUserChat userInfo;
        final Map<String, GBUserChat> cache = GBChatApiManager.instance().getChatListUsersCache();
        // A separate null check, since the cache is fetched again here.
        if (cache != null && cache.containsKey(id_other_user)) {
            userInfo = cache.get(id_other_user);
        } else {
            userInfo = null;
        }


        return userInfo;
    }

    /**
     * Starts the user-list request with a listener whose callbacks do nothing. Any effect on later
     * cache reads comes from the manager itself, and the caller ignores the returned int.
     */
    private static int getUserNotification(final String id_other_user) {

        return GBChatApiManager.instance().getInfoChatUsersListAsync(id_other_user, new GBChatApiManager.GBChatListApiListener() {

            @Override
            public void onRequestSuccess(List<GBChatConversation> listChatConversation) {

            }

            @Override
            public void onRequestFailed() {

            }

            @Override
            public void onUserListDownload(Map<String, GBUserChat> userList) {


            }
        });


    }

    /**
     * Creates each channel, or updates it if it already exists. Each is named from the current
     * language strings. Importance is message HIGH, media LOW, and DEFAULT for any other id, e.g.
     * "no_category_channel", which also gets no badge.
     */
    public static void checkNotificationChannels(String... channels_ids) {
        if (Utils.hasOreo_API26()) {
            NotificationManager notificationManager = GBApplication.getAppContext().getSystemService(NotificationManager.class);
            // Returns without creating any channel if the service is unavailable.
            if (notificationManager == null) {
                return;
            }
            for (String channel_id : channels_ids) {
                String channel_name = Languages.getAndroidDefaultNotificationChannel();
                int importance = NotificationManager.IMPORTANCE_LOW;
                switch (channel_id) {
                    case "message_channel":
                        channel_name = Languages.getNotifMessages();
                        importance = NotificationManager.IMPORTANCE_HIGH;
                        break;
                    case "default_channel":
                        channel_name = Languages.getAndroidHighlightedNotificationChannel();
                        importance = NotificationManager.IMPORTANCE_DEFAULT;
                        break;
                    case "media_channel":
                        channel_name = Languages.getNotifMedia();
                        break;
                    default:
                        importance = NotificationManager.IMPORTANCE_DEFAULT;
                        break;
                }

                // An existing channel object is reused, so the importance chosen above applies
                // only on first creation.
                NotificationChannel mChannel = notificationManager.getNotificationChannel(channel_id);
                if (mChannel == null) {
                    mChannel = new NotificationChannel(channel_id, channel_name, importance);
                }

                if (channel_id.contentEquals("media_channel")) {
                    mChannel.setShowBadge(false);
                    mChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
                }

                if (channel_id.contentEquals("message_channel")) {
                    mChannel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
                }

                if(channel_id.contentEquals("no_category_channel")){
                    mChannel.setShowBadge(false);
                }

                // Set even on existing channels, so a language change renames them when
                // createNotificationChannel updates them.
                mChannel.setName(channel_name);
                notificationManager.createNotificationChannel(mChannel);
            }
        }
    }

}
