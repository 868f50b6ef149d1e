/*
 * Hosts a Flutter screen on a cached engine that carries native ad view factories, answers Dart's
 * method calls for orientation locks, screen state, video format support, a snapshot removal and
 * cookies, and streams text events such as "device:N", "sensor:N" and "multi:true" to Dart. Phones
 * start locked to portrait and rotate only when Dart asks. Tablets rotate freely and report the
 * sensor orientation. Sensor degrees flow through handleRotation to updateSensorOrientation. A
 * lock from Dart flows through lockOrientation to a configuration change, where a rotated snapshot
 * may cover the switch and the new state is sent. requestedOrientation, savedOrientation,
 * orientation and eventSink are the state these paths share.
 */
package com.melrora.advancedtuber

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
import androidx.core.app.AndroidApp
import androidx.core.view.WindowCompat
import ads.bridge.NativeAdViewFactory
import ads.bridge.PlatformViewPlugin
import com.garterix.android.overlay.app.OverlayApp
import device.DeviceLayoutUtils
import device.DeviceType
import io.flutter.embedding.android.FlutterActivity
import io.flutter.embedding.android.FlutterView
import io.flutter.embedding.engine.FlutterEngine
import io.flutter.embedding.engine.FlutterEngineCache
import io.flutter.plugin.common.EventChannel
import io.flutter.plugin.common.MethodChannel
import media.VideoFormatChecker
import overlay.OverlayMessages
import ads.nativeviews.AudioDetailNativeRenderer
import ads.nativeviews.MoreOptionNativeRenderer
import ads.nativeviews.OnlyIconNativeRenderer
import ads.nativeviews.SettingNativeRenderer
import ads.nativeviews.ShortNativeRenderer
import ads.nativeviews.SuggestNativeRenderer
import ads.nativeviews.VideoDetailNativeRenderer
import ads.nativeviews.VideoPhoneNativeRenderer
import ads.nativeviews.VideoTabletNativeRenderer
import kotlin.math.min

class MainActivity : FlutterActivity(), EventChannel.StreamHandler {

