/*
 * Forwards process-wide foreground and background transitions to Dart. Constructing the object
 * registers it on both channels. A "start" method call adds it as an observer of
 * ProcessLifecycleOwner and "stop" removes it. Dart receives "foreground" or "background" only
 * while observing is on and a Dart listener holds the event sink.
 */
package com.garterix.mediation.tapi_mediation_ad

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwner
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.EventChannel
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel

class AppStateNotifier(binaryMessenger: BinaryMessenger) :
    LifecycleEventObserver,
    MethodChannel.MethodCallHandler,
    EventChannel.StreamHandler {

    private val methodChannel: MethodChannel = MethodChannel(
        binaryMessenger,
        "plugins.flutter.io/tapi_mediation_ad/app_state_method"
    )

    private val eventChannel: EventChannel = EventChannel(
        binaryMessenger,
        "plugins.flutter.io/tapi_mediation_ad/app_state_event"
    )

    /**
     * Set by onListen and cleared by onCancel; while null, lifecycle events are dropped.
     */
    private var eventSink: EventChannel.EventSink? = null

    init {
        methodChannel.setMethodCallHandler(this)
        eventChannel.setStreamHandler(this)
    }

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        if (event == Lifecycle.Event.ON_START) {
            eventSink?.success("foreground")
        } else if (event == Lifecycle.Event.ON_STOP) {
            eventSink?.success("background")
        }
    }

    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        // Unknown methods return notImplemented early, so success(null) is sent only for "start"
        // and "stop".
        when (call.method) {
            "start" -> startObserving()
            "stop" -> stopObserving()
            else -> return result.notImplemented()
        }
        result.success(null)
    }

    override fun onListen(arguments: Any?, events: EventChannel.EventSink?) {
        eventSink = events
    }

    override fun onCancel(arguments: Any?) {
        eventSink = null
    }

    private fun startObserving() {
        // A newly added observer is brought up to the current state, so starting while the app is
        // visible emits "foreground" at once.
        ProcessLifecycleOwner.get().lifecycle.addObserver(this)
    }

    fun stopObserving() {
        ProcessLifecycleOwner.get().lifecycle.removeObserver(this)
    }
}
