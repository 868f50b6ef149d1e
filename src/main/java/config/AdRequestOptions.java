/*
 * Bundles the context, a placement's params and an optional placeholder for one network request,
 * with getters for the common keys. A null params bundle becomes an empty one, so each getter
 * returns null for a missing key rather than throwing.
 */
package config;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.garterix.ads.mediation.adapter.AdapterPlaceholder;

/**
 * One ad request to a network: where it is made and the placement's params for that network
 * ("adUnitId", "placementId", "serverParameters", and any other extras).
 */
public class AdRequestOptions {
    private final Context context;
    private final Bundle params;
    @Nullable
    private final AdapterPlaceholder placeholder;

    public AdRequestOptions(Context context, Bundle params, @Nullable AdapterPlaceholder placeholder) {
        this.context = context;
        this.params = params != null ? params : new Bundle();
        this.placeholder = placeholder;
    }

    public Context getContext() {
        return context;
    }

    public String getAdUnitId() {
        return params.getString("adUnitId");
    }

    public String getPlacementId() {
        return params.getString("placementId");
    }

    public String getServerParameters() {
        return params.getString("serverParameters");
    }

    /** The params to hand to the network with the request, as its extras. */
    public Bundle getMediationExtras() {
        // A shallow copy, so a network that adds or removes extras leaves the stored params
        // unchanged.
        return new Bundle(params);
    }
}
