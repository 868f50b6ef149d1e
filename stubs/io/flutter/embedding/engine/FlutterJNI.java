// Stand-in for Flutter's embedding (io.flutter): plain replacement so the app's Android code runs without the Flutter engine.
package io.flutter.embedding.engine;

/** Type only: there is no native engine behind it. */
public class FlutterJNI {}