    /**
     * Runs at construction, before onCreate. A failed load is printed and otherwise ignored.
     */
    init {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            // Loads JavaScriptCore below API 23.
            try {
                System.loadLibrary("jsc")
            } catch (e: Throwable) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Each key is the view type id under which its renderer is registered on the engine. The map
     * is built only when a new engine has to be created.
     */
    private val nativeViews: Map<String, NativeAdViewFactory> by lazy {
        mapOf(
            "video_phone_native_view" to VideoPhoneNativeRenderer(),
            "video_tablet_native_view" to VideoTabletNativeRenderer(),
            "video_suggest_native_view" to SuggestNativeRenderer(),
            "short_native_view" to ShortNativeRenderer(),
            "native_only_icon_view" to OnlyIconNativeRenderer(),
            "native_audio_detail_view" to AudioDetailNativeRenderer(),
            "native_video_detail_view" to VideoDetailNativeRenderer(),
            "native_more_option_view" to MoreOptionNativeRenderer(),
            "native_setting_item_view" to SettingNativeRenderer(),
        )
    }

    /**
     * setup runs before entrypoint on first use. The result is both the engine's entrypoint and
     * its cache key.
     */
    private val entrypoint by lazy {
        AndroidApp.setup(applicationContext)
        AndroidApp.entrypoint()
    }

    private val appEngine by lazy {
        // The engine is cached under entrypoint, so a recreated activity reuses it and the plugin
        // and factory registrations run only once per key.
        var engine = FlutterEngineCache.getInstance().get(entrypoint)
        if (engine == null) {
            engine = OverlayApp.getInstance().createEngine(entrypoint).apply {
                plugins.add(PlatformViewPlugin())

                nativeViews.forEach {
                    PlatformViewPlugin.Registrar.register(this, it.key, it.value)
                }
            }
            FlutterEngineCache.getInstance().put(entrypoint, engine)
        }
        return@lazy engine
    }

    /**
     * The channel names here and below must match the names used on the Dart side.
     */
    private val applicationChannel by lazy {
        MethodChannel(appEngine.dartExecutor.binaryMessenger, "applicationChannel")
    }

    private val orientationChannel by lazy {
        EventChannel(appEngine.dartExecutor.binaryMessenger, "orientationEventChannel")
    }

    /**
     * Set by onListen and cleared by onCancel. Every send goes through ?., so events sent while
     * Dart is not listening are dropped.
     */
    private var eventSink: EventChannel.EventSink? = null

    /**
     * Looked up on each access, so it is only usable once the Flutter view is in the content.
     */
    private val flutterView: FlutterView
        get() = findViewById(FlutterActivity.FLUTTER_VIEW_ID)

    private var savedOrientation: Int? = null

    /**
     * Kept so that a later snapshot or a removal can detach the copy now in the window.
     */
    private var rotatedView: View? = null

    private var orientationEventListener: OrientationEventListener? = null

    /**
     * The short side in dp decides, e.g. 1080 by 2340 px at density 2.75 gives about 393 dp, a
     * phone. Exactly 600 dp also counts as a phone.
     */
    private val isTablet: Boolean
        get() {
            val displayMetrics = context.resources.displayMetrics
            val shortSidePx = min(displayMetrics.widthPixels, displayMetrics.heightPixels)
            val shortSideDp = shortSidePx / displayMetrics.density
            return shortSideDp > 600
        }

    /**
     * Null until the first layout is applied, so that first call always sets a lock and rotation
     * animation.
     */
    private var deviceType: DeviceType? = null

    /**
     * The last orientation reported by the sensor. sendDeviceState uses it only while no lock is
     * set.
     */
    private var orientation: Orientation = Orientation.portrait

    override fun provideFlutterEngine(context: Context): FlutterEngine? {
        return appEngine
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        // This runs before super, so the snapshot copies the Flutter view before the new
        // configuration is passed on. savedOrientation is non-null only after a landscape lock
        // that did not come from the opposite landscape, until the next change shows the snapshot.
        if (!isTablet) {
            savedOrientation?.let {
                applyRotationSnapshot(it)
            }
        }
        // Sends the state only after super, then re-checks the size class. The layout methods act
        // only when the class changes, e.g. when resizing crosses 600 dp.
        super.onConfigurationChanged(newConfig)
        sendDeviceState()
        if (isTablet) {
            applyTabletLayout()
        } else {
            applyPhoneLayout()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // super obtains the engine through provideFlutterEngine, so the lazy engine exists before
        // the channels below are built on its messenger.
        super.onCreate(savedInstanceState)
        if (isTablet) {
            applyTabletLayout()
        } else {
            applyPhoneLayout()
        }
        setupApplicationChannel()
        setupOrientationChannel()
        startOrientationListener()
        OverlayMessages.setUp(appEngine.dartExecutor.binaryMessenger, this)
    }

    override fun onDestroy() {
        // The engine is cached and outlives this activity, so every handler that points back here
        // is cleared.
        applicationChannel.setMethodCallHandler(null)
        orientationChannel.setStreamHandler(null)
        OverlayMessages.setUp(appEngine.dartExecutor.binaryMessenger, null)
        orientationEventListener?.disable()
        super.onDestroy()
    }

    override fun onMultiWindowModeChanged(isInMultiWindowMode: Boolean) {
        super.onMultiWindowModeChanged(isInMultiWindowMode)
        notifyMultiWindow(isInMultiWindowMode)
    }

    override fun onPostResume() {
        super.onPostResume()
        // Runs on every resume, so content keeps drawing behind the system bars.
        WindowCompat.setDecorFitsSystemWindows(window, false)
    }

    private fun notifyMultiWindow(value: Boolean) {
        eventSink?.success("multi:$value")
    }

    private fun applyInsets(view: View) {
        view.requestApplyInsets()
    }

    /**
     * A new listener gets the current device state at once and, from API 24, the multi-window
     * state.
     */
    override fun onListen(arguments: Any?, events: EventChannel.EventSink?) {
        eventSink = events
        sendDeviceState()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            notifyMultiWindow(isInMultiWindowMode)
        }
    }

    override fun onCancel(arguments: Any?) {
        eventSink = null
    }

    override fun setContentView(view: View?) {
        super.setContentView(view)
        // Below API 30, asks for insets again once the view has been laid out.
        if (view != null && Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
            view.post {
                applyInsets(view)
            }
        }
    }

    private fun lockOrientation(screenOrientation: Int, clearSaved: Boolean = true) {
        // The previous lock is kept only when clearSaved is false, which arms the rotation
        // snapshot for the next configuration change. True clears it.
        savedOrientation = if (clearSaved) null else requestedOrientation
        // A lock that differs from the current orientation leads to onConfigurationChanged, which
        // reads savedOrientation.
        requestedOrientation = screenOrientation
    }

    // Covers the window with a rotated copy of the Flutter view while the orientation changes.
    private fun applyRotationSnapshot(oldOrientation: Int) {
        (window.decorView as ViewGroup).removeView(rotatedView)
        // The copy goes on top of the decor view, sized to the Flutter view's dimensions before
        // the change.
        rotatedView = DeviceLayoutUtils.createSnapshotView(flutterView)
        val layoutParams = ViewGroup.LayoutParams(flutterView.width, flutterView.height)
        (window.decorView as ViewGroup).addView(rotatedView, layoutParams)
        // Shifts the copy by half the size difference, e.g. a 1080 by 2340 view gives transX 630
        // and transY -630.
        val transX = (flutterView.height.toFloat() - flutterView.width.toFloat()) / 2
        val transY = -transX
        rotatedView?.translationX = transX
        rotatedView?.translationY = transY
        // Only these four transitions set a rotation here. Any other pair leaves the copy as
        // created.
        if (oldOrientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT && requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            rotatedView?.rotation = -90F
        } else if (oldOrientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT && requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE) {
            rotatedView?.rotation = 90F
        } else if (oldOrientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE && requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            rotatedView?.rotation = 90F
        } else if (oldOrientation == ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE && requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            rotatedView?.rotation = -90F
        }
        // The copy goes away on tap or after a delay, whichever comes first.
        setupSnapshotListeners()
        // The saved lock serves this one change only.
        savedOrientation = null
    }

    private fun useCrossfadeRotation() {
        window.run {
            // Reassigning the attributes pushes the changed animation to the window.
            attributes.rotationAnimation = WindowManager.LayoutParams.ROTATION_ANIMATION_CROSSFADE
            attributes = this.attributes
        }
    }

    private fun useSeamlessRotation() {
        window.run {
            attributes.rotationAnimation = WindowManager.LayoutParams.ROTATION_ANIMATION_SEAMLESS
            attributes = this.attributes
        }
    }

    private fun applyRotationAnimation(seamless: Boolean) {
        if (seamless) useSeamlessRotation() else useCrossfadeRotation()
    }

    private fun setupOrientationChannel() {
        orientationChannel.setStreamHandler(this)
    }

    private fun setupApplicationChannel() {
        // Each branch answers the result. Unknown methods get success(null) rather than
        // notImplemented.
        applicationChannel.setMethodCallHandler { call, result ->
            when (call.method) {
                "portrait" -> {
                    // Portrait always crossfades and clears any saved lock, so no snapshot is
                    // shown for it.
                    applyRotationAnimation(false)
                    lockOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                    // The new lock is reported at once, e.g. portrait sends "device:1".
                    eventSink?.success("device:${Orientation.fromScreenOrientation(requestedOrientation).code}")
                    result.success(null)
                }

                "landscapeLeft" -> {
                    // Coming from the opposite landscape, the switch is seamless with no snapshot.
                    // From any other lock, it crossfades and keeps the old lock for the snapshot.
                    val atLandscape = requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                    applyRotationAnimation(atLandscape)
                    lockOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE, atLandscape)
                    eventSink?.success("device:${Orientation.fromScreenOrientation(requestedOrientation).code}")
                    result.success(null)
                }

                "landscapeRight" -> {
                    // Mirrors landscapeLeft with the two landscape locks swapped.
                    val atReverseLandscape =
                        requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE
                    applyRotationAnimation(atReverseLandscape)
                    lockOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, atReverseLandscape)
                    eventSink?.success("device:${Orientation.fromScreenOrientation(requestedOrientation).code}")
                    result.success(null)
                }

                "isScreenOff" -> {
                    val powerManager = getSystemService(POWER_SERVICE) as PowerManager
                    // Reports true when the device is not interactive.
                    result.success(!powerManager.isInteractive)
                }

                "isSupportVideoFormat" -> {
                    // The call's arguments are passed on unchanged.
                    result.success(VideoFormatChecker.isSupported(call.arguments))
                }

                "removeRotateSnapshotView" -> {
                    removeSnapshotView()
                    result.success(null)
                }

                "getCookies" -> {
                    // Returns the cookie string for this fixed address, or null if there is none.
                    result.success(CookieManager.getInstance().getCookie("https://m.youtube.com/"))
                }

                else -> result.success(null)
            }
        }
    }

    private fun startOrientationListener() {
        // Kept in a field so onDestroy can disable it. It is enabled only if the sensor can report
        // orientation.
        val orientationEventListener = object : OrientationEventListener(this) {
            override fun onOrientationChanged(orientation: Int) {
                handleRotation(orientation)
            }
        }

        if (orientationEventListener.canDetectOrientation()) {
            orientationEventListener.enable()
        }
        this.orientationEventListener = orientationEventListener
    }

    // Sends the current device orientation to Flutter
    private fun sendDeviceState() {
        // With no lock (tablets), the sensor orientation is sent. Otherwise the code comes from
        // the lock itself.
        if (requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED) {
            eventSink?.success("device:${orientation.code}")
        } else {
            eventSink?.success("device:${Orientation.fromScreenOrientation(requestedOrientation).code}")
        }
    }

    private fun handleRotation(degrees: Int) {
        // A negative value means the orientation is unknown, e.g. when the device lies flat.
        if (degrees < 0) return
        if (degrees in 45..315) {
            // E.g. 270 gives landscapeRight, 90 gives landscapeLeft and 180 gives portraitUp. At
            // exactly 135 or 225, no branch matches and the stored orientation stays as it was.
            when {
                degrees in 226..314 -> {
                    updateSensorOrientation(Orientation.landscapeRight)
                }
                degrees in 136..224 -> {
                    updateSensorOrientation(Orientation.portraitUp)
                }
                degrees in 46..134 -> {
                    updateSensorOrientation(Orientation.landscapeLeft)
                }
            }
        } else {
            // Below 45 or above 315 degrees
            updateSensorOrientation(Orientation.portrait)
        }
    }

    private fun removeSnapshotView() {
        // Removal waits 16 ms after the request.
        flutterView.postDelayed({
            (window.decorView as ViewGroup).removeView(rotatedView)
        }, 16)
    }

    private fun setupSnapshotListeners() {
        rotatedView?.run {
            setOnClickListener {
                removeSnapshotView()
            }
            postDelayed({
                removeSnapshotView()
            }, 2000)
        }
    }

    private fun applyPhoneLayout() {
        // Acts only on a switch to phone: it locks portrait and clears any saved lock.
        if (deviceType != DeviceType.phone) {
            deviceType = DeviceType.phone
            lockOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
            useCrossfadeRotation()
        }
    }

    private fun applyTabletLayout() {
        // Acts only on a switch to tablet: it drops the lock so the sensor decides.
        if (deviceType != DeviceType.tablet) {
            deviceType = DeviceType.tablet
            lockOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
            useSeamlessRotation()
        }
    }

    private fun updateSensorOrientation(orientation: Orientation) {
        // Repeated readings of the same orientation are ignored. The field is updated even when
        // canRotate blocks the event, so a later sendDeviceState still sees it.
        if (orientation != this.orientation) {
            this.orientation = orientation
            if (DeviceLayoutUtils.canRotate(this)) {
                eventSink?.success("sensor:${orientation.code}")
            }
        }
    }
}
