// Stand-in for Flutter's embedding (io.flutter): plain replacement so the app's Android code runs without the Flutter engine.
package io.flutter.embedding.engine.plugins;

/** The plugins attached to one FlutterEngine (FlutterEngine.getPlugins()). */
public interface PluginRegistry {
  void add(FlutterPlugin plugin);

  boolean has(Class<? extends FlutterPlugin> pluginClass);

  FlutterPlugin get(Class<? extends FlutterPlugin> pluginClass);

  void remove(Class<? extends FlutterPlugin> pluginClass);

  void removeAll();
}
