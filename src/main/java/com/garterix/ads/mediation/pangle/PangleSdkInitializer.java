/*
 * Coordinates Pangle SDK startup through one shared instance that is created on first use.
 * initialize rejects a missing app ID, queues callers while a start is in progress, and reports
 * success at once after an earlier success. Otherwise it calls PAGSdk.init with this object as the
 * init callback. success and fail reset the in-progress flag, record the result, and notify each
 * queued callback before clearing the queue.
 */
package com.garterix.ads.mediation.pangle;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.bytedance.sdk.openadsdk.api.init.PAGConfig;
import com.bytedance.sdk.openadsdk.api.init.PAGSdk;

import com.garterix.ads.mediation.adapter.AdError2;

import pangleresources.PangleResources;

import java.util.ArrayList;

import config.InitializationConfig;

public class PangleSdkInitializer implements PAGSdk.PAGInitCallback {

  private boolean initializing = false;
  private boolean initialized = false;
  // Callbacks waiting for the running SDK initialization to finish.
  final private ArrayList<InitCallback> pendingCallbacks = new ArrayList<>();
  private static PangleSdkInitializer instance;

  private static String readAppId(InitializationConfig params) {
    return params.getBundle().getString("appId");
  }

  public static PangleSdkInitializer getInstance() {
    if (instance == null) {
      instance = new PangleSdkInitializer();
    }
    return instance;
  }

  public void initialize(
      @NonNull Context context,
      InitializationConfig params,
      @NonNull InitCallback callback
  ) {
    String appId = readAppId(params);
    // TextUtils.isEmpty rejects both a missing entry and an empty ID before any state is changed.
    if (TextUtils.isEmpty(appId)) {
      AdError2 adError = new AdError2("Failed to initialize Pangle SDK. Missing or invalid App ID.");
      callback.onFailed(adError);
    } else if (initializing) {
      pendingCallbacks.add(callback);
    } else if (initialized) {
      callback.onSucceeded();
    } else {
      initializing = true;
      pendingCallbacks.add(callback);

      // The app icon resource goes into the same config as the ID that the SDK receives.
      PAGSdk.init(context,  new PAGConfig.Builder()
          .appId(appId).appIcon(PangleResources.appIcon).build(), this);
    }
  }


  @Override
  public void fail(int code, String message) {
    initializing = false;
    // A failure leaves initialized false, so the next call starts the SDK again.
    initialized = false;
    for (InitCallback callback : pendingCallbacks) {
      // The code is put in brackets before the message, e.g. code 7 with message "bad id" becomes
      // "[7] bad id".
      callback.onFailed(new AdError2("[" + code + "] " + message));
    }
    pendingCallbacks.clear();
  }

  @Override
  public void success() {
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
