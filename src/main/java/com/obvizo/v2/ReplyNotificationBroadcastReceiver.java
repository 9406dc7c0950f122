/*
 * Handles the inline reply of a chat notification when the intent action is "reply_action". It
 * reads the text typed in the RemoteInput "inline_reply_notification" and the recipient id from
 * "exp". When both are usable, it sends the text as one one-to-one message through
 * GBChatApiManager. It then cancels the notification.
 */
package com.obvizo.v2;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.core.app.RemoteInput;

import com.obvizo.v2.core.chat.data.GBChatApiManager;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.data.models.GBChatMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * Inline reply of a chat notification: sends the typed text to the other user ("exp") and removes
 * the notification ("key_notify_id").
 */
public class ReplyNotificationBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!"reply_action".equals(intent.getAction())) {
            return;
        }
        Bundle results = RemoteInput.getResultsFromIntent(intent);
        // Without RemoteInput results the reply is null, so nothing is sent.
        CharSequence reply = results != null ? results.getCharSequence("inline_reply_notification") : null;
        String otherUserId = intent.getStringExtra("exp");
        // Blank text or a missing recipient skips the send, but the notification is still
        // cancelled; a missing "key_notify_id" cancels id 0.
        if (reply != null && Utils.isStringValid(reply.toString()) && otherUserId != null) {
            List<GBChatMessage> messages = new ArrayList<>();
            // The message is also put in a one-item list that goes with it to the API call.
            GBChatMessage message = new GBChatMessage(reply.toString(), System.currentTimeMillis(), false, otherUserId);
            messages.add(message);
            // Both callbacks are empty, so the notification is dismissed whatever the outcome of
            // the send.
            GBChatApiManager.instance().putOneToOneMessageAsync(message, new GBChatApiManager.GBChatOne2OneApiListener() {
                @Override
                public void onRequestSuccess(List<GBChatMessage> list, String nextPageUrl, String totalCount, boolean isListUpdated) {
                }

                @Override
                public void onRequestFailed(List<GBChatMessage> list, boolean isListUpdated) {
                }
            }, messages);
        }
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(intent.getIntExtra("key_notify_id", 0));
    }
}
