package model;

import java.io.Serializable;

/**
 * What a scan keeps: FilterActivity edits it and returns it under "key_filter_data" to both scan
 * screens.
 */
public class FilterOptions implements Serializable {
    /** -1 none chosen, 0 images, 1 videos, 2 all (a document scan keeps documents whatever it is). */
    public int type = -1;
    /** 0 full, 1 one month, 2 three months, 3 six months, 4 one year, 5 custom. */
    public int range;
    /** Bounds on the last-modified time; 0 leaves that side open. The end day counts in full. */
    public long startMillis;
    public long endMillis;
    /** Whether sub-folders of the scanned folders count. */
    public boolean recursive = true;
    /**
     * ScanDocActivity's names: it prints the three options and gives its list 4 - layoutMode
     * columns. FilterActivity sets none of them, so the document list keeps one column.
     */
    public int sortOption;
    public int dateOption;
    public int sizeOption;
    public int layoutMode = 3;
}
