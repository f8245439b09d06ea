package com.evdadex.share.models;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * A sender's transfer that stopped before its end (paused or cut off): the list it was sending,
 * each entry marked {@code transferred} when the receiver had it, and the bytes sent per path.
 */
public class PauseData {
    public String key;
    public String date;
    public String deviceName;
    public ArrayList<FileData> fileList = new ArrayList<>();
    public HashMap<String, Long> transferMap = new HashMap<>();

    public ArrayList<FileData> getFileList() {
        return fileList;
    }

    public HashMap<String, Long> getTransferMap() {
        return transferMap;
    }
}
