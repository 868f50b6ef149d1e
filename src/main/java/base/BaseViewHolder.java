/*
 * Base for app-wall list holders, giving them helpers that wire clicks and set text while
 * tolerating views their row layout lacks.
 */
package base;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A list row of the in-house app wall, with the helpers its holders share.
 */
public abstract class BaseViewHolder extends RecyclerView.ViewHolder {

    protected BaseViewHolder(@NonNull View itemView) {
        super(itemView);
    }

    /** Views missing from the layout are skipped. */
    protected void setClickListener(View.OnClickListener listener, View... views) {
        for (View view : views) {
            if (view != null) view.setOnClickListener(listener);
        }
    }

    /**
     * Does nothing for a null view, so a row layout without this text view still binds.
     */
    protected void setText(TextView textView, String text) {
        if (textView != null) textView.setText(text);
    }
}
