package mediation.callback;

import androidx.annotation.NonNull;

import com.garterix.ads.mediation.adapter.AdError2;

/**
 * Full-screen variant that adds a failure to show and onAdLeftApplication.
 */
public interface FullScreenAdListener extends AdEventListener {
    void onAdFailedToShow(@NonNull AdError2 error);

    void onAdLeftApplication();
}
