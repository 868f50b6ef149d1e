/*
 * Blocks on network I/O, so it has to run off the main thread. run() reads the server address,
 * posts the body as UTF-8 JSON, reads the whole answer and turns each array element into an
 * AppResult, dropping the ones fromJson rejects. Every outcome, success or failure, is posted once
 * through mainHandler.
 */
package ads.task;

import android.content.Context;
import android.os.Handler;

import androidx.core.app.AndroidApp;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

import ads.callback.AdListener2;
import ads.nativead.AppResult;
import res.ResourceStrings;

/**
 * Posts an ad request body to the in-house ad server and parses its answer, a JSON array of ads,
 * into AppResults. The listener is called on the main thread; an answer with no usable ad is a
 * failure.
 */
public class AdsTask implements Runnable {
    /** A system property that points the ad requests at another server, as test runs here do. */
    public static final String SERVER_URL_SETTING = "inhouse.ads.url";

    private final String body;
    private final AdListener2 listener;
    /**
     * Every listener call goes through this handler; the task never calls the listener directly.
     */
    private final Handler mainHandler;

    public AdsTask(String body, AdListener2 listener, Handler mainHandler) {
        this.body = body;
        this.listener = listener;
        this.mainHandler = mainHandler;
    }

    /** The server address: the system property, else the app's string resource. */
    private static String serverUrl() {
        // Null before AndroidApp.setup has run; then only the system property can supply an
        // address.
        Context context = AndroidApp.INSTANCE.getContext();
        String resource = context != null ? context.getString(ResourceStrings.adServerUrl) : null;
        // The property wins over the resource; with neither set the result is null and run fails
        // before connecting.
        return System.getProperty(SERVER_URL_SETTING, resource);
    }

    @Override
    public void run() {
        String url = serverUrl();
        // Both checks run before any connection is opened.
        if (body == null || url == null) {
            fail(body == null ? "No request body" : "No ad server address");
            return;
        }
        HttpURLConnection con = null;
        try {
            con = (HttpURLConnection) new URL(url).openConnection();
            // Each timeout is 10000 ms: one limit for connecting and one for each blocking read.
            con.setConnectTimeout(10000);
            con.setReadTimeout(10000);
            con.setRequestMethod("POST");
            con.setDoOutput(true);
            con.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            // Closing the output stream completes the body before the response code is requested.
            try (OutputStream out = con.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
            int status = con.getResponseCode();
            // Only 200 counts; any other status, other 2xx codes included, fails without reading
            // the body.
            if (status != HttpURLConnection.HTTP_OK) {
                fail("Ad server answered " + status);
                return;
            }
            // A body that is not a JSON array, or an element that is not an object, throws into
            // the catch; no partial list is delivered.
            JSONArray items = new JSONArray(read(con.getInputStream()));
            List<AppResult> ads = new ArrayList<>();
            for (int i = 0; i < items.length(); i++) {
                AppResult ad = AppResult.fromJson(items.getJSONObject(i));
                // Elements that fromJson maps to null are skipped and the rest keep server order;
                // three elements with one rejected give two ads.
                if (ad != null) ads.add(ad);
            }
            // This check keeps the list passed to onAdLoaded non-empty.
            if (ads.isEmpty()) {
                fail("No ad in the answer");
            } else {
                mainHandler.post(() -> listener.onAdLoaded(ads));
            }
        } catch (Exception e) {
            // Any exception, timeouts and parse errors included, reaches the listener as its
            // toString text.
            fail(e.toString());
        } finally {
            // Runs on every path, including the early returns inside the try.
            if (con != null) con.disconnect();
        }
    }

    private void fail(String error) {
        mainHandler.post(() -> listener.onAdFailed(error));
    }

    private static String read(InputStream in) throws Exception {
        try (InputStream input = in) {
            ByteArrayOutputStream text = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            // read returns -1 at end of stream, which ends the loop; the bytes are decoded once at
            // the end, so a multi-byte character split across reads stays whole.
            for (int n; (n = input.read(buffer)) > 0; ) text.write(buffer, 0, n);
            return text.toString("UTF-8");
        }
    }
}
