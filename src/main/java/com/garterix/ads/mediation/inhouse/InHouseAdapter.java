/*
 * Serves the in-house ad source, which needs no SDK start. initialize reports success right away,
 * and each load method builds the matching adapter from the mediation.adapters package with the
 * request config and callback, then starts it. No reference to any adapter is kept, so results
 * reach the caller only through the callback passed in, and nothing here needs cleanup. It also
 * handles app wall requests, which the AppLovin, IronSource and Liftoff adapters in this code do
 * not override.
 */
package com.garterix.ads.mediation.inhouse;

import android.content.Context;

import androidx.annotation.NonNull;

import com.garterix.ads.mediation.adapter.MediationAdapter;

import ad.AppWallAd;
import ad.MediationNativeAd;
import ad.MediationRewardedAd;

import mediation.callback.AdLeftApplicationListener;
import mediation.callback.BannerAdListener2;
import mediation.callback.FullScreenAdListener;
import mediation.callback.InitializationListener2;
import mediation.callback.InterstitialAdListener;
import mediation.callback.MediationAdLoadCallback;
import mediation.callback.RewardedVideoListener;
import mediation.callback.VideoMuteListener;

import config.AdConfiguration;
import config.AdPlacementConfig;
import config.AppWallRequest;
import config.BannerAdConfig;
import config.InitializationConfig;
import config.InterstitialAdConfig;
import config.NativeAdConfig;

import mediation.adapters.AppWallAdAdapter;
import mediation.adapters.AppOpenAdAdapter;
import mediation.adapters.BannerAdAdapter;
import mediation.adapters.InterstitialAdAdapter;
import mediation.adapters.NativeAdAdapter;
import mediation.adapters.RewardedAdAdapter;

public class InHouseAdapter extends MediationAdapter {

    @Override
    public void initialize(@NonNull Context context, @NonNull InitializationConfig sdkConfig, @NonNull InitializationListener2 listener) {
        // Succeeds without reading the context or config, so later loads never wait on or depend
        // on a start.
        listener.onInitializationSucceeded();
    }

    @Override
    public void loadAppOpenAd(@NonNull AdConfiguration adConfig, @NonNull MediationAdLoadCallback<ad.AppOpenAdAdapter, InterstitialAdListener > callback) {
        // These adapter classes come from mediation.adapters, not from the ad package named in the
        // callback's type parameters; the two share simple names, so the imports decide which one
        // is built.
        AppOpenAdAdapter adapter = new AppOpenAdAdapter(adConfig, callback);
        adapter.loadAd();
    }

    @Override
    public void loadAppWallAd(@NonNull AppWallRequest appWallRequest, @NonNull MediationAdLoadCallback<AppWallAd, BannerAdListener2> callback) {
        // The app wall adapter takes an AppWallRequest instead of an ad config, and its callback
        // is typed with a banner listener.
        AppWallAdAdapter adapter = new AppWallAdAdapter(appWallRequest, callback);
        adapter.loadAd();
    }

    @Override
    public void loadBannerAd(@NonNull BannerAdConfig bannerConfig, @NonNull MediationAdLoadCallback<ad.BannerAdAdapter, AdLeftApplicationListener> callback) {
        BannerAdAdapter adapter = new BannerAdAdapter(bannerConfig,callback);
        // Banner, native and rewarded adapters start through differently named methods
        // (loadBanner, loadNativeAd, loadRewardedAd) rather than loadAd, so the call must match
        // the adapter type being built.
        adapter.loadBanner();
    }

    @Override
    public void loadInterstitialAd(@NonNull InterstitialAdConfig interstitialConfig, @NonNull MediationAdLoadCallback<ad.InterstitialAdAdapter, FullScreenAdListener> callback) {
        InterstitialAdAdapter adapter = new InterstitialAdAdapter(interstitialConfig,callback);
        adapter.loadAd();
    }

    @Override
    public void loadNativeAd(@NonNull NativeAdConfig nativeConfig, @NonNull MediationAdLoadCallback<MediationNativeAd, VideoMuteListener> callback) {
        NativeAdAdapter adapter = new NativeAdAdapter(nativeConfig,callback);
        adapter.loadNativeAd();
    }

    @Override
    public void loadRewardedAd(@NonNull AdPlacementConfig rewardedConfig, @NonNull MediationAdLoadCallback<MediationRewardedAd, RewardedVideoListener> callback) {
        RewardedAdAdapter adapter = new RewardedAdAdapter(rewardedConfig,callback);
        // As with every format here, the load starts with no initialization check, because
        // initialize has nothing to set up.
        adapter.loadRewardedAd();
    }
}
