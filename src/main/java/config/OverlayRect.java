/*
 * Carries four doubles through a Parcel. writeToParcel writes x, y, width and height in that
 * order, and CREATOR reads them back in the same order, which keeps the fields from swapping.
 */
package config;

import android.os.Parcel;
import android.os.Parcelable;

/** A window rect in dp (x, y, width, height) as it travels in OverlayService's intent extras. */
public class OverlayRect implements Parcelable {
    public final double x;
    public final double y;
    public final double width;
    public final double height;

    public OverlayRect(double x, double y, double width, double height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeDouble(x);
        dest.writeDouble(y);
        dest.writeDouble(width);
        dest.writeDouble(height);
    }

    @Override
    public int describeContents() {
        // Zero because only doubles are written, with no file descriptors.
        return 0;
    }

    public static final Creator<OverlayRect> CREATOR = new Creator<OverlayRect>() {
        @Override
        public OverlayRect createFromParcel(Parcel in) {
            // Java evaluates arguments left to right, so the four reads line up with the
            // constructor's x, y, width, height.
            return new OverlayRect(in.readDouble(), in.readDouble(), in.readDouble(), in.readDouble());
        }

        @Override
        public OverlayRect[] newArray(int size) {
            return new OverlayRect[size];
        }
    };
}
