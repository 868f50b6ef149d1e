/*
 * Loads a native ad by trying each network configured for a placement, in order, until one
 * succeeds. startLoad checks the id and waits on MediationAd's initialization. onSuccess() then
 * copies the placement's network list, and loadNextNetwork takes entries from its front and asks
 * each network's adapter to load. An adapter failure brings control back to loadNextNetwork on the
 * main thread. A success passes the ad to the InterstitialAdLoadListener, which is skipped
 * whenever it is null.
 */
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

import ad.MediationNativeAd;
import config.NativeAdConfig;
import com.garterix.ads.mediation.MediationAd;
import com.garterix.ads.mediation.MediationAd.InitCallback;
import config.Placement;
import config.NetworkEntry;

import app.ads.listener.InterstitialAdLoadListener;

import mediation.callback.MediationAdLoadCallback;
import mediation.callback.VideoMuteListener;

/**
 * One instance serves a single load: it is the init callback, the load callback given to every
 * adapter, and the listener handed back for the loaded ad.
 */
public class NativeAdLoader implements InitCallback, MediationAdLoadCallback<MediationNativeAd, VideoMuteListener>, VideoMuteListener {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final String adUnitId;
    private final Context context;
    private final InterstitialAdLoadListener callback;
    private final AdapterPlaceholder placeholder;
    /**
     * Adapter of the network being tried; the next call to loadNextNetwork destroys it before
     * moving on.
     */
    private MediationAdapter currentAdapter;
    /**
     * Networks still to try, consumed from index 0.
     */
    private List<NetworkEntry> adNetworks;

    /**
     * placeholder goes to every network's request.
     */
    private NativeAdLoader(Context context, String adUnitId, @Nullable AdapterPlaceholder placeholder, InterstitialAdLoadListener callback) {
        this.context = context;
        this.adUnitId = adUnitId;
        this.placeholder = placeholder;
        this.callback = callback;
    }

    public static void loadAd(Context context, String adUnitId, @Nullable AdapterPlaceholder placeholder, InterstitialAdLoadListener callback) {
        new NativeAdLoader(context, adUnitId, placeholder, callback).startLoad();
    }

    public static void loadAd(Context context, String adUnitId, InterstitialAdLoadListener callback) {
        loadAd(context, adUnitId, null, callback);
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
        // The flow continues in onSuccess() once MediationAd is initialized, or in onFailure() if
        // initialization fails.
        MediationAd.instance.addInitCallback(this);
    }

    /**
     * Load ad của network tiếp theo.
     * Hoặc báo lỗi cho callback nếu ko có network nào có thể load được nữa.
     */
    private void loadNextNetwork() {
        if (currentAdapter != null) {
            currentAdapter.destroy();
        }
        currentAdapter = null;
        // adNetworks stays null until onSuccess has run. An exhausted list reports a single
        // error.
        if (adNetworks == null || adNetworks.isEmpty()) {
            if (callback != null) {
                callback.onError(new AdError2("[NativeAdLoader] Load all AdNetwork but not found Ad."));
            }
            return;
        }

        // Tạo instance adapter cho networks và gọi load mediation ad.
        NetworkEntry config = adNetworks.remove(0);
        currentAdapter = config.network.createAdapter();
        if (currentAdapter == null) {
            Log.w("MediationAd", "[NativeAdLoader] Not found Adapter for network = " + config.network.name());
            // Each pass removes one entry, so this recursion stops once the list is empty.
            loadNextNetwork();
            return;
        }

        Log.w("MediationAd", "[NativeAdLoader] Start load ad for network = " + config.network.name());
        currentAdapter.loadNativeAd(new NativeAdConfig(context, config.params, placeholder), this);
    }

    /**
     * Chuyển lệnh vào main thread.
     */
    private void runOnMainThread(Runnable runnable) {
        // Runs inline when already on the main thread; otherwise the runnable is posted to the
        // main looper's handler.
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
        // Working on a copy keeps the removals in loadNextNetwork away from the placement's own
        // list.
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
        Log.w("MediationAd", "[NativeAdLoader] Load Ad Fail " + error.message);
        // The retry runs on the main thread even when the adapter reports failure from another
        // thread.
        runOnMainThread(this::loadNextNetwork);
    }

    @NonNull
    @Override
    public VideoMuteListener onSuccess(@NonNull MediationNativeAd ad) {
        Log.w("MediationAd", "[NativeAdLoader] Load Ad Success!!!");

        // Unlike a failure, a success is reported on the thread that delivered it, and
        // currentAdapter is kept rather than destroyed.
        if (callback != null) {
            callback.onAdLoaded(ad);
        }

        // The loader is returned as the ad's event listener.
        return this;
    }


    /**
     * This method and the other event methods below have empty bodies, so impression, click, open,
     * close and mute events reach no one.
     */
    @Override
    public void reportAdImpression() {

    }

    @Override
    public void reportAdClicked() {

    }

    @Override
    public void onAdOpened() {

    }

    @Override
    public void onAdClosed() {

    }

    @Override
    public void onVideoMute() {

    }
}
