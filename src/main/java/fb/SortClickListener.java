/*
 * Collects the adapter's selected documents as files and hands them to the share sheet.
 */
package fb;

import android.view.View;

import com.dorvitra.diskdigger.ui.activities.ScanDocActivity;

import java.io.File;
import java.util.ArrayList;

import model.MediaItem;
import utils.MediaFileOps;

/** The share button of the result bar (filter_button): shares the selected documents. */
public class SortClickListener implements View.OnClickListener {
    private final ScanDocActivity activity;

    public SortClickListener(ScanDocActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        ArrayList<File> files = new ArrayList<>();
        for (MediaItem item : activity.adapter.getSelectedItems()) {
            files.add(new File(item.path));
        }
        // The wildcard MIME type covers a selection mixing document kinds; an empty selection
        // still reaches shareFiles.
        MediaFileOps.shareFiles(activity, files, "*/*");
    }
}
