/*
 * Deletes the scan list's selected documents from storage once the user confirms. It then tells
 * the scanner to drop them from the results.
 */
package fb;

import android.view.View;

import com.dorvitra.diskdigger.ui.activities.ScanDocActivity;

import java.io.File;
import java.util.ArrayList;

import fragments.DeleteConfirmDialog;
import model.MediaItem;
import utils.MediaFileOps;

/** Deletes the selected documents after confirmation (start_button) and drops them from the scan. */
public class DeleteClickListener2 implements View.OnClickListener {
    private final ScanDocActivity activity;

    public DeleteClickListener2(ScanDocActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        ArrayList<MediaItem> selected = activity.adapter.getSelectedItems();
        // With nothing selected, no dialog appears.
        if (selected.isEmpty()) {
            return;
        }
        // The selection size is passed so the dialog can show how many files are affected.
        DeleteConfirmDialog.show(activity, confirmed -> {
            if (confirmed) {
                ArrayList<File> files = new ArrayList<>();
                for (MediaItem item : selected) {
                    files.add(new File(item.path));
                }
                MediaFileOps.deleteFiles(activity, files);
                // selectedList is replaced by this confirmation's selection, so the scanner
                // removes exactly these items.
                activity.selectedList.clear();
                activity.selectedList.addAll(selected);
                activity.scanner.deleteItems(activity.selectedList);
            }
        }, selected.size());
    }
}
