/*
 * Runs Audience Network SDK startup through one shared instance and passes its single result to
 * every caller that asked while it ran. The initializing and initialized flags let initialize do
 * one of four things: fail at once on a missing placement list, queue the callback behind a
 * running start, report success at once, or start the SDK with this object as listener.
 * onInitialized then clears the in-progress flag and empties the queue.
 */
package com.garterix.ads.mediation.meta;

import android.content.Context;

import androidx.annotation.NonNull;

import com.facebook.ads.AdSettings;
import com.facebook.ads.AudienceNetworkAds;

import com.garterix.ads.mediation.adapter.AdError2;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import config.InitializationConfig;

public class MetaSdkInitializer implements AudienceNetworkAds.InitListener {

  private boolean initializing = false;
  private boolean initialized = false;
  // Callbacks waiting for the running SDK initialization to finish.
  private final ArrayList<InitCallback> pendingCallbacks = new ArrayList<>();
  private static MetaSdkInitializer instance;

  /**
   * Reads the "placementIds" bundle entry as a semicolon-separated list, e.g. "p1;p2" gives [p1,
   * p2]; returns null when the entry is absent, which initialize treats as a failure.
   */
  private static List<String> readPlacementIds(InitializationConfig params) {
    String placementIdList = params.getBundle().getString("placementIds");
    if (placementIdList != null) {
      return Arrays.asList(placementIdList.split(";"));
    }
    return null;
  }

  /**
   * Creates the instance on the first call and returns the same object afterwards, so all adapters
   * share the flags and queue.
   */
  public static MetaSdkInitializer getInstance() {
    if (instance == null) {
      instance = new MetaSdkInitializer();
    }
    return instance;
  }

  public void initialize(
      @NonNull Context context,
      InitializationConfig params,
      @NonNull InitCallback callback
  ) {
    List<String> placementIds = readPlacementIds(params);
    // The placement check comes first, so a call without placements fails even while a start is
    // running or after one has succeeded.
    if (placementIds == null) {
      AdError2 adError = new AdError2("Failed to initialize Meta SDK. Missing or invalid placements.");
      callback.onFailed(adError);
    } else if (initializing) {
      pendingCallbacks.add(callback);
    } else if (initialized) {
      callback.onSucceeded();
    } else {
      initializing = true;
      pendingCallbacks.add(callback);

      AdSettings.setIntegrationErrorMode(AdSettings.IntegrationErrorMode.INTEGRATION_ERROR_CALLBACK_MODE);
      // This object is registered as the init listener, so the SDK's result arrives in
      // onInitialized along with the given placement IDs.
      AudienceNetworkAds
          .buildInitSettings(context)
          .withPlacementIds(placementIds)
          .withInitListener(this)
          .initialize();
    }
  }

  @Override
  public void onInitialized(AudienceNetworkAds.InitResult initResult) {
    // Only a successful result marks the SDK initialized; a failure reaches every queued callback,
    // and a later call starts the SDK again.
    initializing = false;
    initialized = initResult.isSuccess();
    for (InitCallback callback : pendingCallbacks) {
      if (initialized) {
        callback.onSucceeded();
      } else {
        callback.onFailed(new AdError2("Failed to initialize Meta SDK. " + initResult.getMessage()));
      }
    }
    // Emptying the queue after notifying means each callback hears exactly once, and a later retry
    // starts with only its own callbacks.
    pendingCallbacks.clear();
  }

  public interface InitCallback {
    void onSucceeded();
    void onFailed(AdError2 error);
  }
}
