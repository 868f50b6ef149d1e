// Stand-in for the AppLovin MAX SDK: a plain replacement (an ad service is not rebuilt here); only the members the app calls.
package com.applovin;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/** Test-facing control of the stand-in: which ad unit ids get "No Fill" instead of an ad. */
public final class StandIn {
  private static final Set<String> refused = Collections.synchronizedSet(new HashSet<>());

  private StandIn() {}

  /** Loads for this ad unit id fail with MaxError 204 "No Fill" until reset(). */
  public static void refuse(String adUnitId) {
    refused.add(adUnitId);
  }

  /** Clears all refusals: every load fills again. */
  public static void reset() {
    refused.clear();
  }

  /** Read by the stand-in's loads (decided when the load is called). */
  public static boolean isRefused(String adUnitId) {
    return refused.contains(adUnitId);
  }
}
