package loaders;

import java.io.File;
import java.util.ArrayList;

import callbacks.ScanCallback;
import model.FilterOptions;
import model.MediaItem;
import utils.FileUtils;

/**
 * Walks the given folders on a worker thread and keeps the files of the asked kind and date range,
 * reporting each to its screen as it is found. The results stay here so that a new filter can be
 * applied without scanning again. Finds are added under this object's lock.
 */
public class DocScanner {
    private static final long DAY_MILLIS = 24L * 60 * 60 * 1000;

    public Thread scanThread;
    /** Size of the files kept so far, or of those the last filter kept. */
    public long totalSize;

    private final ScanCallback callback;
    private final ArrayList<MediaItem> results = new ArrayList<>();
    private FileUtils.ScanType scanType = FileUtils.ScanType.SCAN_IMAGES;
    private String[] roots = new String[0];
    private volatile Thread worker;
    private volatile boolean running;

    public DocScanner(ScanCallback callback) {
        this.callback = callback;
    }

    /** Starts a new scan (stopping one that runs); a null filter keeps every file of the kind. */
    public void scan(String[] paths, FilterOptions filter, FileUtils.ScanType type) {
        stop();
        FilterOptions options = filter != null ? filter : new FilterOptions();
        synchronized (this) {
            results.clear();
            totalSize = 0;
            roots = paths;
            scanType = type;
        }
        running = true;
        Thread thread = new Thread(() -> walk(paths, options), "recovery-scan");
        worker = thread;
        scanThread = thread;
        thread.start();
    }

    public void start(String[] paths, FilterOptions filter, FileUtils.ScanType type) {
        scan(paths, filter, type);
    }

    public boolean isRunning() {
        return running;
    }

    public boolean isScanning() {
        return running;
    }

    /** Stops a running scan; it then reports nothing more. */
    public void stop() {
        Thread thread = worker;
        worker = null;
        running = false;
        if (thread != null) {
            thread.interrupt();
        }
        scanThread = null;
    }

    private void walk(String[] paths, FilterOptions filter) {
        Thread self = Thread.currentThread();
        callback.onScanStarted();
        try {
            for (String path : paths) {
                visit(new File(path), filter, self);
            }
        } finally {
            if (worker == self) {
                running = false;
                if (!self.isInterrupted()) {
                    callback.onScanUpdated();
                    callback.onScanFinished();
                }
            }
        }
    }

    private void visit(File dir, FilterOptions filter, Thread self) {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (self.isInterrupted() || worker != self) {
                return;
            }
            if (file.isDirectory()) {
                if (filter.recursive) {
                    visit(file, filter, self);
                }
            } else if (matches(file.getName(), file.lastModified(), filter)) {
                MediaItem item = FileUtils.toMediaItem(file);
                long total;
                synchronized (this) {
                    if (worker != self) {
                        return;
                    }
                    results.add(item);
                    totalSize += item.size;
                    total = totalSize;
                }
                callback.onItemFound(total, item);
                callback.onFileFound(total, item);
            }
        }
    }

    /** The results that {@code filter} keeps, in the order found; totalSize becomes their size. */
    public synchronized ArrayList<MediaItem> filterItems(FilterOptions filter) {
        ArrayList<MediaItem> kept = new ArrayList<>();
        long total = 0;
        for (MediaItem item : results) {
            File file = new File(item.path);
            if (matches(file.getName(), item.lastModified, filter) && (filter.recursive || inRoot(file))) {
                kept.add(item);
                total += item.size;
            }
        }
        totalSize = total;
        return kept;
    }

    public ArrayList<MediaItem> applyFilter(FilterOptions filter) {
        return filterItems(filter);
    }

    /** Drops the items from the results (their files are the caller's business) and reports it. */
    public void removeItems(ArrayList<MediaItem> items) {
        synchronized (this) {
            for (MediaItem item : items) {
                if (results.remove(item)) {
                    totalSize -= item.size;
                }
            }
        }
        callback.onItemsRemoved();
        callback.onScanUpdated();
    }

    public void deleteItems(ArrayList<MediaItem> items) {
        removeItems(items);
    }

    /**
     * The kind rule (documents for a document scan; images, videos or both by the filter type for
     * an image scan) and the date rule (start inclusive, the end day counts in full).
     */
    private boolean matches(String name, long modified, FilterOptions filter) {
        boolean kind;
        if (scanType == FileUtils.ScanType.SCAN_DOC) {
            kind = FileUtils.isDocument(name);
        } else if (filter.type == 0) {
            kind = FileUtils.isImage(name);
        } else if (filter.type == 1) {
            kind = FileUtils.isVideo(name);
        } else {
            kind = FileUtils.isImage(name) || FileUtils.isVideo(name);
        }
        if (!kind || (filter.startMillis > 0 && modified < filter.startMillis)) {
            return false;
        }
        return filter.endMillis <= 0 || modified < filter.endMillis + DAY_MILLIS;
    }

    private boolean inRoot(File file) {
        for (String root : roots) {
            if (new File(root).getAbsolutePath().equals(file.getParentFile().getAbsolutePath())) {
                return true;
            }
        }
        return false;
    }
}
