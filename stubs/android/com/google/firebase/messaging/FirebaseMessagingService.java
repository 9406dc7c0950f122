/*
 * Stand-in for Firebase Cloud Messaging's service base class (not served on Maven Central): the
 * push cloud is an outside service, so the host or a test hands a RemoteMessage to the app's own
 * subclass (onMessageReceived) and a new token to onNewToken.
 */
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {

    public void onMessageReceived(RemoteMessage message) {
    }

    public void onNewToken(String token) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
