package com.garterix.ads.mediation.adapter;

import android.content.Context;

import androidx.annotation.NonNull;

import config.AdConfiguration;
import config.AdPlacementConfig;
import config.AppWallRequest;
import config.BannerAdConfig;
import config.InitializationConfig;
import config.InterstitialAdConfig;
import config.NativeAdConfig;

import ad.AppOpenAdAdapter;
import ad.AppWallAd;
import ad.BannerAdAdapter;
import ad.InterstitialAdAdapter;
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

/**
 * Base class of the network adapters. Every load method reports an error unless overridden.
 */
public abstract class MediationAdapter {

  /**
   * Initialize the network adapter to get ready to serve ad requests.
   *
   * @param context A context
   * @param config  Initialization settings
   * @param listener A listener to report the result of this action
   */
  public abstract void initialize(
      @NonNull Context context,
      @NonNull InitializationConfig config,
      @NonNull InitializationListener2 listener);

  /**
   * Destroys the last loaded banner ad, if any.
   */
  public void destroy() {
    // Only the most recently stored banner is held, so only that one is destroyed here.
    if (bannerAd != null) {
      bannerAd.destroy();
    }
  }

  /**
   * Load App Open ad.
   *
   * @param configuration Default ad configuration
   * @param callback      Receives the result of the request
   */
  public void loadAppOpenAd(
      @NonNull AdConfiguration configuration,
      @NonNull MediationAdLoadCallback<AppOpenAdAdapter, InterstitialAdListener> callback) {
    // The default reports the missing format through the callback rather than throwing, so an
    // unsupported format looks like a failed load to the caller.
    callback.onFailure(new AdError2("No loadAppOpenAd for this network"));
  }

  /**
   * Load App Wall ad.
   */
  public void loadAppWallAd(
          @NonNull AppWallRequest request,
          @NonNull MediationAdLoadCallback<AppWallAd, BannerAdListener2> callback) {
    callback.onFailure(new AdError2("No loadAppWallAd for this network"));
  }

  /**
   * Load Banner ad.
   *
   * @param configuration Default ad configuration
   * @param callback      Receives the result of the request
   */
  public void loadBannerAd(
      @NonNull BannerAdConfig configuration,
      @NonNull MediationAdLoadCallback<BannerAdAdapter, AdLeftApplicationListener> callback) {
    callback.onFailure(new AdError2("No loadBannerAd for this network"));
  }

  /**
   * Load Interstitial ad.
   *
   * @param configuration Default ad configuration
   * @param callback      Receives the result of the request
   */
  public void loadInterstitialAd(
      @NonNull InterstitialAdConfig configuration,
      @NonNull MediationAdLoadCallback<InterstitialAdAdapter, FullScreenAdListener> callback) {
    callback.onFailure(new AdError2("No loadInterstitialAd for this network"));
  }

  /**
   * Load Native ad.
   *
   * @param configuration Default ad configuration
   * @param callback      Receives the result of the request
   */
  public void loadNativeAd(
      @NonNull NativeAdConfig configuration,
      @NonNull MediationAdLoadCallback<MediationNativeAd, VideoMuteListener> callback) {
    callback.onFailure(new AdError2("No loadNativeAd for this network"));
  }

  /**
   * Load Rewarded Video ad.
   *
   * @param configuration Default ad configuration
   * @param callback      Receives the result of the request
   */
  public void loadRewardedAd(
      @NonNull AdPlacementConfig configuration,
      @NonNull MediationAdLoadCallback<MediationRewardedAd, RewardedVideoListener> callback) {
    callback.onFailure(new AdError2("No loadRewardedAd for this network"));
  }

  /**
   * Load Rewarded Interstitial ad. Uses the same ad and listener types as loadRewardedAd, and
   * reports an error unless overridden.
   */
  public void loadRewardedInterstitialAd(
          @NonNull AdPlacementConfig configuration,
          @NonNull MediationAdLoadCallback<MediationRewardedAd, RewardedVideoListener> callback) {
    callback.onFailure(new AdError2("No loadRewardedInterstitialAd for this network"));
  }

  /**
   * Null until a subclass stores a loaded banner; destroy() reads it. Each banner load that sets
   * it replaces the earlier one.
   */
  protected BannerAdAdapter bannerAd;
}
