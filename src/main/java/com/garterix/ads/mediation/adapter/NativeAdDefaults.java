package com.garterix.ads.mediation.adapter;

import androidx.annotation.NonNull;

/**
 * A reward earned from a rewarded ad: its amount and type.
 */
public abstract class NativeAdDefaults {

  /**
   * Not final, so callers can replace these defaults.
   */
  @NonNull
  public static NativeAdDefaults DEFAULT = new NativeAdDefaults() {
    @Override
    public int getAmount() {
      return 1;
    }

    @NonNull
    @Override
    public String getType() {
      return "";
    }
  };

  public abstract int getAmount();

  @NonNull
  public abstract String getType();

}
