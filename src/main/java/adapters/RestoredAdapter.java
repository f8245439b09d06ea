/*
 * Renders MediaItem cells with FolderAdapter's holder and drives the hosting RestoredActivity
 * directly: its selectionLayout's visibility decides whether a tap selects or previews, its
 * toolbar shows the count, and its pendingItem receives the item being previewed. The context
 * passed in must be a RestoredActivity, or the constructor's cast throws. selectedCount is a
 * running tally kept by toggle and selectAll rather than recounted from the items' flags.
 */
package adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dorvitra.diskdigger.ui.activities.ImagePreview;
import com.dorvitra.diskdigger.ui.activities.RestoredActivity;
import com.galrifen.phoneswitch.R;

import java.util.ArrayList;

import model.MediaItem;

/**
 * Cells of the restore folder. A tap opens the preview (remembering the item), or toggles it while
 * the selection bar shows; a long press opens the selection bar.
 */
public class RestoredAdapter extends RecyclerView.Adapter<FolderAdapter.Holder> {

    public interface SelectionListener {
        void exitSelectionMode();
    }

    public final ArrayList<MediaItem> items = new ArrayList<>();
    /**
     * Public, so code that changes items' selected flags elsewhere has to set this to match.
     */
    public int selectedCount;
    private final RestoredActivity activity;
    private final SelectionListener listener;

    public RestoredAdapter(Context context, SelectionListener listener) {
        this.activity = (RestoredActivity) context;
        this.listener = listener;
    }

    @NonNull
    @Override
    public FolderAdapter.Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new FolderAdapter.Holder(LayoutInflater.from(activity).inflate(R.layout.item_media, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull FolderAdapter.Holder holder, int position) {
        MediaItem item = items.get(position);
        holder.bind(item);
        holder.itemView.setOnClickListener(v -> {
            // The bar's visibility, not selectedCount, picks the mode, so while the bar shows a
            // tap toggles even with nothing selected.
            if (activity.selectionLayout.getVisibility() == View.VISIBLE) {
                toggle(item);
            } else {
                activity.pendingItem = item;
                ImagePreview.startPreview(activity, item.path, false);
            }
        });
        holder.itemView.setOnLongClickListener(v -> {
            // Showing the bar before toggling makes the long-pressed item the first selection; a
            // long press on an already selected item unselects it and can end the selection.
            activity.selectionLayout.setVisibility(View.VISIBLE);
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
        // With two selected, tapping a third gives 3; tapping a selected one takes the tally back
        // down by one.
        selectedCount += item.selected ? 1 : -1;
        notifyDataSetChanged();
        // At zero the listener is asked to leave selection; this adapter does not hide the bar
        // itself.
        if (selectedCount == 0) {
            listener.exitSelectionMode();
        } else {
            showSelectionTitle();
        }
    }

    /** Opens the selection bar with every item selected. */
    public void selectAll() {
        activity.selectionLayout.setVisibility(View.VISIBLE);
        for (MediaItem item : items) {
            item.selected = true;
        }
        // Set to the item count rather than added to, since some items may already have been
        // selected; with no items it is 0 yet the bar still opens.
        selectedCount = items.size();
        notifyDataSetChanged();
        showSelectionTitle();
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

    private void showSelectionTitle() {
        activity.toolbar.setTitle(activity.getString(R.string.found_images_title, selectedCount));
    }
}
