/*
 * Shows one app entry in a list row. create inflates the row layout. The constructor finds the
 * title, icon and container views and registers this holder as the container's click handler. bind
 * stores the item and fills the title and icon, and a click on the container passes the most
 * recently bound item to the callback.
 */
package ui.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import ads.api.RewardedShowCallback;
import ads.nativead.AppResult;
import app.ui.ViewUtils;

import res.Ids;
import res.Layouts;

import base.BaseViewHolder;

public class ItemViewHolder extends BaseViewHolder implements View.OnClickListener {
    private final TextView titleView;
    private final ImageView iconView;
    private final RewardedShowCallback listener;

    public ItemViewHolder(View view, RewardedShowCallback listener) {
        super(view);
        this.listener = listener;
        titleView = view.findViewById(Ids.title);
        iconView = view.findViewById(Ids.icon);

        LinearLayout container = view.findViewById(Ids.container);
        setClickListener(this, container);
    }
    /**
     * Set by bind; onClick passes whatever was bound last, or null if the row is clicked before
     * any bind.
     */
    private AppResult item;

    public static ItemViewHolder create(ViewGroup parent, RewardedShowCallback listener) {
        Context ctx = parent.getContext();
        View itemView = LayoutInflater.from(ctx).inflate(Layouts.item_app, parent, false);
        return  new ItemViewHolder(itemView, listener);
    }

    public void bind(AppResult item) {
        this.item = item;
        setText(titleView, item.title);
        ViewUtils.loadImage(iconView, item.iconUrl);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == Ids.container && listener != null) {
            listener.onAdClicked(item);
        }
    }
}
