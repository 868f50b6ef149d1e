/*
 * Keeps a process-wide set of ad unit ids that hold a loaded full-screen ad, guarded by the class
 * lock, and checks whether a Context can show an ad.
 */
package ads.mediation.util;

import android.app.Activity;
import android.content.Context;

import com.garterix.ads.mediation.adapter.AdError2;

import java.util.HashSet;
import java.util.Set;

/** Which ad units hold a loaded full-screen ad, and whether an ad may be shown now. */
public final class AdUtils {
    /**
     * A set, so marking a unit twice is the same as once, and one reset clears it.
     */
    private static final Set<String> loadedAdUnits = new HashSet<>();

    private AdUtils() {}

    public static synchronized void markAdLoaded(String adUnitId) {
        loadedAdUnits.add(adUnitId);
    }

    public static synchronized boolean isAdLoaded(String adUnitId) {
        return loadedAdUnits.contains(adUnitId);
    }

    /** A shown ad is used up: its unit has nothing loaded until the next load. */
    public static synchronized void resetAdState(String adUnitId) {
        loadedAdUnits.remove(adUnitId);
    }

    /** An ad is shown over a live Activity only. */
    public static boolean checkShowPermission(Context context) {
        // A non-Activity Context, such as the application context, always fails this check.
        return context instanceof Activity && !((Activity) context).isFinishing();
    }

    public static AdError2 createNotShownError() {
        return new AdError2("The ad is not loaded yet.");
    }
}
