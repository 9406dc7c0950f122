/*
 * Posts and removes one notification that opens CompanionAppActivity when tapped. The constructor
 * gets the system NotificationManager and, on API 26 and later, registers the channel that
 * generateNotification later posts to. This means the channel already exists by the first post.
 * generateNotification and dismissNotification share one fixed id. Posting again replaces the
 * notification on screen, and dismissing removes whichever one is shown.
 */
package com.obvizo.redux.companionapp.core.notification

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import androidx.core.app.NotificationCompat
import com.obvizo.redux.R
import com.obvizo.redux.companionapp.core.main.activity.CompanionAppActivity

class CompanionNotificationManager(private val mContext: Context) {
    /**
     * Channel id. It must match the id given to NotificationCompat.Builder, because on API 26 and
     * later a post is tied to a registered channel with this id.
     */
    private val COMPANION_NOTIFICATION_CHANNEL = "companion_channel"
    private val COMPANION_NOTIFICATION_CHANNEL_NAME = "companion_channel_name"

    private val COMPANION_NOTIFICATION_TITLE = "GBeedux Enabled"
    private val COMPANION_NOTIFICATION_CONTENT = "Click to open the companion app"
    /**
     * The same id is used to post and to cancel. Calling notify again with this id updates the
     * existing notification instead of adding a second one.
     */
    private val NOTIFICATION_ID = 200

    private val mNotificationManager: NotificationManager
    /**
     * Set only by generateNotification. Reading it before the first call throws
     * UninitializedPropertyAccessException.
     */
    lateinit var mNotificationBuilder: NotificationCompat.Builder

    init {
        mNotificationManager = mContext.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createNotificationChannel()
        }
    }

    private fun createNotificationChannel() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val name: CharSequence = COMPANION_NOTIFICATION_CHANNEL
            val description = COMPANION_NOTIFICATION_CHANNEL_NAME

            // IMPORTANCE_HIGH lets notifications on this channel make sound and appear as heads-up
            // alerts.
            val importance = NotificationManager.IMPORTANCE_HIGH
            val channel = NotificationChannel(COMPANION_NOTIFICATION_CHANNEL, name, importance)
            channel.description = description

            mNotificationManager.createNotificationChannel(channel)
        }
    }

    fun generateNotification() {
        val intent = Intent(mContext, CompanionAppActivity::class.java)
        var intentFlag = 0

        // Apps targeting Android 12 (S) or later must give a PendingIntent a mutability flag.
        // Below S the flag stays 0.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            intentFlag = PendingIntent.FLAG_IMMUTABLE
        }

        // Request code 0 with an equal intent matches the same PendingIntent on every call, so
        // repeated posts reuse one tap target.
        val pendingIntent = PendingIntent.getActivity(mContext, 0, intent, intentFlag)

        mNotificationBuilder = NotificationCompat.Builder(mContext, COMPANION_NOTIFICATION_CHANNEL)
            .setSmallIcon(R.drawable.ic_adb_24px)
            .setWhen(System.currentTimeMillis())
            .setContentTitle(COMPANION_NOTIFICATION_TITLE)
            .setContentText(COMPANION_NOTIFICATION_CONTENT)
            .setContentIntent(pendingIntent)

        mNotificationManager.notify(NOTIFICATION_ID, mNotificationBuilder.build())
    }

    fun dismissNotification() {
        mNotificationManager.cancel(NOTIFICATION_ID)
    }
}
