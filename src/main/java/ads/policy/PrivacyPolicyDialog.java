package ads.policy;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import app.ui.AppUtils;
import res.LayoutIds;
import res.ViewIds;

/**
 * A bottom-anchored dialog that displays the app's privacy policy and lets the user
 * open its web version or dismiss the dialog.
 *
 * <p>Window insets (e.g., gesture navigation bar) are handled manually via
 * {@link ViewCompat#setOnApplyWindowInsetsListener}.</p>
 */
public class PrivacyPolicyDialog extends Dialog {

    /**
     * Opened by the policy button, after which the dialog dismisses itself.
     */
    private final String policyUrl = "https://publisher.example/privacy_policy.html";

    public PrivacyPolicyDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before bindClickListeners, which looks up views in this layout.
        setContentView(LayoutIds.privacyPolicyDialog);

        setupWindow();
        bindClickListeners();
    }

    /** Configures dialog window behaviour and layout params. */
    private void setupWindow() {
        Window window = getWindow();
        // Without a window there is nothing to size or inset, so setup is skipped.
        if (window == null) return;

        // Set layout params
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Full width and content height, pinned to the screen bottom like a sheet.
        window.setGravity(Gravity.BOTTOM);

        // Transparent background, we'll handle padding manually
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // The window itself is transparent, so only this dims the screen behind.
        window.setDimAmount(0.5f);

        // Handle insets to avoid overlapping with gesture nav bar
        // Insets arrive on the decor view but are applied to contentRoot.
        ViewCompat.setOnApplyWindowInsetsListener(
                window.getDecorView(),
                this::onApplyWindowInsets);
    }

    /** Hooks up button click listeners. */
    private void bindClickListeners() {
        final TextView closeBtn = findViewById(ViewIds.closeButton);
        final TextView openPolicyBtn = findViewById(ViewIds.policyButton);

        // Null checks let a layout lacking either button still open the dialog.
        if (closeBtn != null) closeBtn.setOnClickListener(this::onCloseClicked);
        if (openPolicyBtn != null) openPolicyBtn.setOnClickListener(this::onPolicyClicked);
    }

    /**
     * Applies bottom padding equal to the system navigation bar inset so the dialog's
     * content is not hidden behind gesture navigation.
     */
    @NonNull
    private WindowInsetsCompat onApplyWindowInsets(@NonNull View v, @NonNull WindowInsetsCompat insets) {
        final Insets systemInsets = insets.getInsets(WindowInsetsCompat.Type.navigationBars());
        final LinearLayout contentRoot = findViewById(ViewIds.contentRoot);
        // Posting defers the padding change until after the current inset dispatch.
        contentRoot.post(() -> applyBottomPadding(contentRoot, systemInsets));
        // Consumed, so child views receive no further insets.
        return WindowInsetsCompat.CONSUMED;
    }

    private static void applyBottomPadding(@NonNull LinearLayout contentRoot, @NonNull Insets insets) {
        // Replaces all padding; left, top and right are reset to zero.
        contentRoot.setPadding(0, 0, 0, insets.bottom);
    }

    private void onCloseClicked(@NonNull View ignored) {
        dismiss();
    }

    private void onPolicyClicked(@NonNull View ignored) {
        AppUtils.openUrl(getContext(), policyUrl);
        dismiss();
    }
}
