// Stand-in for Flutter's embedding (io.flutter): plain replacement so the app's Android code runs without the Flutter engine.
package io.flutter.embedding.engine;

import android.content.Context;
import android.util.Log;
import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.embedding.engine.plugins.PluginRegistry;
import io.flutter.embedding.engine.plugins.activity.ActivityControlSurface;
import io.flutter.embedding.engine.renderer.FlutterRenderer;
import io.flutter.plugin.platform.PlatformViewsController;

/** No Dart VM: messages go through the in-process DartExecutor; plugins are attached for real. */
public class FlutterEngine {
  private static final String TAG = "FlutterEngine";
  private final DartExecutor dartExecutor = new DartExecutor();
  private final FlutterRenderer renderer = new FlutterRenderer();
  private final PlatformViewsController platformViewsController = new PlatformViewsController();
  private final FlutterEngineConnectionRegistry registry;
  private boolean destroyed;

  public FlutterEngine(Context context) {
    this(context, null, true);
  }

  /** dartVmArgs are ignored; with automaticallyRegisterPlugins, GeneratedPluginRegistrant runs if present. */
  public FlutterEngine(Context context, String[] dartVmArgs, boolean automaticallyRegisterPlugins) {
    Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    registry = new FlutterEngineConnectionRegistry(new FlutterPlugin.FlutterPluginBinding(
        appContext, this, dartExecutor, renderer, platformViewsController.getRegistry()));
    if (automaticallyRegisterPlugins) registerGeneratedPlugins();
  }

  private void registerGeneratedPlugins() {
    Class<?> registrant;
    try {
      registrant = Class.forName("io.flutter.plugins.GeneratedPluginRegistrant");
    } catch (ClassNotFoundException e) {
      return;
    }
    try {
      registrant.getDeclaredMethod("registerWith", FlutterEngine.class).invoke(null, this);
    } catch (Exception e) {
      Log.e(TAG, "Tried to automatically register plugins with FlutterEngine (" + this
          + ") but could not find or invoke the GeneratedPluginRegistrant.", e);
    }
  }

  public DartExecutor getDartExecutor() {
    return dartExecutor;
  }

  public PluginRegistry getPlugins() {
    return registry;
  }

  public ActivityControlSurface getActivityControlSurface() {
    return registry;
  }

  public PlatformViewsController getPlatformViewsController() {
    return platformViewsController;
  }

  public FlutterRenderer getRenderer() {
    return renderer;
  }

  /** Detaches the Activity and removes all plugins (each gets onDetachedFromEngine). */
  public void destroy() {
    if (destroyed) return;
    destroyed = true;
    // Flutter's destroy also detaches the Dart executor and platform views from the native engine
    // and releases it; this stub has no native side and only lets go of the Activity and the
    // plugins.
    registry.detachFromActivity();
    registry.removeAll();
  }

  /** Test-facing: has destroy() been called? */
  public boolean isDestroyed() {
    return destroyed;
  }
}
