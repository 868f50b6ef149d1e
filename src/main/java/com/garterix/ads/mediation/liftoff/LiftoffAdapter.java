/*
 * Bridges the adapter contract to the Liftoff SDK, which LiftoffInitializer starts through the
 * Vungle API, for banner, interstitial, native and rewarded ads. initialize turns the
 * initializer's ready or failure result into the listener's succeeded or failed call. Each load
 * builds a Liftoff ad object with the config and callback, stores it in a field for its format and
 * starts its load. Each field holds only the latest ad of its format.
 */
package com.garterix.ads.mediation.liftoff;

import android.content.Context;

import androidx.annotation.NonNull;

import com.garterix.ads.mediation.adapter.AdError2;
import com.garterix.ads.mediation.adapter.MediationAdapter;

import ad.BannerAdAdapter;
import ad.InterstitialAdAdapter;
import ad.MediationNativeAd;
import ad.MediationRewardedAd;

import mediation.callback.AdLeftApplicationListener;
import mediation.callback.FullScreenAdListener;
import mediation.callback.InitializationListener2;
import mediation.callback.MediationAdLoadCallback;
import mediation.callback.RewardedVideoListener;
import mediation.callback.VideoMuteListener;

import config.AdPlacementConfig;
import config.BannerAdConfig;
import config.InterstitialAdConfig;
import config.NativeAdConfig;
import config.InitializationConfig;

import liftoff.ads.LiftoffBannerAd;
import liftoff.ads.LiftoffInterstitialAd;
import liftoff.ads.LiftoffNativeAd;
import liftoff.ads.LiftoffRewardedAd;

public class LiftoffAdapter extends MediationAdapter {

    /**
     * The four per-format fields are declared here; destroy reads only bannerAd.
     */
    private LiftoffBannerAd bannerAd;
    private LiftoffInterstitialAd interstitialAd;
    private LiftoffRewardedAd rewardedAd;
    private LiftoffNativeAd nativeAd;

    @Override
    public void destroy() {
        // Only the banner held here is released; the interstitial, native and rewarded fields are
        // not touched, and super.destroy is not called.
        if (bannerAd != null) {
            bannerAd.destroy();
        }
    }

    @Override
    public void initialize(@NonNull Context context, @NonNull InitializationConfig sdkConfig, @NonNull InitializationListener2 listener) {

        // The shared initializer allows one start per process, so several adapter instances can
        // call this and each gets its own answer.
        LiftoffInitializer.getInstance().initialize(context, sdkConfig, new LiftoffInitializer.InitListener() {
            @Override
            public void onReady() {
                listener.onInitializationSucceeded();
            }

            @Override
            public void onFailure(AdError2 error) {
                // Only the message text reaches the listener.
                listener.onInitializationFailed(error.message);
            }
        });
    }

    @Override
    public void loadBannerAd(@NonNull BannerAdConfig bannerConfig, @NonNull MediationAdLoadCallback<BannerAdAdapter, AdLeftApplicationListener> callback) {
        // A second banner load replaces the reference, so destroy reaches only the latest banner.
        bannerAd = new LiftoffBannerAd(bannerConfig, callback);
        bannerAd.loadAd();
    }

    @Override
    public void loadInterstitialAd(@NonNull InterstitialAdConfig interstitialConfig, @NonNull MediationAdLoadCallback<InterstitialAdAdapter, FullScreenAdListener> callback) {

        interstitialAd = new LiftoffInterstitialAd(interstitialConfig, callback);
        interstitialAd.loadAd();
    }

    @Override
    public void loadNativeAd(@NonNull NativeAdConfig nativeConfig, @NonNull MediationAdLoadCallback<MediationNativeAd, VideoMuteListener> callback) {
        // No initialization check is made here before the load starts, as with the other formats.
        nativeAd = new LiftoffNativeAd(nativeConfig, callback);
        nativeAd.loadAd();
    }

    @Override
    public void loadRewardedAd(@NonNull AdPlacementConfig rewardedConfig, @NonNull MediationAdLoadCallback<MediationRewardedAd, RewardedVideoListener> callback) {
        rewardedAd = new LiftoffRewardedAd(rewardedConfig, callback);
        rewardedAd.loadAd();
    }
}
