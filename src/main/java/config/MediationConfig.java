/*
 * Parses the mediation config JSON into a MediationConfig. fromJson reads each placement with its
 * own network list, then reads the top-level network list, and both go through entries. entries
 * turns each element into a NetworkEntry. It drops, with a warning, any element whose network name
 * matches no AdNetwork constant, while any other malformed element aborts the whole parse with
 * JSONException.
 */
package config;

import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The mediation config:
 * {"networks": [{"network": "ADMOB", "params": {...}}],
 *  "placements": [{"id": "...", "networks": [{"network": "ADMOB", "params": {"adUnitId": "..."}}]}]}
 */
public class MediationConfig {
    public final List<NetworkEntry> networks;
    public final List<Placement> placements;

    public MediationConfig(List<NetworkEntry> networks, List<Placement> placements) {
        this.networks = networks;
        this.placements = placements;
    }

    public static MediationConfig fromJson(JSONObject json) throws JSONException {
        List<Placement> placements = new ArrayList<>();
        JSONArray placementsJson = json.optJSONArray("placements");
        // A missing or non-array "placements" gives an empty list, and a placement without an "id"
        // throws JSONException for the whole config.
        for (int i = 0; placementsJson != null && i < placementsJson.length(); i++) {
            JSONObject placement = placementsJson.getJSONObject(i);
            placements.add(new Placement(placement.getString("id"), entries(placement.optJSONArray("networks"))));
        }
        return new MediationConfig(entries(json.optJSONArray("networks")), placements);
    }

    private static List<NetworkEntry> entries(JSONArray json) throws JSONException {
        List<NetworkEntry> entries = new ArrayList<>();
        for (int i = 0; json != null && i < json.length(); i++) {
            try {
                // Enum valueOf matches names exactly, so a lowercase spelling of a valid constant
                // is also skipped, not kept.
                entries.add(NetworkEntry.fromJson(json.getJSONObject(i)));
            } catch (IllegalArgumentException e) {
                Log.w("MediationAd", "[Config] Skip unknown network " + json.getJSONObject(i).opt("network"));
            }
        }
        return entries;
    }
}
