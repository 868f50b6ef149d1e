package ads.appwall;

import androidx.appcompat.app.AppCompatActivity;

import java.util.List;

import com.garterix.inhouse.activity.InHouseAdController;

import views.BannerAdView;
import views.GeneralAdView;
import views.GridAppAdView;
import views.ListAppAdView;

import ads.nativead.AppResult;

/**
 * Each constant maps to one view class in createAdView. A constant added without a case reaches
 * the default branch and throws.
 */
public enum AdType {
    BANNER,
    LIST_APP,
    GENERAL,
    GRID_APP,
    ;

    /**
     * Builds the controller that renders the products in this layout, tagged with the given id and
     * placement name.
     */
    public InHouseAdController createAdView(AppCompatActivity context, int id, List<AppResult> products, String placementName) {
        switch (this) {
            case BANNER:
                return new BannerAdView(context, id, products, placementName);

            case LIST_APP:
                return new ListAppAdView(context, id, products, placementName);

            case GENERAL:
                return new GeneralAdView(context, id, products, placementName);

            case GRID_APP:
                return new GridAppAdView(context, id, products, placementName);
            default:
                throw new RuntimeException("Not support ad type: " + this.name());
        }
    }
}
