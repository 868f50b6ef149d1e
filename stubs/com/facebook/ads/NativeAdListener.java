// Stand-in for the Meta Audience Network SDK: a plain replacement (an ad service is not rebuilt here); only the members the app calls.
package com.facebook.ads;

public interface NativeAdListener extends AdListener {
  /** Never called by the stand-in: its ads carry no media to download. */
  void onMediaDownloaded(Ad ad);
}
