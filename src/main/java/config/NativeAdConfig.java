/*
 * Adds nothing to AdRequestOptions: it passes the context, params and placeholder up unchanged,
 * and its type marks the request as native.
 */
package config;

import android.content.Context;
import android.os.Bundle;

import com.garterix.ads.mediation.adapter.AdapterPlaceholder;

/** A native ad request. */
public class NativeAdConfig extends AdRequestOptions {
    public NativeAdConfig(Context context, Bundle params, AdapterPlaceholder placeholder) {
        super(context, params, placeholder);
    }
}
