/*
 * Connects the mediation layer's adapter contract to the AppLovin SDK. initialize hands off to the
 * shared AppLovinInitializer and turns its ready or failure result into the listener's succeeded
 * or failed call. Each load method goes through loadAfterInitialize, which asks the same
 * initializer for the SDK. Only when the SDK has finished starting does it build a format-specific
 * ad adapter from the SDK, the request config and the caller's callback, and then start that
 * adapter's load. So initialize must have completed before any load; a load made earlier fails at
 * once through the callback's onFailure.
 */
package com.garterix.ads.mediation.applovin;

import android.content.Context;

import androidx.annotation.NonNull;

import com.applovin.sdk.AppLovinSdk;
import com.garterix.ads.mediation.adapter.AdError2;
import com.garterix.ads.mediation.adapter.MediationAdapter;

import ad.MediationNativeAd;
import ad.MediationRewardedAd;

import applovin.ads.AppOpenAdAdapter;
import applovin.ads.BannerAdAdapter;
import applovin.ads.InterstitialAdAdapter;
import applovin.ads.NativeAdAdapter;
import applovin.ads.RewardedAdAdapter;

import mediation.callback.AdLeftApplicationListener;
import mediation.callback.FullScreenAdListener;
import mediation.callback.InitializationListener2;
import mediation.callback.InterstitialAdListener;
import mediation.callback.MediationAdLoadCallback;
import mediation.callback.RewardedVideoListener;
import mediation.callback.VideoMuteListener;

import config.AdConfiguration;
import config.AdPlacementConfig;
import config.BannerAdConfig;
import config.InterstitialAdConfig;
import config.NativeAdConfig;
import config.InitializationConfig;

public class AppLovinAdapter extends MediationAdapter {

    /**
     * Work that needs the ready SDK. Each load method supplies one as a lambda that builds and
     * starts one ad adapter.
     */
    private interface SdkConsumer {
        void accept(AppLovinSdk sdk);
    }

    // Runs the consumer with the SDK if it is already initialized, otherwise reports the error to the callback.
    private void loadAfterInitialize(MediationAdLoadCallback<?, ?> callback, SdkConsumer consumer) {
        // whenReady never queues. It answers at once, and it judges readiness only by whether the
        // initializer's run has completed.
        AppLovinInitializer.getInstance().whenReady(new AppLovinInitializer.InitListener() {
            @Override
            public void onReady(AppLovinSdk sdk) {
                consumer.accept(sdk);
            }

            @Override
            public void onFailure(AdError2 error) {
                // On failure the consumer never runs, so no ad adapter is created and the load
                // callback gets the error through onFailure.
                callback.onFailure(error);
            }
        });
    }


    @Override
    public void initialize(@NonNull Context context, @NonNull InitializationConfig sdkConfig, @NonNull InitializationListener2 listener) {
        // The initializer is a process-wide singleton, so initialize calls from several adapter
        // instances share one SDK start and each is answered through its own listener.
        AppLovinInitializer.getInstance().initialize(context, sdkConfig, new AppLovinInitializer.InitListener() {
            @Override
            public void onReady(AppLovinSdk sdk) {
                listener.onInitializationSucceeded();
            }

            @Override
            public void onFailure(AdError2 error) {
                // Only the error's message text reaches the listener; the AdError2 object itself
                // is dropped.
                listener.onInitializationFailed(error.message);
            }
        });
    }

    @Override
    public void loadAppOpenAd(@NonNull AdConfiguration adConfig, @NonNull MediationAdLoadCallback<ad.AppOpenAdAdapter, InterstitialAdListener> callback) {
        loadAfterInitialize(callback, sdk -> {
            // The ad adapter is handed the caller's callback, so it reports load success or
            // failure itself; this method returns before that happens and keeps no reference to
            // the adapter.
            AppOpenAdAdapter adAdapter = new AppOpenAdAdapter(sdk, adConfig, callback);
            adAdapter.loadAd();
        });
    }

    @Override
    public void loadBannerAd(@NonNull BannerAdConfig bannerConfig, @NonNull MediationAdLoadCallback<ad.BannerAdAdapter, AdLeftApplicationListener> callback) {
        loadAfterInitialize(callback, sdk -> {
            // The banner is the only format whose adapter outlives this call: it is kept in
            // bannerAd after its load starts, while the other formats' adapters are not stored
            // anywhere here.
            BannerAdAdapter adAdapter = new BannerAdAdapter(sdk, bannerConfig, callback);

            adAdapter.loadAd();
            bannerAd = adAdapter;
        });
    }

    @Override
    public void loadInterstitialAd(@NonNull InterstitialAdConfig interstitialConfig, @NonNull MediationAdLoadCallback<ad.InterstitialAdAdapter, FullScreenAdListener> callback) {
        loadAfterInitialize(callback, sdk -> {
            // Built only when the SDK is ready, so the ad adapter's constructor never receives a
            // SDK that has not finished starting.
            InterstitialAdAdapter adAdapter = new InterstitialAdAdapter(sdk, interstitialConfig, callback);
            adAdapter.loadAd();
        });
    }

    @Override
    public void loadNativeAd(@NonNull NativeAdConfig nativeConfig, @NonNull MediationAdLoadCallback<MediationNativeAd, VideoMuteListener> callback) {
        loadAfterInitialize(callback, sdk -> {
            NativeAdAdapter adAdapter = new NativeAdAdapter(sdk, nativeConfig, callback);
            adAdapter.loadAd();
        });
    }

    @Override
    public void loadRewardedAd(@NonNull AdPlacementConfig rewardedConfig, @NonNull MediationAdLoadCallback<MediationRewardedAd, RewardedVideoListener> callback) {
        loadAfterInitialize(callback, sdk -> {
            RewardedAdAdapter adAdapter = new RewardedAdAdapter(sdk, rewardedConfig, callback);
            adAdapter.loadAd();
        });
    }
}
