// Stand-in for Flutter's embedding (io.flutter): plain replacement so the app's Android code runs without the Flutter engine.
package io.flutter.embedding.engine.plugins.activity;

import android.app.Activity;
import android.content.Intent;
import androidx.lifecycle.Lifecycle;
import io.flutter.embedding.android.ExclusiveAppComponent;

/** How an Activity hands itself to the engine's ActivityAware plugins (FlutterEngine.getActivityControlSurface()). */
public interface ActivityControlSurface {
  /** Detaches any previous component (calling its detachFromFlutterEngine) first. */
  void attachToActivity(ExclusiveAppComponent<Activity> exclusiveActivity, Lifecycle lifecycle);

  /** For tests or hosts that are not FlutterActivity: attaches a plain Activity. */
  default void attachToActivity(final Activity activity, Lifecycle lifecycle) {
    attachToActivity(new ExclusiveAppComponent<Activity>() {
      @Override
      public void detachFromFlutterEngine() {}

      @Override
      public Activity getAppComponent() {
        return activity;
      }
    }, lifecycle);
  }

  void detachFromActivityForConfigChanges();

  void detachFromActivity();

  boolean onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResult);

  boolean onActivityResult(int requestCode, int resultCode, Intent data);

  void onNewIntent(Intent intent);

  void onUserLeaveHint();
}
