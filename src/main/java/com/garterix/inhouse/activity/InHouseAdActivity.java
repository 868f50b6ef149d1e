/*
 * Hosts every InHouse full-screen ad format in one activity. The static start methods pack the ad
 * list, session id, format name, view type name and optional title into intent extras. onCreate
 * reads them back in buildController, picks a controller factory by format, and hands each later
 * lifecycle event to that controller. A failure to launch or to build a controller goes through
 * reportError, which tells the session's callback that the ad failed to show and then ends the
 * session.
 */
package com.garterix.inhouse.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import ads.nativead.AppResult;
import ads.type.AdFormat;
import inhouse.interstitial.AdType;
import appopen.AppOpenControllerFactory;
import rewarded.RewardedControllerFactory;
import res.ResourceStrings;
import manager.AdManager;

/**
 * Single Activity host for all InHouse ad formats.
 */
public class InHouseAdActivity extends AppCompatActivity {

    /**
     * Null when the extras were missing or no controller could be built; every lifecycle override
     * checks for this before forwarding.
     */
    private InHouseAdController adController;

    public static void start(
            Activity context,
            AdFormat adFormat,
            int sessionId,
            List<AppResult> adDataList,
            String adTypeName,
            @Nullable String barTitle
    ) {

        Bundle data = new Bundle();
        // Copied into an ArrayList because putParcelableArrayList only accepts that type, so the
        // singleton list from startSingle needs this copy.
        data.putParcelableArrayList("adDataList", new ArrayList<>(adDataList));
        data.putInt("sessionId", sessionId);
        data.putString("viewType", adTypeName);
        // Stored by enum name so buildController can restore it with AdFormat.valueOf.
        data.putString("adType", adFormat.name());

        // Only a non-null title is stored, trimmed; without the key buildController falls back to
        // the default title string.
        if (barTitle != null) {
            data.putString("AD_KEY_TITLE", barTitle.trim());
        }

        Intent intent = new Intent(context, InHouseAdActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtras(data);
        try {
            context.startActivity(intent);
        } catch (Exception e) {

            // A launch failure is reported to the session's callback and the session is dropped,
            // so the caller learns the ad will not show.
            reportError(sessionId, "Can't start activity error : " + e.getMessage());
        }
    }

    /**
     * For formats that show one ad: wraps it in a one-element list and passes no title.
     */
    public static void startSingle(
            Activity context,
            AdFormat adFormat,
            int sessionId,
            AppResult adData,
            String adTypeName
    ) {

        List<AppResult> adDataList = Collections.singletonList(adData);
        start(context, adFormat, sessionId, adDataList, adTypeName, null);
    }

    private InHouseAdController buildController() {
        Bundle data = getIntent().getExtras();
        if (data == null) return null;
        List<AppResult> adDataList = data.getParcelableArrayList("adDataList");
        int sessionId = data.getInt("sessionId");
        String adTypeName = data.getString("viewType");
        String adFormat = data.getString("adType");
        String barTitle = data.getString("AD_KEY_TITLE", getString(ResourceStrings.defaultTitle));
        AdFormat format = AdFormat.valueOf(adFormat);
        // A missing or empty list, session id 0 or a missing type name stops creation; onCreate
        // then finishes the activity.
        if (adDataList == null || adDataList.isEmpty() || sessionId == 0
                || adTypeName == null || adFormat == null) {
            reportError(sessionId, "Activity start with some data loose!");
            return null;
        }
        // valueOf on a type name that matches no constant throws IllegalArgumentException, which
        // the catch below turns into a reported error.
        try {
            switch (format) {
                // The interstitial, rewarded and app-open formats use only the first entry of the
                // list.
                case INTERSTITIAL:
                    AdType adType = AdType.valueOf(adTypeName);
                    return adType.createAd(this, sessionId, adDataList.get(0));
                case REWARDED:
                    RewardedControllerFactory rewardedAdType = RewardedControllerFactory.valueOf(adTypeName);
                    return rewardedAdType.createAd(this, sessionId, adDataList.get(0));
                case APP_OPEN:
                    AppOpenControllerFactory appOpenAdType = AppOpenControllerFactory.valueOf(adTypeName);
                    return appOpenAdType.createAd(this, sessionId, adDataList.get(0));
                case APP_WALL:
                    // The app wall is the only format that receives the full list and the bar
                    // title.
                    ads.appwall.AdType appWallAdType = ads.appwall.AdType.valueOf(adTypeName);
                    return appWallAdType.createAdView(this, sessionId, adDataList, barTitle);
                default:
                    reportError(sessionId, "Can't find controller for this data!");
                    return null;
            }
        } catch (Exception e) {

            reportError(sessionId, "Can't create controller : " + e.getMessage());
        }
        return null;
    }

    /**
     * Notifies the session's callback of the failure first, then removes the session; both steps
     * look up the same session id.
     */
    private static void reportError(int sessionId, String error) {
        AdManager.getInstance().getCallback(sessionId).onAdFailedToShow(error);
        AdManager.getInstance().removeSession(sessionId);
    }

    @Override
    public void onBackPressed() {
        // Back is swallowed unless a controller exists and has set backEnabled, so the controller
        // decides when the user may leave the ad.
        if (adController != null && adController.isBackEnabled()) {
            super.onBackPressed();
        }
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (adController != null) adController.onConfigChanged(newConfig);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A null controller finishes the activity at once; otherwise setup receives the saved
        // state.
        adController = buildController();
        if (adController == null) {
            finish();
        } else {
            adController.setup(savedInstanceState);
        }
    }

    @Override
    protected void onDestroy() {
        // release reports the close and removes the session before the activity is torn down.
        if (adController != null) adController.release();
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (adController != null) adController.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (adController != null) adController.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // onStart runs on every return to the foreground, so onStartAd, and with it the opened
        // callback, fires each time, not just the first.
        if (adController != null) adController.onStartAd();
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (adController != null) adController.onStop();
    }
}
