/*
 * Maps a numeric push type to one of three custom notification layouts and inflates that layout as
 * RemoteViews. It then colours the text for the system's dark or light theme. Types without a
 * mapping yield null, and PushNotifier then shows a standard notification with no custom view.
 */
package com.dorvarex.datinglive.push.notification

import android.graphics.Color
import android.widget.RemoteViews

import com.dorvarex.datinglive.framework.common.AppConfig2
import com.dorvarex.datinglive.push.R
import com.dorvarex.datinglive.push.utils.NotificationThemeUtils

object NotificationViewFactory {

    fun buildRemoteViews(type: Int): RemoteViews? {
        // Picks the custom layout for the push type; 0 means no custom view
        val layoutId = when (type) {
            1, 2, 4, 5, 6, 7, 10, 11 -> R.layout.push_notification_like_layout
            3 -> R.layout.push_notification_im_message_layout
            8, 9 -> R.layout.push_notification_invite_layout
            16 -> R.layout.push_notification_invite_layout
            else -> 0
        }

        // Unknown types, for example 0 or 12, return here before any RemoteViews is created.
        if (layoutId == 0) {
            return null
        }

        val packageName = AppConfig2.getAppContext().packageName
        val remoteViews = RemoteViews(packageName, layoutId)

        val isDarkTheme = NotificationThemeUtils.isDarkTheme(AppConfig2.getAppContext())

        if (isDarkTheme) {
            // The like layout keeps its own title colour. Only the IM and invite layouts get an
            // explicit title colour, while the content text is recoloured in all three layouts.
            if (isNotLikeLayout(layoutId)) {
                remoteViews.setTextColor(R.id.title, Color.WHITE)
            }
            remoteViews.setTextColor(R.id.content, Color.WHITE)
        } else {
            if (isNotLikeLayout(layoutId)) {
                remoteViews.setTextColor(R.id.title, Color.BLACK)
            }
            remoteViews.setTextColor(R.id.content, Color.parseColor("#606060"))
        }

        return remoteViews
    }

    /**
     * True for the IM message and invite layouts; for example, type 3 gives true and type 1 gives
     * false.
     */
    private fun isNotLikeLayout(layoutId: Int): Boolean =
        layoutId != R.layout.push_notification_like_layout
}
