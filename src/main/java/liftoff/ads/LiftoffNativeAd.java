package liftoff.ads;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.garterix.ads.mediation.adapter.AdError2;
import com.vungle.ads.BaseAd;
import com.vungle.ads.NativeAd;
import com.vungle.ads.NativeAdListener;
import com.vungle.ads.VungleError;
import com.vungle.ads.internal.ui.view.MediaView;

import java.util.ArrayList;
import java.util.List;

import mediation.callback.MediationAdLoadCallback;
import mediation.callback.VideoMuteListener;

import config.NativeAdConfig;

import ad.MediationNativeAd;

import nativead.NativeAdBinding;

/**
 * Một lớp bao quảng cáo gốc của SDK Liftoff Monetization.
 *
 * @param adConfig Cấu hình quảng cáo gốc, gồm context và ID vị trí.
 * @param callback Cuộc gọi lại để thông báo cho lớp gọi về trạng thái tải quảng cáo.
 */
public class LiftoffNativeAd implements MediationNativeAd, NativeAdListener {

    private final NativeAdConfig adConfig;
    private final MediationAdLoadCallback<MediationNativeAd, VideoMuteListener> callback;
    private NativeAd nativeAd;
    private VideoMuteListener listener;

    public LiftoffNativeAd(NativeAdConfig adConfig, MediationAdLoadCallback<MediationNativeAd, VideoMuteListener> callback) {
        this.adConfig = adConfig;
        this.callback = callback;
    }

    public void loadAd() {
        // Kiểm tra xem ID vị trí có hợp lệ hay không trước khi thử tải quảng cáo.
        final String placementId = adConfig.getPlacementId();
        if (TextUtils.isEmpty(placementId)) {
            // Nếu ID vị trí không hợp lệ, thông báo lỗi và thoát.
            final AdError2 adError = new AdError2("[LiftoffNativeAd] Failed to request ad. Placement Id is null or empty");
            callback.onFailure(adError);
            return;
        }

        // Yêu cầu context là một Activity.
        final Context context = adConfig.getContext();
        if (!(context instanceof Activity)) {
            final AdError2 adError = new AdError2("[LiftoffNativeAd] requires an Activity context to load ad.");
            callback.onFailure(adError);
            return;
        }

        // Khởi tạo đối tượng quảng cáo gốc và yêu cầu tải quảng cáo.
        nativeAd = new NativeAd(context, placementId);
        nativeAd.setAdListener(this);
        nativeAd.load(null);
    }

    @Override
    public View render(NativeAdBinding nativeAdBinding) {
        // Chuẩn bị các thành phần UI để gắn dữ liệu quảng cáo.
        final Context context = nativeAdBinding.rootView.getContext();
        // A View can have only one parent, and addView throws IllegalStateException otherwise.
        // rootView is therefore detached first, since it may still sit in an earlier container.
        if (nativeAdBinding.rootView.getParent() instanceof ViewGroup) {
            ((ViewGroup) nativeAdBinding.rootView.getParent()).removeView(nativeAdBinding.rootView);
        }
        // This wrapper is the container registered with the SDK and returned to the caller.
        final FrameLayout adView = new FrameLayout(context);
        adView.addView(nativeAdBinding.rootView);

        // Only the title, body and call-to-action views bound below become clickable. The media
        // view is passed to the SDK separately.
        final List<View> clickableViews = new ArrayList<>();

        // Gắn tiêu đề và nội dung.
        if (nativeAdBinding.titleView != null) {
            // render expects nativeAd to have been created and loaded by loadAd.
            nativeAdBinding.titleView.setText(nativeAd.getAdTitle());
            clickableViews.add(nativeAdBinding.titleView);
        }
        if (nativeAdBinding.bodyView != null) {
            nativeAdBinding.bodyView.setText(nativeAd.getAdBodyText());
            clickableViews.add(nativeAdBinding.bodyView);
        }

        // Xử lý việc gắn MediaView, cần thiết cho media của quảng cáo gốc.
        MediaView mediaView = new MediaView(context);
        ImageView iconImageView = null;
        // When a main media slot exists, the SDK media goes there and iconMediaView only supplies
        // the icon ImageView that is registered as the third argument. Otherwise the media goes into
        // iconMediaView and that argument stays null. With neither slot, mediaView is registered
        // without being placed in any layout.
        if (nativeAdBinding.mainMediaView != null) {
            nativeAdBinding.mainMediaView.removeAllViews();
            nativeAdBinding.mainMediaView.setMediaView(mediaView);
            iconImageView = nativeAdBinding.iconMediaView != null ? nativeAdBinding.iconMediaView.createImageView() : null;
        } else if (nativeAdBinding.iconMediaView != null) {
            nativeAdBinding.iconMediaView.removeAllViews();
            nativeAdBinding.iconMediaView.setMediaView(mediaView);
        }

        // Gắn nút kêu gọi hành động.
        if (nativeAdBinding.callToActionButton != null) {
            // INVISIBLE keeps the button's layout space. Its text is still set and it stays
            // clickable.
            nativeAdBinding.callToActionButton.setVisibility(nativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
            nativeAdBinding.callToActionButton.setText(nativeAd.getAdCallToActionText());
            clickableViews.add(nativeAdBinding.callToActionButton);
        }

        // Gắn nhãn tài trợ.
        if (nativeAdBinding.adView != null && !TextUtils.isEmpty(nativeAd.getAdSponsoredText())) {
            nativeAdBinding.adView.clear();
            nativeAdBinding.adView.setSponsoredLabel(nativeAd.getAdSponsoredText());
        }

        // Đăng ký các view để tương tác với quảng cáo.
        nativeAd.registerViewForInteraction(adView, mediaView, iconImageView, clickableViews);
        return adView;
    }

    @Override
    public void onAdFailedToLoad(@NonNull BaseAd baseAd, @NonNull VungleError vungleError) {
        // The SDK error code is included in the message, in the form "[LiftoffNativeAd][code] :
        // message".
        final String message = "[LiftoffNativeAd][" + vungleError.getCode() + "] : " + vungleError.getMessage();
        final AdError2 adError = new AdError2(message);
        callback.onFailure(adError);
    }

    @Override
    public void onAdFailedToPlay(@NonNull BaseAd baseAd, @NonNull VungleError vungleError) {
        final String message = "[LiftoffNativeAd][" + vungleError.getCode() + "] : " + vungleError.getMessage();
        final AdError2 adError = new AdError2(message);
        // After onSuccess the load is over: a play failure is no load failure then.
        if (listener == null) callback.onFailure(adError);
    }

    @Override
    public void onAdLoaded(@NonNull BaseAd baseAd) {
        // A load event alone is not treated as success; the ad must also report that it can play.
        if (nativeAd == null || !nativeAd.canPlayAd()) {
            final AdError2 adError = new AdError2("[LiftoffNativeAd] onAdLoaded but native == null or can't play.");
            callback.onFailure(adError);
        } else {
            // The returned listener is stored; the click and impression handlers below forward to it.
            listener = callback.onSuccess(this);
        }
    }

    @Override
    public void onAdClicked(@NonNull BaseAd baseAd) {
        if (listener != null) {
            listener.reportAdClicked();
        }
    }

    @Override
    public void onAdEnd(@NonNull BaseAd baseAd) {
    }

    @Override
    public void onAdImpression(@NonNull BaseAd baseAd) {
        if (listener != null) {
            listener.reportAdImpression();
        }
    }

    @Override
    public void onAdLeftApplication(@NonNull BaseAd baseAd) {
    }

    @Override
    public void onAdStart(@NonNull BaseAd baseAd) {
    }
}
