/*
 * Serializes Mintegral SDK startup through one shared instance. A request that has both an app ID
 * and an app key waits behind a running start, succeeds at once if startup already succeeded, or
 * triggers MBridgeSDK.init with this object as listener. onInitSuccess and onInitFail clear the
 * in-progress flag, record the outcome, and call every queued callback once before emptying the
 * queue.
 */
package com.garterix.ads.mediation.mintegral;

import android.content.Context;

import androidx.annotation.NonNull;

import com.mbridge.msdk.MBridgeSDK;
import com.mbridge.msdk.out.MBridgeSDKFactory;
import com.mbridge.msdk.out.SDKInitStatusListener;

import com.garterix.ads.mediation.adapter.AdError2;

import java.util.ArrayList;
import java.util.Map;

import config.InitializationConfig;

public class MintegralSdkInitializer implements SDKInitStatusListener {

  private boolean initializing = false;
  private boolean initialized = false;
  // Callbacks waiting for the running SDK initialization to finish.
  final private ArrayList<InitCallback> pendingCallbacks = new ArrayList<>();
  private static MintegralSdkInitializer instance;

  private static String readAppId(InitializationConfig params) {
    return params.getBundle().getString("appId");
  }

  private static String readAppKey(InitializationConfig params) {
    return params.getBundle().getString("appKey");
  }

  public static MintegralSdkInitializer getInstance() {
    if (instance == null) {
      instance = new MintegralSdkInitializer();
    }
    return instance;
  }

  public void initialize(
      @NonNull Context context,
      InitializationConfig params,
      @NonNull InitCallback callback
  ) {
    String appId = readAppId(params);
    String appKey = readAppKey(params);
    // Both values are required. The message quotes them, so a missing key shows up as "appKey =
    // null".
    if (appId == null || appKey == null) {
      AdError2 adError = new AdError2("Failed to initialize Mintegral SDK. Missing or invalid appId = "+appId+", appKey = " + appKey +".");
      callback.onFailed(adError);
    } else if (initializing) {
      pendingCallbacks.add(callback);
    } else if (initialized) {
      callback.onSucceeded();
    }
    else{
      initializing = true;
      pendingCallbacks.add(callback);

      MBridgeSDK sdk = MBridgeSDKFactory.getMBridgeSDK();
      // The SDK builds its configuration map from the ID and key; init then reports back through
      // onInitSuccess or onInitFail.
      Map<String, String> map = sdk.getMBConfigurationMap(appId, appKey);
      sdk.init(map, context, this);
    }
  }

  @Override
  public void onInitFail(String reason) {
    initializing = false;
    // Leaving initialized false lets the next initialize call start the SDK again instead of
    // reporting success at once.
    initialized = false;
    for (InitCallback callback : pendingCallbacks) {
      // Each queued callback gets its own AdError2 carrying the SDK's reason text unchanged.
      callback.onFailed(new AdError2(reason));
    }
    pendingCallbacks.clear();
  }

  @Override
  public void onInitSuccess() {
    initializing = false;
    initialized = true;
    for (InitCallback callback : pendingCallbacks) {
      callback.onSucceeded();
    }
    pendingCallbacks.clear();
  }

  public interface InitCallback {
    void onSucceeded();
    void onFailed(AdError2 error);
  }
}
