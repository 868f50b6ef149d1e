// Stand-in for Flutter's embedding (io.flutter): plain replacement so the app's Android code runs without the Flutter engine.
package io.flutter.plugin.platform;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** Keeps the registered factories so tests can create the views Dart would ask for. */
public class PlatformViewsController {
  /**
   * Factories are only stored here; Flutter's controller also creates their views when Dart asks.
   */
  private final Map<String, PlatformViewFactory> factories = new ConcurrentHashMap<>();
  private final PlatformViewRegistry registry = (viewTypeId, factory) ->
      factories.putIfAbsent(viewTypeId, factory) == null;

  public PlatformViewRegistry getRegistry() {
    return registry;
  }

  /** Test-facing: the factory registered for viewType, or null. */
  public PlatformViewFactory getFactory(String viewType) {
    return factories.get(viewType);
  }
}
