// Stand-in for the Pangle SDK: a plain replacement (an ad service is not rebuilt here); only the members the app calls.
package com.bytedance.sdk.openadsdk.api.init;

/** The app's id and icon, as given to the builder. */
public final class PAGConfig {
  private final String appId;
  private final int appIcon;

  private PAGConfig(String appId, int appIcon) {
    this.appId = appId;
    this.appIcon = appIcon;
  }

  public static final class Builder {
    private String appId;
    private int appIcon;

    public Builder appId(String appId) {
      this.appId = appId;
      return this;
    }

    public Builder appIcon(int appIcon) {
      this.appIcon = appIcon;
      return this;
    }

    public PAGConfig build() {
      return new PAGConfig(appId, appIcon);
    }
  }
}
