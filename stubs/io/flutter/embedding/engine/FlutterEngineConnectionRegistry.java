// Stand-in for Flutter's embedding (io.flutter): plain replacement so the app's Android code runs without the Flutter engine.
package io.flutter.embedding.engine;

import android.app.Activity;
import android.content.Intent;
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
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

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
  public void add(Set<FlutterPlugin> plugins) {
    for (FlutterPlugin plugin : plugins) add(plugin);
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
  public void remove(Set<Class<? extends FlutterPlugin>> pluginClasses) {
    for (Class<? extends FlutterPlugin> pluginClass : pluginClasses) remove(pluginClass);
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
    activityBinding = new Binding(component.getAppComponent(), lifecycle);
    boolean reattach = waitingForReattachment;
    waitingForReattachment = false;
    for (ActivityAware aware : activityAwarePlugins()) {
      if (reattach) aware.onReattachedToActivityForConfigChanges(activityBinding);
      else aware.onAttachedToActivity(activityBinding);
    }
  }

  @Override
  public void detachFromActivityForConfigChanges() {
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

  @Override
  public boolean onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResult) {
    if (activityBinding == null) return false;
    boolean handled = false;
    for (io.flutter.plugin.common.PluginRegistry.RequestPermissionsResultListener l :
        new ArrayList<>(activityBinding.permissionListeners)) {
      handled = l.onRequestPermissionsResult(requestCode, permissions, grantResult) || handled;
    }
    return handled;
  }

  @Override
  public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
    if (activityBinding == null) return false;
    boolean handled = false;
    for (io.flutter.plugin.common.PluginRegistry.ActivityResultListener l :
        new ArrayList<>(activityBinding.resultListeners)) {
      handled = l.onActivityResult(requestCode, resultCode, data) || handled;
    }
    return handled;
  }

  @Override
  public void onNewIntent(Intent intent) {
    if (activityBinding == null) return;
    for (io.flutter.plugin.common.PluginRegistry.NewIntentListener l :
        new ArrayList<>(activityBinding.newIntentListeners)) {
      l.onNewIntent(intent);
    }
  }

  @Override
  public void onUserLeaveHint() {
    if (activityBinding == null) return;
    for (io.flutter.plugin.common.PluginRegistry.UserLeaveHintListener l :
        new ArrayList<>(activityBinding.userLeaveHintListeners)) {
      l.onUserLeaveHint();
    }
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
    private final Lifecycle lifecycle;
    final Set<io.flutter.plugin.common.PluginRegistry.RequestPermissionsResultListener> permissionListeners = new LinkedHashSet<>();
    final Set<io.flutter.plugin.common.PluginRegistry.ActivityResultListener> resultListeners = new LinkedHashSet<>();
    final Set<io.flutter.plugin.common.PluginRegistry.NewIntentListener> newIntentListeners = new LinkedHashSet<>();
    final Set<io.flutter.plugin.common.PluginRegistry.UserLeaveHintListener> userLeaveHintListeners = new LinkedHashSet<>();

    Binding(Activity activity, Lifecycle lifecycle) {
      this.activity = activity;
      this.lifecycle = lifecycle;
    }

    @Override
    public Activity getActivity() {
      return activity;
    }

    @Override
    public Object getLifecycle() {
      return lifecycle;
    }

    @Override
    public void addRequestPermissionsResultListener(io.flutter.plugin.common.PluginRegistry.RequestPermissionsResultListener l) {
      permissionListeners.add(l);
    }

    @Override
    public void removeRequestPermissionsResultListener(io.flutter.plugin.common.PluginRegistry.RequestPermissionsResultListener l) {
      permissionListeners.remove(l);
    }

    @Override
    public void addActivityResultListener(io.flutter.plugin.common.PluginRegistry.ActivityResultListener l) {
      resultListeners.add(l);
    }

    @Override
    public void removeActivityResultListener(io.flutter.plugin.common.PluginRegistry.ActivityResultListener l) {
      resultListeners.remove(l);
    }

    @Override
    public void addOnNewIntentListener(io.flutter.plugin.common.PluginRegistry.NewIntentListener l) {
      newIntentListeners.add(l);
    }

    @Override
    public void removeOnNewIntentListener(io.flutter.plugin.common.PluginRegistry.NewIntentListener l) {
      newIntentListeners.remove(l);
    }

    @Override
    public void addOnUserLeaveHintListener(io.flutter.plugin.common.PluginRegistry.UserLeaveHintListener l) {
      userLeaveHintListeners.add(l);
    }

    @Override
    public void removeOnUserLeaveHintListener(io.flutter.plugin.common.PluginRegistry.UserLeaveHintListener l) {
      userLeaveHintListeners.remove(l);
    }
  }
}
