package mediation.callback;

import androidx.annotation.NonNull;

import com.garterix.ads.mediation.adapter.AdError2;
import com.garterix.ads.mediation.adapter.NativeAdDefaults;

/**
 * Rewarded video variant that adds the video's end, a failure to show and the reward earned.
 */
public interface RewardedVideoListener extends AdEventListener {

    void onVideoComplete();

    public void onAdFailedToShow(@NonNull AdError2 error);

    public void onUserEarnedReward(@NonNull NativeAdDefaults reward);
}
