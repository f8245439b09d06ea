package ya;

import android.content.Context;
import android.os.AsyncTask;

import com.evdadex.share.util.FileUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import model.MediaItem;

/**
 * Lists the received files of one folder (ReceivedFilesActivityNew), newest first, grouped by the
 * day they were written. With an image, video or audio {@code mediaType} (1, 2, 3 as
 * FileUtils.getMediaType counts) only files of that kind; with any other type every file.
 * The listener is called on the main thread.
 */
public class MediaLoadTask extends AsyncTask<Integer, ArrayList<MediaItem>, ArrayList<MediaItem>> {

    public interface LoadListener {
        void onProgress(ArrayList<MediaItem> mediaItemList);

        void onLoaded(ArrayList<MediaItem> mediaItemList, ArrayList<List<MediaItem>> groups);
    }

    private final LoadListener listener;
    private final int mediaType;
    private final String mediaDirectory;
    private final ArrayList<List<MediaItem>> groups = new ArrayList<>();

    public MediaLoadTask(Context context, LoadListener listener, int mediaType, String mediaDirectory) {
        this.listener = listener;
        this.mediaType = mediaType;
        this.mediaDirectory = mediaDirectory;
    }

    /** A group's header: its day and its size, e.g. "Monday  May 06, 2024  (4)". */
    public static String header(List<MediaItem> group) {
        String day = new SimpleDateFormat("EEEE  MMM dd, yyyy", Locale.getDefault()).format(new Date(group.get(0).lastModified));
        return day + "  (" + group.size() + ")";
    }

    @Override
    protected ArrayList<MediaItem> doInBackground(Integer... params) {
        ArrayList<MediaItem> items = new ArrayList<>();
        File[] files = mediaDirectory == null ? null : new File(mediaDirectory).listFiles();
        if (files == null) {
            return items;
        }
        for (File file : files) {
            if (file.isFile() && (mediaType < 1 || mediaType > 3 || FileUtils.getMediaType(file) == mediaType)) {
                items.add(new MediaItem(file.getAbsolutePath(), file.length(), file.lastModified()));
            }
        }
        items.sort((a, b) -> Long.compare(b.lastModified, a.lastModified));
        publishProgress(items);
        long day = -1;
        for (MediaItem item : items) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(item.lastModified);
            long itemDay = calendar.get(Calendar.YEAR) * 1000L + calendar.get(Calendar.DAY_OF_YEAR);
            if (itemDay != day) {
                groups.add(new ArrayList<>());
                day = itemDay;
            }
            groups.get(groups.size() - 1).add(item);
        }
        return items;
    }

    @SafeVarargs
    @Override
    protected final void onProgressUpdate(ArrayList<MediaItem>... values) {
        listener.onProgress(values[0]);
    }

    @Override
    protected void onPostExecute(ArrayList<MediaItem> items) {
        listener.onLoaded(items, groups);
    }
}
