package listeners;

/**
 * Result of a permission request made through {@code base.BaseActivity}. Implementers override the
 * names they use; each has an empty default.
 */
public interface PermissionListener {
    /** Storage is readable: the file selection can start. */
    default void initFileSelection() {}

    default void startFileSelection() {}

    default void onPermissionGranted() {}

    default void onPermissionDenied() {}
}
