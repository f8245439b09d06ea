package listeners;

/** Told whether the user's selection holds any file when the user wants to go on. */
public interface FileSelectionListener {
    void onFilesSelected(boolean filesSelected);
}
