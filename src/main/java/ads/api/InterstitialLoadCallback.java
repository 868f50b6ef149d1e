package ads.api;

import appopen.InterstitialAd;

/**
 * Load callback whose onAdLoaded receives an appopen.InterstitialAd.
 */
public interface InterstitialLoadCallback extends AdLoadCallback<InterstitialAd> {}
