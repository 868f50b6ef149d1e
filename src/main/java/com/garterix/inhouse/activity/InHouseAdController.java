/*
 * Base for the InHouse full-screen ad controllers that InHouseAdActivity builds and drives. It
 * holds the host activity, session id, ad data and the session's callback, fetched once from
 * AdManager when constructed. setup starts the show-report request and reports an impression,
 * onStartAd reports the ad as opened, and release reports the close and removes the session; the
 * empty hooks are left for subclasses to override.
 */
package com.garterix.inhouse.activity;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import java.util.Collections;
import java.util.List;

import ads.api.FullScreenContentCallback2;
import ads.nativead.AppResult;
import ads.nativead.TaskRunner;
import manager.AdManager;

/**
 * Abstract base controller for InHouse full-screen ad types.
 * Handles activity lifecycle, click routing, and ad-data resolution.
 */
public abstract class InHouseAdController {

    protected final FullScreenContentCallback2 tracker;
    protected final AppCompatActivity activity;
    protected final AppResult adData;
    protected final List<AppResult> adDataList;
    protected final int sessionId;
    /**
     * Stays false until a subclass sets it; while false the activity ignores the back button.
     */
    protected boolean backEnabled = false;

    // ── Constructors ───────────────────────────────────────────────────────

    protected InHouseAdController(AppCompatActivity activity, int sessionId, List<AppResult> adDataList) {
        this.activity = activity;
        this.sessionId = sessionId;
        // The list form leaves adData null, so resolveAdData uses the first list entry.
        this.adData = null;
        this.adDataList = adDataList;
        this.tracker = AdManager.getInstance().getCallback(sessionId);
    }

    protected InHouseAdController(AppCompatActivity activity, int sessionId, AppResult adData) {
        this.activity = activity;
        this.sessionId = sessionId;
        this.adData = adData;
        // The single form uses an empty list rather than null so resolveAdData can call isEmpty
        // without a check.
        this.adDataList = Collections.emptyList();
        this.tracker = AdManager.getInstance().getCallback(sessionId);
    }

    /**
     * Prefers the single ad, falls back to the first list entry, and returns null when both are
     * absent, e.g. the list constructor given an empty list.
     */
    private AppResult resolveAdData() {
        if (adData == null && !adDataList.isEmpty()) {
            return adDataList.get(0);
        }
        return adData;
    }

    // ── Lifecycle ──────────────────────────────────────────────────────────

    public boolean isBackEnabled() {
        return backEnabled;
    }

    protected void onConfigChanged(@NonNull Configuration newConfig) {
    }

    protected void setup(Bundle savedInstanceState) {
        AppResult ad = resolveAdData();
        if (ad != null) {
            String showReportUrl = ad.showReportUrl;
            TaskRunner.getInstance().fetchUrl(showReportUrl);
        } else {
            // With no ad to show, the activity is finished instead of sending the show report.
            activity.finish();
        }
        if (tracker != null) {
            tracker.onAdImpression();
        }
    }

    protected void release() {
        if (tracker != null) {
            tracker.onAdClosed();
        }
        // The session is removed only after the close callback has been sent.
        AdManager.getInstance().removeSession(sessionId);
    }

    protected void onPause() {
    }

    protected void onResume() {
    }

    protected void onStartAd() {
        if (tracker != null) {
            tracker.onAdOpened();
        }
    }

    protected void onStop() {
    }

    protected void bindClickListeners(View.OnClickListener clickListener, View... views) {
        for (View view : views) {
            // Null views are skipped so layouts missing some of the targets still bind.
            if (view != null) view.setOnClickListener(clickListener);
        }
    }
}
