package com.evdadex.share.models;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * A history entry as stored by {@code ya.TransferHistoryStore} under {@code lastTransferDate}:
 * the transfers under their keys (one list per key, its first element the transfer).
 */
public class TransferDataHistory {
    private String lastTransferDate;
    private HashMap<String, ArrayList<TransferFileData>> listMap = new HashMap<>();

    public String getLastTransferDate() {
        return lastTransferDate;
    }

    public void setLastTransferDate(String lastTransferDate) {
        this.lastTransferDate = lastTransferDate;
    }

    public Map<String, ArrayList<TransferFileData>> getListMap() {
        return listMap;
    }

    public void setListMap(HashMap<String, ArrayList<TransferFileData>> listMap) {
        this.listMap = listMap;
    }
}
