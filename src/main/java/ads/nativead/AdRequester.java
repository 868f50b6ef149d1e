/*
 * Builds a JSON ad request from the app package, OS level, language, country and launcher-visible
 * packages, and hands it to TaskRunner for delivery. A lazily created singleton keeps two caches
 * across calls: the launcher package list, gathered on the first request, and the country code,
 * set once a lookup succeeds. Until a lookup succeeds, each loadAd first asks TaskRunner for the
 * country and builds the request inside the listener. loadNativeAd narrows the resulting list to a
 * single app.
 */
package ads.nativead;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Build;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ads.api.RewardedLoadCallback;
import ads.callback.AdListener2;
import ads.callback.CountryListener;
import ads.type.AdFormat;

public class AdRequester {
    private static AdRequester instance;
    /**
     * Filled on the first buildRequestJson and then reused for the singleton's lifetime, so later
     * installs or removals do not appear in requests.
     */
    private List<String> installedPackages;
    /**
     * Stays null until a country lookup succeeds. A failed lookup leaves it null, so the next
     * loadAd asks again.
     */
    private String countryCode;

    private AdRequester() {
    }

    private JSONArray toJsonArray(List<String> input) {
        JSONArray result = new JSONArray();
        for(String str: input) {
            result.put(str);
        }
        return result;
    }

    /**
     * Takes the package of every activity that answers MAIN/LAUNCHER. A package with several
     * launcher activities appears once per activity. remove(Object) drops only the first
     * occurrence of the host's own package.
     */
    private List<String> getLauncherPackages(Context ctx) {
        List<String> result = new ArrayList<>();
        Intent launcherIntent = new Intent(Intent.ACTION_MAIN, null);
        launcherIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        List<ResolveInfo> apps = ctx.getPackageManager().queryIntentActivities(launcherIntent, 0);

        for(int i = 0; i < apps.size(); ++i) {
            result.add(apps.get(i).activityInfo.packageName);
        }
        result.remove(ctx.getPackageName());
        return result;
    }

    public static AdRequester getInstance() {
        if (instance == null) {
            instance = new AdRequester();
        }

        return instance;
    }

    /**
     * Returns null if any put throws; loadAd passes the result on to fetchAds as is.
     */
    private String buildRequestJson(Context ctx, AdFormat adFormat, String adsUnit, String countryCode) {
        String packageName = ctx.getPackageName();
        // The API level as a decimal string, for example "33".
        String osVersion = Integer.toString(Build.VERSION.SDK_INT);
        String langCode = Locale.getDefault().getLanguage();
        if (installedPackages == null) {
            installedPackages = getLauncherPackages(ctx);
        }

        JSONObject json = new JSONObject();
        try {
            json.put("packageName", packageName);
            json.put("langCode", langCode);
            json.put("countryCode", countryCode);
            json.put("appInDevice", toJsonArray(this.installedPackages));
            // stepFollow is always sent as an empty string.
            json.put("stepFollow", "");
            json.put("osVersion", osVersion);
            json.put("platform", "android");
            json.put("adsUnit", adsUnit);
            json.put("adsType", adFormat.name);
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }

        return json.toString();
    }

    /**
     * Adapts the list listener to a single-result callback. Only the first AppResult reaches the
     * caller, and a null or empty list becomes onAdFailed with a fixed message.
     */
    public void loadNativeAd(final Context context, String adsUnit, final RewardedLoadCallback callback) {
        loadAd(context, AdFormat.NATIVE, adsUnit, new AdListener2() {
            @Override
            public void onAdLoaded(List<AppResult> resList) {
                if (resList != null && !resList.isEmpty()) {
                    callback.onAdLoaded(resList.get(0));
                } else {
                    callback.onAdFailed("Ad Data is empty!");
                }
            }

            @Override
            public void onAdFailed(String errMsg) {
                callback.onAdFailed(errMsg);
            }
        });
    }

    public void loadAd(final Context context, final AdFormat format, final String adsUnit, final AdListener2 listener) {
        // A null ad unit returns at once without calling the listener, so the caller receives no
        // callback at all.
        if (adsUnit == null) {
            return;
        }
        // Once a country is cached, the request body, including any first-time package scan, is
        // built on the calling thread.
        if (countryCode != null) {
            final String requestJson = buildRequestJson(context, format, adsUnit, countryCode);
            TaskRunner.getInstance().fetchAds(requestJson, listener);
        } else {
            TaskRunner.getInstance().fetchCountryCode(new CountryListener() {
                @Override
                public void onSuccess(String countryCode) {
                    // The code is stored lowercased with the default locale, so later loadAd calls
                    // take the cached path above.
                    AdRequester.this.countryCode = countryCode.toLowerCase();
                    String requestJson = buildRequestJson(context, format, adsUnit, AdRequester.this.countryCode);
                    TaskRunner.getInstance().fetchAds(requestJson, listener);
                }

                @Override
                public void onError(String errMsg) {
                    // Country lookup failed: request with the default "vn" country code
                    String jsonBody = buildRequestJson(context, format, adsUnit, "vn");
                    TaskRunner.getInstance().fetchAds(jsonBody, listener);
                }
            });
        }
    }
}
