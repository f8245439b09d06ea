package com.evdadex.share.models;

import com.example.transferdatamodel.models.CategoryData;

import java.util.HashMap;

/**
 * One finished transfer in the history: who the other device was, which side this device was, and
 * the files by category ({@code sendDataMap}: category name to its folders and files; a category
 * that must be imported into a provider (Contacts, CallLogs, Messages, Calendar) has
 * {@code import} set until its import is done).
 */
public class TransferFileData {
    public String transferKey;
    public String deviceName;
    public boolean isSender;
    public long totalSize;
    public int totalFiles;
    public String transferDate;
    public HashMap<String, CategoryData> sendDataMap = new HashMap<>();
}
