// Stand-in for the Google Mobile Ads SDK: a plain replacement (an ad service is not rebuilt here); only the members the app calls.
package com.google.android.gms.ads;

/** Events of one show of a full-screen ad; every method does nothing unless overridden. */
public abstract class FullScreenContentCallback {
  public void onAdShowedFullScreenContent() {}

  public void onAdImpression() {}

  public void onAdClicked() {}

  public void onAdFailedToShowFullScreenContent(AdError adError) {}

  public void onAdDismissedFullScreenContent() {}
}
