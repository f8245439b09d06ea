package utils;

import android.content.Context;

import java.io.File;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

import model.MediaItem;

/** File kinds, the restore folder and the day arithmetic of the photo-recovery tool. */
public final class FileUtils {
    public enum ScanType { SCAN_IMAGES, SCAN_DOC }

    private static final Set<String> IMAGES = new HashSet<>(Arrays.asList(
            "jpg", "jpeg", "png", "gif", "webp", "bmp", "heic", "heif"));
    private static final Set<String> VIDEOS = new HashSet<>(Arrays.asList(
            "mp4", "3gp", "mkv", "webm", "avi", "mov"));
    private static final Set<String> DOCUMENTS = new HashSet<>(Arrays.asList(
            "pdf", "doc", "docx", "xls", "xlsx", "ppt", "pptx", "txt", "rtf", "odt", "ods", "odp", "csv"));

    private FileUtils() {
    }

    /** The app's own folder of restored files (created when missing). */
    public static String getRestoreDir(Context context) {
        File dir = context.getExternalFilesDir("Restored");
        if (dir == null) {
            dir = new File(context.getFilesDir(), "Restored");
        }
        dir.mkdirs();
        return dir.getAbsolutePath();
    }

    /** The start of today. */
    public static Calendar today() {
        Calendar day = Calendar.getInstance();
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        day.set(Calendar.MILLISECOND, 0);
        return day;
    }

    public static MediaItem toMediaItem(File file) {
        return new MediaItem(file.getAbsolutePath(), file.length(), file.lastModified());
    }

    public static boolean isImage(String name) {
        return IMAGES.contains(extension(name));
    }

    public static boolean isVideo(String name) {
        return VIDEOS.contains(extension(name));
    }

    public static boolean isDocument(String name) {
        return DOCUMENTS.contains(extension(name));
    }

    private static String extension(String name) {
        int dot = name.lastIndexOf('.');
        return dot < 0 ? "" : name.substring(dot + 1).toLowerCase(Locale.ROOT);
    }
}
