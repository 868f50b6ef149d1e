// Stand-in for Flutter's embedding (io.flutter): plain replacement so the app's Android code runs without the Flutter engine.
package io.flutter.embedding.engine.plugins.activity;

import android.app.Activity;
import io.flutter.plugin.common.PluginRegistry;

public interface ActivityPluginBinding {
  Activity getActivity();

  /** The androidx.lifecycle.Lifecycle of the Activity, typed Object as in Flutter. */
  Object getLifecycle();

  void addRequestPermissionsResultListener(PluginRegistry.RequestPermissionsResultListener listener);

  void removeRequestPermissionsResultListener(PluginRegistry.RequestPermissionsResultListener listener);

  void addActivityResultListener(PluginRegistry.ActivityResultListener listener);

  void removeActivityResultListener(PluginRegistry.ActivityResultListener listener);

  void addOnNewIntentListener(PluginRegistry.NewIntentListener listener);

  void removeOnNewIntentListener(PluginRegistry.NewIntentListener listener);

  void addOnUserLeaveHintListener(PluginRegistry.UserLeaveHintListener listener);

  void removeOnUserLeaveHintListener(PluginRegistry.UserLeaveHintListener listener);
}
