// Stand-in for Flutter's embedding (io.flutter): plain replacement so the app's Android code runs without the Flutter engine.
package io.flutter.embedding.android;

/** An app component (Activity) that has the engine's plugins to itself until another one attaches. */
public interface ExclusiveAppComponent<T> {
  /** Called when another component takes over the engine. */
  void detachFromFlutterEngine();

  T getAppComponent();
}
