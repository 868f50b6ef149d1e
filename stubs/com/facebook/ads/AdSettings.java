// Stand-in for the Meta Audience Network SDK: a plain replacement (an ad service is not rebuilt here); only the members the app calls.
package com.facebook.ads;

public final class AdSettings {
  private AdSettings() {}

  public enum IntegrationErrorMode {
    INTEGRATION_ERROR_CALLBACK_MODE
  }

  /** Kept only: the stand-in has no integration checks. */
  public static void setIntegrationErrorMode(IntegrationErrorMode mode) {}
}
