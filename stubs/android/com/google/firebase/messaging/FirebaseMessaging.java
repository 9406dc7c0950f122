/*
 * Stand-in for Firebase Cloud Messaging (not served on Maven Central). The push cloud is an
 * outside service: this hands out a token made on the device, kept until deleteToken().
 */
package com.google.firebase.messaging;

import com.google.android.gms.tasks.Task;

import java.util.UUID;

public class FirebaseMessaging {

    private static final FirebaseMessaging INSTANCE = new FirebaseMessaging();

    private String token;

    public static FirebaseMessaging getInstance() {
        return INSTANCE;
    }

    public synchronized Task<String> getToken() {
        if (token == null) {
            token = "standin-" + UUID.randomUUID();
        }
        return Task.completed(token, null);
    }

    public synchronized Task<Void> deleteToken() {
        token = null;
        return Task.completed(null, null);
    }
}
