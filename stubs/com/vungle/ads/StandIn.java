// Stand-in for the Liftoff Monetize (Vungle) SDK: a plain replacement (an ad service is not rebuilt here); only the members the app calls.
package com.vungle.ads;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/** Test-facing control of the stand-in: which placement ids get no fill, and the app id init saw. */
public final class StandIn {
  private static final Set<String> refused = Collections.synchronizedSet(new HashSet<>());
  private static volatile String initializedAppId;

  private StandIn() {}

  /** Loads for this placement id fail (onAdFailedToLoad, 10001 "No fill.") until reset(). */
  public static void refuse(String placementId) {
    refused.add(placementId);
  }

  /** Clears all refusals and the recorded init: every load fills again. */
  public static void reset() {
    refused.clear();
    initializedAppId = null;
  }

  /** The app id of the last VungleAds.init since reset(), or null. */
  public static String initializedAppId() {
    return initializedAppId;
  }

  static boolean isRefused(String placementId) {
    return refused.contains(placementId);
  }

  static void initialized(String appId) {
    initializedAppId = appId;
  }
}
