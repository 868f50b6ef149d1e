package ads.bridge

import io.flutter.embedding.engine.FlutterEngine
import io.flutter.embedding.engine.plugins.FlutterPlugin
import java.util.WeakHashMap

/**
 * The ads plugin. The app registers its native-ad view factories per engine, under the keys that
 * Dart names when it asks for a native ad view.
 */
class PlatformViewPlugin : FlutterPlugin {

    override fun onAttachedToEngine(binding: FlutterPlugin.FlutterPluginBinding) {}

    override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {}

    object Registrar {
        private val factories = WeakHashMap<FlutterEngine, MutableMap<String, NativeAdViewFactory>>()

        @JvmStatic
        fun register(engine: FlutterEngine, key: String, factory: NativeAdViewFactory) {
            synchronized(factories) {
                factories.getOrPut(engine) { mutableMapOf() }[key] = factory
            }
        }

        @JvmStatic
        fun get(engine: FlutterEngine, key: String): NativeAdViewFactory? =
            synchronized(factories) { factories[engine]?.get(key) }
    }
}
