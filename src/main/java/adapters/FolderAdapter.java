package adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.galrifen.phoneswitch.R;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;

import model.MediaItem;
import utils.FileUtils;

/**
 * Cells of found files. A tap opens the file, or toggles it once something is selected; a long
 * press starts the selection.
 */
public class FolderAdapter extends RecyclerView.Adapter<FolderAdapter.Holder> {

    /** The screens' names for the same events; each has an empty default. */
    public interface FolderItemListener {
        default void onItemClick(MediaItem item) {}

        default void previewItem(MediaItem item) {}

        default void onSelectionChanged(int count) {}

        /** The number of items after some were removed. */
        default void updateCount(int count) {}
    }

    public final ArrayList<MediaItem> items = new ArrayList<>();
    private final Context context;
    private final FolderItemListener listener;

    public FolderAdapter(Context context, FolderItemListener listener) {
        this.context = context;
        this.listener = listener;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_media, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        MediaItem item = items.get(position);
        holder.bind(item);
        holder.itemView.setOnClickListener(v -> {
            if (getSelectedCount() > 0) {
                toggle(item);
            } else {
                listener.onItemClick(item);
                listener.previewItem(item);
            }
        });
        holder.itemView.setOnLongClickListener(v -> {
            toggle(item);
            return true;
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    private void toggle(MediaItem item) {
        item.selected = !item.selected;
        notifyDataSetChanged();
        listener.onSelectionChanged(getSelectedCount());
    }

    public int getSelectedCount() {
        return getSelectedItems().size();
    }

    public ArrayList<MediaItem> getSelectedItems() {
        ArrayList<MediaItem> selected = new ArrayList<>();
        for (MediaItem item : items) {
            if (item.selected) {
                selected.add(item);
            }
        }
        return selected;
    }

    /** Selects every item, or none when all already are. */
    public void toggleAll() {
        boolean select = getSelectedCount() < items.size();
        for (MediaItem item : items) {
            item.selected = select;
        }
        notifyDataSetChanged();
        listener.onSelectionChanged(getSelectedCount());
    }

    /** Unselects these items and reports the new selection count. */
    public void deselect(ArrayList<MediaItem> unselect) {
        for (MediaItem item : unselect) {
            item.selected = false;
        }
        notifyDataSetChanged();
        listener.onSelectionChanged(getSelectedCount());
    }

    /** Unselects everything without reporting it (the screen is already leaving selection). */
    public void notifyEmpty() {
        for (MediaItem item : items) {
            item.selected = false;
        }
        notifyDataSetChanged();
    }

    public void clearSelection() {
        notifyEmpty();
    }

    public void clear() {
        items.clear();
        notifyDataSetChanged();
    }

    public void clearItems() {
        clear();
    }

    /** Rebinds the cells after the grid's column count changed. */
    public void applySpanCount(int spanCount) {
        notifyDataSetChanged();
    }

    /** Rebinds the list after it was refilled in place (from {@code position} on, here all of it). */
    public void refresh(int position) {
        notifyDataSetChanged();
    }

    public void removeItems(ArrayList<MediaItem> removed) {
        items.removeAll(removed);
        notifyDataSetChanged();
        listener.updateCount(items.size());
    }

    /** One cell: the picture (or a file icon), the name and a selection mark. */
    public static class Holder extends RecyclerView.ViewHolder {
        public final ImageView thumb;
        public final TextView name;
        public final View check;

        public Holder(View view) {
            super(view);
            thumb = view.findViewById(R.id.thumb);
            name = view.findViewById(R.id.name);
            check = view.findViewById(R.id.check);
        }

        public void bind(MediaItem item) {
            File file = new File(item.path);
            name.setText(file.getName());
            if (FileUtils.isImage(file.getName())) {
                Picasso.get().load(file).resize(256, 256).centerCrop().into(thumb);
            } else {
                thumb.setImageResource(file.isDirectory()
                        ? android.R.drawable.ic_menu_view : android.R.drawable.ic_menu_agenda);
            }
            check.setVisibility(item.selected ? View.VISIBLE : View.GONE);
        }
    }
}
