/*
 * Loads the mediation config, initializes an adapter for each configured network and refreshes the
 * config on a timer that runs only while the app is in the foreground. init builds the shared
 * instance, whose constructor queues a logging callback through addInitCallback and so starts the
 * first load. onLoaded then stores the config, initializes adapters, answers the queued callbacks
 * and registers for process lifecycle events. ON_STOP and ON_START pause and resume a main-thread
 * Handler timer; each refresh reports to onConfigUpdated, which schedules the next one five
 * minutes later.
 */
package com.garterix.ads.mediation;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ProcessLifecycleOwner;

import config.MediationConfig;
import config.AdNetwork;
import config.NetworkEntry;
import config.Placement;

import com.garterix.ads.mediation.adapter.MediationAdapter;
import mediation.callback.InitializationListener2;
import config.InitializationConfig;
import tracker.ActivityTracker;
import mediation.config.MediationConfigLoader;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

public class MediationAd implements MediationConfigLoader.ConfigCallback, LifecycleEventObserver {
    @SuppressLint({"StaticFieldLeak"})
    public static MediationAd instance;
    public final Context appContext;
    /**
     * True from the moment a load is requested until onLoaded runs; while it is set,
     * addInitCallback only queues callbacks.
     */
    private boolean initializing;
    private final ArrayList<InitCallback> listeners;
    private final ActivityTracker activityTracker;
    private MediationConfig config;
    private final Handler handler;
    private Runnable updateTask;
    private final AtomicBoolean lifecycleRegistered;
    /**
     * Wall-clock time of the last ON_STOP, or -1 before any stop, which makes resumeUpdateTimer do
     * nothing; the refresh timer therefore first starts only after the app has been in the
     * background once.
     */
    private long stopTime;

    private MediationAd(Context context) {
        this.initializing = false;
        this.listeners = new ArrayList<>();
        this.handler = new Handler(Looper.getMainLooper());
        this.lifecycleRegistered = new AtomicBoolean(false);
        this.stopTime = -1;
        this.appContext = context;
        this.activityTracker = new ActivityTracker((Application) context.getApplicationContext());
        // Adding this callback while neither loading nor loaded sets initializing and calls
        // MediationConfigLoader.requestConfigWithFallback, so building an instance starts the
        // first config load.
        addInitCallback(new InitCallback() {
            @Override
            public void onSuccess() {
                Log.w("MediationAd", "[MediationAd] onInitializeSuccess");
            }

            @Override
            public void onFailure() {
                Log.w("MediationAd", "[MediationAd] onInitializeFail");
            }
        });
    }

    private void registerLifecycleObserver() {
        // onLoaded can run again after a failed load, so getAndSet keeps the observer from
        // being added twice.
        if (this.lifecycleRegistered.getAndSet(true)) {
            return;
        }
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
    }

    public static void init(Context context) {
        instance = new MediationAd(context);
    }

    private void initAdapters(Context context, MediationConfig config) {
        if (config == null) {
            return;
        }
        for (NetworkEntry entry : config.networks) {
            AdNetwork network = entry.network;
            MediationAdapter adapter = network.createAdapter();
            // A network that yields no adapter is skipped with a warning, so the remaining
            // networks still initialize.
            if (adapter == null) {
                Log.w("MediationAd", "Can't find Adapter for init network = " + entry.network);
                continue;
            }
            // The listener only logs, so an adapter that fails to initialize changes neither
            // isInitialized nor the result sent to init callbacks.
            adapter.initialize(context, new InitializationConfig(entry.params), new InitializationListener2() {

                @Override
                public void onInitializationFailed(@androidx.annotation.NonNull String message) {
                    Log.w("MediationAd", "[" + network.name() + "] onInitializationFailed : " + message);
                }

                @Override
                public void onInitializationSucceeded() {
                    Log.w("MediationAd", "[" + network.name() + "] onInitializationSucceeded");
                }
            });
        }
    }

