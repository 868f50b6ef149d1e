/*
 * Works out a lowercase country code for the device by trying three sources in order: a value
 * cached in private SharedPreferences, then an HTTP JSON lookup, then the country of the current
 * resource configuration locale. Only a successful network result is written to the cache, so
 * later calls skip the network. The locale fallback is never stored and is recomputed on each call
 * until a lookup succeeds. The network step runs synchronously on whatever thread calls
 * getCountryCode.
 */
package ads.geo;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Locale;

import org.json.JSONObject;

public class CountryCodeGetter {
    /** A system property that points the country lookup at another server, as runs and tests here do. */
    public static final String LOOKUP_URL_SETTING = "country.lookup.url";

    private static String getLocaleCountry(Context context) {
        // Locale.ENGLISH keeps the lowercasing independent of the device's default locale. Under a
        // Turkish default, for example, "I" would otherwise become a dotless i. The result is an
        // empty string when the locale has no country.
        return context.getResources().getConfiguration().locale.getCountry().trim().toLowerCase(Locale.ENGLISH);
    }

    private static String fetchCountryFromIp() {
        HttpURLConnection con = null;
        BufferedReader bin = null;
        String iso2CountryCode = null;
        try {
            // The endpoint comes from the LOOKUP_URL_SETTING system property when it is set,
            // otherwise from the built-in default service.
            con = (HttpURLConnection) (new URL(System.getProperty(LOOKUP_URL_SETTING, "http://ip-api.com/json"))).openConnection();
            // Only connecting is bounded, at 3000 ms. getResponseCode then sends the request and
            // waits for the status line.
            con.setConnectTimeout(3000);
            int statusCode = con.getResponseCode();
            // Any status other than 200 leaves the result null, so getCountryCode falls back to
            // the locale.
            if (statusCode == HttpURLConnection.HTTP_OK) {
                InputStream in = new BufferedInputStream(con.getInputStream());
                bin = new BufferedReader(new InputStreamReader(in));
                StringBuilder sb = new StringBuilder();
                String line;
                while ((line = bin.readLine()) != null) {
                    sb.append(line);
                }

                // Lines are joined without separators before parsing. A missing "countryCode" key
                // or malformed JSON throws, is caught below and yields null.
                JSONObject json = new JSONObject(sb.toString());
                iso2CountryCode = json.getString("countryCode").toLowerCase(Locale.ENGLISH).trim();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The connection is released first, and a failure to close the reader is ignored
            // because the result is already decided.
            if (con != null) {
                con.disconnect();
            }

            if (bin != null) {
                try {
                    bin.close();
                } catch (IOException ignored) {
                }
            }

        }

        return iso2CountryCode;
    }

    private static String readCachedCountry(Context ctx) {
        SharedPreferences sp = ctx.getSharedPreferences("country_code_getter", Context.MODE_PRIVATE);
        String iso2CountryCode = sp.getString("countryCode", "");
        // A stored empty string counts as no cache, so it never cuts the network lookup short.
        return !TextUtils.isEmpty(iso2CountryCode) ? iso2CountryCode : null;
    }

    /**
     * Example: with an empty cache and a lookup answering "US", this stores and returns "us", and
     * the next call returns "us" straight from prefs. If the lookup fails on a de_DE device, it
     * returns "de" without storing it.
     */
    public static String getCountryCode(Context ctx) {
        String cachedCountryCode = readCachedCountry(ctx);
        if (cachedCountryCode != null) {
            return cachedCountryCode;
        } else {
            String countryCode = fetchCountryFromIp();
            if (countryCode != null) {
                cacheCountry(ctx, countryCode);
                return countryCode;
            } else {
                return getLocaleCountry(ctx);
            }
        }
    }

    private static void cacheCountry(Context context, String countryCode) {
        SharedPreferences sp = context.getSharedPreferences("country_code_getter", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        // apply() updates the in-memory prefs at once and writes to disk in the background, so an
        // immediate readCachedCountry already sees the value.
        editor.putString("countryCode", countryCode).apply();
    }

}
