// Stand-in for the Mintegral SDK: a plain replacement (an ad service is not rebuilt here); only the members the app calls.
package com.mbridge.msdk;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/** Test-facing control of the stand-in: which unit ids get "No fill." instead of an ad. */
public final class StandIn {
  private static final Set<String> refused = Collections.synchronizedSet(new HashSet<>());

  private StandIn() {}

  /** Loads for this unit id (a handler's second id) fail with "No fill." until reset(). */
  public static void refuse(String unitId) {
    refused.add(unitId);
  }

  /** Clears all refusals: every load fills again. */
  public static void reset() {
    refused.clear();
  }

  /** Read by the stand-in's loads (decided when the load is called). */
  public static boolean isRefused(String unitId) {
    return refused.contains(unitId);
  }
}
