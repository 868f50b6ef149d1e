/*
 * Hosts the Flutter UI on an engine cached per entrypoint and manages screen orientation for it.
 * The first access to appEngine builds the engine with PlatformViewPlugin and the
 * NativeViewFactories views, and later activities with the same entrypoint reuse it. Dart sets
 * orientation locks and makes queries over applicationChannel. orientationEventChannel streams
 * strings prefixed "device:", "sensor:" or "multi:" back to Dart. Smallest width picks the layout:
 * phones are locked to portrait and tablets are unlocked. On phones, a configuration change after
 * a lock made with reset false overlays a snapshot of the Flutter view until it is tapped or times
 * out.
 */
package com.garterix.tapi_tuber

import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import android.os.PowerManager
import android.view.OrientationEventListener
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.webkit.CookieManager

import androidx.activity.OnBackPressedDispatcher
import androidx.activity.OnBackPressedDispatcherOwner
import androidx.core.app.AndroidApp
import androidx.core.view.WindowCompat

import com.garterix.android.overlay.app.OverlayApp

import io.flutter.embedding.android.FlutterActivity
import io.flutter.embedding.android.FlutterView
import io.flutter.embedding.engine.FlutterEngine
import io.flutter.embedding.engine.FlutterEngineCache
import io.flutter.plugin.common.EventChannel
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel

import ads.bridge.PlatformViewPlugin

import com.melrora.advancedtuber.Orientation
import device.DeviceType
import device.DeviceLayoutUtils

import kotlin.math.min

