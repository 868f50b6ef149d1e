/*
 * Holds one promoted app, built either from a server JSON object through fromJson or from a Parcel
 * through the Parcelable contract. fromJson requires the identity, rating, install, link and
 * platform fields plus the imageUrls array. Only description, banner and video may be absent, and
 * each then becomes an empty string. A missing or mistyped required field makes fromJson return
 * null instead of throwing. writeToParcel and the private Parcel constructor must agree on field
 * order and types, since a Parcel carries no field names.
 */
package ads.nativead;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AppResult implements Parcelable {
    public static final Creator<AppResult> CREATOR;
    public final String packageName;
    public final String iconUrl;
    public final String title;
    public final String description;
    public final String bannerUrl;
    /**
     * Built from an array, this is a fixed-size Arrays.asList view or the shared empty list, so
     * adding to it throws. Only instances read from a Parcel hold a growable ArrayList.
     */
    public final List<String> imageUrls;

    public final String videoUrl;
    public final long rateCount;
    public final double ratePoint;
    public final long installCount;
    public final String callToAction;
    public final String clickUrl;
    public final String showReportUrl;
    public final String platform;

    public AppResult(String packageName, String iconUrl, String title, String description, String bannerUrl, String[] imageUrls, String videoUrl, long rateCount, double ratePoint, long installCount, String callToAction, String clickUrl, String showReportUrl, String platform) {
        this.packageName = packageName;
        this.iconUrl = iconUrl;
        this.title = title;
        this.description = description;
        this.bannerUrl = bannerUrl;
        // A null array becomes an empty list, so this constructor never leaves imageUrls null.
        this.imageUrls = imageUrls != null ? Arrays.asList(imageUrls) : Collections.emptyList();
        this.videoUrl = videoUrl;
        this.rateCount = rateCount;
        this.ratePoint = ratePoint;
        this.installCount = installCount;
        this.callToAction = callToAction;
        this.clickUrl = clickUrl;
        this.showReportUrl = showReportUrl;
        this.platform = platform;
    }

    public static AppResult fromJson(JSONObject json) {
        try {
            String packageName = json.getString("packageName");
            String iconUrl = json.getString("iconUrl");
            String title = json.getString("title");
            String description = json.optString("description", "");
            String bannerUrl = json.optString("bannerUrl", "");
            String videoUrl = json.optString("videoUrl", "");
            // getLong and getDouble throw JSONException when the key is absent or not numeric,
            // which ends in the null return below.
            long rateCount = json.getLong("rateCount");
            double ratePoint = json.getDouble("ratePoint");
            long installCount = json.getLong("installCount");
            String callToAction = json.getString("callToAction");
            String clickUrl = json.getString("clickUrl");
            String showReportUrl = json.getString("showReportUrl");
            String platform = json.getString("platform");
            // The array itself is required; a missing "imageUrls" key fails the whole object
            // rather than giving an empty list.
            JSONArray imageJsonArray = json.getJSONArray("imageUrls");
            List<String> imageUrls = new ArrayList<>();

            for(int i = 0; i < imageJsonArray.length(); ++i) {
                String imageUrl = imageJsonArray.getString(i);
                if (imageUrl != null) {
                    imageUrls.add(imageUrl);
                }
            }

            // The list is copied to an array only to fit the public constructor, which wraps it
            // back into a list.
            return new AppResult(packageName, iconUrl, title, description, bannerUrl, imageUrls.toArray(new String[0]), videoUrl, rateCount, ratePoint, installCount, callToAction, clickUrl, showReportUrl, platform);
        } catch (JSONException e) {
            // No partial object is ever returned, so callers must check for null.
            return null;
        }
    }

    @Override
    @NonNull
    public String toString() {
        // A debug form only: bannerUrl and platform are not included in it.
        return "AppResult(" + this.packageName + "," + this.iconUrl + "," + this.title + "," + this.description + "," + Arrays.toString(this.imageUrls.toArray()) + this.videoUrl + "," + this.rateCount + "," + this.ratePoint + "," + this.installCount + "," + this.callToAction + "," + this.clickUrl + "," + this.showReportUrl + ",}";
    }

    /**
     * Field order and types here must match the Parcel constructor exactly. Adding, removing or
     * reordering a field on one side only shifts every later read and corrupts the object.
     */
    @Override
    public void writeToParcel(@NonNull Parcel out, int flags) {
        out.writeString(this.packageName);
        out.writeString(this.iconUrl);
        out.writeString(this.title);
        out.writeString(this.description);
        out.writeString(this.bannerUrl);
        // writeStringList pairs with createStringArrayList in the reading constructor; both write
        // and read a count followed by the strings.
        out.writeStringList(this.imageUrls);
        out.writeString(this.videoUrl);
        out.writeLong(this.rateCount);
        out.writeDouble(this.ratePoint);
        out.writeLong(this.installCount);
        out.writeString(this.callToAction);
        out.writeString(this.clickUrl);
        out.writeString(this.showReportUrl);
        out.writeString(this.platform);
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written into the Parcel.
        return 0;
    }

    static {
        CREATOR = new Creator<AppResult>() {
            @Override
            public AppResult createFromParcel(Parcel parcel) {
                return new AppResult(parcel);
            }

            @Override
            public AppResult[] newArray(int size) {
                return new AppResult[size];
            }
        };
    }

    /**
     * Reads fields in exactly the order writeToParcel wrote them; CREATOR is its only caller.
     */
    private AppResult(Parcel parcel) {
        this.packageName = parcel.readString();
        this.iconUrl = parcel.readString();
        this.title = parcel.readString();
        this.description = parcel.readString();
        this.bannerUrl = parcel.readString();
        this.imageUrls = parcel.createStringArrayList();
        this.videoUrl = parcel.readString();
        this.rateCount = parcel.readLong();
        this.ratePoint = parcel.readDouble();
        this.installCount = parcel.readLong();
        this.callToAction = parcel.readString();
        this.clickUrl = parcel.readString();
        this.showReportUrl = parcel.readString();
        this.platform = parcel.readString();
    }
}
