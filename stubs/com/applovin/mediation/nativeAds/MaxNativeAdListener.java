// Stand-in for the AppLovin MAX SDK: a plain replacement (an ad service is not rebuilt here); only the members the app calls.
package com.applovin.mediation.nativeAds;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxError;

/** Extended by the app; each callback does nothing unless overridden. */
public class MaxNativeAdListener {
  public void onNativeAdLoaded(MaxNativeAdView nativeAdView, MaxAd ad) {}

  public void onNativeAdLoadFailed(String adUnitId, MaxError error) {}

  public void onNativeAdClicked(MaxAd ad) {}
}
