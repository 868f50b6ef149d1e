package ads.mediation;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.garterix.ads.mediation.adapter.AdError2;
import com.garterix.ads.mediation.adapter.AdapterPlaceholder;
import com.garterix.ads.mediation.adapter.MediationAdapter;
import com.garterix.ads.mediation.adapter.NativeAdDefaults;

import java.util.ArrayList;
import java.util.List;

import ad.MediationRewardedAd;
import config.AdPlacementConfig;
import com.garterix.ads.mediation.MediationAd;
import com.garterix.ads.mediation.MediationAd.InitCallback;
import config.Placement;
import config.NetworkEntry;
import ads.mediation.util.AdUtils;

import app.ads.listener.AdEventListener;
import app.ads.listener.AdMediationListener;
import app.ads.listener.RewardedAdLoadListener;

import mediation.callback.MediationAdLoadCallback;
import mediation.callback.RewardedVideoListener;

/**
 * Wraps one loaded rewarded adapter. Fullscreen events go to the AdEventListener, and the earned
 * reward goes to the callback given to show.
 */
public class RewardedAd2 implements RewardedVideoListener {

    /**
     * Mediation ad được load thông qua adapter của ad network.
     */
    private final MediationRewardedAd adapter;

    /**
     * Callback main app, bắt event của fullscreen ad.
     */
    private AdEventListener listener;

    /**
     * Set on each show. It stays null, and rewards are dropped, until show has passed its
     * permission check.
     */
    private AdMediationListener callback;

    public RewardedAd2(MediationRewardedAd adapter) {
        this.adapter = adapter;
    }

    public static void loadAd(Context context, String adUnitId, @Nullable AdapterPlaceholder placeholder, RewardedAdLoadListener callback) {
        new RewardedLoader(context, adUnitId, placeholder, callback).startLoad();
    }

    public static void loadAd(Context context, String adUnitId, RewardedAdLoadListener callback) {
        loadAd(context, adUnitId, null, callback);
    }

    /**
     * Network-side failures go to the app listener as onAdFailed. They are dropped when no
     * listener is set.
     */
    @Override
    public void onAdFailedToShow(@NonNull AdError2 error) {
        if (listener != null) {
            listener.onAdFailed(error);
        }
    }

    @Override
    public void onUserEarnedReward(@NonNull NativeAdDefaults reward) {
        if (callback != null) {
            callback.onUserEarnedReward(reward);
        }
    }

    public void setListener(AdEventListener listener) {
        this.listener = listener;
    }

    /**
     * When the permission check fails, this returns silently and any earlier callback is kept.
     */
    public void show(Context context, AdMediationListener callback) {
        if (!AdUtils.checkShowPermission(context)) {
            return;
        }
        // Stored before showAd so that a reward earned while showing reaches this callback.
        this.callback = callback;

        adapter.showAd(context);
    }

    /**
     * The listener is kept after close, so a later show reports to the same listener.
     */
    @Override
    public void onAdClosed() {
        if (listener != null) listener.onAdClosed();
    }

    @Override
    public void onAdOpened() {
        if (listener != null) listener.onAdOpened();
    }

    @Override
    public void onVideoComplete() {

    }

    @Override
    public void reportAdClicked() {
        if (listener != null) listener.onAdClicked();
    }

    @Override
    public void reportAdImpression() {
        if (listener != null) listener.onAdImpression();
    }

    /**
     * Tries the ad unit's networks one at a time, in their configured order, until one succeeds or
     * the list runs out.
     */
    private static final class RewardedLoader implements InitCallback, MediationAdLoadCallback<MediationRewardedAd, RewardedVideoListener> {

        private final Handler handler = new Handler(Looper.getMainLooper());
        private final String adUnitId;
        private final Context context;
        private final RewardedAdLoadListener callback;
        private final AdapterPlaceholder placeholder;
        private MediationAdapter currentAdapter;
        private List<NetworkEntry> adNetworks;

