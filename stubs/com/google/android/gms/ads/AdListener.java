// Stand-in for the Google Mobile Ads SDK: a plain replacement (an ad service is not rebuilt here); only the members the app calls.
package com.google.android.gms.ads;

/** Banner and native load/lifecycle events; every method does nothing unless overridden. */
public abstract class AdListener {
  public void onAdLoaded() {}

  public void onAdFailedToLoad(LoadAdError loadAdError) {}

  public void onAdImpression() {}

  public void onAdClicked() {}

  public void onAdOpened() {}

  public void onAdClosed() {}
}
