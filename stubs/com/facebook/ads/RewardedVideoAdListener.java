// Stand-in for the Meta Audience Network SDK: a plain replacement (an ad service is not rebuilt here); only the members the app calls.
package com.facebook.ads;

public interface RewardedVideoAdListener extends AdListener {
  void onRewardedVideoCompleted();

  void onRewardedVideoClosed();
}
