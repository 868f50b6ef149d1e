// Stand-in for Flutter's embedding (io.flutter): plain replacement so the app's Android code runs without the Flutter engine.
package io.flutter.plugin.platform;

public interface PlatformViewRegistry {
  /** Returns false when a factory is already registered for viewTypeId. */
  boolean registerViewFactory(String viewTypeId, PlatformViewFactory factory);
}
