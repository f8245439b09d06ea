/*
 * Copies each selected file into Pictures/Restored on shared storage and asks the media index to
 * pick up each copy. It then reports how many copies succeeded along with the folder path.
 */
package listeners;

import android.os.Environment;
import android.view.View;
import android.widget.Toast;

import com.dorvitra.diskdigger.ui.activities.RestoredActivity;
import com.galrifen.phoneswitch.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import model.MediaItem;
import utils.MediaFileOps;

/**
 * Puts copies of the selected restored files back into the gallery (Pictures/Restored), leaving
 * the restore folder as it is.
 */
public class RestoreClickListener implements View.OnClickListener {
    private final RestoredActivity activity;

    public RestoreClickListener(RestoredActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        File target = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Restored");
        int copied = 0;
        for (MediaItem item : activity.adapter.getSelectedItems()) {
            File source = new File(item.path);
            File copy = new File(target, source.getName());
            // A name already taken in the folder gets a current-millisecond prefix, so an earlier
            // copy is not overwritten; for example photo.jpg becomes <millis>_photo.jpg.
            if (copy.exists()) {
                copy = new File(target, System.currentTimeMillis() + "_" + source.getName());
            }
            // Failed copies are skipped and not counted, so the toast's count can be lower than
            // the selection.
            if (copyFile(source, copy)) {
                MediaFileOps.refreshMedia(copy.getAbsolutePath());
                copied++;
            }
        }
        Toast.makeText(activity, activity.getString(R.string.restore_done, copied, target.getAbsolutePath()),
                Toast.LENGTH_LONG).show();
        // Set even when no file was copied.
        activity.restoredAny = true;
        activity.exitSelectionMode();
    }

    /**
     * Creates the target folder if needed, streams the file in 8 KB blocks, and gives the copy the
     * source's modified time. Any IOException returns false.
     */
    public static boolean copyFile(File source, File copy) {
        copy.getParentFile().mkdirs();
        try (InputStream in = new FileInputStream(source); OutputStream out = new FileOutputStream(copy)) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            copy.setLastModified(source.lastModified());
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
