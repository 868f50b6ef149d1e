/*
 * Holds the views of a native ad layout as public final fields. The nested Builder looks up each
 * view by id under one root view, and its build call may first put an ad badge in front of the
 * title. Views are looked up once when each bind method is called, so the layout must already be
 * inflated under the root.
 */
package nativead;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.garterix.ads.mediation.adapter.ResourceIds;
import com.garterix.ads.mediation.adapter.ui.MediaView;

/**
 * An immutable set of view references; any field may be null when its id was not found or never
 * bound.
 */
public class NativeAdBinding {
    public final NativeAdView2 adView;
    public final Button callToActionButton;
    public final MediaView iconMediaView;
    public final TextView bodyView;
    public final MediaView mainMediaView;
    public final View rootView;
    public final TextView titleView;

    public NativeAdBinding(View rootView, TextView titleView, TextView bodyView, MediaView mainMediaView, MediaView iconMediaView, Button callToActionButton, NativeAdView2 adView) {
        this.rootView = rootView;
        this.titleView = titleView;
        this.bodyView = bodyView;
        this.mainMediaView = mainMediaView;
        this.iconMediaView = iconMediaView;
        this.callToActionButton = callToActionButton;
        this.adView = adView;
    }

    /**
     * Each bind method replaces the earlier lookup of the same kind, so the last call wins.
     */
    public static final class Builder {
        private NativeAdView2 adView;
        private Button callToActionButton;
        private MediaView iconMediaView;
        private Drawable iconDrawable;
        private TextView titleView;
        private MediaView mainMediaView;
        private TextView bodyView;
        private boolean iconEnabled = true;
        /**
         * Every lookup searches under this view.
         */
        private final View rootView;

        public Builder(View rootView) {
            this.rootView = rootView;
        }

        /**
         * The badge is skipped when setIconEnabled(false) was called or no title was bound. With
         * no stored drawable it falls back to the library's icon resource.
         */
        public NativeAdBinding build() {
            // Puts the ad badge in front of the title, 4dp apart
            if (this.iconEnabled && this.titleView != null) {
                Context context = this.titleView.getContext();
                Drawable drawable = this.iconDrawable;
                if (drawable == null) {
                    drawable = context.getDrawable(ResourceIds.iconResId);
                }

                // Only the start slot is filled, at the drawable's intrinsic size, and the other
                // three slots are cleared.
                this.titleView.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
                // Turns 4dp into pixels by truncation, for example density 2.75 gives 11px and
                // density 1.33 gives 5px.
                int paddingPx = (int) (4.0f * context.getResources().getDisplayMetrics().density);
                this.titleView.setCompoundDrawablePadding(paddingPx);
            }
            return new NativeAdBinding(this.rootView, this.titleView, this.bodyView, this.mainMediaView, this.iconMediaView, this.callToActionButton, this.adView);
        }

        /**
         * findViewById returns null when the id is not under the root, which leaves the title
         * unbound.
         */
        public Builder bindTitle(int viewId) {
            this.titleView = this.rootView.findViewById(viewId);
            return this;
        }

        public Builder bindCallToAction(int viewId) {
            this.callToActionButton = this.rootView.findViewById(viewId);
            return this;
        }

        public Builder bindBody(int viewId) {
            this.bodyView = this.rootView.findViewById(viewId);
            return this;
        }

        public Builder bindMedia(int viewId) {
            this.mainMediaView = this.rootView.findViewById(viewId);
            return this;
        }

        public Builder bindIcon(int viewId) {
            this.iconMediaView = this.rootView.findViewById(viewId);
            return this;
        }

        /**
         * Defaults to true, so the badge is added unless turned off before build.
         */
        public Builder setIconEnabled(boolean enabled) {
            this.iconEnabled = enabled;
            return this;
        }
    }
}
