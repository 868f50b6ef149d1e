/*
 * A frame layout for a native ad's attribution. It shows either an ad icon or a text sponsored
 * label, never both, and holds a container for an AdChoices view.
 */
package nativead;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

public class NativeAdView2 extends FrameLayout {
    private ImageView adIconImage;
    private FrameLayout adChoicesContainer;
    private TextView sponsoredLabel;

    protected NativeAdView2() {
        super(null);
    }

    /**
     * Returns to the default state, with the icon shown, the label hidden and the AdChoices
     * container emptied.
     */
    public void clear() {
        adIconImage.setVisibility(VISIBLE);
        sponsoredLabel.setVisibility(GONE);
        adChoicesContainer.removeAllViews();
    }

    /**
     * Empties the container first, so it never holds more than the one given view.
     */
    public void replaceAdChoicesView(View view, ViewGroup.LayoutParams layoutParams) {
        adChoicesContainer.removeAllViews();
        adChoicesContainer.addView(view, 0, layoutParams);
    }

    public TextView getSponsoredLabel() {
        return sponsoredLabel;
    }

    /**
     * Wraps the view to its own size in both directions.
     */
    public void setAdChoicesView(View view) {
        replaceAdChoicesView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /**
     * A null or empty label gives the same visibility as clear but keeps the AdChoices view. Any
     * other text hides the icon and shows the label.
     */
    public void setSponsoredLabel(String label) {
        if (TextUtils.isEmpty(label)) {
            adIconImage.setVisibility(VISIBLE);
            sponsoredLabel.setVisibility(GONE);
            return;
        }
        adIconImage.setVisibility(GONE);
        sponsoredLabel.setVisibility(VISIBLE);
        sponsoredLabel.setText(label);
    }
}
