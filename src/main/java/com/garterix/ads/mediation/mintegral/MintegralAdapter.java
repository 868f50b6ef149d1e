/*
 * Bridges the mediation layer to the Mintegral SDK. initialize hands off to the shared
 * MintegralSdkInitializer and turns its callback into the listener's success call or a failure
 * message. Each of the five load methods wraps the configuration and callback in a Mintegral ad
 * object for that format and calls load(). Only the banner object is kept, in the inherited
 * bannerAd field.
 */
package com.garterix.ads.mediation.mintegral;

import android.content.Context;

import androidx.annotation.NonNull;

import com.garterix.ads.mediation.adapter.AdError2;
import com.garterix.ads.mediation.adapter.MediationAdapter;

import app.mintegral.MintegralAppOpenAd;
import app.mintegral.MintegralBannerAd;
import app.mintegral.MintegralInterstitialAd;
import app.mintegral.MintegralNativeAd;
import app.mintegral.MintegralRewardVideoAd;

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

public class MintegralAdapter extends MediationAdapter {

  @Override
  public void initialize(
      @NonNull Context context,
      @NonNull InitializationConfig config,
      @NonNull InitializationListener2 listener) {
    // Every adapter instance goes through the same singleton, which queues or answers the
    // callback. The SDK is started only when no start is running and none has succeeded yet.
    MintegralSdkInitializer.getInstance().initialize(context, config, new MintegralSdkInitializer.InitCallback() {
      @Override
      public void onSucceeded() {
        listener.onInitializationSucceeded();
      }

      @Override
      public void onFailed(AdError2 error) {
        // The listener receives only the message string, not the AdError2 itself.
        listener.onInitializationFailed(error.message);
      }
    });
  }

  @Override
  public void loadAppOpenAd(
      @NonNull AdConfiguration configuration,
      @NonNull MediationAdLoadCallback<AppOpenAdAdapter, InterstitialAdListener> callback) {
    // App-open ads take the general AdConfiguration and report through an InterstitialAdListener
    // rather than a FullScreenAdListener.
    MintegralAppOpenAd mintegralAppOpenAd = new MintegralAppOpenAd(configuration, callback);
    mintegralAppOpenAd.load();
  }

  @Override
  public void loadBannerAd(
      @NonNull BannerAdConfig configuration,
      @NonNull MediationAdLoadCallback<BannerAdAdapter, AdLeftApplicationListener> callback) {
    MintegralBannerAd mintegralBannerAd = new MintegralBannerAd(configuration, callback);
    mintegralBannerAd.load();
    // Stored after load() starts, overwriting any previously loaded banner reference.
    bannerAd = mintegralBannerAd;
  }

  @Override
  public void loadInterstitialAd(
      @NonNull InterstitialAdConfig configuration,
      @NonNull MediationAdLoadCallback<InterstitialAdAdapter, FullScreenAdListener> callback) {
    MintegralInterstitialAd interstitialAd = new MintegralInterstitialAd(configuration, callback);
    // The interstitial, native and rewarded objects are local only; this class holds no reference
    // to them once the method returns.
    interstitialAd.load();
  }

  @Override
  public void loadNativeAd(@NonNull NativeAdConfig configuration, @NonNull MediationAdLoadCallback<MediationNativeAd, VideoMuteListener> callback) {
    MintegralNativeAd nativeAd = new MintegralNativeAd(configuration, callback);
    nativeAd.load();
  }

  @Override
  public void loadRewardedAd(@NonNull AdPlacementConfig configuration, @NonNull MediationAdLoadCallback<MediationRewardedAd, RewardedVideoListener> callback) {
    MintegralRewardVideoAd rewardedAd = new MintegralRewardVideoAd(configuration, callback);
    rewardedAd.load();
  }
}
