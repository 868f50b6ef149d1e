/*
 * Starts the AppLovin SDK once per process and passes the result to every listener that asked
 * while the start was running. initialize checks the SDK key and then takes one of three paths: it
 * queues the listener behind a start in progress, answers at once if the SDK is already
 * initialized, or begins a new start. onSdkInitialized and notifyFailure both clear the
 * in-progress flag and empty the queue. whenReady is the check that does not queue, and the load
 * path uses it.
 */
package com.garterix.ads.mediation.applovin;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkConfiguration;
import com.applovin.sdk.AppLovinSdkSettings;
import com.garterix.ads.mediation.adapter.AdError2;

import java.util.ArrayList;

import config.InitializationConfig;

public class AppLovinInitializer implements AppLovinSdk.SdkInitializationListener {

    /**
     * Created lazily by getInstance and shared by every caller, so the flags and queue below are
     * global to the process.
     */
    private static AppLovinInitializer instance;

    private AppLovinSdk sdk;
    /**
     * Failure resets only this flag, so a later initialize call begins a fresh attempt instead of
     * being queued forever.
     */
    private boolean initializing = false;
    private boolean initialized = false;
    private final ArrayList<InitListener> pendingCallbacks = new ArrayList<>();

    public static AppLovinInitializer getInstance() {
        if (instance == null) {
            instance = new AppLovinInitializer();
        }
        return instance;
    }

    public void initialize(@NonNull Context context, InitializationConfig sdkConfig, @NonNull InitListener listener) {
        String sdkKey = getSdkKey(sdkConfig);
        // A null or empty key fails only this listener; nothing is queued and no state changes.
        if (TextUtils.isEmpty(sdkKey)) {
            listener.onFailure(new AdError2("Failed to initialize AppLovin SDK. Missing or invalid Sdk Key."));
            return;
        }

        if (initializing) {
            pendingCallbacks.add(listener);
            return;
        }

        if (isInitialized()) {
            listener.onReady(sdk);
            return;
        }

        initializing = true;
        // The first caller is queued too, so it is answered together with any later callers when
        // the SDK reports back.
        pendingCallbacks.add(listener);

        try {
            AppLovinSdkSettings settings = new AppLovinSdkSettings(context);
            sdk = AppLovinSdk.getInstance(sdkKey, settings, context);
            sdk.setMediationProvider("max");
            // The SDK calls onSdkInitialized on this object when it is done.
            sdk.initializeSdk(this);
        } catch (Exception e) {
            e.printStackTrace();
            // A throw while creating or starting the SDK fails every queued listener with the
            // exception's message, including the caller that started the attempt.
            notifyFailure(e.getMessage());
        }
    }

    public void whenReady(@NonNull InitListener listener) {
        if (isInitialized()) {
            listener.onReady(sdk);
        } else {
            listener.onFailure(new AdError2("AppLovin SDK not initialize!"));
        }
    }

    private static String getSdkKey(InitializationConfig sdkConfig) {
        return sdkConfig.getBundle().getString("sdkKey");
    }

    private boolean isInitialized() {
        return initialized;
    }

    public void notifyFailure(String reason) {
        initializing = false;
        for (InitListener listener : pendingCallbacks) {
            listener.onFailure(new AdError2("AppLovin SDK initialize fail = " + reason));
        }
        // Cleared after the loop, so each listener is answered once per attempt.
        pendingCallbacks.clear();
    }

    @Override
    public void onSdkInitialized(AppLovinSdkConfiguration configuration) {
        initializing = false;
        initialized = true;
        for (InitListener listener : pendingCallbacks) {
            listener.onReady(sdk);
        }
        pendingCallbacks.clear();
    }

    public interface InitListener {
        void onReady(AppLovinSdk appLovinSdk);

        void onFailure(AdError2 error);
    }
}
