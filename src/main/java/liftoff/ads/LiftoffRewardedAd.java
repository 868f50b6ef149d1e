package liftoff.ads;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.garterix.ads.mediation.adapter.AdError2;
import com.garterix.ads.mediation.adapter.NativeAdDefaults;
import com.vungle.ads.AdConfig;
import com.vungle.ads.BaseAd;
import com.vungle.ads.RewardedAd;
import com.vungle.ads.RewardedAdListener;
import com.vungle.ads.VungleError;

import mediation.callback.MediationAdLoadCallback;
import mediation.callback.RewardedVideoListener;

import config.AdPlacementConfig;

import ad.MediationRewardedAd;

/**
 * Một lớp bao quảng cáo có thưởng của SDK Liftoff Monetization.
 * Nó xử lý yêu cầu tải quảng cáo từ SDK.
 *
 * @param adConfig Cấu hình quảng cáo, gồm context và ID vị trí.
 * @param callback Cuộc gọi lại để thông báo cho lớp gọi về trạng thái tải quảng cáo.
 */
public class LiftoffRewardedAd implements MediationRewardedAd, RewardedAdListener {

    private final AdPlacementConfig adConfig;
    private final MediationAdLoadCallback<MediationRewardedAd, RewardedVideoListener> callback;
    private RewardedAd rewardedAd;
    private RewardedVideoListener listener;

    public LiftoffRewardedAd(AdPlacementConfig adConfig, MediationAdLoadCallback<MediationRewardedAd, RewardedVideoListener> callback) {
        this.adConfig = adConfig;
        this.callback = callback;
    }

    /**
     * Tải quảng cáo được trao.
     * Phương thức này kiểm tra xem quảng cáo có đủ điều kiện tải không (ví dụ: ID vị trí hợp lệ, loại context chính xác)
     * trước khi yêu cầu SDK tải quảng cáo.
     */
    public void loadAd() {
        // Bước 1: Kiểm tra xem ID vị trí có hợp lệ hay không.
        final String placementId = adConfig.getPlacementId();
        // The placement ID is checked before the context, and each failure stops before any
        // RewardedAd is created.
        if (TextUtils.isEmpty(placementId)) {
            // Nếu ID vị trí không hợp lệ, thông báo lỗi và thoát.
            final AdError2 adError = new AdError2("[LiftoffRewardedAd] Failed to request ad. PlacementID is null or empty.");
            callback.onFailure(adError);
            return;
        }

        // Bước 2: Kiểm tra loại context; yêu cầu một Activity context.
        final Context context = adConfig.getContext();
        if (!(context instanceof Activity)) {
            // Nếu context không phải là một Activity, thông báo lỗi và thoát.
            final AdError2 adError = new AdError2("[LiftoffRewardedAd] requires an Activity context to load ad.");
            callback.onFailure(adError);
            return;
        }

        // Bước 3: Khởi tạo quảng cáo được trao và yêu cầu tải quảng cáo.
        rewardedAd = new RewardedAd(context, placementId, new AdConfig());
        rewardedAd.setAdListener(this);
        rewardedAd.load(null);
    }

    // --- Các trình xử lý sự kiện quảng cáo ---

    /**
     * Được gọi khi quảng cáo được nhấp.
     */
    @Override
    public void onAdClicked(@NonNull BaseAd baseAd) {
        if (listener != null) {
            listener.reportAdClicked();
        }
    }

    /**
     * Được gọi khi quảng cáo kết thúc.
     */
    @Override
    public void onAdEnd(@NonNull BaseAd baseAd) {
        if (listener != null) {
            listener.onAdClosed();
        }
    }

    /**
     * Được gọi khi quảng cáo không tải được.
     */
    @Override
    public void onAdFailedToLoad(@NonNull BaseAd baseAd, @NonNull VungleError vungleError) {
        // Load failures include the SDK error code, while play failures below pass only the
        // message.
        final String message = "[LiftoffRewardedAd][" + vungleError.getCode() + "] : " + vungleError.getMessage();
        final AdError2 adError = new AdError2(message);
        callback.onFailure(adError);
    }

    /**
     * Được gọi khi quảng cáo không thể phát.
     */
    @Override
    public void onAdFailedToPlay(@NonNull BaseAd baseAd, @NonNull VungleError vungleError) {
        // Play failures go to the listener from onSuccess and are dropped if no load has succeeded
        // yet.
        if (listener != null) {
            final AdError2 adError = new AdError2(vungleError.getMessage());
            listener.onAdFailedToShow(adError);
        }
    }

    /**
     * Được gọi khi quảng cáo được hiển thị.
     */
    @Override
    public void onAdImpression(@NonNull BaseAd baseAd) {
        if (listener != null) {
            listener.reportAdImpression();
        }
    }

    /**
     * Được gọi khi quảng cáo khiến người dùng rời khỏi ứng dụng.
     */
    @Override
    public void onAdLeftApplication(@NonNull BaseAd baseAd) {
        // Không cần làm gì cả.
    }

    /**
     * Được gọi khi quảng cáo đã tải xong.
     * Nếu quảng cáo có thể phát, thông báo lại cho người gọi rằng việc tải đã thành công; nếu không, báo lỗi.
     */
    @Override
    public void onAdLoaded(@NonNull BaseAd baseAd) {
        // Success is reported only when the ad exists and reports that it can play.
        if (rewardedAd == null || !rewardedAd.canPlayAd()) {
            final AdError2 adError = new AdError2("[LiftoffRewardedAd] onAdLoaded but rewardedAd == null or can't play.");
            callback.onFailure(adError);
        } else {
            listener = callback.onSuccess(this);
        }
    }

    /**
     * Được gọi khi người dùng nhận được phần thưởng.
     */
    @Override
    public void onAdRewarded(@NonNull BaseAd baseAd) {
        if (listener != null) {
            // Each reward event builds a new RewardedAdReward whose label is the placement ID,
            // read again from the config at this moment.
            listener.onUserEarnedReward(new RewardedAdReward(adConfig.getPlacementId()));
        }
    }

    /**
     * Được gọi khi quảng cáo bắt đầu phát.
     */
    @Override
    public void onAdStart(@NonNull BaseAd baseAd) {
        if (listener != null) {
            listener.onAdOpened();
        }
    }

    // --- Các phương thức điều khiển ---

    /**
     * Hiển thị quảng cáo được trao.
     */
    @Override
    public void showAd(@NonNull Context context) {
        // Kiểm tra xem quảng cáo có sẵn sàng để phát hay không.
        if (!rewardedAd.canPlayAd()) {
            // This requires a completed load: rewardedAd comes from the loading method and
            // listener comes from onAdLoaded.
            final AdError2 adError = new AdError2("[LiftoffRewardedAd] canPlayAd = false");
            listener.onAdFailedToShow(adError);
            return;
        }
        // Phát quảng cáo.
        rewardedAd.play(context);
    }

    /**
     * Phần thưởng báo cho listener khi người dùng nhận thưởng, mang ID vị trí.
     */
    static final class RewardedAdReward extends NativeAdDefaults {

        private final String placementId;

        RewardedAdReward(String placementId) {
            this.placementId = placementId;
        }

        @NonNull
        @Override
        public String getType() {
            // The label is the placement ID, which loading required to be non-empty.
            return placementId;
        }

        @Override
        public int getAmount() {
            // This is always 1, whatever the placement.
            return 1;
        }
    }
}
