/*
 * Loads an app-open ad from the in-house server and shows it as a full-screen activity. load asks
 * AdRequester and hands a new instance to the callback. The caller then sets a listener and calls
 * show or showAd. showAd registers that listener with AdManager under a session id and passes the
 * same id to InHouseAdActivity, which ties the screen's events back to the listener.
 */
package appopen;

import android.app.Activity;
import android.content.Context;

import com.garterix.inhouse.activity.InHouseAdActivity;

import java.util.List;
import java.util.Random;

import ads.api.FullScreenContentCallback2;
import ads.api.InterstitialLoadCallback;
import ads.callback.AdListener2;
import ads.nativead.AdRequester;
import ads.nativead.AppResult;
import ads.type.AdFormat;
import manager.AdManager;

/**
 * One loaded in-house app-open ad (the first of the server's answer), shown in InHouseAdActivity as
 * one of the app-open screens the ad has content for, chosen at random.
 */
public class InterstitialAd {
    private final AppResult adData;
    private FullScreenContentCallback2 listener;

    private InterstitialAd(AppResult adData) {
        this.adData = adData;
    }

    public static void load(Context context, String placementName, InterstitialLoadCallback callback) {
        AdRequester.getInstance().loadAd(context, AdFormat.APP_OPEN, placementName, new AdListener2() {
            @Override
            public void onAdLoaded(List<AppResult> ads) {
                // Only the first ad of the answer is kept; the rest are dropped.
                callback.onAdLoaded(new InterstitialAd(ads.get(0)));
            }

            @Override
            public void onAdFailed(String error) {
                callback.onAdFailed("AppOpenAd load data from server receive error :" + error);
            }
        });
    }

    public void setListener(FullScreenContentCallback2 listener) {
        this.listener = listener;
    }

    public void show(Activity activity) {
        // The slider needs the ad's images; the text screen fits every ad.
        boolean withImages = !adData.imageUrls.isEmpty() && new Random().nextBoolean();
        showAd(activity, withImages ? AppOpenControllerFactory.SMALL_IMAGE : AppOpenControllerFactory.TEXT_ONLY);
    }

    public void showAd(Activity activity, AppOpenControllerFactory type) {
        // The instance's hash code serves as the session id, and the listener is registered only
        // here, so setListener must come before showAd.
        int sessionId = hashCode();
        AdManager.getInstance().register(sessionId, listener);
        InHouseAdActivity.startSingle(activity, AdFormat.APP_OPEN, sessionId, adData, type.name());
    }
}
