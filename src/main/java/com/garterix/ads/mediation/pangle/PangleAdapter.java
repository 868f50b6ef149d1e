/*
 * Adapts the mediation layer to the Pangle SDK. Initialization goes through the shared
 * PangleSdkInitializer, whose outcome becomes the listener's success call or failure message. Each
 * load method wraps its configuration and callback in a Pangle adapter for that format and starts
 * loading. Only the banner adapter is kept, in the inherited bannerAd field.
 */
package com.garterix.ads.mediation.pangle;

import android.content.Context;

import androidx.annotation.NonNull;

import com.garterix.ads.mediation.adapter.AdError2;
import com.garterix.ads.mediation.adapter.MediationAdapter;

import ads.pangle.reward.PangleAppOpenAdAdapter;
import ads.pangle.reward.PangleBannerAdAdapter;
import ads.pangle.reward.PangleInterstitialAdAdapter;
import ads.pangle.reward.PangleNativeAdAdapter;
import ads.pangle.reward.PangleRewardedAdapter;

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
import config.InitializationConfig;
import config.NativeAdConfig;

import ad.AppOpenAdAdapter;
import ad.BannerAdAdapter;
import ad.InterstitialAdAdapter;
import ad.MediationNativeAd;
import ad.MediationRewardedAd;

public class PangleAdapter extends MediationAdapter {

  @Override
  public void initialize(
      @NonNull Context context,
      @NonNull InitializationConfig config,
      @NonNull InitializationListener2 listener) {
    // The callback may be queued until a running SDK start finishes, so the listener can be
    // notified later rather than during this call.
    PangleSdkInitializer.getInstance().initialize(context, config, new PangleSdkInitializer.InitCallback() {
      @Override
      public void onSucceeded() {
        listener.onInitializationSucceeded();
      }

      @Override
      public void onFailed(AdError2 error) {
        // Only the message string is forwarded; the error object itself is dropped.
        listener.onInitializationFailed(error.message);
      }
    });
  }

  @Override
  public void loadAppOpenAd(
      @NonNull AdConfiguration configuration,
      @NonNull MediationAdLoadCallback<AppOpenAdAdapter, InterstitialAdListener> callback) {
    // App-open loading takes the general AdConfiguration and reports through an
    // InterstitialAdListener.
    PangleAppOpenAdAdapter adAdapter = new PangleAppOpenAdAdapter(configuration, callback);
    adAdapter.load();
  }

  @Override
  public void loadBannerAd(
      @NonNull BannerAdConfig configuration,
      @NonNull MediationAdLoadCallback<BannerAdAdapter, AdLeftApplicationListener> callback) {
    PangleBannerAdAdapter adAdapter = new PangleBannerAdAdapter(configuration, callback);
    adAdapter.load();
    // Replaces any earlier banner reference once loading has started.
    bannerAd = adAdapter;
  }

  @Override
  public void loadInterstitialAd(
      @NonNull InterstitialAdConfig configuration,
      @NonNull MediationAdLoadCallback<InterstitialAdAdapter, FullScreenAdListener> callback) {
    PangleInterstitialAdAdapter adAdapter = new PangleInterstitialAdAdapter(configuration, callback);
    adAdapter.load();
  }

  @Override
  public void loadNativeAd(@NonNull NativeAdConfig configuration, @NonNull MediationAdLoadCallback<MediationNativeAd, VideoMuteListener> callback) {
    PangleNativeAdAdapter adAdapter = new PangleNativeAdAdapter(configuration, callback);
    adAdapter.load();
  }

  @Override
  public void loadRewardedAd(@NonNull AdPlacementConfig configuration, @NonNull MediationAdLoadCallback<MediationRewardedAd, RewardedVideoListener> callback) {
    PangleRewardedAdapter adAdapter = new PangleRewardedAdapter(configuration, callback);
      // The rewarded adapter is started through loadAd() rather than load(), unlike the other
      // formats in this class.
      adAdapter.loadAd();
  }
}
