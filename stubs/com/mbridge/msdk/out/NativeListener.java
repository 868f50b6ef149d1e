// Stand-in for the Mintegral SDK: a plain replacement (an ad service is not rebuilt here); only the members the app calls.
package com.mbridge.msdk.out;

import java.util.List;

public class NativeListener {

  public interface NativeAdListener {
    void onAdLoaded(List<Campaign> campaigns, int template);

    void onAdLoadError(String message);

    void onAdClick(Campaign campaign);

    void onAdFramesLoaded(List<Frame> frames);

    void onLoggingImpression(int adSourceType);
  }
}
