// Stand-in for Flutter's embedding (io.flutter): plain replacement so the app's Android code runs without the Flutter engine.
package io.flutter.embedding.engine;

import android.app.Activity;
import android.util.Log;
import androidx.lifecycle.Lifecycle;
import io.flutter.embedding.android.ExclusiveAppComponent;
import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.embedding.engine.plugins.PluginRegistry;
import io.flutter.embedding.engine.plugins.activity.ActivityAware;
import io.flutter.embedding.engine.plugins.activity.ActivityControlSurface;
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/** An engine's plugins and the Activity they are attached to. */
class FlutterEngineConnectionRegistry implements PluginRegistry, ActivityControlSurface {
  private static final String TAG = "FlutterEngineCxnRegstry";
  private final Map<Class<? extends FlutterPlugin>, FlutterPlugin> plugins = new LinkedHashMap<>();
  private final FlutterPlugin.FlutterPluginBinding pluginBinding;
  private ExclusiveAppComponent<Activity> exclusiveActivity;
  private Binding activityBinding;
  private boolean waitingForReattachment;

  FlutterEngineConnectionRegistry(FlutterPlugin.FlutterPluginBinding pluginBinding) {
    this.pluginBinding = pluginBinding;
  }

  @Override
  public void add(FlutterPlugin plugin) {
    if (has(plugin.getClass())) {
      Log.w(TAG, "Attempted to register plugin (" + plugin + ") but it was already registered with this FlutterEngine.");
      return;
    }
    plugins.put(plugin.getClass(), plugin);
    plugin.onAttachedToEngine(pluginBinding);
    if (plugin instanceof ActivityAware && activityBinding != null) {
      ((ActivityAware) plugin).onAttachedToActivity(activityBinding);
    }
  }

  @Override
  public boolean has(Class<? extends FlutterPlugin> pluginClass) {
    return plugins.containsKey(pluginClass);
  }

  @Override
  public FlutterPlugin get(Class<? extends FlutterPlugin> pluginClass) {
    return plugins.get(pluginClass);
  }

  @Override
  public void remove(Class<? extends FlutterPlugin> pluginClass) {
    FlutterPlugin plugin = plugins.remove(pluginClass);
    if (plugin == null) return;
    if (plugin instanceof ActivityAware && activityBinding != null) {
      ((ActivityAware) plugin).onDetachedFromActivity();
    }
    plugin.onDetachedFromEngine(pluginBinding);
  }

  @Override
  public void removeAll() {
    for (Class<? extends FlutterPlugin> pluginClass : new ArrayList<>(plugins.keySet())) remove(pluginClass);
  }

  // ActivityControlSurface

  @Override
  public void attachToActivity(ExclusiveAppComponent<Activity> component, Lifecycle lifecycle) {
    if (exclusiveActivity != null) {
      exclusiveActivity.detachFromFlutterEngine();
      detachFromActivity();
    }
    exclusiveActivity = component;
    // Flutter's binding also keeps the lifecycle argument, which is dropped here, and Flutter
    // attaches its platform views controller to the Activity at this point; this stub does
    // neither.
    activityBinding = new Binding(component.getAppComponent());
    boolean reattach = waitingForReattachment;
    waitingForReattachment = false;
    for (ActivityAware aware : activityAwarePlugins()) {
      if (reattach) aware.onReattachedToActivityForConfigChanges(activityBinding);
      else aware.onAttachedToActivity(activityBinding);
    }
  }

  @Override
  public void detachFromActivityForConfigChanges() {
    // With no Activity attached this returns silently, as does detachFromActivity; Flutter logs an
    // error in both cases.
    if (activityBinding == null) return;
    waitingForReattachment = true;
    for (ActivityAware aware : activityAwarePlugins()) aware.onDetachedFromActivityForConfigChanges();
    exclusiveActivity = null;
    activityBinding = null;
  }

  @Override
  public void detachFromActivity() {
    if (activityBinding == null) return;
    for (ActivityAware aware : activityAwarePlugins()) aware.onDetachedFromActivity();
    exclusiveActivity = null;
    activityBinding = null;
  }

  private ArrayList<ActivityAware> activityAwarePlugins() {
    ArrayList<ActivityAware> result = new ArrayList<>();
    for (FlutterPlugin plugin : plugins.values()) {
      if (plugin instanceof ActivityAware) result.add((ActivityAware) plugin);
    }
    return result;
  }

  private static final class Binding implements ActivityPluginBinding {
    private final Activity activity;

    Binding(Activity activity) {
      this.activity = activity;
    }

    @Override
    public Activity getActivity() {
      return activity;
    }
  }
}
