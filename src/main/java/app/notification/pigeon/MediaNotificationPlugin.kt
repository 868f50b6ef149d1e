/*
 * Bridges a Flutter app to an Android media session and its media notification. Flutter first
 * calls initialize to set the channel name and description and to create the helper and session.
 * It then calls show with each playback state, which pushes metadata and play state into the
 * session and redraws the notification. When the thumbnail URL changes, show also starts a
 * coroutine that loads the images and then redraws. Notification button broadcasts and session
 * seek callbacks flow back to Flutter as maps through the event sink, which is set only between
 * onListen and onCancel, while cancel tears down the session, the notification and the cached
 * bitmaps.
 */
package app.notification.pigeon

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Bitmap
import android.os.Build
import android.support.v4.media.session.MediaSessionCompat
import app.media.NotificationHelper
import app.media.isSameMessage
import app.media.loadImageFromAssetPath
import app.media.loadImageFromInternet
import app.media.resizeBitmapThumb
import app.media.updateMetadata
import app.media.updatePlaybackState
import app.notification.pigeon.PigeonMessages.ItemInfo
import app.notification.pigeon.PigeonMessages.PlaybackState
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.embedding.engine.plugins.FlutterPlugin.FlutterPluginBinding
import io.flutter.embedding.engine.plugins.activity.ActivityAware
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding
import io.flutter.plugin.common.EventChannel
import io.flutter.plugin.common.EventChannel.EventSink
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.common.MethodChannel.MethodCallHandler
import io.flutter.plugin.common.MethodChannel.Result
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch


