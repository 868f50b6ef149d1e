/*
 * Turns one config element into a NetworkEntry. fromJson resolves the network name to an AdNetwork
 * constant and converts the optional params object with toBundle, which recurses into nested
 * objects.
 */
package config;

import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;

/**
 * One network in the config: at the top level with its SDK settings, in a placement with the
 * params of that placement's request ({"network": "ADMOB", "params": {...}}).
 */
public class NetworkEntry {
    public final AdNetwork network;
    public final Bundle params;

    public NetworkEntry(AdNetwork network, Bundle params) {
        this.network = network;
        this.params = params;
    }

    /** Throws IllegalArgumentException for a network name that no adapter serves. */
    public static NetworkEntry fromJson(JSONObject json) throws JSONException {
        AdNetwork network = AdNetwork.valueOf(json.getString("network"));
        // optJSONObject gives null both for a missing key and for a value that is not an object,
        // and both cases get an empty Bundle.
        JSONObject params = json.optJSONObject("params");
        return new NetworkEntry(network, params != null ? toBundle(params) : new Bundle());
    }

    static Bundle toBundle(JSONObject json) throws JSONException {
        Bundle bundle = new Bundle();
        for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
            String key = keys.next();
            Object value = json.get(key);
            if (value instanceof Boolean) {
                bundle.putBoolean(key, (Boolean) value);
            } else if (value instanceof Integer) {
                bundle.putInt(key, (Integer) value);
            } else if (value instanceof Long) {
                bundle.putLong(key, (Long) value);
            } else if (value instanceof Double) {
                bundle.putDouble(key, (Double) value);
            } else if (value instanceof JSONObject) {
                // Nested objects become nested Bundles, so {"a": {"b": "x"}} is read back with
                // getBundle("a").getString("b").
                bundle.putBundle(key, toBundle((JSONObject) value));
            } else {
                // JSON null, strings and arrays land here: JSONObject.NULL becomes the string
                // "null", and an array becomes its JSON text, so [1,2] becomes "[1,2]".
                bundle.putString(key, String.valueOf(value));
            }
        }
        return bundle;
    }
}
