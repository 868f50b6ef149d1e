package inhouse;

import ads.api.FullScreenContentCallback2;

import java.util.ArrayList;
import java.util.List;

/** Records a full-screen in-house ad's callbacks, in order. */
public class EventRecorder implements FullScreenContentCallback2 {
    public final List<String> events = new ArrayList<>();

    @Override
    public void onAdFailedToShow(String errorMessage) {
        events.add("failedToShow " + errorMessage);
    }

    @Override
    public void onAdOpened() {
        events.add("opened");
    }

    @Override
    public void onAdClosed() {
        events.add("closed");
    }

    @Override
    public void onAdImpression() {
        events.add("impression");
    }

    @Override
    public void onAdClicked() {
        events.add("clicked");
    }
}
