package loaders;

import android.content.Context;

import com.dorvitra.diskdigger.ui.activities.RestoredActivity;

import java.util.ArrayList;

import callbacks.ConfirmCallback;
import model.MediaItem;

/** The files of the restore folder that RestoredActivity lists, with their total size. */
public class RestoredLoader {
    public final Context context;
    public final ArrayList<MediaItem> items = new ArrayList<>();
    public long totalSize;

    public RestoredLoader(RestoredActivity activity) {
        this.context = activity;
    }

    /** Drops the items from the list and the grid and reports the new count or the empty state. */
    public void removeItems(ArrayList<MediaItem> removed) {
        RestoredActivity activity = (RestoredActivity) context;
        for (MediaItem item : removed) {
            if (items.remove(item)) {
                totalSize -= item.size;
            }
        }
        activity.adapter.items.removeAll(removed);
        activity.adapter.selectedCount = activity.adapter.getSelectedItems().size();
        activity.adapter.notifyDataSetChanged();
        ConfirmCallback screen = activity;
        if (items.isEmpty()) {
            screen.showEmptyState();
        } else {
            screen.updateCount(totalSize);
        }
    }
}
