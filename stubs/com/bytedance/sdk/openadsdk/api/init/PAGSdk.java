// Stand-in for the Pangle SDK: a plain replacement (an ad service is not rebuilt here); only the members the app calls.
package com.bytedance.sdk.openadsdk.api.init;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.bytedance.sdk.openadsdk.api.StandIn;

public final class PAGSdk {
  private PAGSdk() {}

  /** Keeps the application context and reports success, posted on the main looper. */
  public static void init(Context context, PAGConfig config, PAGInitCallback callback) {
    // The config is ignored and fail is never called, while the real SDK can report failure
    // through it.
    StandIn.setContext(context.getApplicationContext());
    new Handler(Looper.getMainLooper()).post(callback::success);
  }

  public interface PAGInitCallback {
    void success();

    void fail(int code, String message);
  }
}
