/*
 * build assembles a media-style notification and returns it without posting it; show posts it and
 * cancel removes it, both under the fixed NOTIFICATION_ID, so each show replaces the previous one.
 * The channel is created inside build on devices that support channels. The three buttons and the
 * dismissal each carry a PendingIntent from createActionPendingIntent for one MediaAction.
 */
package app.media

import android.app.Activity
import android.app.Notification
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.support.v4.media.session.MediaSessionCompat
import androidx.core.app.NotificationCompat
import androidx.core.graphics.drawable.IconCompat
import androidx.media.app.NotificationCompat.MediaStyle
import com.melrora.advancedtuber.R

/**
 * Builds, posts and removes the media notification: title, text, thumbnail, small icon and the
 * previous / play-pause / next buttons, whose taps come back as MediaAction broadcasts.
 */
class NotificationHelper(private val context: Context, private val activity: Activity) {
    /**
     * Looked up once from the context given at construction.
     */
    private val notificationManager =
        context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

    fun build(
        channelId: String,
        channelDescription: String,
        isPlaying: Boolean,
        token: MediaSessionCompat.Token,
        title: String,
        description: String,
        thumbnail: Bitmap?,
        smallIcon: Bitmap?,
    ): Notification {
        // Runs on every build, so the channel exists before any notification on it is posted.
        if (supportsNotificationChannels()) {
            createNotificationChannel(context, notificationManager, channelId, channelDescription)
        }
        // Request code 0 and the same Intent every time, so each build refers to one PendingIntent
        // for opening the Activity.
        val openApp = PendingIntent.getActivity(
            context, 0, Intent(context, activity.javaClass), pendingIntentFlags()
        )
        // setOngoing follows isPlaying, so only a paused notification is marked dismissable, and a
        // dismissal sends MEDIA_CLOSED. setOnlyAlertOnce keeps re-posts under the same id quiet.
        // Compact indices 0, 1, 2 are the buttons in the order added: previous, play or pause,
        // next.
        val builder = NotificationCompat.Builder(context, channelId)
            .setContentTitle(title)
            .setContentText(description)
            .setLargeIcon(thumbnail)
            .setContentIntent(openApp)
            .setDeleteIntent(createActionPendingIntent(context, MediaAction.MEDIA_CLOSED))
            .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
            .setOnlyAlertOnce(true)
            .setOngoing(isPlaying)
            .addAction(
                android.R.drawable.ic_media_previous, context.getString(R.string.media_previous),
                createActionPendingIntent(context, MediaAction.MEDIA_PREV_ACTION)
            )
            .addAction(
                if (isPlaying) android.R.drawable.ic_media_pause else android.R.drawable.ic_media_play,
                context.getString(if (isPlaying) R.string.media_pause else R.string.media_play),
                createActionPendingIntent(context, MediaAction.MEDIA_PLAY_PAUSE_ACTION)
            )
            .addAction(
                android.R.drawable.ic_media_next, context.getString(R.string.media_next),
                createActionPendingIntent(context, MediaAction.MEDIA_NEXT_ACTION)
            )
            .setStyle(MediaStyle().setMediaSession(token).setShowActionsInCompactView(0, 1, 2))
        // A bitmap small icon is used when given, else the app drawable; a notification cannot be
        // posted without one of them.
        if (smallIcon != null) {
            builder.setSmallIcon(IconCompat.createWithBitmap(smallIcon))
        } else {
            builder.setSmallIcon(R.drawable.ic_notification)
        }
        return builder.build()
    }

    fun show(notification: Notification) {
        // notify with an id already shown updates that notification in place.
        notificationManager.notify(NOTIFICATION_ID, notification)
    }

    fun cancel() {
        notificationManager.cancel(NOTIFICATION_ID)
    }

    companion object {
        /**
         * The one id shared by show and cancel; any other notification of the app with this id
         * would be replaced.
         */
        const val NOTIFICATION_ID = 7341
    }
}
