/*
 * Maps each app-open screen type to the controller that draws it, so a type's name alone can
 * rebuild its screen.
 */
package appopen;

import androidx.appcompat.app.AppCompatActivity;

import com.garterix.inhouse.activity.InHouseAdController;

import adscreen.SimpleAdActivity;
import adscreen.SliderAdActivity;
import ads.nativead.AppResult;

/**
 * The in-house app-open screens, by the name InHouseAdActivity receives. Both close at once.
 */
public enum AppOpenControllerFactory {
    TEXT_ONLY,
    SMALL_IMAGE;

    public InHouseAdController createAd(AppCompatActivity activity, int sessionId, AppResult ad) {
        // TEXT_ONLY yields SimpleAdActivity; every other constant yields SliderAdActivity.
        return this == TEXT_ONLY
                ? new SimpleAdActivity(activity, sessionId, ad)
                : new SliderAdActivity(activity, sessionId, ad);
    }
}
