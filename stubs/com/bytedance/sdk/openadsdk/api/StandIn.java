// Stand-in for the Pangle SDK: a plain replacement (an ad service is not rebuilt here); only the members the app calls.
package com.bytedance.sdk.openadsdk.api;

import android.content.Context;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/** Test-facing control of the stand-in: which placement ids get "No fill." instead of an ad. */
public final class StandIn {
  private static final Set<String> refused = Collections.synchronizedSet(new HashSet<>());
  private static Context context;

  private StandIn() {}

  /** Loads for this placement id fail with onError(20001, "No fill.") until reset(). */
  public static void refuse(String placementId) {
    refused.add(placementId);
  }

  /** Clears all refusals: every load fills again. */
  public static void reset() {
    refused.clear();
  }

  /** Read by the stand-in's loads (decided when the load is called). */
  public static boolean isRefused(String placementId) {
    return refused.contains(placementId);
  }

  /** Kept by PAGSdk.init: the context the views of loaded ads are made with. */
  public static void setContext(Context appContext) {
    context = appContext;
  }

  public static Context getContext() {
    return context;
  }
}
