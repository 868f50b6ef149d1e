/*
 * Loads an AdMob native ad and renders it into views supplied by a NativeAdBinding. loadAd
 * validates the ad unit ID and builds an AdLoader whose native-ad handler is onNativeAdLoaded and
 * whose AdListener sends failures to onLoadFailed. A successful load stores the NativeAd and the
 * VideoMuteListener returned by loadCallback.onSuccess. render needs that stored ad. It wraps the
 * binding's root in a new AdMob NativeAdView, fills and registers the headline, body, icon, media
 * and call-to-action views, then attaches the ad. Mute events then come back through onAdMuted.
 */
package app.ads.admob;

import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MuteThisAdListener;
import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;
import com.garterix.ads.mediation.adapter.AdError2;
import com.garterix.ads.mediation.admob.AdmobInitializer;

import ad.MediationNativeAd;
import mediation.callback.MediationAdLoadCallback;
import mediation.callback.VideoMuteListener;
import config.NativeAdConfig;
import nativead.NativeAdBinding;

/**
 * Wraps a Google AdMob NativeAd in an Adapter class.
 * This adapter can load AdMob native ads given an ad unit ID.
 */
public class NativeAdWrapper implements MediationNativeAd, MuteThisAdListener {
    /**
     * Supplies the context, the ad unit ID and the request settings.
     */
    private final NativeAdConfig                         adConfiguration;
    private final MediationAdLoadCallback<MediationNativeAd, VideoMuteListener> loadCallback;

    /**
     * Set in onNativeAdLoaded; render reads its assets and attaches it to the view.
     */
    private NativeAd                 nativeAd;
    /**
     * Listener returned by onSuccess, used only to forward mute events.
     */
    private VideoMuteListener adCallback;

    public NativeAdWrapper(NativeAdConfig adConfiguration,
                           MediationAdLoadCallback<MediationNativeAd, VideoMuteListener> loadCallback) {

        this.adConfiguration = adConfiguration;
        this.loadCallback = loadCallback;
    }

    public void loadAd() {

        var adUnitId            = adConfiguration.getAdUnitId();

        if (TextUtils.isEmpty(adUnitId)) {
            var error = new AdError2("Failed to request ad. AdUnitId is null or empty");
            loadCallback.onFailure(error);

            return;
        }

        var context = adConfiguration.getContext();

        // AdLoader delivers the ad through forNativeAd, so the anonymous AdListener only needs to
        // handle failure.
        var builder = new AdLoader
                .Builder(context, adUnitId)
                .forNativeAd(this::onNativeAdLoaded)
                .withAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        onLoadFailed(loadAdError);
                    }
                })
                .withNativeAdOptions(new NativeAdOptions.Builder().build());

        var loader = builder.build();

        var adRequest = AdmobInitializer.buildAdRequest(adConfiguration);

        loader.loadAd(adRequest);
    }

    @Override
    public View render(NativeAdBinding binding) {

        var context = binding.rootView.getContext();

        // A view can have only one parent, so the root is detached from any earlier container
        // first; otherwise adding it to the new NativeAdView would throw.
        if (binding.rootView.getParent() instanceof ViewGroup) {
            ((ViewGroup) binding.rootView.getParent()).removeView(binding.rootView);
        }

        // A new NativeAdView is created on each call and becomes the container that render
        // returns.
        var nativeAdView = new com.google.android.gms.ads.nativead.NativeAdView(context);

        nativeAdView.addView(binding.rootView);

        // Each asset view is optional; a null binding field skips both filling and registering
        // that asset.
        if (binding.titleView != null) {
            binding.titleView.setText(nativeAd.getHeadline());
            nativeAdView.setHeadlineView(binding.titleView);
        }

        if (binding.bodyView != null) {
            binding.bodyView.setText(nativeAd.getBody());
            nativeAdView.setBodyView(binding.bodyView);
        }

        // iconMediaView is registered as the icon view and receives the icon image.
        if (binding.iconMediaView != null) {

            // The icon view is shown only when the icon has a URI or a drawable.
            if (nativeAd.getIcon() != null) {
                // The drawable is preferred when both exist. With a drawable the view is visible
                // and gets the drawable. With only a URI it is visible and gets the URI. With
                // neither it is hidden but still registered.
                Uri      imageUri = nativeAd.getIcon().getUri();
                Drawable drawable = nativeAd.getIcon().getDrawable();

                var hasImage = (imageUri != null || drawable != null);

                binding.iconMediaView.setVisibility(hasImage ? View.VISIBLE : View.GONE);

                if (drawable != null) {
                    binding.iconMediaView.setMediaDrawable(drawable);
                } else if (imageUri != null) {
                    binding.iconMediaView.setMediaUri(imageUri);
                }

                nativeAdView.setIconView(binding.iconMediaView);

            } else {
                // With no icon at all the view is hidden and not registered as the icon view.
                binding.iconMediaView.setVisibility(View.GONE);
            }
        }

        if (binding.mainMediaView != null) {
            // The container is emptied and given a fresh AdMob MediaView, which is registered as
            // the ad's media view.
            binding.mainMediaView.removeAllViews();

            var mediaView = new MediaView(context);
            binding.mainMediaView.addView(mediaView);

            nativeAdView.setMediaView(mediaView);
        }

        if (binding.callToActionButton != null) {
            binding.callToActionButton.setText(nativeAd.getCallToAction());
            nativeAdView.setCallToActionView(binding.callToActionButton);
        }

        if (binding.adView != null) {
            binding.adView.clear();
        }

        // The mute listener is set before setNativeAd, so mute events reach onAdMuted and then
        // adCallback.
        nativeAd.setMuteThisAdListener(this);
        nativeAdView.setNativeAd(nativeAd);

        return nativeAdView;
    }

    /**
     * Reports the code and message as one text, for example "[3] : No fill." for code 3.
     */
    public void onLoadFailed(@NonNull LoadAdError loadAdError) {
        var error = new AdError2("[" + loadAdError.getCode() + "] : " + loadAdError.getMessage());
        loadCallback.onFailure(error);
    }

    public void onNativeAdLoaded(NativeAd nativeAd) {
        this.nativeAd = nativeAd;

        // Let the mediation SDK know that we've loaded an ad.
        adCallback = loadCallback.onSuccess(this);
    }

    @Override
    public void onAdMuted() {
        // Forwards only after a successful load has stored the listener.
        if (adCallback != null) {
            adCallback.onVideoMute();
        }
    }
}