@SuppressLint("SourceLockedOrientationActivity")
class MainActivity : FlutterActivity(), EventChannel.StreamHandler, OnBackPressedDispatcherOwner {
    /**
     * Below API 23 the "jsc" native library is loaded when the activity is constructed; any
     * failure is printed and ignored.
     */
    init {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            try {
                System.loadLibrary("jsc")
            } catch (e: Throwable) {
                e.printStackTrace()
            }
        }
    }

    private val nativeViewFactories by lazy(NativeViewFactories)

    /**
     * Computed on first access; AndroidApp.setup runs with the application context before
     * entrypoint() is read, and the result is the engine cache key.
     */
    private val entrypoint: String by lazy {
        AndroidApp.setup(applicationContext)
        AndroidApp.entrypoint()
    }

    private val appEngine: FlutterEngine by lazy {
        // Plugins and view factories are registered only on a newly created engine, so a cached
        // engine is never registered twice.
        var engine = FlutterEngineCache.getInstance().get(entrypoint)
        if (engine == null) {
            engine = OverlayApp.getInstance().createEngine(entrypoint)
            engine.plugins.add(PlatformViewPlugin())
            nativeViewFactories.forEach {
                PlatformViewPlugin.Registrar.register(engine, it.key, it.value)
            }
            FlutterEngineCache.getInstance().put(entrypoint, engine)
        }
        return@lazy engine
    }

    private val applicationChannel by lazy {
        MethodChannel(appEngine.dartExecutor.binaryMessenger, "applicationChannel")
    }

    private val orientationEventChannel by lazy {
        EventChannel(appEngine.dartExecutor.binaryMessenger, "orientationEventChannel")
    }

    private var orientationEventSink: EventChannel.EventSink? = null

    private var deviceType: DeviceType? = null

    /**
     * Previous lock kept by lockOrientation when reset is false; while non-null, the next phone
     * configuration change shows the rotate snapshot.
     */
    private var savedOrientation: Int? = null
    private var rotateSnapshotView: View? = null
    private var orientationListener: OrientationEventListener? = null

    private val flutterView: FlutterView
        get() = findViewById(FlutterActivity.FLUTTER_VIEW_ID)

    /**
     * Any earlier snapshot is removed first, so only one tracked overlay sits on the decor view.
     */
    private fun showRotateSnapshot(oldOrientation: Int) {
        (window.decorView as ViewGroup).removeView(rotateSnapshotView)

        val view = DeviceLayoutUtils.createSnapshotView(flutterView)
        val layoutParams = ViewGroup.LayoutParams(
            flutterView.width,
            flutterView.height,
        )
        (window.decorView as ViewGroup).addView(view, layoutParams)

        // Centre the snapshot so it can be rotated in place
        val offset = (flutterView.height - flutterView.width) / 2.0f
        // Example: a 1080x2400 view gives offset 660, which moves the snapshot's centre from (540,
        // 1200) to (1200, 540), the centre of the swapped 2400x1080 area.
        view.translationX = offset
        view.translationY = -offset

        // oldOrientation is the saved lock and requestedOrientation the new one.
        // Pairs not listed here leave the snapshot unrotated.
        if (oldOrientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT && requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            view.rotation = -90f
        } else if (oldOrientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT && requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE) {
            view.rotation = 90f
        } else if (oldOrientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE && requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            view.rotation = 90f
        } else if (oldOrientation == ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE && requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            view.rotation = -90f
        }

        rotateSnapshotView = view
        attachSnapshotListeners()
        // The saved lock serves this one change only.
        savedOrientation = null
    }

    /**
     * Reassigning window.attributes is what applies the changed rotationAnimation; editing params
     * alone does not notify the window.
     */
    private fun applyJumpcutRotation() {
        val params = window.attributes
        params.rotationAnimation = WindowManager.LayoutParams.ROTATION_ANIMATION_JUMPCUT
        window.attributes = params
    }

    private fun applySeamlessRotation() {
        val params = window.attributes
        params.rotationAnimation = WindowManager.LayoutParams.ROTATION_ANIMATION_SEAMLESS
        window.attributes = params
    }

    private fun applyRotationAnimation(useSeamlessTransition: Boolean) {
        if (useSeamlessTransition) {
            applySeamlessRotation()
        } else {
            applyJumpcutRotation()
        }
    }

    private fun registerOrientationStream() {
        orientationEventChannel.setStreamHandler(this)
    }

    private fun registerApplicationChannel() {
        applicationChannel.setMethodCallHandler(::onApplicationMethodCall)
    }

    private fun startOrientationListener() {
        val listener = object : OrientationEventListener(this) {
            override fun onOrientationChanged(orientation: Int) {
                onDeviceOrientationChanged(orientation)
            }
        }

        // Without a usable sensor the listener is stored but never enabled, so no "sensor:" events
        // are sent.
        if (listener.canDetectOrientation()) listener.enable()
        orientationListener = listener
    }

    private fun isTablet(): Boolean {
        val displayMetrics = context.resources.displayMetrics
        // Smallest side in dp must exceed 600: 1080x2400 at density 2.625 gives about 411 dp
        // (phone), 1600x2560 at density 2 gives 800 dp (tablet), and exactly 600 counts as phone.
        return min(displayMetrics.widthPixels, displayMetrics.heightPixels) / displayMetrics.density > 600
    }

    private var currentOrientation = Orientation.portrait

    private fun sendDeviceOrientation() {
        // With no lock (tablet layout) the last sensor reading is reported; otherwise the lock
        // itself is mapped through Orientation.fromScreenOrientation.
        if (requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
            orientationEventSink?.success("device:${currentOrientation.code}")
        else
            orientationEventSink?.success("device:${Orientation.fromScreenOrientation(requestedOrientation).code}")
    }

    private fun onApplicationMethodCall(call: MethodCall, result: MethodChannel.Result) {
        // Names without a case fall through to success(null) rather than notImplemented.
        when (call.method) {
            "landscapeLeft" -> {
                val alreadyLandscape = requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                // Seamless rotation is used only when flipping from the other landscape lock; the
                // same flag asks lockOrientation to keep the old lock for the snapshot.
                applyRotationAnimation(alreadyLandscape)
                // landscapeLeft requests REVERSE_LANDSCAPE, and landscapeRight below requests
                // LANDSCAPE.
                lockOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE, alreadyLandscape)
                orientationEventSink?.success("device:${Orientation.fromScreenOrientation(requestedOrientation).code}")
                return result.success(null)
            }

            "landscapeRight" -> {
                val alreadyReverseLandscape = requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE
                applyRotationAnimation(alreadyReverseLandscape)
                lockOrientation(
                    ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE,
                    alreadyReverseLandscape
                )
                orientationEventSink?.success("device:${Orientation.fromScreenOrientation(requestedOrientation).code}")
                return result.success(null)
            }

            "portrait" -> {
                applyRotationAnimation(false)
                lockOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                orientationEventSink?.success("device:${Orientation.fromScreenOrientation(requestedOrientation).code}")
                return result.success(null)
            }

            "getCookies" -> {
                // Returns the cookie string CookieManager holds for the fixed URL, or null when
                // none is stored.
                return result.success(CookieManager.getInstance().getCookie("https://m.youtube.com/"))
            }

            "isScreenOff" -> {
                val powerManager = getSystemService(POWER_SERVICE) as PowerManager
                return result.success(!powerManager.isInteractive)
            }

            "removeRotateSnapshotView" -> {
                dismissRotateSnapshot()
                return result.success(null)
            }
        }

        result.success(null)
    }

    private fun onDeviceOrientationChanged(degrees: Int) {
        // Negative values, which OrientationEventListener sends when it cannot tell the
        // orientation, are ignored.
        if (degrees < 0) return

        // Exactly 45, 135, 225 and 315 degrees match no branch and keep the previous orientation;
        // for example 90 maps to landscapeLeft and 270 to landscapeRight.
        when {
            degrees < 45 || degrees > 315 -> updateSensorOrientation(
                Orientation.portrait
            )

            degrees in 226..314 -> updateSensorOrientation(Orientation.landscapeRight)
            degrees in 136..224 -> updateSensorOrientation(Orientation.portraitUp)
            degrees in 46..134 -> updateSensorOrientation(Orientation.landscapeLeft)
        }
    }

    private fun dismissRotateSnapshot() {
        // Removal runs 16 ms later and reads rotateSnapshotView only then, so it removes whichever
        // snapshot is current at that point; removing a view that is no longer a child has no
        // effect.
        flutterView.postDelayed({
            (window.decorView as ViewGroup).removeView(rotateSnapshotView)
        }, 16)
    }

    private fun attachSnapshotListeners() {
        rotateSnapshotView?.setOnClickListener { dismissRotateSnapshot() }
        rotateSnapshotView?.postDelayed({ dismissRotateSnapshot() }, 2000)
    }

    private fun switchToPhoneLayout() {
        // The deviceType guard re-locks only when the layout actually changes, so repeat calls on
        // a phone keep any landscape lock Dart has set.
        if (deviceType == DeviceType.phone) return
        deviceType = DeviceType.phone
        lockOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
        applyJumpcutRotation()
    }

    private fun switchToTabletLayout() {
        if (deviceType == DeviceType.tablet) return
        deviceType = DeviceType.tablet
        lockOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
        applySeamlessRotation()
    }

    private fun updateSensorOrientation(orientation: Orientation) {
        // Only changes are stored and sent, and only when DeviceLayoutUtils.canRotate allows it.
        if (orientation == currentOrientation) return

        // currentOrientation is updated even when canRotate refuses, so sendDeviceOrientation can
        // still report it under the tablet layout.
        currentOrientation = orientation
        if (DeviceLayoutUtils.canRotate(this))
            orientationEventSink?.success("sensor:${currentOrientation.code}")
    }

    private fun sendMultiWindowState(isInMultiWindowMode: Boolean) {
        orientationEventSink?.success("multi:${isInMultiWindowMode}")
    }

    private fun lockOrientation(orientation: Int, reset: Boolean = true) {
        // reset false keeps the previous lock in savedOrientation; onApplicationMethodCall passes
        // false only when flipping between the two landscape locks.
        savedOrientation = if (reset) null else requestedOrientation
        requestedOrientation = orientation
    }

    override fun onCancel(arguments: Any?) {
        orientationEventSink = null
    }

    override fun provideFlutterEngine(context: Context) = appEngine

    override fun onListen(arguments: Any?, events: EventChannel.EventSink?) {
        orientationEventSink = events
        // A new listener gets the current orientation at once, and on API 24+ the multi-window
        // state, rather than waiting for the next change.
        sendDeviceOrientation()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            sendMultiWindowState(isInMultiWindowMode)
        }
    }

    /**
     * Back sends the whole task to the background instead of finishing the activity.
     */
    override val onBackPressedDispatcher: OnBackPressedDispatcher
        get() {
            return OnBackPressedDispatcher {
                moveTaskToBack(true)
            }
        }

    override fun onConfigurationChanged(newConfig: Configuration) {
        // The snapshot is built only on phones, and before super.onConfigurationChanged passes the
        // new configuration on.
        if (isTablet().not()) savedOrientation?.let(::showRotateSnapshot)
        super.onConfigurationChanged(newConfig)
        sendDeviceOrientation()
        if (isTablet()) switchToTabletLayout() else switchToPhoneLayout()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Layout is decided before the channels are registered, so the first lock is in place
        // before Dart can listen.
        if (isTablet()) switchToTabletLayout() else switchToPhoneLayout()
        registerApplicationChannel()
        registerOrientationStream()
        startOrientationListener()
    }

    override fun onDestroy() {
        // The cached engine outlives this activity, so both handlers are cleared to stop its
        // channels from calling into a destroyed activity.
        applicationChannel.setMethodCallHandler(null)
        orientationEventChannel.setStreamHandler(null)
        orientationListener?.disable()
        super.onDestroy()
    }

    override fun onMultiWindowModeChanged(isInMultiWindowMode: Boolean) {
        super.onMultiWindowModeChanged(isInMultiWindowMode)
        sendMultiWindowState(isInMultiWindowMode)
    }

    override fun onPostResume() {
        super.onPostResume()
        WindowCompat.setDecorFitsSystemWindows(window, false)
    }

    override fun setContentView(view: View?) {
        super.setContentView(view)
        // Below API 30 the insets request is posted to run after the current pass, so the new
        // content view asks for window insets again.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R && view != null) {
            view.post { view.requestApplyInsets() }
        }
    }
}
