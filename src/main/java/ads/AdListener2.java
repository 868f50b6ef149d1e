/*
 * Callbacks for an in-house banner's load, failure, impression and click.
 */
package ads;

/**
 * The events of an in-house banner (banner.BannerView).
 */
public interface AdListener2 {
    void onAdError(String error);

    void onAdLoaded();

    void onAdClicked();

    void onAdImpression();
}
