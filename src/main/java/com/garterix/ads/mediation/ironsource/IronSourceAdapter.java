/*
 * Bridges the adapter contract to the IronSource SDK for banner, interstitial and rewarded ads.
 * initialize defers to the shared IronSourceInitializer, which needs an Activity context. The load
 * methods build an IronSource-specific adapter and call load directly, with no readiness check
 * here. The latest interstitial and rewarded adapters are kept in fields so that destroy can
 * release them, and the banner is kept in bannerAd.
 */
package com.garterix.ads.mediation.ironsource;

import android.content.Context;

import androidx.annotation.NonNull;

import com.garterix.ads.mediation.adapter.AdError2;
import com.garterix.ads.mediation.adapter.MediationAdapter;

import ad.BannerAdAdapter;
import ad.InterstitialAdAdapter;
import ad.MediationRewardedAd;

import mediation.callback.AdLeftApplicationListener;
import mediation.callback.FullScreenAdListener;
import mediation.callback.InitializationListener2;
import mediation.callback.MediationAdLoadCallback;
import mediation.callback.RewardedVideoListener;

import config.AdPlacementConfig;
import config.BannerAdConfig;
import config.InterstitialAdConfig;
import config.InitializationConfig;

import app.ads.IronSourceBannerAdapter;
import app.ads.IronSourceInterstitialAdapter;
import app.ads.IronSourceRewardedAdapter;

public class IronSourceAdapter extends MediationAdapter {

    /**
     * Replaced on every load, so only the latest interstitial and rewarded adapters are reached by
     * destroy.
     */
    private IronSourceInterstitialAdapter interstitialAd;
    private IronSourceRewardedAdapter rewardedAd;

    @Override
    public void destroy() {
        // The parent's cleanup runs first, then the two adapters held here; the null checks cover
        // formats that were never loaded.
        super.destroy();
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }

        if (rewardedAd != null) {
            rewardedAd.destroy();
        }
    }

    @Override
    public void initialize(@NonNull Context context, @NonNull InitializationConfig sdkConfig, @NonNull InitializationListener2 listener) {
        IronSourceInitializer.getInstance().initialize(context, sdkConfig, new IronSourceInitializer.InitListener() {
            @Override
            public void onReady() {
                listener.onInitializationSucceeded();
            }

            @Override
            public void onFailure(AdError2 error) {
                // Only the error's message text is passed on to the listener.
                listener.onInitializationFailed(error.message);
            }
        });
    }

    @Override
    public void loadBannerAd(@NonNull BannerAdConfig bannerConfig, @NonNull MediationAdLoadCallback<BannerAdAdapter, AdLeftApplicationListener> callback) {
        IronSourceBannerAdapter adapter = new IronSourceBannerAdapter(bannerConfig, callback);
        adapter.load();
        // Stored after load starts, in bannerAd rather than in a field declared in this class.
        bannerAd = adapter;
    }

    @Override
    public void loadInterstitialAd(@NonNull InterstitialAdConfig interstitialConfig, @NonNull MediationAdLoadCallback<InterstitialAdAdapter, FullScreenAdListener> callback) {
        interstitialAd = new IronSourceInterstitialAdapter(interstitialConfig, callback);
        interstitialAd.load();
    }

    @Override
    public void loadRewardedAd(@NonNull AdPlacementConfig rewardedConfig, @NonNull MediationAdLoadCallback<MediationRewardedAd, RewardedVideoListener> callback) {
        rewardedAd = new IronSourceRewardedAdapter(rewardedConfig, callback);
        rewardedAd.load();
    }
}
