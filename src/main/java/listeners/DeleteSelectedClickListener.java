/*
 * Takes the adapter's selection and asks for confirmation, passing its count. On yes it deletes
 * those files, sets restoredAny, removes the items from the activity's loader and ends selection
 * mode.
 */
package listeners;

import android.view.View;

import com.dorvitra.diskdigger.ui.activities.RestoredActivity;

import java.io.File;
import java.util.ArrayList;

import fragments.DeleteConfirmDialog;
import model.MediaItem;
import utils.MediaFileOps;

/** Deletes the selected restored files after confirmation. */
public class DeleteSelectedClickListener implements View.OnClickListener {
    private final RestoredActivity activity;

    public DeleteSelectedClickListener(RestoredActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        ArrayList<MediaItem> selected = activity.adapter.getSelectedItems();
        // An empty selection opens no dialog.
        if (selected.isEmpty()) {
            return;
        }
        DeleteConfirmDialog.show(activity, confirmed -> {
            if (confirmed) {
                ArrayList<File> files = new ArrayList<>();
                for (MediaItem item : selected) {
                    files.add(new File(item.path));
                }
                MediaFileOps.deleteFiles(activity, files);
                activity.restoredAny = true;
                activity.loader.removeItems(selected);
                activity.exitSelectionMode();
            }
        }, selected.size());
    }
}
