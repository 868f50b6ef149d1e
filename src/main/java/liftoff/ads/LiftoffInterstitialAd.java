package liftoff.ads;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.garterix.ads.mediation.adapter.AdError2;
import com.vungle.ads.AdConfig;
import com.vungle.ads.BaseAd;
import com.vungle.ads.InterstitialAd;
import com.vungle.ads.InterstitialAdListener;
import com.vungle.ads.VungleError;

import mediation.callback.FullScreenAdListener;
import mediation.callback.MediationAdLoadCallback;

import config.InterstitialAdConfig;

import ad.InterstitialAdAdapter;

/**
 * Một lớp triển khai [InterstitialAdAdapter] để xử lý quảng cáo Interstitial bằng SDK Liftoff Monetization.
 * Lớp này quản lý vòng đời tải và hiển thị quảng cáo Interstitial, đồng thời xử lý các sự kiện
 * để thông báo cho lớp gọi về trạng thái quảng cáo.
 *
 * @param adConfig Một đối tượng [InterstitialAdConfig] chứa cấu hình cần thiết cho quảng cáo,
 * chẳng hạn như ID vị trí.
 * @param callback Một đối tượng [MediationAdLoadCallback] để thông báo cho lớp gọi về trạng thái
 * tải quảng cáo.
 */
public class LiftoffInterstitialAd implements InterstitialAdAdapter, InterstitialAdListener {

    private final InterstitialAdConfig adConfig;
    private final MediationAdLoadCallback<InterstitialAdAdapter, FullScreenAdListener> callback;
    private InterstitialAd interstitialAd;
    private FullScreenAdListener listener;

    public LiftoffInterstitialAd(InterstitialAdConfig adConfig, MediationAdLoadCallback<InterstitialAdAdapter, FullScreenAdListener> callback) {
        this.adConfig = adConfig;
        this.callback = callback;
    }

    public void loadAd() {
        // Kiểm tra xem ID vị trí có hợp lệ hay không trước khi tiếp tục.
        final String placementId = adConfig.getPlacementId();
        // The checks run in order: placement ID first, then context type. Each failure reports
        // through onFailure and returns before any InterstitialAd exists.
        if (TextUtils.isEmpty(placementId)) {
            final AdError2 adError = new AdError2("[LiftoffInterstitialAd] Failed to request ad. PlacementID is null or empty.");
            callback.onFailure(adError);
            return;
        }

        // Yêu cầu Context là một Activity.
        final Context context = adConfig.getContext();
        if (!(context instanceof Activity)) {
            final AdError2 adError = new AdError2("[LiftoffInterstitialAd] requires an Activity context to load ad.");
            callback.onFailure(adError);
            return;
        }

        // Khởi tạo và tải quảng cáo Interstitial.
        interstitialAd = new InterstitialAd(context, placementId, new AdConfig());
        interstitialAd.setAdListener(this);
        interstitialAd.load(null);
    }

    // --- Các trình xử lý sự kiện quảng cáo ---

    /**
     * Được gọi khi quảng cáo được nhấp.
     */
    @Override
    public void onAdClicked(@NonNull BaseAd baseAd) {
        if (listener != null) listener.reportAdClicked();
    }

    /**
     * Được gọi khi quảng cáo kết thúc.
     */
    @Override
    public void onAdEnd(@NonNull BaseAd baseAd) {
        if (listener != null) listener.onAdClosed();
    }

    /**
     * Được gọi khi quảng cáo không tải được.
     */
    @Override
    public void onAdFailedToLoad(@NonNull BaseAd baseAd, @NonNull VungleError vungleError) {
        final AdError2 adError = new AdError2(vungleError.getMessage());
        // Load failures go to the load callback, not to the show-time listener.
        callback.onFailure(adError);
    }

    /**
     * Được gọi khi quảng cáo không thể phát.
     */
    @Override
    public void onAdFailedToPlay(@NonNull BaseAd baseAd, @NonNull VungleError vungleError) {
        // Play failures go to the FullScreenAdListener handed out by onSuccess. A failure that
        // arrives before that listener exists is dropped.
        if (listener != null) {
            final AdError2 adError = new AdError2(vungleError.getMessage());
            listener.onAdFailedToShow(adError);
        }
    }

    /**
     * Được gọi khi hiển thị / lượt xem quảng cáo đã được ghi lại.
     */
    @Override
    public void onAdImpression(@NonNull BaseAd baseAd) {
        if (listener != null) listener.reportAdImpression();
    }

    /**
     * Được gọi khi quảng cáo khiến người dùng rời khỏi ứng dụng.
     */
    @Override
    public void onAdLeftApplication(@NonNull BaseAd baseAd) {
        if (listener != null) listener.onAdLeftApplication();
    }

    /**
     * Được gọi khi quảng cáo đã tải xong.
     */
    @Override
    public void onAdLoaded(@NonNull BaseAd baseAd) {
        // Every event handler in this class stays inert until this assignment, because each one
        // checks the listener for null.
        listener = callback.onSuccess(this);
    }

    /**
     * Được gọi khi quảng cáo bắt đầu phát.
     */
    @Override
    public void onAdStart(@NonNull BaseAd baseAd) {
        if (listener != null) listener.onAdOpened();
    }

    // --- Các phương thức điều khiển ---

    /**
     * Hiển thị quảng cáo toàn màn hình.
     * Trước khi hiển thị, kiểm tra xem quảng cáo có thể phát hay chưa.
     *
     * @param context Ngữ cảnh được sử dụng để hiển thị quảng cáo.
     */
    @Override
    public void showAd(@NonNull Context context) {
        // This requires loadAd to have created the ad and onAdLoaded to have set the listener. An
        // ad that cannot play is reported as an error instead of being played.
        if (!interstitialAd.canPlayAd()) {
            final AdError2 adError = new AdError2("[LiftoffInterstitialAd] canPlayAd = false");
            listener.onAdFailedToShow(adError);
            return;
        }
        interstitialAd.play(context);
    }
}
