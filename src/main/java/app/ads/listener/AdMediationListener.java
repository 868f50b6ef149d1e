package app.ads.listener;

import androidx.annotation.NonNull;
import com.garterix.ads.mediation.adapter.NativeAdDefaults;

/**
 * A single reward callback; its NativeAdDefaults reward is never null.
 */
public interface AdMediationListener {
    void onUserEarnedReward(@NonNull NativeAdDefaults reward);
}
