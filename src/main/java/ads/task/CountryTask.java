/*
 * Runs the country lookup synchronously on whatever thread executes it and calls the listener on
 * that same thread, with no handler in between.
 */
package ads.task;

import android.content.Context;

import androidx.core.app.AndroidApp;

import ads.callback.CountryListener;
import ads.geo.CountryCodeGetter;

/**
 * The country lookup of the ad requests: CountryCodeGetter's cache, then IP lookup, then locale.
 * It reports an error when none of them gives a country.
 */
public class CountryTask implements Runnable {
    private final CountryListener listener;

    public CountryTask(CountryListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        Context context = AndroidApp.INSTANCE.getContext();
        // Without an application context from AndroidApp the lookup is skipped and reported as an
        // error.
        String countryCode = context != null ? CountryCodeGetter.getCountryCode(context) : null;
        // An empty code counts as none, so onSuccess only ever gets a non-empty string.
        if (countryCode == null || countryCode.isEmpty()) {
            listener.onError("No country found");
        } else {
            listener.onSuccess(countryCode);
        }
    }
}
