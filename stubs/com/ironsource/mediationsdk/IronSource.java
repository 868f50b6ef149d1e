// Stand-in for the ironSource (LevelPlay) SDK: a plain replacement (an ad service is not rebuilt here); only the members the app calls.
package com.ironsource.mediationsdk;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.ironsource.mediationsdk.adunit.adapter.utility.AdInfo;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.model.Placement;
import com.ironsource.mediationsdk.sdk.InitializationListener;
import com.ironsource.mediationsdk.sdk.LevelPlayBannerListener;
import com.ironsource.mediationsdk.sdk.LevelPlayInterstitialListener;
import com.ironsource.mediationsdk.sdk.LevelPlayRewardedVideoListener;

/** The SDK's static entry points. Every result is posted on the main looper. */
public final class IronSource {
    public enum AD_UNIT { BANNER, INTERSTITIAL, REWARDED_VIDEO }

    private static final Handler main = new Handler(Looper.getMainLooper());
    private static LevelPlayInterstitialListener interstitialListener;
    private static LevelPlayRewardedVideoListener rewardedVideoListener;
    static boolean interstitialReady;
    static boolean rewardedVideoAvailable;

    private IronSource() {}

    /**
     * The id is ignored in this stub, unlike the SDK, which stores it for its ad requests.
     */
    public static void setUserId(String userId) {}

    public static String getAdvertiserId(Context context) {
        // A fixed id in this stub, unlike the SDK, which returns the device's advertising id.
        return "00000000-0000-0000-0000-000000000000";
    }

    /** Init succeeds. */
    public static void init(Context context, String appKey, InitializationListener listener, AD_UNIT... adUnits) {
        // The app key and the ad units are ignored here, unlike the SDK, which uses them to set up
        // those units.
        main.post(listener::onInitializationComplete);
    }

    /**
     * The size is ignored in this stub, unlike the SDK, which lays the banner out at that size.
     */
    public static IronSourceBannerLayout createBanner(Activity activity, ISBannerSize size) {
        return new IronSourceBannerLayout(activity);
    }

    public static void loadBanner(IronSourceBannerLayout banner) {
        boolean fills = !StandIn.isRefused(AD_UNIT.BANNER);
        main.post(() -> {
            LevelPlayBannerListener listener = banner.getLevelPlayBannerListener();
            if (banner.isDestroyed() || listener == null) return;
            if (fills) listener.onAdLoaded(new AdInfo());
            else listener.onAdLoadFailed(noFill());
        });
    }

    public static void destroyBanner(IronSourceBannerLayout banner) {
        banner.destroy();
    }

    public static void setLevelPlayInterstitialListener(LevelPlayInterstitialListener listener) {
        interstitialListener = listener;
    }

    public static boolean isInterstitialReady() {
        return interstitialReady;
    }

    public static void loadInterstitial() {
        boolean fills = !StandIn.isRefused(AD_UNIT.INTERSTITIAL);
        main.postDelayed(() -> {
            interstitialReady = fills;
            if (fills) interstitialListener.onAdReady(new AdInfo());
            else interstitialListener.onAdLoadFailed(noFill());
        }, StandIn.loadDelay);
    }

    /** Reports opened, show succeeded, closed; or a show failure when no interstitial is ready. */
    public static void showInterstitial(String placementName) {
        // The placement name is ignored here, and the three events are posted together instead of
        // following the user closing a full-screen ad as in the SDK.
        LevelPlayInterstitialListener listener = interstitialListener;
        if (!interstitialReady) {
            main.post(() -> listener.onAdShowFailed(noAd(), new AdInfo()));
            return;
        }
        interstitialReady = false;
        AdInfo info = new AdInfo();
        main.post(() -> {
            listener.onAdOpened(info);
            listener.onAdShowSucceeded(info);
            listener.onAdClosed(info);
        });
    }

    public static void setLevelPlayRewardedVideoListener(LevelPlayRewardedVideoListener listener) {
        rewardedVideoListener = listener;
    }

    public static boolean isRewardedVideoAvailable() {
        return rewardedVideoAvailable;
    }

    public static void loadRewardedVideo() {
        boolean fills = !StandIn.isRefused(AD_UNIT.REWARDED_VIDEO);
        main.postDelayed(() -> {
            rewardedVideoAvailable = fills;
            if (fills) rewardedVideoListener.onAdAvailable(new AdInfo());
            else rewardedVideoListener.onAdUnavailable();
        }, StandIn.loadDelay);
    }

    /** Reports opened, rewarded (1 "Virtual Item"), closed; or a show failure when none is available. */
    public static void showRewardedVideo(String placementName) {
        // The placement name is ignored here, and the events are posted together instead of
        // following the user watching and closing a full-screen video as in the SDK.
        LevelPlayRewardedVideoListener listener = rewardedVideoListener;
        if (!rewardedVideoAvailable) {
            main.post(() -> listener.onAdShowFailed(noAd(), new AdInfo()));
            return;
        }
        rewardedVideoAvailable = false;
        AdInfo info = new AdInfo();
        main.post(() -> {
            listener.onAdOpened(info);
            listener.onAdRewarded(new Placement("Virtual Item", 1), info);
            listener.onAdClosed(info);
        });
    }

    private static IronSourceError noFill() {
        return new IronSourceError(509, "No fill");
    }

    private static IronSourceError noAd() {
        return new IronSourceError(509, "No ads to show");
    }
}
