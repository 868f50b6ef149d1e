package liftoff.ads;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;

import com.garterix.ads.mediation.adapter.AdError2;
import com.garterix.ads.mediation.adapter.AdSize2;
import com.vungle.ads.BannerAd;
import com.vungle.ads.BannerAdListener;
import com.vungle.ads.BannerAdSize;
import com.vungle.ads.BaseAd;
import com.vungle.ads.VungleError;

import mediation.callback.AdLeftApplicationListener;
import mediation.callback.MediationAdLoadCallback;

import config.BannerAdConfig;

import ad.BannerAdAdapter;

/**
 * Một lớp triển khai [BannerAdAdapter] để xử lý quảng cáo banner bằng SDK Liftoff Monetization.
 * Lớp này quản lý việc tải, hiển thị và các sự kiện vòng đời của quảng cáo banner.
 *
 * @param adConfig Một đối tượng [BannerAdConfig] chứa các cấu hình cần thiết cho quảng cáo banner,
 * chẳng hạn như ID vị trí và kích thước quảng cáo.
 * @param callback Một đối tượng [MediationAdLoadCallback] để thông báo cho lớp gọi về trạng thái
 * tải quảng cáo.
 */
public class LiftoffBannerAd implements BannerAdAdapter, BannerAdListener {

    private final BannerAdConfig adConfig;
    private final MediationAdLoadCallback<BannerAdAdapter, AdLeftApplicationListener> callback;
    private BannerAd bannerAd;
    private View bannerView;
    private AdLeftApplicationListener listener;

    public LiftoffBannerAd(BannerAdConfig adConfig, MediationAdLoadCallback<BannerAdAdapter, AdLeftApplicationListener> callback) {
        this.adConfig = adConfig;
        this.callback = callback;
    }

    /**
     * Xác định loại quảng cáo banner dựa trên kích thước được yêu cầu.
     *
     * @return Một [BannerAdSize] tương ứng với kích thước quảng cáo.
     */
    private BannerAdSize resolveBannerSize() {
        final Context context = adConfig.getContext();
        final AdSize2 adSize = adConfig.getAdSize();
        // Checks run from the largest size down, so a slot that fits both sizes gets the
        // leaderboard. For example, 728x250 dp gives BANNER_LEADERBOARD, 320x250 gives
        // VUNGLE_MREC, and 320x50 or any smaller or zero size falls through to BANNER.
        if (adSize.getWidthDp(context) >= 728 && adSize.getHeightDp(context) >= 90) {
            return BannerAdSize.BANNER_LEADERBOARD;
        }
        if (adSize.getWidthDp(context) >= 300 && adSize.getHeightDp(context) >= 250) {
            return BannerAdSize.VUNGLE_MREC;
        }
        return BannerAdSize.BANNER;
    }

    public void loadAd() {
        final String placementId = adConfig.getPlacementId();
        // A null or empty placement ID ends the load here through onFailure. No BannerAd is
        // created, so destroy() then returns at its null check.
        if (TextUtils.isEmpty(placementId)) {
            final AdError2 adError = new AdError2("[LiftoffBannerAd] Failed to request ad. PlacementID is null or empty.");
            callback.onFailure(adError);
            return;
        }
        bannerAd = new BannerAd(adConfig.getContext(), placementId, resolveBannerSize());
        bannerAd.setAdListener(this);
        // The outcome arrives only through the listener callbacks below, never as a return value.
        bannerAd.load(null);
    }

    @Override
    public void destroy() {
        if (bannerAd == null) return;
        // The ad is finished first, then its listener is detached so that late SDK events no
        // longer reach this adapter. A second destroy() call does nothing because of the null
        // check.
        bannerAd.finishAd();
        bannerAd.setAdListener(null);
        bannerAd = null;
    }

    @NonNull
    @Override
    public View getView() {
        // This is set only in onAdLoaded, from the SDK's banner view.
        return bannerView;
    }

    @Override
    public void onAdClicked(@NonNull BaseAd baseAd) {
        // The listener exists only after onSuccess, so events that arrive before a successful load
        // are dropped.
        if (listener != null) listener.reportAdClicked();
    }

    @Override
    public void onAdEnd(@NonNull BaseAd baseAd) {
        if (listener != null) listener.onAdClosed();
    }

    @Override
    public void onAdFailedToLoad(@NonNull BaseAd baseAd, @NonNull VungleError vungleError) {
        final AdError2 adError = new AdError2(vungleError.getMessage());
        callback.onFailure(adError);
    }

    @Override
    public void onAdFailedToPlay(@NonNull BaseAd baseAd, @NonNull VungleError vungleError) {
        // Playback failures are reported through the load callback, the same way load failures
        // are, until the banner has been handed over: after onSuccess the load is over.
        final AdError2 adError = new AdError2(vungleError.getMessage());
        if (listener == null) callback.onFailure(adError);
    }

    @Override
    public void onAdImpression(@NonNull BaseAd baseAd) {
        if (listener != null) listener.reportAdImpression();
    }

    @Override
    public void onAdLeftApplication(@NonNull BaseAd baseAd) {
        if (listener != null) listener.onAdLeftApplication();
    }

    @Override
    public void onAdLoaded(@NonNull BaseAd baseAd) {
        // Success is reported only when the SDK returns a view. The listener returned by onSuccess
        // then receives every later event.
        if ((bannerView = bannerAd.getBannerView()) != null) {
            listener = callback.onSuccess(this);
        } else {
            final AdError2 adError = new AdError2("[LiftoffBannerAd] Fail to get banner ad view!!");
            callback.onFailure(adError);
        }
    }

    @Override
    public void onAdStart(@NonNull BaseAd baseAd) {
        if (listener != null) listener.onAdOpened();
    }
}
