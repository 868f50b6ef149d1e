/*
 * Declares the single show call of a loaded rewarded ad, given a Context.
 */
package ad;

import android.content.Context;

import androidx.annotation.NonNull;

/**
 * A rewarded ad loaded by a network, ready to show full screen.
 */
public interface MediationRewardedAd {
    void showAd(@NonNull Context context);
}
