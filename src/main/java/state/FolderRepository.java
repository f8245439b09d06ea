package state;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;

import model.MediaItem;
import utils.FileUtils;

/** Reads the entries of a folder for FolderActivity. */
public class FolderRepository {
    public static FolderRepository instance;

    /** The folder's files and sub-folders by name; none when the path is not a readable folder. */
    public ArrayList<MediaItem> load(String folder) {
        ArrayList<MediaItem> entries = new ArrayList<>();
        File[] files = folder == null ? null : new File(folder).listFiles();
        if (files != null) {
            Arrays.sort(files, Comparator.comparing(File::getName, String.CASE_INSENSITIVE_ORDER));
            for (File file : files) {
                entries.add(FileUtils.toMediaItem(file));
            }
        }
        return entries;
    }
}
