package com.obvizo.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.net.Uri;
import android.os.Bundle;
import android.service.notification.StatusBarNotification;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Set;

import org.robolectric.Robolectric;

/**
 * The start host's phone's part for links and pushes: a link given to the start command is opened as the phone
 * opens a tapped link (ACTION_VIEW to the app's activity that the manifest's intent filters choose); a push
 * ("push:key=value|key=value...", the message's data keys) is handed to the manifest's messaging service as the
 * push service does; the notifications shown are printed once each, and "notification:title" taps one as the
 * notification shade does (its content intent is sent, an auto-cancel notification is dismissed).
 */
final class Phone {

    /** The link to open instead of the launcher (the start command's -Dlink). */
    private static final String LINK = "standin.host.link";
    private static final String PUSH = "push:";
    private static final String NOTIFICATION = "notification:";
    private static final String MESSAGING_EVENT = "com.google.firebase.MESSAGING_EVENT";

    private final Application app;
    /**
     * Keyed by identity, so each Notification object is printed once, even when another has the
     * same title and text.
     */
    private final Set<Notification> printed = Collections.newSetFromMap(new IdentityHashMap<>());

    Phone(Application app) {
        this.app = app;
    }

    /** The intent that opens the start command's link in the app, or null when no link is given. */
    Intent link() {
        // An unset or blank property means no link, and the launcher is used.
        String link = System.getProperty(LINK, "").trim();
        if (link.isEmpty()) {
            return null;
        }
        // BROWSABLE and the app's package restrict the match to this app's activities that accept
        // tapped links.
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(link)).addCategory(Intent.CATEGORY_BROWSABLE)
                .setPackage(app.getPackageName());
        List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(view, 0);
        if (found.isEmpty()) {
            throw new IllegalStateException("no activity of the manifest opens the link " + link);
        }
        // The first match wins and is set explicitly, so the intent starts that activity directly.
        view.setClassName(found.get(0).activityInfo.packageName, found.get(0).activityInfo.name);
        System.out.println("(link " + link + ")");
        return view;
    }

    /** Whether the tap is the phone's: a push or a tap on a notification. */
    boolean handles(String tap) {
        return tap.startsWith(PUSH) || tap.startsWith(NOTIFICATION);
    }

    void perform(String tap) throws Exception {
        if (tap.startsWith(PUSH)) {
            push(tap.substring(PUSH.length()));
        } else if (!tapNotification(tap.substring(NOTIFICATION.length()).trim())) {
            System.out.println("(no notification \"" + tap.substring(NOTIFICATION.length()).trim() + "\")");
        }
    }

    /** Hands a message with the given data keys (key=value, separated by '|') to the manifest's messaging service. */
    private void push(String form) throws ClassNotFoundException {
        Bundle data = new Bundle();
        // For example, "type=news|id=7" gives type and id; a pair with no '=' or nothing before it
        // is skipped; keys are trimmed, and values keep spaces and any later '='.
        for (String pair : form.split("\\|")) {
            int equals = pair.indexOf('=');
            if (equals > 0) {
                data.putString(pair.substring(0, equals).trim(), pair.substring(equals + 1));
            }
        }
        Intent event = new Intent(MESSAGING_EVENT).setPackage(app.getPackageName());
        List<ResolveInfo> found = app.getPackageManager().queryIntentServices(event, 0);
        if (found.isEmpty()) {
            throw new IllegalStateException("the manifest declares no service for " + MESSAGING_EVENT);
        }
        // The first service the manifest declares for the event is used.
        ServiceInfo info = found.get(0).serviceInfo;
        Class<? extends FirebaseMessagingService> type = Class.forName(info.name).asSubclass(FirebaseMessagingService.class);
        System.out.println("(push to " + type.getName() + ": " + String.join(", ", data.keySet()) + ")");
        // A new service instance is created for each push before the message is delivered.
        Robolectric.buildService(type).create().get().onMessageReceived(new RemoteMessage(data));
    }

    private NotificationManager manager() {
        return (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    private static String extra(Notification notification, String key) {
        CharSequence value = notification.extras.getCharSequence(key);
        // A missing title or text prints as empty.
        return value == null ? "" : value.toString();
    }

    /** Prints the shown notifications that were not printed yet, and returns them as printed (title — text). */
    List<String> printNotifications() {
        List<String> shown = new ArrayList<>();
        for (Notification notification : shadowOf(manager()).getAllNotifications()) {
            if (printed.add(notification)) {
                shown.add(extra(notification, Notification.EXTRA_TITLE) + " — " + extra(notification, Notification.EXTRA_TEXT));
                System.out.println("(notification: " + shown.get(shown.size() - 1) + ")");
            }
        }
        return shown;
    }

    /** Sends the content intent of the shown notification with that title, as the notification shade does. */
    private boolean tapNotification(String title) throws PendingIntent.CanceledException {
        for (StatusBarNotification shown : manager().getActiveNotifications()) {
            Notification notification = shown.getNotification();
            // Titles match ignoring case; a notification without a content intent cannot be tapped
            // and is passed over.
            if (!extra(notification, Notification.EXTRA_TITLE).equalsIgnoreCase(title) || notification.contentIntent == null) {
                continue;
            }
            // An auto-cancel notification is dismissed before its intent is sent, as the shade
            // removes it on the tap.
            if ((notification.flags & Notification.FLAG_AUTO_CANCEL) != 0) {
                manager().cancel(shown.getTag(), shown.getId());
            }
            notification.contentIntent.send();
            return true;
        }
        return false;
    }
}
