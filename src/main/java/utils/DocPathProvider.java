package utils;

import android.content.Context;
import android.os.Environment;

/** The folders a scan walks: the shared storage root. */
public final class DocPathProvider {
    private DocPathProvider() {
    }

    public static String[] getScanPaths(Context context) {
        return new String[]{Environment.getExternalStorageDirectory().getAbsolutePath()};
    }

    public static String[] getPaths(Context context) {
        return getScanPaths(context);
    }
}
