package callbacks;

import model.MediaItem;

/**
 * What {@link loaders.DocScanner} reports, from its worker thread while scanning. The image and the
 * document screens listen under different names, so each event is reported under both; every
 * method has an empty default.
 */
public interface ScanCallback {
    default void onScanStarted() {}

    /** One more file kept; {@code totalSize} is the size of all kept so far. */
    default void onItemFound(long totalSize, MediaItem item) {}

    default void onFileFound(long totalSize, MediaItem item) {}

    /** The results changed as a whole: the scan ended or items were removed. */
    default void onScanUpdated() {}

    default void onScanFinished() {}

    default void onItemsRemoved() {}
}
