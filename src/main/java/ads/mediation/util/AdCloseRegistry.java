/*
 * Detects that a full-screen ad has closed by watching the host Activity's lifecycle. A pause of
 * the host marks it covered, and the next resume of that same Activity unregisters the watcher and
 * runs the callback once. Destroying the host also unregisters, so the callback is dropped when
 * the Activity never comes back.
 */
package ads.mediation.util;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

/**
 * Runs a callback once the Activity that showed a full-screen ad is resumed again, that is when
 * the ad over it has closed, for networks that do not report the close themselves.
 */
public final class AdCloseRegistry {
    private AdCloseRegistry() {}

    public static void register(Context context, Runnable onClosed) {
        // Only an Activity can be watched; any other Context returns without registering, so
        // onClosed never runs.
        if (!(context instanceof Activity)) return;
        Activity host = (Activity) context;
        host.getApplication().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            // Set on the first pause; a resume that comes before any pause does not count as a
            // close.
            private boolean covered;

            @Override
            public void onActivityPaused(Activity activity) {
                if (activity == host) covered = true;
            }

            @Override
            public void onActivityResumed(Activity activity) {
                if (activity == host && covered) {
                    // Unregistering before the callback runs keeps a later pause and resume from
                    // running it again.
                    host.getApplication().unregisterActivityLifecycleCallbacks(this);
                    onClosed.run();
                }
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                if (activity == host) host.getApplication().unregisterActivityLifecycleCallbacks(this);
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {}

            @Override
            public void onActivityStarted(Activity activity) {}

            @Override
            public void onActivityStopped(Activity activity) {}

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {}
        });
    }
}
