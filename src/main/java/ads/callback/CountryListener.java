/*
 * Callbacks for the country lookup: a code on success, otherwise a reason.
 */
package ads.callback;

/**
 * Result of the country lookup.
 */
public interface CountryListener {
    /** An ISO-2 country code. */
    void onSuccess(String countryCode);

    void onError(String error);
}
