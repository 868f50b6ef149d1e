package ads.api;

import appopen.InterstitialAd;

/**
 * Load callback whose onAdLoaded receives an InterstitialAd2.
 */
public interface InterstitialLoadCallback extends AdLoadCallback<InterstitialAd> {}
