/*
 * A process-wide singleton that runs network tasks on a cached thread pool, which creates threads
 * on demand and reuses idle ones, so its methods return at once. AdsTask alone receives a Handler
 * bound to the main looper. URL and country tasks receive only their own argument.
 */
package ads.nativead;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import ads.callback.AdListener2;
import ads.callback.CountryListener;
import ads.task.AdsTask;
import ads.task.CountryTask;
import ads.task.UrlTask;

public class TaskRunner {
    private static TaskRunner instance;
    private final ExecutorService executor;
    private final Handler mainHandler;

    private TaskRunner() {
        executor = Executors.newCachedThreadPool();
        // Looper.getMainLooper() is reachable from any thread, so the first getInstance call need
        // not happen on the main thread.
        mainHandler = new Handler(Looper.getMainLooper());
    }

    public static TaskRunner getInstance() {
        if (instance == null) {
            instance = new TaskRunner();
        }
        return instance;
    }

    public void fetchUrl(String url) {
        executor.execute(new UrlTask(url));
    }

    /**
     * Posts AdRequester's request JSON body to the ad server.
     */
    public void fetchAds(String body, AdListener2 listener) {
        executor.execute(new AdsTask(body, listener, this.mainHandler));
    }

    public void fetchCountryCode(CountryListener listener) {
        executor.execute(new CountryTask(listener));
    }
}