    /**
     * A null config means the refresh failed and the previous config is kept; the next refresh is
     * scheduled in either case, so one failure does not stop the cycle.
     */
    private void onConfigUpdated(MediationConfig newConfig) {
        if (newConfig != null) {
            Log.w("MediationAd", "Update new ad config success!");
            this.config = newConfig;
        } else {
            Log.w("MediationAd", "Update ad config fail!");
        }
        scheduleUpdate();
    }

    private void resumeUpdateTimer() {
        if (stopTime == -1) {
            return;
        }

        // Example: a stop at 10000 ms and a start at 12000 ms give timePassed 2000, so the fetch
        // is posted 3000 ms later; a gap of 6000 fetches at once, and exactly 5000 posts it with
        // zero delay.
        long timePassed = System.currentTimeMillis() - stopTime;

        if (timePassed > 5000) {
            fetchConfig(); // Update config if time window is exceeded
        } else {
            scheduleUpdateDelayed(5000 - timePassed); // Schedule a new update to the remaining time
        }
    }

    private void pauseUpdateTimer() {
        // Removing the pending task stops refreshes while the app is stopped, and the recorded
        // time lets resumeUpdateTimer count the time spent in the background.
        this.stopTime = System.currentTimeMillis();
        this.handler.removeCallbacks(updateTask); // Dừng task nếu có
    }

    private void scheduleUpdate() {
        scheduleUpdateDelayed(5 * 60 * 1000); // 5 minutes
    }

    private void scheduleUpdateDelayed(long milliseconds) {
        // The Runnable is created once and reused because removeCallbacks matches by identity; a
        // fresh method reference on each call would leave earlier posts uncancelled, so more than
        // one refresh could be pending.
        if (updateTask == null) {
            updateTask = this::fetchConfig;
        }

        handler.removeCallbacks(updateTask);          // Hủy task trước
        handler.postDelayed(updateTask, milliseconds); // Lên lịch mới
    }

    private void fetchConfig() {
        Log.w("MediationAd", "Start update new ad config.....");
        // Unlike the first load, this uses requestConfig and reports to onConfigUpdated, so
        // refreshes never re-initialize adapters or touch the init callbacks.
        MediationConfigLoader.requestConfig(this.appContext, this::onConfigUpdated);
    }

    @Override
    public void onLoaded(MediationConfig config) {
        this.config = config;
        this.initializing = false;

        Context context = this.activityTracker.getCurrentActivity();

        // The tracked activity is passed to the adapters when there is one, otherwise appContext.
        initAdapters(context != null ? context : this.appContext, config);

        // A null config sends onFailure. The list is cleared before the callbacks run so each fires
        // once, and an addInitCallback, even from a callback, starts a new load.
        ArrayList<InitCallback> callbacks = new ArrayList<>(listeners);
        this.listeners.clear();
        for (InitCallback listener : callbacks) {
            if (isInitialized()) listener.onSuccess();
            else listener.onFailure();
        }
        registerLifecycleObserver();
    }

    @Override
    public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
        if (event == Lifecycle.Event.ON_START) {
            resumeUpdateTimer();
        } else if (event == Lifecycle.Event.ON_STOP) {
            pauseUpdateTimer();
        }
    }

    @Nullable
    public Placement findPlacement(String id) {
        // Returns null both before a config has loaded and when no id matches; if two placements
        // share an id, the first in list order wins.
        if (isInitialized()) {
            for (Placement placement : this.config.placements) {
                if (placement.id.equals(id)) return placement;
            }
        }
        return null;
    }

    /**
     * During a load the callback waits for onLoaded. Once a config exists, onSuccess runs at once
     * on the caller's thread. Otherwise the callback starts a new load, which is how a failed
     * first load is retried.
     */
    public void addInitCallback(@NonNull InitCallback callback) {
        if (this.initializing) {
            this.listeners.add(callback);
            return;
        }
        if (isInitialized()) {
            callback.onSuccess();
            return;
        }
        this.initializing = true;
        this.listeners.add(callback);

        MediationConfigLoader.requestConfigWithFallback(this.appContext, this);
    }

    public boolean isInitialized() {
        return this.config != null;
    }

    public interface InitCallback {
        void onSuccess();

        void onFailure();
    }

}
