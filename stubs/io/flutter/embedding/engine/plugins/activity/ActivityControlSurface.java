// Stand-in for Flutter's embedding (io.flutter): plain replacement so the app's Android code runs without the Flutter engine.
package io.flutter.embedding.engine.plugins.activity;

import android.app.Activity;
import androidx.lifecycle.Lifecycle;
import io.flutter.embedding.android.ExclusiveAppComponent;

/** How an Activity hands itself to the engine's ActivityAware plugins (FlutterEngine.getActivityControlSurface()). */
public interface ActivityControlSurface {
  /** Detaches any previous component (calling its detachFromFlutterEngine) first. */
  void attachToActivity(ExclusiveAppComponent<Activity> exclusiveActivity, Lifecycle lifecycle);

  void detachFromActivityForConfigChanges();

  void detachFromActivity();
}
