package ads;

import ads.nativead.AppResult;

/**
 * What an in-house banner's view reports to the banner that holds it.
 */
public interface AdLoader2 {
    /** The user clicked the shown ad. */
    void onAdClicked(AppResult ad);

    /** The user asked for another ad (the ad label). */
    void requestAd();
}
