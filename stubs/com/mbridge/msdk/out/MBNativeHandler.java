// Stand-in for the Mintegral SDK: a plain replacement (an ad service is not rebuilt here); only the members the app calls.
package com.mbridge.msdk.out;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.mbridge.msdk.StandIn;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Native ads: load fills with one campaign (posted on the main looper) unless StandIn refused the
 * unit id. A registered ad logs its impression; its click views report clicks.
 */
public class MBNativeHandler {
  private final String unitId;
  private NativeListener.NativeAdListener listener;

  public MBNativeHandler(Map<String, Object> properties, Context context) {
    this.unitId = (String) properties.get("unit_id");
  }

  public static Map<String, Object> getNativeProperties(String placementId, String unitId) {
    Map<String, Object> properties = new HashMap<>();
    properties.put("placement_id", placementId);
    properties.put("unit_id", unitId);
    return properties;
  }

  public void setAdListener(NativeListener.NativeAdListener listener) {
    this.listener = listener;
  }

  public void load() {
    boolean refused = StandIn.isRefused(unitId);
    new Handler(Looper.getMainLooper()).post(() -> {
      if (listener == null) return;
      if (refused) {
        listener.onAdLoadError("No fill.");
      } else {
        listener.onAdLoaded(Collections.singletonList(new Campaign()), 0);
      }
    });
  }

  public void registerView(View view, List<View> clickViews, Campaign campaign) {
    for (View clickView : clickViews) {
      clickView.setOnClickListener(v -> {
        if (listener != null) listener.onAdClick(campaign);
      });
    }
    new Handler(Looper.getMainLooper()).post(() -> {
      if (listener != null) listener.onLoggingImpression(0);
    });
  }
}
