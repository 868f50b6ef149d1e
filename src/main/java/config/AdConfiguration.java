/*
 * Carries the same context, params and placeholder as AdRequestOptions, as a separate type for
 * app-open requests.
 */
package config;

import android.content.Context;
import android.os.Bundle;

import com.garterix.ads.mediation.adapter.AdapterPlaceholder;

/** An app-open ad request. */
public class AdConfiguration extends AdRequestOptions {
    public AdConfiguration(Context context, Bundle params, AdapterPlaceholder placeholder) {
        super(context, params, placeholder);
    }
}
