package com.evdadex.share.models;

import java.util.Locale;

/**
 * One file of a transfer, as the sender lists it for the receiver (the list file is these entries
 * as JSON). {@code totalFileSize} is the size of the whole list, the same on every entry.
 */
public class FileData {
    /** Rate the time estimate assumes (local Wi-Fi). */
    public static final long ESTIMATED_BYTES_PER_SECOND = 5L * 1024 * 1024;

    public String filePath;
    public String fileName;
    public long fileSize;
    /** Category name as the selection screen and the received-files screen know it (Images, Contacts...). */
    public String categoryName;
    public String folderName;
    public String mimeType;
    public String packageName;
    public long totalFileSize;
    /** Sent and confirmed in an earlier, paused run of the same transfer. */
    public boolean transferred;
    /** Key of the paused transfer this entry was saved under (null for a new transfer). */
    public String transferKey;

    public FileData() {
    }

    public FileData(String filePath, String fileName, long fileSize, String categoryName, String folderName) {
        this.filePath = filePath;
        this.fileName = fileName;
        this.fileSize = fileSize;
        this.categoryName = categoryName;
        this.folderName = folderName;
    }

    public long getTotalFileSize() {
        return totalFileSize;
    }

    /** Estimated time for the whole list at {@link #ESTIMATED_BYTES_PER_SECOND}, as m:ss. */
    public String getEstimateTime() {
        long seconds = (totalFileSize + ESTIMATED_BYTES_PER_SECOND - 1) / ESTIMATED_BYTES_PER_SECOND;
        return String.format(Locale.ENGLISH, "%d:%02d", seconds / 60, seconds % 60);
    }
}
