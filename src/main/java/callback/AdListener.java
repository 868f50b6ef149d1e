/*
 * The contract a caller implements to hear an on-screen ad's load result, opening, closing, clicks
 * and impressions.
 */
package callback;

import com.garterix.ads.mediation.adapter.AdError2;

/** The events of an ad that stays on screen, such as a banner. */
public interface AdListener {
    void onAdLoaded();

    void onAdFailedToLoad(AdError2 error);

    void onAdOpened();

    void onAdClosed();

    void onAdClicked();

    void onAdImpression();
}
