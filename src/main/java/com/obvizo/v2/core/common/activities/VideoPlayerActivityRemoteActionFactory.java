/*
 * Wraps the RemoteAction constructor in a static method; VideoPlayerActivity passes its title
 * twice, as both title and content description, with a broadcast PendingIntent.
 */
package com.obvizo.v2.core.common.activities;

import android.app.PendingIntent;
import android.app.RemoteAction;
import android.graphics.drawable.Icon;

public final class VideoPlayerActivityRemoteActionFactory {

    public static RemoteAction createRemoteAction(Icon icon, CharSequence title, CharSequence contentDescription, PendingIntent intent) {
        return new RemoteAction(icon, title, contentDescription, intent);
    }
}
