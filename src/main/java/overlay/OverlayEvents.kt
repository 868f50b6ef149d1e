/*
 * Holds at most one event sink: onListen stores it, a later onListen replaces it, onCancel clears
 * it, and sendEvent posts a map through it.
 */
package overlay

import android.graphics.RectF
import io.flutter.plugin.common.EventChannel
import overlay2.OverlayEvent

/**
 * The popup window's events to Dart on "tapi/Overlay/events" (set up by OverlayMessages.setUp),
 * sent once Dart listens: {"event": value}, with x, y, width and height in dp when a rect goes
 * with it.
 */
object OverlayEvents : EventChannel.StreamHandler {
    private var sink: EventChannel.EventSink? = null

    override fun onListen(arguments: Any?, events: EventChannel.EventSink?) {
        sink = events
    }

    override fun onCancel(arguments: Any?) {
        sink = null
    }

    fun sendEvent(event: OverlayEvent, payload: RectF? = null) {
        val message = mutableMapOf<String, Any>("event" to event.value)
        payload?.let {
            message["x"] = it.left.toDouble()
            message["y"] = it.top.toDouble()
            message["width"] = it.width().toDouble()
            message["height"] = it.height().toDouble()
        }
        // With no listener the event is dropped, not queued. A RectF(10, 20, 110, 70) is sent as x
        // 10.0, y 20.0, width 100.0 and height 50.0.
        sink?.success(message)
    }
}
