/*
 * Shows ImageItems in a RecyclerView and diffs each newly submitted list by item url, so only
 * changed rows rebind. Every view holder gets the same click listener when it is created, and
 * binding just hands the item at that position to the holder.
 */
package adapter;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.ListAdapter;

import java.util.List;

import model.ImageItem;
import ui.viewholder.ImageAdViewHolder;

/**
 * An ad's screenshot strip; a tap on any image goes to the one listener.
 */
public class ImageAdapter extends ListAdapter<ImageItem, ImageAdViewHolder> {
    private final OnImageClickListener listener;

    public ImageAdapter(OnImageClickListener listener) {
        // Identity and contents both reduce to url equality, so two items with the same url count
        // as one unchanged row.
        super(new DiffUtil.ItemCallback<ImageItem>() {
            @Override
            public boolean areItemsTheSame(@NonNull ImageItem oldItem, @NonNull ImageItem newItem) {
                return oldItem.url.equals(newItem.url);
            }

            @Override
            public boolean areContentsTheSame(@NonNull ImageItem oldItem, @NonNull ImageItem newItem) {
                return oldItem.url.equals(newItem.url);
            }
        });
        this.listener = listener;
    }

    public void setItems(List<ImageItem> items) {
        // submitList diffs asynchronously and swaps the list in when done, so getItem can still
        // see the old list right after this returns.
        submitList(items);
    }

    @NonNull
    @Override
    public ImageAdViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The listener is fixed at creation, so every row reports to the same one, and the call
        // carries no position or url.
        return ImageAdViewHolder.create(parent, listener);
    }

    @Override
    public void onBindViewHolder(@NonNull ImageAdViewHolder holder, int position) {
        holder.bind(getItem(position));
    }

    public interface OnImageClickListener {
        void onImageClick();
    }
}
