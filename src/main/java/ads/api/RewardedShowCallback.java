package ads.api;

import ads.nativead.AppResult;

public interface RewardedShowCallback {
    /**
     * Receives the ad of a list row the user clicked.
     */
    void onAdClicked(AppResult ad);
}