        private RewardedLoader(Context context, String adUnitId, @Nullable AdapterPlaceholder placeholder, RewardedAdLoadListener callback) {
            this.context = context;
            this.adUnitId = adUnitId;
            this.placeholder = placeholder;
            this.callback = callback;
        }

        private void notifyLoaded(RewardedAd2 ad) {
            if (callback != null) {
                callback.onAdLoaded(ad);
            }
        }

        /**
         * Hàm chính, dùng để bắt đầu gọi và trả kết quả về cho user.
         */
        private void startLoad() {
            // A null or empty id fails at once, without initializing MediationAd.
            if (TextUtils.isEmpty(adUnitId)) {
                if (callback != null) {
                    callback.onError(new AdError2("Please set adUnitId"));
                }
                return;
            }

            // This loader is the InitCallback, and the flow continues in onSuccess or onFailure.
            MediationAd.instance.addInitCallback(this);
        }

        /**
         * Load ad của network tiếp theo.
         * Hoặc báo lỗi cho callback nếu ko có network nào có thể load được nữa.
         */
        private void loadNextNetwork() {
            // The previous network failed, so its adapter is released before the next one is
            // created.
            if (currentAdapter != null) {
                currentAdapter.destroy();
            }
            currentAdapter = null;
            // adNetworks stays null until onSuccess has run.
            if (adNetworks == null || adNetworks.isEmpty()) {
                if (callback != null) {
                    callback.onError(new AdError2("[RewardedAd] Load all AdNetwork but not found Ad."));
                }
                return;
            }

            // Tạo instance adapter cho networks và gọi load mediation ad.
            NetworkEntry config = adNetworks.remove(0);
            // The head was just removed, so each network is tried at most once. The recursion
            // below is bounded by the list length.
            currentAdapter = config.network.createAdapter();
            if (currentAdapter == null) {
                Log.w("MediationAd", "[RewardedAd] Not found Adapter for network = " + config.network.name());
                loadNextNetwork();
                return;
            }
            Log.w("MediationAd", "[RewardedAd] Start load ad for network = " + config.network.name());
            // Results come back through onFailure on failure or onSuccess on success.
            currentAdapter.loadRewardedAd(new AdPlacementConfig(context, config.params, placeholder), this);
        }

        /**
         * Chuyển lệnh vào main thread.
         */
        private void runOnMainThread(Runnable runnable) {
            if (Looper.myLooper() == Looper.getMainLooper()) {
                runnable.run();
            } else {
                handler.post(runnable);
            }
        }

        @Override
        public void onSuccess() {
            Placement adUnit = MediationAd.instance.findPlacement(adUnitId);
            if (adUnit == null) {
                if (callback != null) {
                    callback.onError(new AdError2("No AdUnit found with adUnitId = " + adUnitId));
                }
                return;
            }
            if (adUnit.networks.isEmpty()) {
                if (callback != null) {
                    callback.onError(new AdError2("AdUnit empty with adUnitId = " + adUnitId));
                }
                return;
            }
            // Copied so that remove(0) leaves the ad unit's list untouched.
            adNetworks = new ArrayList<>(adUnit.networks);
            loadNextNetwork();
        }

        @Override
        public void onFailure() {
            if (callback != null) {
                callback.onError(new AdError2("MediationAd onInitializeFail!"));
            }
        }

        @Override
        public void onFailure(@NonNull AdError2 error) {
            Log.w("MediationAd", "[RewardedAd] Load Ad Fail " + error.message);
            // The failure may arrive on any thread. Moving to main keeps adNetworks and
            // currentAdapter on one thread.
            runOnMainThread(this::loadNextNetwork);
        }

        @NonNull
        @Override
        public RewardedVideoListener onSuccess(@NonNull MediationRewardedAd ad) {
            Log.w("MediationAd", "[RewardedAd] Load Ad Success!!!");
            // Tạo ra tầng layer RewardedAd để trả về cho main app cùng các sự kiện từ ad network.
            RewardedAd2 main = new RewardedAd2(ad);
            // Always posted, so the app receives the ad after the wrapper has been returned as the
            // adapter's listener.
            handler.post(() -> notifyLoaded(main));
            return main;
        }
    }
}
