// Stand-in for the Google Mobile Ads SDK: a plain replacement (an ad service is not rebuilt here); only the members the app calls.
package com.google.android.gms.ads.rewarded;

public final class RewardItem {
  private final int amount;
  private final String type;

  RewardItem(int amount, String type) {
    this.amount = amount;
    this.type = type;
  }

  public int getAmount() {
    return amount;
  }

  public String getType() {
    return type;
  }
}
