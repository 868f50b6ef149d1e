// Stand-in for the Google Mobile Ads SDK: a plain replacement (an ad service is not rebuilt here); only the members the app calls.
package com.google.android.gms.ads;

import android.os.Bundle;
import java.util.HashMap;
import java.util.Map;

/** Carries only the per-network extras bundles; nothing else of a request is modelled. */
public final class AdRequest {
  private final Map<Class<?>, Bundle> networkExtras;

  private AdRequest(Map<Class<?>, Bundle> networkExtras) {
    this.networkExtras = networkExtras;
  }

  /** The bundle added for this adapter class, or null if none was added. */
  public Bundle getNetworkExtrasBundle(Class<?> adapterClass) {
    return networkExtras.get(adapterClass);
  }

  public static final class Builder {
    private final Map<Class<?>, Bundle> networkExtras = new HashMap<>();

    public Builder() {}

    public Builder addNetworkExtrasBundle(Class<?> adapterClass, Bundle networkExtras) {
      this.networkExtras.put(adapterClass, networkExtras);
      return this;
    }

    public AdRequest build() {
      return new AdRequest(new HashMap<>(networkExtras));
    }
  }
}
