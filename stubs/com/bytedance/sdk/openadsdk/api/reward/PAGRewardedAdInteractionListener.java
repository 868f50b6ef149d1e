// Stand-in for the Pangle SDK: a plain replacement (an ad service is not rebuilt here); only the members the app calls.
package com.bytedance.sdk.openadsdk.api.reward;

public interface PAGRewardedAdInteractionListener {
  void onAdShowed();

  void onAdClicked();

  void onAdDismissed();

  void onUserEarnedReward(PAGRewardItem rewardItem);

  void onUserEarnedRewardFail(int code, String message);
}
