package mediation.callback;

import androidx.annotation.NonNull;

import com.garterix.ads.mediation.adapter.AdError2;

/**
 * Banner variant: shared lifecycle events plus a failure to show.
 */
public interface BannerAdListener2 extends AdEventListener {

    void onAdFailedToShow(@NonNull AdError2 error);
}
