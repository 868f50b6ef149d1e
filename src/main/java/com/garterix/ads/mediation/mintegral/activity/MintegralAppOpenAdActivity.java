/*
 * Hosts a Mintegral splash (app-open) ad full screen. start stores the splash handler and listener
 * in static fields and launches the activity. onCreate takes them over, reports the ad opened,
 * fills in the app name and icon, and shows the splash in the layout's container. The close button
 * or a show failure finishes the activity. onDestroy then clears the static hand-off and reports
 * onAdClosed, unless a show failure was already reported.
 */
package com.garterix.ads.mediation.mintegral.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.mbridge.msdk.out.MBSplashHandler;
import com.mbridge.msdk.out.MBSplashShowListener;
import com.mbridge.msdk.out.MBridgeIds;
import com.garterix.ads.mediation.adapter.AdError2;

import mediation.callback.InterstitialAdListener;

import mintegralresources.LayoutIds;
import mintegralresources.ResourceIds;

public class MintegralAppOpenAdActivity extends Activity {
  private interface AppInfoCallback {
    void onAppInfoLoaded(String appName, Drawable appIcon);
  }

  // Handed over from start() to the new activity instance, since they can't travel in the Intent.
  private static MBSplashHandler pendingSplashHandler;
  /**
   * Both statics are written by start and cleared in onDestroy; onCreate finishes at once if
   * either is null.
   */
  private static InterstitialAdListener pendingListener;

  private ImageView appIconView;
  private TextView appNameView;
  private MBSplashHandler splashHandler;
  private InterstitialAdListener adListener;

  private FrameLayout container;

  private final Handler mainHandler = new Handler(Looper.getMainLooper());


  private void showSplash() {
    // Only show failures and clicks are forwarded; the success, dismiss, tick and zoom-out events
    // are ignored here.
    splashHandler.setSplashShowListener(new MBSplashShowListener() {
      @Override
      public void onShowSuccessed(MBridgeIds ids) {
      }

      @Override
      public void onShowFailed(MBridgeIds ids, String message) {
        if (adListener != null) {
          adListener.onAdFailedToShow(new AdError2(message));
          // Cleared so that onDestroy, reached through the finish() below, does not also send
          // onAdClosed after the failure.
          adListener = null;
        }
        finish();
      }

      @Override
      public void onAdClicked(MBridgeIds ids) {
        if (adListener != null) {
          adListener.reportAdClicked();
        }
      }

      @Override
      public void onDismiss(MBridgeIds ids, int reason) {
      }

      @Override
      public void onAdTick(MBridgeIds ids, long millisUntilFinished){
      }

      @Override
      public void onZoomOutPlayStart(MBridgeIds ids){
      }

      @Override
      public void onZoomOutPlayFinish(MBridgeIds ids){
      }
    });
    splashHandler.setDevCloseView(new FrameLayout(this));
    // The ad is rendered into the container found in bindViews, so bindViews must run before this.
    splashHandler.show(container);
  }

  private void bindViews() {
    appIconView = findViewById(ResourceIds.appIcon);
    appNameView = findViewById(ResourceIds.appName);
    container = findViewById(ResourceIds.adContainer);

    // The app label and icon are read off the main thread, so the views above must already be
    // bound when the result comes back.
    loadAppInfoAsync(this::applyAppInfo);
    findViewById(ResourceIds.closeButton).setOnClickListener(this::onCloseClicked);
  }

  private void loadAppInfoAsync(AppInfoCallback callback) {
    new Thread(() -> fetchAppInfo(callback)).start();
  }


  private void fetchAppInfo(AppInfoCallback callback) {
    final String name = getAppName();
    final Drawable icon = getAppIcon();
    // Posted back to the main looper because Android views may only be changed on the UI thread.
    mainHandler.post(() -> callback.onAppInfoLoaded(name, icon));
  }

  private void applyAppInfo(String appName, Drawable appIcon) {
    appNameView.setText(appName);
    appIconView.setImageDrawable(appIcon);
  }

  private void onCloseClicked(View v) {
    finish();
  }

  public static void start(
      Context context,
      MBSplashHandler splashHandler,
      InterstitialAdListener listener) {
    pendingSplashHandler = splashHandler;
    pendingListener = listener;

    Intent intent = new Intent(context, MintegralAppOpenAdActivity.class);
    // Needed when the given Context is not an Activity, because Android refuses to start an
    // activity from such a context without a new task.
    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    try {
      context.startActivity(intent);
    } catch (Exception e) {
      // A launch failure goes straight to the listener; no activity instance exists, so onCreate
      // and onDestroy never run for this attempt.
      listener.onAdFailedToShow(new AdError2("Can't start activity error : " + e.getMessage()));
    }
  }


  public Drawable getAppIcon() {
    PackageManager pm = getPackageManager();
    ApplicationInfo ai = getApplicationInfo();
    return pm.getApplicationIcon(ai);
  }

  public String getAppName() {
    PackageManager pm = getPackageManager();
    ApplicationInfo ai = getApplicationInfo();
    return pm.getApplicationLabel(ai).toString();
  }

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    splashHandler = pendingSplashHandler;
    adListener = pendingListener;
    // This also covers an instance recreated after onDestroy cleared the statics: it closes
    // without showing anything.
    if (adListener == null || splashHandler == null) {
      finish();
      return;
    }

    setContentView(LayoutIds.appOpenActivity);


    // onAdOpened is reported before the views are bound and before the splash is shown.
    adListener.onAdOpened();
    bindViews();
    showSplash();
  }

  @Override
  protected void onDestroy() {


    // Cleared first so that a later launch cannot pick up this ad's handler or listener.
    pendingSplashHandler = null;
    pendingListener = null;

    if (adListener != null) {
      adListener.onAdClosed();
      adListener = null;
    }

    super.onDestroy();
  }
}
