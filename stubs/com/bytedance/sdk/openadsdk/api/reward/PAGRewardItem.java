// Stand-in for the Pangle SDK: a plain replacement (an ad service is not rebuilt here); only the members the app calls.
package com.bytedance.sdk.openadsdk.api.reward;

public final class PAGRewardItem {
  private final String rewardName;
  private final int rewardAmount;

  PAGRewardItem(String rewardName, int rewardAmount) {
    this.rewardName = rewardName;
    this.rewardAmount = rewardAmount;
  }

  public String getRewardName() {
    return rewardName;
  }

  public int getRewardAmount() {
    return rewardAmount;
  }
}
