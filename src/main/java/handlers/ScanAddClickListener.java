/*
 * Handles ScanActivity clicks. Only action 1 does anything: it shares the adapter's selected items
 * as files under a wildcard MIME type, then passes that selection to the activity.
 */
package handlers;

import android.view.View;

import com.dorvitra.diskdigger.ui.activities.ScanActivity;

import java.io.File;
import java.util.ArrayList;

import model.MediaItem;
import utils.MediaFileOps;

/** ScanActivity's share button (action 1): shares the selected files, then clears the selection. */
public class ScanAddClickListener implements View.OnClickListener {
    private final ScanActivity activity;
    private final int action;

    public ScanAddClickListener(ScanActivity activity, int action) {
        this.activity = activity;
        this.action = action;
    }

    @Override
    public void onClick(View view) {
        // Any other action value makes the click do nothing.
        if (action != 1) {
            return;
        }
        ArrayList<MediaItem> selected = activity.adapter.getSelectedItems();
        ArrayList<File> files = new ArrayList<>();
        for (MediaItem item : selected) {
            files.add(new File(item.path));
        }
        // An empty selection still reaches shareFiles with an empty list.
        MediaFileOps.shareFiles(activity, files, "*/*");
        // selectedItems is replaced with exactly the shared items before onSelectionCleared runs,
        // so that callback sees what was just shared.
        activity.selectedItems.clear();
        activity.selectedItems.addAll(selected);
        activity.onSelectionCleared();
    }
}
