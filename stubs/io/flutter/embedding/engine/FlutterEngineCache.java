// Stand-in for Flutter's embedding (io.flutter): plain replacement so the app's Android code runs without the Flutter engine.
package io.flutter.embedding.engine;

import java.util.HashMap;
import java.util.Map;

public class FlutterEngineCache {
  private static FlutterEngineCache instance;
  private final Map<String, FlutterEngine> cachedEngines = new HashMap<>();

  public static synchronized FlutterEngineCache getInstance() {
    if (instance == null) instance = new FlutterEngineCache();
    return instance;
  }

  FlutterEngineCache() {}

  public synchronized FlutterEngine get(String engineId) {
    return cachedEngines.get(engineId);
  }

  /** A null engine removes the entry. */
  public synchronized void put(String engineId, FlutterEngine engine) {
    if (engine != null) cachedEngines.put(engineId, engine);
    else cachedEngines.remove(engineId);
  }

  public synchronized void clear() {
    cachedEngines.clear();
  }
}
