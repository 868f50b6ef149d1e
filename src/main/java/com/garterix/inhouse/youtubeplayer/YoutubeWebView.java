/*
 * Plays one YouTube video inside a WebView by loading a small HTML page that holds the player
 * iframe and the IFrame API script. play stores the listener and the mute flag, then loads the
 * page. The page's script calls back through Bridge, which posts each event to the main thread.
 * Control runs the other way through command, which runs a player method as script. Main-frame
 * load errors from the WebViewClient and player errors from the page both end in onVideoError.
 */
package com.garterix.inhouse.youtubeplayer;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.ui.AppUtils;
import player.PlaybackState;
import player.PlayerListener;

/**
 * A WebView that plays a YouTube video in the embedded player (AppUtils.buildEmbedUrl) through the
 * player's IFrame API, and reports its state, mute and errors to the screen's PlayerListener on the
 * main thread.
 */
@SuppressLint("SetJavaScriptEnabled")
public class YoutubeWebView extends WebView {
    /** The name the page's script calls this view by. */
    public static final String BRIDGE_NAME = "AndroidPlayer";

    private PlayerListener listener;
    /**
     * A local copy of the mute state: play sets it, toggleMute flips it, and onReady replays it to
     * the listener.
     */
    private boolean muted;

    public YoutubeWebView(Context context) {
        this(context, null);
    }

    public YoutubeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getSettings().setJavaScriptEnabled(true);
        // Lets the player start playback without a user tap.
        getSettings().setMediaPlaybackRequiresUserGesture(false);
        addJavascriptInterface(new Bridge(), BRIDGE_NAME);
        setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                // Only a main-frame failure counts as a video error; a failed subresource such as
                // an image does not end the video.
                if (listener != null && request.isForMainFrame()) {
                    listener.onError(error);
                    listener.onVideoError();
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // Fires when the page itself has loaded, which may be before the player is ready.
                if (listener != null) listener.onFinished();
            }
        });
    }

    /** Plays the video of a YouTube URL, starting muted or not. */
    public void play(String videoUrl, boolean muted, PlayerListener listener) {
        this.listener = listener;
        this.muted = muted;
        // Example: with muted true, "&enablejsapi=1&playsinline=1&mute=1" is appended to the embed
        // URL; enablejsapi lets the page's script control the player.
        String embedUrl = AppUtils.buildEmbedUrl(videoUrl) + "&enablejsapi=1&playsinline=1" + (muted ? "&mute=1" : "");
        loadDataWithBaseURL("https://www.youtube.com", page(embedUrl), "text/html", "utf-8", null);
    }

    public void stopVideo() {
        command("stopVideo");
    }

    public void pauseVideo() {
        command("pauseVideo");
    }

    public void resumeVideo() {
        command("playVideo");
    }

    public void toggleMute() {
        muted = !muted;
        // The listener hears the new state at once, without waiting for the page to confirm it.
        command(muted ? "mute" : "unMute");
        if (listener != null) listener.onMuteChanged(muted);
    }

    /** Calls a method of the page's player once the player has it. */
    private void command(String method) {
        // Until the API script has built the player, window.player is undefined and the call does
        // nothing; the second check skips a method the player lacks.
        evaluateJavascript("if (window.player && player." + method + ") player." + method + "();", null);
    }

    private static String page(String embedUrl) {
        // YT.Player attaches to the iframe by its id "player", and the three event handlers
        // forward to Bridge under BRIDGE_NAME.
        return "<!DOCTYPE html><html><head><meta name=\"viewport\" content=\"width=device-width\"></head>"
                + "<body style=\"margin:0;background:#000\">"
                + "<iframe id=\"player\" style=\"position:absolute;width:100%;height:100%;border:0\""
                + " allow=\"autoplay\" src=\"" + embedUrl + "\"></iframe>"
                + "<script src=\"https://www.youtube.com/iframe_api\"></script>"
                + "<script>var player;"
                + "function onYouTubeIframeAPIReady(){player=new YT.Player('player',{events:{"
                + "onReady:function(){" + BRIDGE_NAME + ".onReady();},"
                + "onStateChange:function(e){" + BRIDGE_NAME + ".onStateChange(e.data);},"
                + "onError:function(e){" + BRIDGE_NAME + ".onPlayerError(e.data);}}});}"
                + "</script></body></html>";
    }

    /** Called by the page's script, off the main thread. */
    public class Bridge {
        @JavascriptInterface
        public void onReady() {
            // Each event is posted to the main thread because the listener touches views.
            post(() -> {
                if (listener == null) return;
                listener.onReady();
                // Replays the current mute flag so the toggle icon matches once the player is
                // ready.
                listener.onMuteChanged(muted);
            });
        }

        @JavascriptInterface
        public void onStateChange(int code) {
            // The code is mapped before posting, and any code fromCode maps to null is dropped.
            PlaybackState state = PlaybackState.fromCode(code);
            post(() -> {
                if (listener != null && state != null) listener.onStateChanged(state);
            });
        }

        @JavascriptInterface
        public void onPlayerError(int code) {
            // The error code is not passed on; every player error becomes onVideoError.
            post(() -> {
                if (listener != null) listener.onVideoError();
            });
        }
    }
}
