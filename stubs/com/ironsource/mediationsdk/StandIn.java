// Stand-in for the ironSource (LevelPlay) SDK: a plain replacement (an ad service is not rebuilt here); only the members the app calls.
package com.ironsource.mediationsdk;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * Test-facing control of the stand-in: which ad units (IronSource.AD_UNIT names: "BANNER",
 * "INTERSTITIAL", "REWARDED_VIDEO") get no fill instead of an ad, and how long loads take. The
 * SDK's loads name no unit id.
 */
public final class StandIn {
    private static final Set<String> refused = Collections.synchronizedSet(new HashSet<>());
    static long loadDelay;

    private StandIn() {}

    /** Loads of this ad unit fail until reset(). */
    public static void refuse(String unitId) {
        refused.add(unitId);
    }

    /** Interstitial and rewarded loads answer this many ms after they are called, until reset(). */
    public static void answerLoadsAfter(long millis) {
        loadDelay = millis;
    }

    /** Clears all refusals, the load delay and every loaded ad: the next load fills again at once. */
    public static void reset() {
        refused.clear();
        loadDelay = 0;
        IronSource.interstitialReady = false;
        IronSource.rewardedVideoAvailable = false;
    }

    static boolean isRefused(IronSource.AD_UNIT unit) {
        return refused.contains(unit.name());
    }
}
