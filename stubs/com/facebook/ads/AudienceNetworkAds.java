// Stand-in for the Meta Audience Network SDK: a plain replacement (an ad service is not rebuilt here); only the members the app calls.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.List;

public final class AudienceNetworkAds {
  private AudienceNetworkAds() {}

  public static InitSettingsBuilder buildInitSettings(Context context) {
    return new InitSettingsBuilder();
  }

  public interface InitListener {
    void onInitialized(InitResult result);
  }

  public interface InitResult {
    boolean isSuccess();

    String getMessage();
  }

  public static final class InitSettingsBuilder {
    private InitListener initListener;

    private InitSettingsBuilder() {}

    /**
     * Placement ids are dropped, and initialize always reports success, where the real SDK can
     * report failure through InitResult.
     */
    public InitSettingsBuilder withPlacementIds(List<String> placementIds) {
      return this;
    }

    public InitSettingsBuilder withInitListener(InitListener initListener) {
      this.initListener = initListener;
      return this;
    }

    /** Reports success, posted on the main looper. */
    public void initialize() {
      InitListener listener = initListener;
      if (listener == null) {
        return;
      }
      new Handler(Looper.getMainLooper()).post(() -> listener.onInitialized(new InitResult() {
        @Override
        public boolean isSuccess() {
          return true;
        }

        @Override
        public String getMessage() {
          return "Initialized";
        }
      }));
    }
  }
}
