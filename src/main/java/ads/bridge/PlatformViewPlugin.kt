/*
 * Connects Dart to the native ad code. onAttachedToEngine creates the AdManager, claims its method
 * channel and registers a platform-view factory that finds ads by id. onMethodCall turns each load
 * call into an adapter registered under its adId, so later showAd, disposeAd and view creation
 * find it by that id. The activity callbacks keep the manager's Activity current, and the
 * Registrar holds native-ad view factories per engine in a weak map.
 */
package ads.bridge

import android.content.Context
import ads.flutter.AppOpenAdAdapter
import ads.flutter.AppWallAdAdapter
import ads.flutter.BannerAdAdapter
import ads.flutter.InterstitialAdAdapter
import ads.flutter.NativeAdAdapter
import ads.flutter.RewardedAdAdapter
import com.garterix.ads.mediation.MediationAd
import io.flutter.embedding.engine.FlutterEngine
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.embedding.engine.plugins.activity.ActivityAware
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.common.StandardMessageCodec
import io.flutter.plugin.platform.PlatformView
import io.flutter.plugin.platform.PlatformViewFactory
import java.util.WeakHashMap

/**
 * The ads plugin. Dart loads, shows and disposes ads by id on
 * "plugins.flutter.io/tapi_mediation_ads" and places banner and native ads as platform views of
 * type VIEW_TYPE, created with the ad's id. The app registers its native-ad view factories per
 * engine, under the keys that Dart names when it loads a native ad.
 */
class PlatformViewPlugin : FlutterPlugin, ActivityAware, MethodChannel.MethodCallHandler {

    /**
     * Set on engine attach; manager is cleared on detach, after which every method call answers
     * no_engine.
     */
    private var manager: AdManager? = null
    private var engine: FlutterEngine? = null
    private var appStateHandler: AppStateHandler? = null

    override fun onAttachedToEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        val adManager = AdManager(binding)
        manager = adManager
        engine = binding.flutterEngine
        adManager.getChannel().setMethodCallHandler(this)
        // The creation argument is the ad's id as an Int. An unregistered id, or an ad without a
        // platform view, throws IllegalStateException instead of returning an empty view.
        binding.platformViewRegistry.registerViewFactory(VIEW_TYPE, object : PlatformViewFactory(StandardMessageCodec.INSTANCE) {
            override fun create(context: Context, viewId: Int, args: Any?): PlatformView =
                adManager.getAd(args as Int)?.getPlatformView()
                    ?: throw IllegalStateException("No ad view for adId $args")
        })
        appStateHandler = AppStateHandler(binding.binaryMessenger)
        // The mediation SDK is initialised once per process; a later engine finds the instance and
        // skips init.
        if (MediationAd.instance == null) {
            MediationAd.init(binding.applicationContext)
        }
    }

    /**
     * The handler is removed first, so no method call arrives while the manager disposes.
     */
    override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        appStateHandler?.stopObserving()
        manager?.getChannel()?.setMethodCallHandler(null)
        manager?.dispose()
        manager = null
    }

    /**
     * Full-screen ads need an Activity; during a configuration change it is null until reattach.
     */
    override fun onAttachedToActivity(binding: ActivityPluginBinding) {
        manager?.setActivity(binding.activity)
    }

    override fun onDetachedFromActivityForConfigChanges() {
        manager?.setActivity(null)
    }

    override fun onReattachedToActivityForConfigChanges(binding: ActivityPluginBinding) {
        manager?.setActivity(binding.activity)
    }

    override fun onDetachedFromActivity() {
        manager?.setActivity(null)
    }

    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        // The early return hands result.error's Unit out of the function, so no success reply
        // follows it.
        val manager = manager ?: return result.error("no_engine", "The ads plugin is detached", null)
        // Both arguments are read for every method; the !! below throw NullPointerException when a
        // method needs one that Dart did not send.
        val adId = call.argument<Int>("adId")
        val adUnitId = call.argument<String>("adUnitId")
        // Each ad is registered before its load starts, so it can be found by adId from then on;
        // the reply goes out at once, not when the ad has loaded.
        when (call.method) {
            "loadInterstitialAd" -> InterstitialAdAdapter(manager, adId!!, adUnitId!!).also { manager.registerAd(it, adId) }.load()
            "loadRewardedAd" -> RewardedAdAdapter(manager, adId!!, adUnitId!!).also { manager.registerAd(it, adId) }.load()
            "loadAppOpenAd" -> AppOpenAdAdapter(manager, adId!!, adUnitId!!).also { manager.registerAd(it, adId) }.load()
            "loadAppWallAd" -> AppWallAdAdapter(manager, adId!!, adUnitId!!).also { manager.registerAd(it, adId) }.load()
            "loadBannerAd" -> BannerAdAdapter(manager, adId!!, adUnitId!!, call.argument<BannerSize>("size")!!)
                .also { manager.registerAd(it, adId) }.loadAd()
            "loadNativeAd" -> {
                // The key must be one the app registered through Registrar for this engine; an
                // unknown key fails before any adapter is created or registered.
                val factoryId = call.argument<String>("factoryId")
                val factory = Registrar.get(engine!!, factoryId!!)
                    ?: return result.error("no_factory", "No native ad view factory for $factoryId", null)
                NativeAdAdapter(manager, adId!!, adUnitId!!, factory, call.argument<Map<String, Any>>("customOptions"))
                    .also { manager.registerAd(it, adId) }.loadAd()
            }
            "showAd" -> (manager.getAd(adId!!) as? BaseLoadableAd)?.show()
                ?: return result.error("no_ad", "No full-screen ad with adId $adId", null)
            "disposeAd" -> manager.disposeAd(adId!!)
            else -> return result.notImplemented()
        }
        // Reached by every handled method, including disposeAd of an unknown id; success means the
        // call was accepted, not that an ad loaded.
        result.success(null)
    }

    companion object {
        /**
         * Dart must create its ad widgets with this same view type for the factory above to
         * receive them.
         */
        const val VIEW_TYPE = "plugins.flutter.io/tapi_mediation_ads/ad_widget"
    }

    object Registrar {
        /**
         * Weak keys let an engine that is no longer referenced drop its factories; the lock guards
         * both register and get, since WeakHashMap is not thread-safe.
         */
        private val factories = WeakHashMap<FlutterEngine, MutableMap<String, NativeAdViewFactory>>()

        @JvmStatic
        fun register(engine: FlutterEngine, key: String, factory: NativeAdViewFactory) {
            synchronized(factories) {
                // Registering a key again for the same engine replaces the earlier factory.
                factories.getOrPut(engine) { mutableMapOf() }[key] = factory
            }
        }

        /**
         * Null when the engine has no factories or none under this key.
         */
        @JvmStatic
        fun get(engine: FlutterEngine, key: String): NativeAdViewFactory? =
            synchronized(factories) { factories[engine]?.get(key) }
    }
}
