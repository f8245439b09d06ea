/*
 * Deletes, shares and rescans files on shared storage for the recovery screens. refreshMedia uses
 * an application context kept by attach and does nothing before attach is called. deleteFiles and
 * shareFiles use the calling activity instead. Deleted paths are passed to the media scanner, and
 * shared files go out as FileProvider content URIs with read access granted.
 */
package utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.galrifen.phoneswitch.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** Deleting, sharing and media-store refreshes of the files the recovery screens show. */
public final class MediaFileOps {
    /**
     * getUriForFile throws when no provider is declared with this authority or the file lies
     * outside its configured paths.
     */
    public static final String AUTHORITY = "com.galrifen.phoneswitch.provider";
    private static Context appContext;

    private MediaFileOps() {
    }

    /** Keeps the application context for {@link #refreshMedia(String)}. */
    public static void attach(Context context) {
        // The application context is kept so the static field holds no activity.
        appContext = context.getApplicationContext();
    }

    public static void refreshMedia(String path) {
        if (appContext != null && path != null) {
            MediaScannerConnection.scanFile(appContext, new String[]{path}, null, null);
        }
    }

    /** Deletes the files and tells the media store; a toast says when some could not be deleted. */
    public static void deleteFiles(Activity activity, ArrayList<File> files) {
        ArrayList<String> deleted = new ArrayList<>();
        for (File file : files) {
            // Only files that were actually deleted are scanned. A failed delete leaves the file
            // in place and is counted below.
            if (file.delete()) {
                deleted.add(file.getAbsolutePath());
            }
        }
        if (!deleted.isEmpty()) {
            MediaScannerConnection.scanFile(activity.getApplicationContext(), deleted.toArray(new String[0]), null, null);
        }
        // One toast covers any number of failures, e.g. 5 files with 2 left undeleted.
        if (deleted.size() < files.size()) {
            Toast.makeText(activity, R.string.delete_failed, Toast.LENGTH_SHORT).show();
        }
    }

    /** Offers the files to other apps through the app's FileProvider. */
    public static void shareFiles(Activity activity, List<File> files, String mimeType) {
        // An empty list starts nothing.
        if (files.isEmpty()) {
            return;
        }
        ArrayList<Uri> uris = new ArrayList<>();
        for (File file : files) {
            uris.add(FileProvider.getUriForFile(activity, AUTHORITY, file));
        }
        Intent send;
        // One file goes as a single stream and several as a list, as each send action expects.
        if (uris.size() == 1) {
            send = new Intent(Intent.ACTION_SEND).putExtra(Intent.EXTRA_STREAM, uris.get(0));
        } else {
            send = new Intent(Intent.ACTION_SEND_MULTIPLE).putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
        }
        // One type covers all the files. The read grant lets the chosen app open the content URIs.
        send.setType(mimeType).addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivity(Intent.createChooser(send, activity.getString(R.string.share_via)));
    }
}
