/*
 * Starts the IronSource SDK once per process, queuing listeners that arrive during a start and
 * answering them all when it ends. A start needs a non-empty app key and an Activity. It sets the
 * user ID, arms a timeout on a main-thread handler and requests the banner, interstitial and
 * rewarded ad units. onInitializationComplete and onInitTimeout each cancel the timer, reset the
 * in-progress flag, record the outcome and empty the queue.
 */
package com.garterix.ads.mediation.ironsource;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.sdk.InitializationListener;
import com.garterix.ads.mediation.adapter.AdError2;

import java.util.ArrayList;

import config.InitializationConfig;

public class IronSourceInitializer implements InitializationListener {
    private static IronSourceInitializer instance;
    private boolean initializing = false;
    private boolean initialized = false;
    private final ArrayList<InitListener> pendingCallbacks = new ArrayList<>();
    /**
     * Bound to the main looper, so the timeout runs on the main thread whichever thread called
     * initialize.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * A single Runnable instance is kept so that removeCallbacks cancels exactly the timeout that
     * was posted.
     */
    private final Runnable timeoutTask = this::onInitTimeout;

    public static IronSourceInitializer getInstance() {
        if (instance == null) {
            instance = new IronSourceInitializer();
        }
        return instance;
    }

    public void initialize(@NonNull Context context, InitializationConfig sdkConfig, @NonNull InitListener listener) {
        String appKey = getAppKey(sdkConfig);
        if (TextUtils.isEmpty(appKey)) {
            listener.onFailure(new AdError2("Failed to initialize IronSource SDK. Missing or invalid App Key."));
            return;
        }

        // This check comes before the in-progress and done checks, so a non-Activity context fails
        // even when the SDK is already ready.
        if (!(context instanceof Activity)) {
            listener.onFailure(new AdError2("IronSource SDK requires an Activity context to initialize."));
            return;
        }

        Activity activity = (Activity) context;
        if (initializing) {
            pendingCallbacks.add(listener);
            return;
        }

        if (initialized) {
            listener.onReady();
            return;
        }

        initializing = true;
        pendingCallbacks.add(listener);
        // The user ID is set from the advertiser ID before init, using the same Activity.
        IronSource.setUserId(IronSource.getAdvertiserId(activity));
        // Fail all pending callbacks if the SDK has not reported completion within 10 seconds.
        handler.postDelayed(timeoutTask, 10000);
        IronSource.init(activity, appKey, this, IronSource.AD_UNIT.BANNER, IronSource.AD_UNIT.INTERSTITIAL,
                IronSource.AD_UNIT.REWARDED_VIDEO);
    }

    public void onInitTimeout() {
        // Removing the task is harmless after it has fired; it matters when this public method is
        // called directly while the timer is still pending.
        handler.removeCallbacks(timeoutTask);
        initializing = false;
        // Both flags are cleared, so the next initialize call starts a new attempt and posts a new
        // timeout.
        initialized = false;

        for (InitListener listener : pendingCallbacks) {
            listener.onFailure(new AdError2("IronSource init timeout!!!"));
        }

        pendingCallbacks.clear();
    }

    @Override
    public void onInitializationComplete() {
        // Cancelling first keeps the pending timeout from later failing listeners that are
        // answered here.
        handler.removeCallbacks(timeoutTask);
        initializing = false;
        initialized = true;

        for (InitListener listener : pendingCallbacks) {
            listener.onReady();
        }

        pendingCallbacks.clear();
    }

    private static String getAppKey(InitializationConfig sdkConfig) {
        return sdkConfig.getBundle().getString("appKey");
    }

    public interface InitListener {
        void onReady();

        void onFailure(AdError2 error);
    }
}
