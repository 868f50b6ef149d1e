/*
 * Connects the mediation layer to the Meta Audience Network SDK. Initialization goes through the
 * shared MetaSdkInitializer, and its result becomes either the listener's success call or a
 * failure message. Each load method wraps the configuration and callback in an adapter for that ad
 * format and starts the load. Only the banner adapter is kept afterwards, in the inherited
 * bannerAd field, so that destroy can release it.
 */
package com.garterix.ads.mediation.meta;

import android.content.Context;

import androidx.annotation.NonNull;

import com.garterix.ads.mediation.adapter.AdError2;
import com.garterix.ads.mediation.adapter.MediationAdapter;

import mediation.callback.AdLeftApplicationListener;
import mediation.callback.FullScreenAdListener;
import mediation.callback.InitializationListener2;
import mediation.callback.MediationAdLoadCallback;
import mediation.callback.RewardedVideoListener;
import mediation.callback.VideoMuteListener;

import config.BannerAdConfig;
import config.InterstitialAdConfig;
import config.InitializationConfig;
import config.NativeAdConfig;
import config.AdPlacementConfig;

import ad.BannerAdAdapter;
import ad.InterstitialAdAdapter;
import ad.MediationNativeAd;
import ad.MediationRewardedAd;

import metaads.MetaBannerAdapter;
import metaads.MetaInterstitialAdapter;
import metaads.MetaNativeAdapter;
import metaads.MetaRewardedAdapter;

public class MetaAdapter extends MediationAdapter {

  @Override
  public void destroy() {
    // bannerAd stays null until a banner has been loaded, so destroy on an adapter that never
    // loaded a banner does nothing.
    if (bannerAd != null) {
      bannerAd.destroy();
    }
  }

  @Override
  public void initialize(
      @NonNull Context context,
      @NonNull InitializationConfig params,
      @NonNull InitializationListener2 listener) {
    MetaSdkInitializer.getInstance().initialize(context, params, new MetaSdkInitializer.InitCallback() {
      @Override
      public void onSucceeded() {
        listener.onInitializationSucceeded();
      }

      @Override
      public void onFailed(AdError2 error) {
        // Only the error's message text reaches the listener, not the AdError2 object.
        listener.onInitializationFailed(error.message);
      }
    });
  }

  @Override
  public void loadBannerAd(
      @NonNull BannerAdConfig configuration,
      @NonNull MediationAdLoadCallback<BannerAdAdapter, AdLeftApplicationListener> callback) {
    MetaBannerAdapter adAdapter = new MetaBannerAdapter(configuration, callback);
    adAdapter.load();
    // Assigned after load() has started, replacing any earlier banner reference, so destroy
    // releases only the latest banner.
    bannerAd = adAdapter;
  }

  @Override
  public void loadInterstitialAd(
      @NonNull InterstitialAdConfig configuration,
      @NonNull MediationAdLoadCallback<InterstitialAdAdapter, FullScreenAdListener> callback) {
    // The interstitial, native and rewarded adapters are not kept by this class once their load()
    // has started.
    new MetaInterstitialAdapter(configuration, callback).load();
  }

  @Override
  public void loadNativeAd(@NonNull NativeAdConfig configuration, @NonNull MediationAdLoadCallback<MediationNativeAd, VideoMuteListener> callback) {
    new MetaNativeAdapter(configuration, callback).load();
  }

  @Override
  public void loadRewardedAd(@NonNull AdPlacementConfig configuration, @NonNull MediationAdLoadCallback<MediationRewardedAd, RewardedVideoListener> callback) {
    new MetaRewardedAdapter(configuration, callback).load();
  }
}
