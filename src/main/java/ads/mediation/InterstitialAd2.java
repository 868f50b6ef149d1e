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

import java.util.ArrayList;
import java.util.List;

import ad.InterstitialAdAdapter;
import config.InterstitialAdConfig;
import com.garterix.ads.mediation.MediationAd;
import com.garterix.ads.mediation.MediationAd.InitCallback;
import config.Placement;
import config.NetworkEntry;
import ads.mediation.util.AdCloseRegistry;
import ads.mediation.util.AdUtils;

import app.ads.listener.AdEventListener;
import app.ads.listener.AppOpenAdLoadListener;

import mediation.callback.FullScreenAdListener;
import mediation.callback.MediationAdLoadCallback;

/**
 * Wraps one loaded interstitial adapter and forwards its fullscreen events to the app listener.
 * Readiness is looked up by adUnitId in AdUtils, not asked of the adapter.
 */
public class InterstitialAd2 implements FullScreenAdListener {

    private final String adUnitId;

    /**
     * Mediation ad có load lên thông qua adapter của ad network.
     */
    private final InterstitialAdAdapter adapter;

    /**
     * Callback main app, bắt event của fullscreen ad.
     */
    private AdEventListener listener;

    public InterstitialAd2(String adUnitId, InterstitialAdAdapter adapter) {
        this.adUnitId = adUnitId;
        this.adapter = adapter;
    }

    /**
     * Each call builds a new one-shot loader. Results reach the callback, mostly on the main
     * thread.
     */
    public static void loadAd(Context context, String adUnitId, @Nullable AdapterPlaceholder placeholder, AppOpenAdLoadListener callback) {
        new InterstitialLoader(context, adUnitId, placeholder, callback).startLoad();
    }

    public static void loadAd(Context context, String adUnitId, AppOpenAdLoadListener callback) {
        loadAd(context, adUnitId, null, callback);
    }

    public boolean isReady() {
        return AdUtils.isAdLoaded(adUnitId);
    }

    /**
     * Network-side failures arrive here and go to the app listener as onAdFailed. They are dropped
     * when no listener is set.
     */
    @Override
    public void onAdFailedToShow(@NonNull AdError2 error) {
        if (listener != null) {
            listener.onAdFailed(error);
        }
    }

    public void setListener(AdEventListener listener) {
        this.listener = listener;
    }

    /**
     * When the show permission check fails, this returns with no callback at all. The not-ready
     * case, by contrast, is reported through the listener.
     */
    public void show(Context context) {
        if (!AdUtils.checkShowPermission(context)) {
            return;
        }
        if (!isReady()) {
            onAdFailedToShow(AdUtils.createNotShownError());
            return;
        }

        // Đăng ký callback để nhận sự kiện khi ad bị đóng.
        AdCloseRegistry.register(context, this::onAdClosed);
        // Tiến hành show ad thông qua adapter.
        adapter.showAd(context);
    }

    @Override
    public void onAdClosed() {
        if (listener != null) {
            AdUtils.resetAdState(adUnitId);
            listener.onAdClosed();
            listener = null;
        }
    }

    @Override
    public void onAdOpened() {
        if (listener != null) listener.onAdOpened();
    }

    @Override
    public void reportAdClicked() {
        if (listener != null) listener.onAdClicked();
    }

    @Override
    public void reportAdImpression() {
        if (listener != null) listener.onAdImpression();
    }

    @Override
    public void onAdLeftApplication() {
    }


    /**
     * Tries the ad unit's networks one at a time, in their configured order, until one succeeds or
     * the list runs out.
     */
    private static final class InterstitialLoader implements InitCallback, MediationAdLoadCallback<InterstitialAdAdapter, FullScreenAdListener> {

        private final String adUnitId;
        private final Context context;
        private final AppOpenAdLoadListener callback;
        private final AdapterPlaceholder placeholder;
        private final Handler handler = new Handler(Looper.getMainLooper());
        private MediationAdapter currentAdapter;
        private List<NetworkEntry> adNetworks;


        private InterstitialLoader(Context context, String adUnitId, @Nullable AdapterPlaceholder placeholder, AppOpenAdLoadListener callback) {
            this.context = context;
            this.adUnitId = adUnitId;
            this.placeholder = placeholder;
            this.callback = callback;
        }

        /**
         * Hàm chính, dùng để bắt đầu gọi và trả kết quả về cho user.
         */
        private void startLoad() {
            // A null or empty id fails at once, without initializing MediationAd.
            if (TextUtils.isEmpty(adUnitId)) {
                notifyFailed(new AdError2("Please set adUnitId"));
                return;
            }
            // This loader is passed as the InitCallback, and the flow continues in onSuccess or
            // onFailure.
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
                notifyFailed(new AdError2("[InterstitialAd] Load all AdNetwork but not found Ad."));
                return;
            }

            // Tạo instance adapter cho networks và gọi load mediation ad.
            NetworkEntry config = adNetworks.remove(0);
            // The head was just removed, so each network is tried at most once. Recursion below is
            // bounded by the list length.
            currentAdapter = config.network.createAdapter();
            if (currentAdapter == null) {
                Log.w("MediationAd", "[InterstitialAd] Not found Adapter for network = " + config.network.name());
                loadNextNetwork();
                return;
            }
            Log.w("MediationAd", "[InterstitialAd] Start load ad for network = " + config.network.name());
            // Results come back through onFailure on failure or onSuccess on success.
            currentAdapter.loadInterstitialAd(new InterstitialAdConfig(context, config.params, placeholder), this);
        }

        private void notifyFailed(AdError2 error) {
            if (callback != null) {
                callback.onError(error);
            }
        }

        private void notifyLoaded(InterstitialAd2 ad) {
            if (callback != null) {
                callback.onAdLoaded(ad);
            }
        }

        /**
         * Chuyển lệnh vào main thread.
         */
        private void runOnMainThread(Runnable runnable) {
            // Runs inline when already on the main thread; otherwise it is posted.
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
                notifyFailed(new AdError2("No AdUnit found with adUnitId = " + adUnitId));
                return;
            }
            if (adUnit.networks.isEmpty()) {
                notifyFailed(new AdError2("AdUnit empty with adUnitId = " + adUnitId));
                return;
            }
            // Copied so that remove(0) consumes this loader's list and leaves the ad unit's list
            // untouched.
            adNetworks = new ArrayList<>(adUnit.networks);
            loadNextNetwork();
        }

        @Override
        public void onFailure() {
            notifyFailed(new AdError2("MediationAd onInitializeFail!"));
        }

        @Override
        public void onFailure(@NonNull AdError2 error) {
            Log.w("MediationAd", "[InterstitialAd] Load Ad Fail " + error.message);
            // The failure may arrive on any thread. Moving to main keeps adNetworks and
            // currentAdapter on one thread.
            runOnMainThread(this::loadNextNetwork);
        }

        @NonNull
        @Override
        public FullScreenAdListener onSuccess(@NonNull InterstitialAdAdapter ad) {
            Log.w("MediationAd", "[InterstitialAd] Load Ad Success!!!");
            // Tạo ra tầng layer InterstitialAd để trả về cho main app cùng các sự kiện từ ad network.
            InterstitialAd2 main = new InterstitialAd2(adUnitId, ad);
            AdUtils.markAdLoaded(adUnitId);
            // Always posted, even on main, so the app sees the ad only after this method has
            // returned the listener to the adapter.
            handler.post(() -> notifyLoaded(main));
            return main;
        }
    }
}
