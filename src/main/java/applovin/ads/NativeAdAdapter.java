/*
 * Adapts an AppLovin MAX native ad to the mediation native ad interface. loadAd creates a
 * MaxNativeAdLoader with this object as its listener. onNativeAdLoaded keeps the returned MaxAd
 * and hands this adapter to the callback, which returns the listener used for clicks. render later
 * maps the views of a NativeAdBinding onto a MaxNativeAdViewBinder by id, builds a MaxNativeAdView
 * and asks the same loader to fill it with the stored ad. render therefore depends on both fields
 * set during loading.
 */
package applovin.ads;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.nativeAds.MaxNativeAdListener;
import com.applovin.mediation.nativeAds.MaxNativeAdLoader;
import com.applovin.mediation.nativeAds.MaxNativeAdView;
import com.applovin.mediation.nativeAds.MaxNativeAdViewBinder;
import com.applovin.sdk.AppLovinSdk;
import com.garterix.ads.mediation.adapter.AdError2;

import ad.MediationNativeAd;
import mediation.callback.MediationAdLoadCallback;
import mediation.callback.VideoMuteListener;

import nativead.NativeAdBinding;

import config.NativeAdConfig;

public class NativeAdAdapter extends MaxNativeAdListener implements MediationNativeAd {

    private final AppLovinSdk sdk;
    private final NativeAdConfig adParams;
    private final MediationAdLoadCallback<MediationNativeAd, VideoMuteListener> callback;
    /**
     * Kept after loading because render uses the same loader to fill views.
     */
    private MaxNativeAdLoader nativeAdLoader;
    /**
     * The click listener returned by onSuccess; null until a load succeeds.
     */
    private VideoMuteListener adCallback;
    /**
     * The ad that render fills views with; it is set only by onNativeAdLoaded.
     */
    private MaxAd loadedAd;

    public NativeAdAdapter(
            AppLovinSdk sdk, NativeAdConfig adParams,
            MediationAdLoadCallback<MediationNativeAd, VideoMuteListener> callback) {
        this.sdk = sdk;
        this.adParams = adParams;
        this.callback = callback;
    }

    @Override
    public View render(NativeAdBinding binding) {

        // Detaches the root view from any current parent; an Android view can have only one
        // parent, and the SDK view built below is given this root view.
        if (binding.rootView.getParent() instanceof ViewGroup) {
            ((ViewGroup) binding.rootView.getParent()).removeView(binding.rootView);
        }
        MaxNativeAdViewBinder.Builder builder = new MaxNativeAdViewBinder.Builder(binding.rootView);
        // Each optional view is bound by its id; views left null in the binding are not bound, so
        // the SDK fills only the slots that are present.
        if (null != binding.titleView) {
            builder.setTitleTextViewId(binding.titleView.getId());
        }
        if (null != binding.bodyView) {
            builder.setBodyTextViewId(binding.bodyView.getId());
        }
        if (null != binding.iconMediaView) {
            // The icon slot uses the id of an image view that iconMediaView creates, not the id of
            // iconMediaView itself.
            builder.setIconImageViewId(binding.iconMediaView.createImageView().getId());
        }
        if (null != binding.mainMediaView) {
            builder.setMediaContentViewGroupId(binding.mainMediaView.getId());
        }
        if (null != binding.callToActionButton) {
            builder.setCallToActionButtonId(binding.callToActionButton.getId());
        }
        if (null != binding.adView) {

            // The ad view is cleared first, then given a sponsored label whose view receives the
            // advertiser text.
            binding.adView.clear();
            binding.adView.setSponsoredLabel("Sponsored");
            
            builder.setAdvertiserTextViewId(binding.adView.getSponsoredLabel().getId());

            // A new FrameLayout is placed in the ad view for the SDK's options content;
            // View.generateViewId gives it an id that does not clash with ids from layout
            // resources.
            FrameLayout adChoicesView = new FrameLayout( binding.rootView.getContext());
            adChoicesView.setId(View.generateViewId());

            binding.adView.setAdChoicesView(adChoicesView);
            builder.setOptionsContentViewGroupId(adChoicesView.getId());

        }

        MaxNativeAdView nativeAdView = new MaxNativeAdView(builder.build(), binding.rootView.getContext());
        // Requires a prior successful load, since both nativeAdLoader and loadedAd are set during
        // loading.
        nativeAdLoader.render(nativeAdView, loadedAd);
        return nativeAdView;
    }

    public void loadAd() {
        String adUnitId = adParams.getAdUnitId();
        if (TextUtils.isEmpty(adUnitId)) {
            final AdError2 adError = new AdError2(
                    "Failed to request ad. adUnitId is null or empty.");
            callback.onFailure(adError);
            return;
        }

        nativeAdLoader = new MaxNativeAdLoader(adUnitId, sdk, adParams.getContext());
        // The listener is set before loadAd so the load outcome reaches this adapter.
        nativeAdLoader.setNativeAdListener(this);
        nativeAdLoader.loadAd();
    }

    @Override
    public void onNativeAdLoaded(@Nullable MaxNativeAdView nativeAdView, MaxAd ad) {
        // The ad is stored before onSuccess so that a render call made from within onSuccess
        // already has it.
        this.loadedAd = ad;
        this.adCallback = callback.onSuccess(this);
    }

    @Override
    public void onNativeAdLoadFailed(String adUnitId, MaxError error) {
        // The message has the form [code] : message, so code 5 with message timeout gives [5] :
        // timeout.
        final AdError2 adError = new AdError2("[" + error.getCode() + "] : " + error.getMessage());
        callback.onFailure(adError);
    }

    @Override
    public void onNativeAdClicked(final MaxAd ad) {
        // Clicks are dropped until onSuccess has returned a listener.
        if (null != adCallback) {
            adCallback.reportAdClicked();
        }
    }
}
