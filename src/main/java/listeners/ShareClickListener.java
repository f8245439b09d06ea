/*
 * Shares the image shown in the preview screen through MediaFileOps as a single-file list with an
 * image MIME type.
 */
package listeners;

import android.view.View;

import com.dorvitra.diskdigger.ui.activities.ImagePreview;

import java.io.File;
import java.util.Collections;

import utils.MediaFileOps;

public class ShareClickListener implements View.OnClickListener {
    private final ImagePreview activity;

    public ShareClickListener(ImagePreview activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // With no path, nothing is loaded to share, so the click does nothing.
        if (activity.filePath != null) {
            MediaFileOps.shareFiles(activity, Collections.singletonList(new File(activity.filePath)), "image/*");
        }
    }
}
