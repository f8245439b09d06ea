package utils;

import android.content.Context;
import android.os.Build;
import android.os.Environment;

import com.evdadex.share.models.FileData;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import model.MediaItem;

/**
 * File kinds, the restore folder and the day arithmetic of the photo-recovery tool; the files of
 * the transfer (the list file a sender sends first, the received folder). Sizes are formatted by
 * {@code com.evdadex.share.util.FileUtils.formatFileSize}.
 */
public final class FileUtils {
    /** Folder on shared storage that received files go into, one sub-folder per category. */
    public static final String RECEIVED_FOLDER = "Smart Switch";
    private static final Gson GSON = new Gson();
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

    /**
     * Writes the list of files to send as JSON into a temporary file, with the list's total size
     * on every entry. Returns null for an empty list (nothing to send) or when it cannot be
     * written.
     */
    public static File createTransferListFile(ArrayList<FileData> files) {
        if (files == null || files.isEmpty()) {
            return null;
        }
        long total = 0;
        for (FileData file : files) {
            total += file.fileSize;
        }
        for (FileData file : files) {
            file.totalFileSize = total;
        }
        try {
            File listFile = File.createTempFile("transfer_list", ".json");
            try (Writer writer = new FileWriter(listFile)) {
                GSON.toJson(files, writer);
            }
            return listFile;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /** Reads a list file; null when it is not a list of files. */
    public static List<FileData> readTransferList(File listFile) {
        try (Reader reader = new FileReader(listFile)) {
            return GSON.fromJson(reader, new TypeToken<ArrayList<FileData>>() {}.getType());
        } catch (Exception e) {
            return null;
        }
    }

    /** The device's model name, with its maker in front when the model does not already say it. */
    public static String getDefaultUserName() {
        String maker = Build.MANUFACTURER == null ? "" : Build.MANUFACTURER;
        String model = Build.MODEL == null ? "Phone" : Build.MODEL;
        if (maker.isEmpty() || model.toLowerCase(Locale.ROOT).startsWith(maker.toLowerCase(Locale.ROOT))) {
            return model;
        }
        return Character.toUpperCase(maker.charAt(0)) + maker.substring(1) + " " + model;
    }

    /** The folder files of {@code category} are received into (made when missing). */
    public static File receivedFolder(String category) {
        File folder = new File(new File(Environment.getExternalStorageDirectory(), RECEIVED_FOLDER),
                category == null || category.isEmpty() ? "Others" : category);
        folder.mkdirs();
        return folder;
    }

    /** {@code name} in {@code folder}, or "name (n).ext" with the first free n when it is taken. */
    public static File uniqueFile(File folder, String name) {
        String safe = new File(name == null || name.isEmpty() ? "file" : name).getName();
        File file = new File(folder, safe);
        int dot = safe.lastIndexOf('.');
        String base = dot > 0 ? safe.substring(0, dot) : safe;
        String ext = dot > 0 ? safe.substring(dot) : "";
        for (int n = 1; file.exists(); n++) {
            file = new File(folder, base + " (" + n + ")" + ext);
        }
        return file;
    }

    private static String extension(String name) {
        int dot = name.lastIndexOf('.');
        return dot < 0 ? "" : name.substring(dot + 1).toLowerCase(Locale.ROOT);
    }
}
