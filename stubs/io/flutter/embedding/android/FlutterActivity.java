// Stand-in for Flutter's embedding (io.flutter): plain replacement so the app's Android code runs without the Flutter engine.
package io.flutter.embedding.android;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;
import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.dart.DartExecutor;

/**
 * Activity hosting a FlutterEngine: onCreate gets the engine (provideFlutterEngine, else a new one
 * it owns), attaches it (ActivityAware plugins get this Activity), calls configureFlutterEngine and
 * shows a FlutterView with id FLUTTER_VIEW_ID; onDestroy detaches, and destroys an owned engine.
 */
public class FlutterActivity extends Activity implements LifecycleOwner {
  /** Fixed id of the FlutterView (outside both aapt ids and View.generateViewId()'s range). */
  public static final int FLUTTER_VIEW_ID = 0x0F1A7701;

  private final LifecycleRegistry lifecycle = new LifecycleRegistry(this);
  private FlutterEngine flutterEngine;
  private boolean ownsEngine;
  private boolean attachedToEngine;
  private FlutterView flutterView;
  private final ExclusiveAppComponent<Activity> appComponent = new ExclusiveAppComponent<Activity>() {
    @Override
    public void detachFromFlutterEngine() {
      attachedToEngine = false; // another Activity took over the engine
    }

    @Override
    public Activity getAppComponent() {
      return FlutterActivity.this;
    }
  };

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Only provideFlutterEngine is asked for an engine here; Flutter's own activity first looks up
    // a cached engine id passed in the launching Intent.
    flutterEngine = provideFlutterEngine(this);
    ownsEngine = flutterEngine == null;
    if (ownsEngine) flutterEngine = new FlutterEngine(this);
    flutterEngine.getActivityControlSurface().attachToActivity(appComponent, lifecycle);
    attachedToEngine = true;
    // The default configureFlutterEngine in this stub registers no plugins, whereas Flutter's own
    // one registers the generated plugins on an engine it did not get from the host.
    configureFlutterEngine(flutterEngine);
    flutterView = new FlutterView(this);
    flutterView.setId(FLUTTER_VIEW_ID);
    flutterView.attachToFlutterEngine(flutterEngine);
    setContentView(flutterView);
    lifecycle.handleLifecycleEvent(Lifecycle.Event.ON_CREATE);
  }

  @Override
  protected void onStart() {
    super.onStart();
    lifecycle.handleLifecycleEvent(Lifecycle.Event.ON_START);
    DartExecutor executor = flutterEngine.getDartExecutor();
    if (!executor.isExecutingDart()) executor.executeDartEntrypoint(DartExecutor.DartEntrypoint.createDefault());
  }

  @Override
  protected void onResume() {
    super.onResume();
    // Only the Lifecycle moves here; Flutter's own activity also tells the engine's lifecycle
    // channel that the app is resumed.
    lifecycle.handleLifecycleEvent(Lifecycle.Event.ON_RESUME);
  }

  @Override
  protected void onPause() {
    super.onPause();
    lifecycle.handleLifecycleEvent(Lifecycle.Event.ON_PAUSE);
  }

  @Override
  protected void onStop() {
    super.onStop();
    lifecycle.handleLifecycleEvent(Lifecycle.Event.ON_STOP);
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    if (flutterEngine != null) {
      if (attachedToEngine) {
        if (isChangingConfigurations()) flutterEngine.getActivityControlSurface().detachFromActivityForConfigChanges();
        else flutterEngine.getActivityControlSurface().detachFromActivity();
        attachedToEngine = false;
      }
      if (flutterView != null) flutterView.detachFromFlutterEngine();
      if (ownsEngine) flutterEngine.destroy();
    }
    lifecycle.handleLifecycleEvent(Lifecycle.Event.ON_DESTROY);
  }

  // No Dart navigator here to pop a route: back goes to the Activity's own dispatcher when it has one.
  @Override
  public void onBackPressed() {
    if (this instanceof androidx.activity.OnBackPressedDispatcherOwner) {
      ((androidx.activity.OnBackPressedDispatcherOwner) this).getOnBackPressedDispatcher().onBackPressed();
    } else {
      super.onBackPressed();
    }
  }

  @Override
  public Lifecycle getLifecycle() {
    return lifecycle;
  }

  public Context getContext() {
    return this;
  }

  /** Override to supply an engine (e.g. a cached one); null makes the Activity create and own one. */
  public FlutterEngine provideFlutterEngine(Context context) {
    return null;
  }

  /** Called in onCreate after the engine is attached; no-op by default. */
  public void configureFlutterEngine(FlutterEngine flutterEngine) {}

  public FlutterEngine getFlutterEngine() {
    return flutterEngine;
  }
}
