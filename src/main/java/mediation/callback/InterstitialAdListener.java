package mediation.callback;

import androidx.annotation.NonNull;

import com.garterix.ads.mediation.adapter.AdError2;

public interface InterstitialAdListener extends AdEventListener {

    /**
     * Interstitial variant: shared lifecycle events plus a failure to show.
     */
    void onAdFailedToShow(@NonNull AdError2 error);
}
