package model;

import java.io.Serializable;

/** One file found by a scan or listed from a folder. */
public class MediaItem implements Serializable {
    public String path;
    public long size;
    public long lastModified;
    public boolean selected;

    public MediaItem(String path, long size, long lastModified) {
        this.path = path;
        this.size = size;
        this.lastModified = lastModified;
    }
}
