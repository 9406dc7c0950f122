/*
 * Handles push tokens and incoming pushes. onNewToken forwards each new token to the messaging
 * manager. onMessageReceived first makes sure the notification channels exist, then chooses one
 * branch by the data keys. A push with "exp" is a chat push, even if it also carries "geopush". A
 * geopush either opens a popup activity or becomes a notification, and everything else becomes a
 * notification.
 */
package com.obvizo.v2.core.notifications.services;

import android.content.Intent;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.obvizo.v2.GBApplication;
import com.obvizo.v2.core.common.utils.GBLog;
import com.obvizo.v2.core.data.FirebaseMessagingManager;
import com.obvizo.v2.core.geopush.Geopush;
import com.obvizo.v2.core.notifications.activities.NotifViewActivity;
import com.obvizo.v2.core.notifications.utils.NotificationUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

/**
 * Receives the app's pushes. Data keys: a chat message has "exp" (sender id), "msg_id", "message";
 * a geopush has "geopush" (its JSON), shown as the in-app popup when the app is in front, else as a
 * notification; any other push has "message", "notif_id", "notifType", "title", "url",
 * "sectionId", "itemId", "imageUrl", "sound".
 */
public class PushMessagingService extends FirebaseMessagingService {

    private static final String TAG = PushMessagingService.class.getSimpleName();

    @Override
    public void onNewToken(String token) {
        FirebaseMessagingManager.INSTANCE.updateDeviceToken(token);
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Map<String, String> data = remoteMessage.getData();
        // Runs before every branch, so the channels exist before any notification is posted.
        NotificationUtils.checkNotificationChannels("default_channel", "no_category_channel", "message_channel");
        // Checked first, so "exp" takes precedence over "geopush".
        if (data.containsKey("exp")) {
            NotificationUtils.generateChatNotification(this, data.get("message"), data.get("msg_id"), data.get("exp"), data.get("title"), data.get("sound"));
        } else if (data.containsKey("geopush")) {
            final Geopush geopush;
            try {
                geopush = new Geopush(new JSONObject(data.get("geopush")));
            } catch (JSONException e) {
                GBLog.e(TAG, "geopush not readable", e);
                return;
            }
            // A non-null foreground activity means the app is in front, so the popup opens instead
            // of a notification.
            if (GBApplication.getForegroundActivity() != null) {
                Intent intent = new Intent(this, NotifViewActivity.class);
                intent.putExtra("geopush", geopush);
                // Starting an activity from a service context requires FLAG_ACTIVITY_NEW_TASK.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            } else {
                // The geopush path posts with type 101, uses the geopush id as the notification
                // id, and passes no image URL.
                NotificationUtils.generateNotification(this, 101, geopush.getMessage(), String.valueOf(geopush.getId()), data.get("sound"),
                        geopush.getUrl(), geopush.getSectionId(), geopush.getItemId(), null, data.get("title"), true);
            }
        } else {
            int notifType = 0;
            try {
                // A missing or non-numeric notifType makes parseInt throw NumberFormatException,
                // so the type stays 0.
                notifType = Integer.parseInt(data.get("notifType"));
            } catch (NumberFormatException e) {
                GBLog.d(TAG, "no notification type");
            }
            NotificationUtils.generateNotification(this, notifType, data.get("message"), data.get("notif_id"), data.get("sound"), data.get("url"),
                    data.get("sectionId"), data.get("itemId"), data.get("imageUrl"), data.get("title"), true);
        }
    }
}
