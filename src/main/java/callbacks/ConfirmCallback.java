package callbacks;

/** What {@link loaders.RestoredLoader} reports to its screen after files are removed. */
public interface ConfirmCallback {
    void showEmptyState();

    void updateCount(long totalSize);
}
