// Stand-in for Flutter's embedding (io.flutter): plain replacement so the app's Android code runs without the Flutter engine.
package io.flutter.embedding.engine.plugins;

import java.util.Set;

/** The plugins attached to one FlutterEngine (FlutterEngine.getPlugins()). */
public interface PluginRegistry {
  void add(FlutterPlugin plugin);

  void add(Set<FlutterPlugin> plugins);

  boolean has(Class<? extends FlutterPlugin> pluginClass);

  FlutterPlugin get(Class<? extends FlutterPlugin> pluginClass);

  void remove(Class<? extends FlutterPlugin> pluginClass);

  void remove(Set<Class<? extends FlutterPlugin>> pluginClasses);

  void removeAll();
}
