/*
 * Declares the single show call of a loaded interstitial, given a Context.
 */
package ad;

import android.content.Context;

import androidx.annotation.NonNull;

/**
 * An interstitial ad loaded by a network, ready to show full screen.
 */
public interface InterstitialAdAdapter {
    void showAd(@NonNull Context context);
}
