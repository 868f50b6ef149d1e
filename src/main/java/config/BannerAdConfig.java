/*
 * A banner request that adds the requested AdSize2 to the shared context, params and placeholder.
 */
package config;

import android.content.Context;
import android.os.Bundle;

import com.garterix.ads.mediation.adapter.AdSize2;
import com.garterix.ads.mediation.adapter.AdapterPlaceholder;

/** A banner request, with the size Dart asked for. */
public class BannerAdConfig extends AdRequestOptions {
    /**
     * Stored as given, with no null check, and returned unchanged by getAdSize.
     */
    private final AdSize2 adSize;

    public BannerAdConfig(Context context, Bundle params, AdapterPlaceholder placeholder, AdSize2 adSize) {
        super(context, params, placeholder);
        this.adSize = adSize;
    }

    public AdSize2 getAdSize() {
        return adSize;
    }
}
