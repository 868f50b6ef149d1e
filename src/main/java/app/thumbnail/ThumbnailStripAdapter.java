package app.thumbnail;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.ListAdapter;

/**
 * Each row is one image URL string; every holder gets the same height and click listener.
 */
public class ThumbnailStripAdapter extends ListAdapter<String, ThumbnailViewHolder> {
    private final ThumbnailClickListener clickListener;
    private final int thumbnailHeight;

    public ThumbnailStripAdapter(int thumbnailHeight, ThumbnailClickListener clickListener) {
        super(new ThumbnailDiffCallback());
        this.thumbnailHeight = thumbnailHeight;
        this.clickListener = clickListener;
    }

    @Override
    public void onBindViewHolder(@NonNull ThumbnailViewHolder holder, int position) {
        holder.bindUrl(getItem(position));
    }

    @NonNull
    @Override
    public ThumbnailViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return ThumbnailViewHolder.create(parent, thumbnailHeight, clickListener);
    }

    /**
     * Takes no arguments, so the receiver cannot tell which thumbnail was clicked.
     */
    public interface ThumbnailClickListener {
        void onThumbnailClick();
    }

    /**
     * Both return true only when the two URLs are equal strings; neither may be null.
     */
    private static class ThumbnailDiffCallback extends DiffUtil.ItemCallback<String> {
        @Override
        public boolean areContentsTheSame(@NonNull String oldItem, @NonNull String newItem) {
            return oldItem.equals(newItem);
        }

        @Override
        public boolean areItemsTheSame(@NonNull String oldItem, @NonNull String newItem) {
            return oldItem.equals(newItem);
        }
    }
}
