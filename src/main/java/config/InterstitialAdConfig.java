/*
 * Carries the same context, params and placeholder as AdRequestOptions, as a separate type for
 * interstitial requests.
 */
package config;

import android.content.Context;
import android.os.Bundle;

import com.garterix.ads.mediation.adapter.AdapterPlaceholder;

/** An interstitial ad request. */
public class InterstitialAdConfig extends AdRequestOptions {
    public InterstitialAdConfig(Context context, Bundle params, AdapterPlaceholder placeholder) {
        super(context, params, placeholder);
    }
}
