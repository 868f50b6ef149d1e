/*
 * Connects Dart's overlay calls to the Activity extension functions. setUp registers the event
 * channel and one message channel per name in calls. Each handler decodes its argument list with
 * Codec, runs the function on the activity captured at setUp, and replies with a result or error
 * map. Calling setUp again replaces every handler, and a null activity clears them.
 */
package overlay

import android.app.Activity
import io.flutter.plugin.common.BasicMessageChannel
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.EventChannel
import io.flutter.plugin.common.StandardMessageCodec
import overlay2.canDrawOverlays
import overlay2.disableTouch
import overlay2.dismiss
import overlay2.requestOverlayPermission
import overlay2.show
import overlay2.update
import java.nio.ByteBuffer

/**
 * The popup window's host API, in the Pigeon style of NotificationApiSetup: one basic message
 * channel "dev.flutter.pigeon.OverlayApi.<name>" per launcher function (show, update,
 * disableTouch, dismiss, canDrawOverlays, requestOverlayPermission), its arguments a list, its
 * reply {"result": value} or {"error": {...}}.
 */
class OverlayMessages {
    /** A rect in dp. */
    data class Rect(val x: Double, val y: Double, val width: Double, val height: Double)

    /** A Rect arrives as tag 128 and then the map {x, y, width, height}. */
    object Codec : StandardMessageCodec() {
        override fun readValueOfType(type: Byte, buffer: ByteBuffer): Any? {
            // Any other type byte is read by the standard codec.
            if (type != 128.toByte()) return super.readValueOfType(type, buffer)
            val map = readValue(buffer) as Map<*, *>
            // Each value is cast to Number, so an int 5 and a double 5.0 both give 5.0, and a
            // missing key fails the cast.
            return Rect(
                (map["x"] as Number).toDouble(), (map["y"] as Number).toDouble(),
                (map["width"] as Number).toDouble(), (map["height"] as Number).toDouble()
            )
        }
    }

    companion object {
        /**
         * Runs Dart's calls on messenger with activity; a null activity removes the handlers.
         * Events go back through OverlayEvents on "tapi/Overlay/events".
         */
        @Suppress("UNCHECKED_CAST")
        @JvmStatic
        fun setUp(messenger: BinaryMessenger, activity: Activity?) {
            // Registered even when activity is null, so Dart's event stream stays backed by
            // OverlayEvents.
            EventChannel(messenger, "tapi/Overlay/events").setStreamHandler(OverlayEvents)
            // The argument positions are fixed per name, and each cast runs only when Dart calls
            // that name, not at setUp.
            val calls = mapOf<String, (Activity, List<Any?>) -> Any?>(
                "show" to { a, args -> a.show(args[0] as Rect, args[1] as Rect, args[2] as List<String>) },
                "update" to { a, args -> a.update(args[0] as Rect, args[1] as Boolean) },
                "disableTouch" to { a, args -> a.disableTouch(args[0] as List<Rect>) },
                "dismiss" to { a, _ -> a.dismiss() },
                "canDrawOverlays" to { a, _ -> a.canDrawOverlays() },
                "requestOverlayPermission" to { a, _ -> a.requestOverlayPermission() },
            )
            for ((name, call) in calls) {
                val channel = BasicMessageChannel(messenger, "dev.flutter.pigeon.OverlayApi.$name", Codec)
                // activity?.let yields null for a null activity, and setMessageHandler(null)
                // removes the channel's handler.
                channel.setMessageHandler(activity?.let { a ->
                    BasicMessageChannel.MessageHandler { message, reply ->
                        val wrapped = try {
                            // A function returning Unit replies {"result": null}. A wrong argument
                            // count or type throws here and becomes an error reply.
                            mapOf("result" to call(a, message as List<Any?>).takeUnless { it == Unit })
                        } catch (e: RuntimeException) {
                            // Only RuntimeExceptions are caught. A ClassCastException gives code
                            // "ClassCastException" and a message from toString, such as
                            // "java.lang.ClassCastException: ...".
                            mapOf("error" to mapOf("code" to e.javaClass.simpleName, "message" to e.toString(), "details" to null))
                        }
                        reply.reply(wrapped)
                    }
                })
            }
        }
    }
}
