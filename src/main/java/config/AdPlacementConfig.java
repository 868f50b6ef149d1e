/*
 * Carries the same context, params and placeholder as AdRequestOptions, as a separate type for
 * rewarded requests.
 */
package config;

import android.content.Context;
import android.os.Bundle;

import com.garterix.ads.mediation.adapter.AdapterPlaceholder;

/** A rewarded (or rewarded interstitial) ad request. */
public class AdPlacementConfig extends AdRequestOptions {
    public AdPlacementConfig(Context context, Bundle params, AdapterPlaceholder placeholder) {
        super(context, params, placeholder);
    }
}
