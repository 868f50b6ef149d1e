/*
 * Bridges a Meta native ad to the mediation callbacks and draws it into the app's own views. load
 * starts the SDK load with this object as listener, and onAdLoaded keeps the listener from
 * onSuccess, which then gets click and impression reports. render runs after a successful load. It
 * fills the binding's views from the loaded ad, wraps the root in a NativeAdLayout and registers
 * that layout with the SDK.
 */
package metaads;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;
import com.garterix.ads.mediation.adapter.AdError2;

import java.util.ArrayList;
import java.util.List;

import ad.MediationNativeAd;
import config.NativeAdConfig;
import mediation.callback.MediationAdLoadCallback;
import mediation.callback.VideoMuteListener;
import nativead.NativeAdBinding;

/**
 * A Meta Audience Network native ad, loaded by placement ID. render requires a completed load.
 */
public class MetaNativeAdapter implements MediationNativeAd, NativeAdListener {

    private final NativeAdConfig config;
    private final MediationAdLoadCallback<MediationNativeAd, VideoMuteListener> loadCallback;

    private NativeAd nativeAd;
    private VideoMuteListener adCallback;

    public MetaNativeAdapter(NativeAdConfig config,
                             MediationAdLoadCallback<MediationNativeAd, VideoMuteListener> loadCallback) {
        this.config = config;
        this.loadCallback = loadCallback;
    }

    public void load() {
        String placementId = config.getPlacementId();

        if (TextUtils.isEmpty(placementId)) {
            loadCallback.onFailure(new AdError2("Failed to load native ad from Meta. Missing or invalid Placement ID."));
            return;
        }

        nativeAd = new NativeAd(config.getContext(), placementId);
        nativeAd.loadAd(nativeAd.buildLoadAdConfig().withAdListener(this).build());
    }

    @Override
    public View render(NativeAdBinding binding) {
        Context context = binding.rootView.getContext();
        // A View can have only one parent, so the root leaves any earlier container first.
        if (binding.rootView.getParent() instanceof ViewGroup) {
            ((ViewGroup) binding.rootView.getParent()).removeView(binding.rootView);
        }

        // Rendering the same binding twice moves its root out of the first NativeAdLayout into a
        // new one, which the removal above allows.
        NativeAdLayout adLayout = new NativeAdLayout(context);
        adLayout.addView(binding.rootView);

        // Only the title and call-to-action views go into this list, and the body text is never
        // added.
        List<View> clickableViews = new ArrayList<>();

        if (binding.titleView != null) {
            binding.titleView.setText(nativeAd.getAdHeadline());
            clickableViews.add(binding.titleView);
        }

        if (binding.bodyView != null) {
            binding.bodyView.setText(nativeAd.getAdBodyText());
        }

        // As for the other networks, iconMediaView takes the icon and mainMediaView the media.
        MediaView iconView = new MediaView(context);
        // Both MediaViews are built and registered even when the binding has no slot for them, so
        // the SDK always receives an icon view and a media view.
        if (binding.iconMediaView != null) {
            binding.iconMediaView.setMediaView(iconView);
        }

        MediaView mediaView = new MediaView(context);
        if (binding.mainMediaView != null) {
            binding.mainMediaView.setMediaView(mediaView);
        }

        if (binding.callToActionButton != null) {
            binding.callToActionButton.setText(nativeAd.getAdCallToAction());
            clickableViews.add(binding.callToActionButton);
        }

        // The arguments are the container, the media view, the icon view and the clickable list,
        // in that order. The returned layout, not binding.rootView, is what the caller attaches.
        nativeAd.registerViewForInteraction(adLayout, mediaView, iconView, clickableViews);
        return adLayout;
    }

    @Override
    public void onAdLoaded(Ad ad) {
        adCallback = loadCallback.onSuccess(this);
    }

    @Override
    public void onError(Ad ad, AdError adError) {
        // This adapter has no show step, so every error here is passed on as a load failure
        // without checking adCallback.
        loadCallback.onFailure(new AdError2("[" + adError.getErrorCode() + "] : " + adError.getErrorMessage()));
    }

    @Override
    public void onMediaDownloaded(Ad ad) {
    }

    @Override
    public void onAdClicked(Ad ad) {
        if (adCallback != null) {
            // Only clicks and impressions reach the VideoMuteListener from this adapter.
            adCallback.reportAdClicked();
        }
    }

    @Override
    public void onLoggingImpression(Ad ad) {
        if (adCallback != null) {
            adCallback.reportAdImpression();
        }
    }
}
