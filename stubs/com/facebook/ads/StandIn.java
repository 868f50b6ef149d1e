// Stand-in for the Meta Audience Network SDK: a plain replacement (an ad service is not rebuilt here); only the members the app calls.
package com.facebook.ads;

import android.os.Handler;
import android.os.Looper;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/** Test-facing control of the stand-in: which placement ids get "No Fill" instead of an ad. */
public final class StandIn {
  private static final Set<String> refused = Collections.synchronizedSet(new HashSet<>());

  private StandIn() {}

  /** Loads for this placement id fail with AdError 1001 "No Fill" until reset(). */
  public static void refuse(String placementId) {
    refused.add(placementId);
  }

  /** Clears all refusals: every load fills again. */
  public static void reset() {
    refused.clear();
  }

  /** Read by the stand-in's loads (decided when the load is called). */
  static boolean isRefused(String placementId) {
    return refused.contains(placementId);
  }

  /**
   * A load's result, posted on the main looper: fill, or onError (1001, "No Fill") for a refused
   * placement id.
   */
  static void postLoad(String placementId, Ad ad, AdListener listener, Runnable fill) {
    boolean refuse = isRefused(placementId);
    new Handler(Looper.getMainLooper()).post(() -> {
      if (refuse) {
        listener.onError(ad, new AdError(1001, "No Fill"));
      } else {
        fill.run();
      }
    });
  }

  /** Posts one show's events on the main looper, after show() has returned. */
  static void postShow(Runnable events) {
    new Handler(Looper.getMainLooper()).post(events);
  }
}
