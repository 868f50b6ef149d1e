// Stand-in for the Pangle SDK: a plain replacement (an ad service is not rebuilt here); only the members the app calls.
package com.bytedance.sdk.openadsdk.api.banner;

public class PAGBannerRequest {
  private final PAGBannerSize size;

  public PAGBannerRequest(PAGBannerSize size) {
    this.size = size;
  }
}
