/*
 * Posts push notifications and clears them. showNotification first makes sure the high-importance
 * channel exists on Android O and later, then builds a notification whose tap broadcasts the
 * caller's extras to UnicastPushClickReceiver, and posts it under the caller's id. When the push
 * type maps to a layout, NotificationViewFactory's custom view is filled with the title, content
 * and avatar; otherwise only the standard template is used.
 */
package com.dorvarex.datinglive.push.notification

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.os.Build
import android.os.Bundle

import androidx.core.app.NotificationCompat

import com.dorvarex.datinglive.framework.common.AppConfig2
import com.dorvarex.datinglive.push.R
import com.dorvarex.datinglive.push.receiver.UnicastPushClickReceiver

object PushNotifier {
    /**
     * Resolved once from the application context when the object is first used, then shared by all
     * calls.
     */
    private val notificationManager =
        AppConfig2.getAppContext().getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

    fun showNotification(
        id: Int,
        title: String?,
        content: String,
        bitmap: Bitmap?,
        type: Int,
        extra: Bundle
    ) {
        // Must run before notify, because on API 26 and later a notification that names a channel
        // which does not exist is not shown.
        createChannelIfNeeded()
        val builder = buildNotification(id, title, content, bitmap, type, extra)
        // Posting again with an id already in use replaces the earlier notification instead of
        // adding a second one.
        notificationManager.notify(id, builder.build())
    }

    fun cancelAll() {
        notificationManager.cancelAll()
    }

    private fun createChannelIfNeeded() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Checked by id, so repeated calls create the channel only once.
            if (notificationManager.getNotificationChannel("push_channel_id") == null) {
                val channel = NotificationChannel(
                    "push_channel_id",
                    "\u901a\u77e5",
                    NotificationManager.IMPORTANCE_HIGH
                )
                channel.enableLights(true)
                channel.setShowBadge(true)
                notificationManager.createNotificationChannel(channel)
            }
        }
    }

    private fun createClickIntent(id: Int, extra: Bundle): PendingIntent {
        val context = AppConfig2.getAppContext()
        val intent = Intent(context, UnicastPushClickReceiver::class.java)
        // The caller's extras are added after this key, so a caller-supplied clickIntent value
        // overrides the empty one.
        intent.putExtra("clickIntent", "")
        intent.putExtras(extra)
        // The notify id is the request code, so FLAG_UPDATE_CURRENT does not replace the extras of
        // another notification's pending intent.
        return PendingIntent.getBroadcast(
            context,
            id,
            intent,
            PendingIntent.FLAG_UPDATE_CURRENT
        )
    }

    private fun buildNotification(
        id: Int,
        title: String?,
        content: String,
        bitmap: Bitmap?,
        type: Int,
        extra: Bundle
    ): NotificationCompat.Builder {
        val clickIntentExtra = Bundle()
        clickIntentExtra.putAll(extra)
        val clickIntent = createClickIntent(id, clickIntentExtra)

        // Null for push types without a custom layout; in that case both the view filling below
        // and setCustomContentView are skipped.
        val remoteViews = NotificationViewFactory.buildRemoteViews(type)

        remoteViews?.let {
            // A null title leaves the layout's own title text in place, while the standard
            // template falls back to the app name below.
            if (title != null) {
                it.setTextViewText(R.id.title, title)
            }
            it.setTextViewText(R.id.content, content)
            bitmap?.let {
                it.let {
                    remoteViews.setImageViewBitmap(R.id.avatar, it)
                }
            }
        }

        // The channel id must match the one created in createChannelIfNeeded. Priority and
        // defaults take effect on devices below API 26, which have no channels.
        val builder = NotificationCompat.Builder(
            AppConfig2.getAppContext(),
            "push_channel_id"
        )
            .setContentTitle(title ?: AppConfig2.getAppContext().getString(R.string.app_name))
            .setContentText(content)
            .setSmallIcon(R.mipmap.ic_launcher)
            .setPriority(NotificationCompat.PRIORITY_HIGH)
            .setDefaults(NotificationCompat.DEFAULT_ALL)
            .setAutoCancel(true)
            .setShowWhen(true)
            .setWhen(System.currentTimeMillis())
            .setContentIntent(clickIntent)

        // The custom view replaces only the collapsed content area; the title and text set above
        // stay on the notification.
        remoteViews?.let {
            builder.setCustomContentView(it)
        }
        // The same avatar bitmap also becomes the large icon, whether or not a custom layout was
        // built.
        bitmap?.let {
            it.let {
                builder.setLargeIcon(it)
            }
        }

        return builder
    }
}
