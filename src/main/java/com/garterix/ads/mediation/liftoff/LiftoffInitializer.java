/*
 * Starts the Vungle SDK used for Liftoff ads once per process, queuing listeners that call
 * initialize while a start is running. onSuccess and onError are called by the SDK on this object.
 * Each one resets the in-progress flag, records the outcome, answers every queued listener and
 * then empties the queue.
 */
package com.garterix.ads.mediation.liftoff;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.garterix.ads.mediation.adapter.AdError2;
import com.vungle.ads.InitializationListener;
import com.vungle.ads.VungleAds;
import com.vungle.ads.VungleError;

import java.util.ArrayList;

import config.InitializationConfig;

public class LiftoffInitializer implements InitializationListener {

    private static LiftoffInitializer instance;
    private boolean initializing = false;
    private boolean initialized = false;
    private final ArrayList<InitListener> pendingCallbacks = new ArrayList<>();

    public static LiftoffInitializer getInstance() {
        if (instance == null) {
            instance = new LiftoffInitializer();
        }
        return instance;
    }

    public void initialize(@NonNull Context context, InitializationConfig sdkConfig, @NonNull InitListener listener) {
        String appId = getAppId(sdkConfig);

        // A null or empty appId fails only this listener and leaves the flags and queue unchanged.
        if (TextUtils.isEmpty(appId)) {
            listener.onFailure(new AdError2("Failed to initialize Liftoff SDK. Missing or invalid App ID."));
            return;
        }

        if (initializing) {
            pendingCallbacks.add(listener);
            return;
        }

        // Checked after the in-progress test; once true, later calls get onReady at once without
        // touching the SDK.
        if (initialized) {
            listener.onReady();
            return;
        }

        initializing = true;
        // The caller that starts the attempt is queued too, so it is answered along with any
        // callers that join while the start runs.
        pendingCallbacks.add(listener);

        VungleAds.init(context, appId, this);
    }

    @Override
    public void onError(@NonNull VungleError error) {
        initializing = false;
        // Clearing initialized lets the next initialize call begin a new attempt.
        initialized = false;

        for (InitListener listener : pendingCallbacks) {
            // The error text is the code, then the message; for example, code 3 with message "x"
            // gives "3 : x".
            listener.onFailure(new AdError2(error.getCode() + " : " + error.getMessage()));
        }

        pendingCallbacks.clear();
    }

    @Override
    public void onSuccess() {
        initializing = false;
        initialized = true;

        for (InitListener listener : pendingCallbacks) {
            listener.onReady();
        }

        pendingCallbacks.clear();
    }

    private static String getAppId(InitializationConfig sdkConfig) {
        return sdkConfig.getBundle().getString("appId");
    }

    public interface InitListener {
        void onReady();

        void onFailure(AdError2 error);
    }
}