class MediaNotificationPlugin :  EventChannel.StreamHandler ,
    ActivityAware, FlutterPlugin, MethodCallHandler,PigeonMessages.NotificationApi {
    /// The MethodChannel for the communication between Flutter and native Android
    private var methodChannel : MethodChannel? = null
    /// EventChannel
    private var eventChannel: EventChannel? = null

    /**
     * Application context, set in onAttachedToEngine; initialize and the image loaders return
     * early while it is null.
     */
    private var context: Context? = null
    /**
     * Set only while an activity is attached; the action receiver is registered on it, and
     * initialize does nothing without it.
     */
    private var activity: Activity? = null
    /**
     * Null when Flutter is not listening, in which case seek and button events are dropped.
     */
    private var eventSink: EventSink? = null
    /**
     * Created once by initialize; cancel releases and nulls it, and show and showNotification
     * return early while it is null.
     */
    private var mediaSession: MediaSessionCompat? = null
    private var notificationHelper: NotificationHelper? = null
    private var thumbnail: Bitmap? = null
    /**
     * Loaded at most once from assets and used whenever thumbnail is null; cancel does not recycle
     * it, so it is reused after a new initialize.
     */
    private var defaultThumbnail: Bitmap? = null
    private var smallIcon: Bitmap? = null
    /**
     * Last accepted playback state; show compares against it to skip duplicates and to detect a
     * changed thumbnail URL.
     */
    private var mediaMessage: PlaybackState? = null

    /**
     * Passed to every notification build; initialize replaces both values with the ItemInfo name
     * and description.
     */
    var channelId = "channelId"
        private set
    var channelDescription = ""
        private set

    /**
     * In-flight image-load coroutine; show cancels it before launching another, and cancel stops
     * it.
     */
    private var job: Job? = null

    /**
     * Forwards a seek from the session to Flutter as "seekAction" with the position in
     * milliseconds.
     */
    private val mediaCallback = object : MediaSessionCompat.Callback() {
        override fun onSeekTo(pos: Long) {
            super.onSeekTo(pos)

            val data = mapOf(
                "event" to "seekAction",
                "positionInMilliseconds" to pos
            )

            eventSink?.success(data)
        }
    }

    private val actionReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {

            // Returning here skips the whole action, so MEDIA_CLOSED also leaves the notification
            // in place when nobody listens; unknown actions fall through the when unhandled.
            val sink = eventSink ?: return

            when (intent.action) {
                "MEDIA_PLAY_PAUSE_ACTION" -> {
                    sink.success(mapOf("event" to "pausePlayAction"))
                }

                "MEDIA_CLOSED" -> {
                    sink.success(mapOf("event" to "closedAction"))
                    // Only the notification is removed; the media session stays active until
                    // cancel.
                    notificationHelper?.cancel()
                }

                "MEDIA_NEXT_ACTION" -> {
                    sink.success(mapOf("event" to "nextAction"))
                }

                "MEDIA_PREV_ACTION" -> {
                    sink.success(mapOf("event" to "prevAction"))
                }
            }
        }
    }
    private fun registerActionReceiver() {
        val activity = this.activity ?: return

        // set filters and register receiver.
        val filter = IntentFilter().apply {
            addAction("MEDIA_NEXT_ACTION")
            addAction("MEDIA_PREV_ACTION")
            addAction("MEDIA_PLAY_PAUSE_ACTION")
            addAction("MEDIA_CLOSED")
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // From Android 13 the receiver is registered as not exported, so other apps cannot
            // deliver these actions to it.
            activity.registerReceiver(actionReceiver, filter, Context.RECEIVER_NOT_EXPORTED)
        } else {
            activity.registerReceiver(actionReceiver, filter)
        }
    }

    private fun createMediaSession(context: Context) {
        // Guards against a second session when initialize is called again.
        if (mediaSession != null) return
        val mediaSession = MediaSessionCompat(context, "MediaSession")
        mediaSession.setCallback(mediaCallback)

        if (!mediaSession.isActive) {
            mediaSession.isActive = true
        }

        this.mediaSession = mediaSession
    }

    /**
     * A blank iconPath clears the icon, but a failed load or resize keeps the previously cached
     * icon.
     */
    private suspend fun loadAndCacheIconSmall() {
        val mediaMessage = mediaMessage ?: return
        val path = mediaMessage.iconPath

        if (path.isBlank()) {
            smallIcon = null
            return
        }

        val context = context ?: return
        val image = loadImageFromAssetPath(context, path) ?: return
        this.smallIcon = image.resizeBitmapThumb() ?: return
    }

    private suspend fun loadAndCacheThumb() {
        val mediaMessage = mediaMessage ?: return
        val imageUrl = mediaMessage.thumbnailUrl

        // With no URL the custom thumbnail is dropped and showNotification falls back to the
        // default asset image.
        if (imageUrl.isNullOrBlank()) {
            thumbnail = null
            context?.let {
                if (defaultThumbnail == null) {
                    defaultThumbnail = loadImageFromAssetPath(
                        it,
                        "assets/notification_default_thumbnail.png"
                    )
                }
            }
            return
        }

        val image = loadImageFromInternet(imageUrl)

        // A failed download leaves the previous thumbnail in place rather than clearing it.
        if (image != null) {
            // thumbnailFitCenter selects the resized copy; if resizing fails, the old thumbnail is
            // kept.
            thumbnail = if (mediaMessage.thumbnailFitCenter) {
                image.resizeBitmapThumb() ?: return
            } else {
                image
            }
        }
    }

    /**
     * Does nothing until both the session and the helper exist; a missing title or description
     * becomes an empty string.
     */
    private fun showNotification(isPlaying: Boolean, channelId: String, channelDescription: String) {
        val mediaSession = this.mediaSession ?: return
        val notificationHelper = this.notificationHelper ?: return

        val title = mediaMessage?.title ?: ""
        val description = mediaMessage?.description ?: ""
        val session = mediaSession.sessionToken
        val notification = notificationHelper.build(
            channelId, channelDescription, isPlaying,
            session, title, description,
            thumbnail ?: defaultThumbnail,
            smallIcon
        )
        notificationHelper.show(notification)
    }

    private fun unregisterActionReceiver() {
        try {
            // Unregistering a receiver that was never registered throws, which happens when no
            // activity was present at attach time, so the exception is caught and logged.
            activity?.unregisterReceiver(actionReceiver)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onCancel(arguments: Any?) {
        eventSink = null
    }

    /**
     * show returns early when no session exists yet, so states sent before initialize are lost.
     */
    override fun show(message: PlaybackState) {

        val mediaSession = this.mediaSession ?: return

        // Messages same as previous messages are ignored
        if (message.isSameMessage(mediaMessage)) {
            return
        }

        val lastMessage = mediaMessage
        // Stored before the loads start so the coroutine reads this message's URL and icon path.
        mediaMessage = message

        // Update metadata
        if (updateMetadata(lastMessage, message, mediaSession)) {
            showNotification(message.isPlaying,channelId,channelDescription)
        }

        // Update play/pause
        if (updatePlaybackState(message, mediaSession)) {
            showNotification(message.isPlaying,channelId,channelDescription)
        }

        // Load thumbnails and show notification
        if (lastMessage == null || lastMessage.thumbnailUrl != message.thumbnailUrl) {
            job?.cancel()
            // MainScope runs the loads and the redraw on the main thread; the redraw uses the
            // isPlaying value captured from this message.
            job = MainScope().launch {
               loadAndCacheThumb()
                loadAndCacheIconSmall()
                showNotification(message.isPlaying,channelId,channelDescription)
            }
        }

    }

    override fun initialize(information: ItemInfo) {
        // Requires both a context and an attached activity; otherwise the channel settings stay
        // unchanged and no session is created.
        val context = context ?: return
        val activity = activity ?: return

        channelId = information.name
        channelDescription = information.description

        notificationHelper = NotificationHelper(context, activity)
        createMediaSession(context)
    }

    override fun onMethodCall(call: MethodCall, result: Result) {
        // Answers only "getPlatformVersion", for example "Android 14"; every other method reports
        // not implemented.
        if (call.method == "getPlatformVersion") {
            result.success("Android ${Build.VERSION.RELEASE}")
        } else {
            result.notImplemented()
        }
    }

    override fun cancel() {
        // Stopping the job first keeps a pending load from redrawing, and showNotification also
        // returns once the session is null.
        job?.cancel()
        mediaSession?.isActive = false
        mediaSession?.release()
        mediaSession = null

        notificationHelper?.cancel()
        thumbnail?.recycle()
        thumbnail = null
        smallIcon?.recycle()
        smallIcon = null

        // Clearing the last state makes the next show after a new initialize count as new and
        // reload the thumbnail.
        mediaMessage = null
    }


    override fun onAttachedToActivity(binding: ActivityPluginBinding) {
        activity = binding.activity
        registerActionReceiver()
    }

    override fun onAttachedToEngine(flutterPluginBinding: FlutterPluginBinding) {
        this.context = flutterPluginBinding.applicationContext

        // Flutter subscribes to this event channel to receive the seek and button events.
        eventChannel = EventChannel(flutterPluginBinding.binaryMessenger, "tapi/Notification/events")
            .also { it.setStreamHandler(this) }

        methodChannel = MethodChannel(flutterPluginBinding.binaryMessenger, "media_notification")
        methodChannel!!.setMethodCallHandler(this)
        NotificationApiSetup.setUp(flutterPluginBinding.getBinaryMessenger(),this)
    }
    override fun onDetachedFromActivity() {
        unregisterActionReceiver()
        activity = null
    }
    override fun onDetachedFromActivityForConfigChanges() {
        unregisterActionReceiver()
        activity = null
    }
    override fun onDetachedFromEngine(binding: FlutterPluginBinding) {
        // Clears all three handlers, but the media session and notification remain until cancel is
        // called.
        NotificationApiSetup.setUp(binding.getBinaryMessenger(),null)
        eventChannel?.setStreamHandler(null)
        methodChannel?.setMethodCallHandler(null)
    }
    override fun onReattachedToActivityForConfigChanges(binding: ActivityPluginBinding) {
        // The activity is recreated after a configuration change, so the receiver is registered
        // again on the new one.
        activity = binding.activity
        registerActionReceiver()
    }

    override fun onListen(arguments: Any?, events: EventSink?) {
        eventSink = events
    }

}
