/*
 * Keeps transfer-wide state in one static instance that every static method reads and writes:
 * transport mode, error code, added accounts, cellular-data permissions, per-item-type counts of
 * transferred and failed items, pause state, timing and backup details. initialize() must run
 * before any other call, since each method dereferences mInstance, and calling it again resets all
 * state to defaults. The two raiseException methods check connectivity and free storage before
 * transfer work and throw the nested exceptions so callers can stop; the network check also
 * reports pause and resume through the dispatcher.
 */
package com.galrifen.phoneswitch.app.core;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.StatFs;
import android.util.Log;

import com.galrifen.phoneswitch.app.interfaces.SmrtAsyncTasksCallbacksDispatcher;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SmrtTransferStatus {
    /**
     * Thrown by raiseExceptionIfNetworkNotAllowed when there is no connected WiFi network and
     * cellular data is not permitted.
     */
    public static class EMNoWiFiException extends Exception
    {
        public EMNoWiFiException(String message) {
            super(message);
        }
    }

    /**
     * Thrown by raiseExceptionIfInsufficientStorageSpace when free space is smaller than the
     * requested byte count.
     */
    public static class EMLowLocalStorageException extends Exception {
        public EMLowLocalStorageException(String message) {
            super(message);
        }
    }

    /**
     * Null until initialize() runs, so any earlier static call fails with a NullPointerException.
     */
    static SmrtTransferStatus mInstance;
    int mErrorCode = 1;
    private ArrayList <String> mEmailAccountAddresses = new ArrayList<String>();
    private SmrtTransferStats.EMTransportMode mTransportMode = SmrtTransferStats.EMTransportMode.UNKNOWN;
    private int mAddedAccountTotal = 0;

    boolean mUserAllowedDataOverCellular = false;
    boolean mAllowDataOverCellular = false;
    /**
     * Each of these maps is keyed by an item type integer; a missing key reads as 0 or false in
     * the getters below.
     */
    private Map<Integer, Integer> mTransferredFilesMap = new HashMap<Integer, Integer>();
    private Map<Integer, Integer> mNotTransferredFilesMap = new HashMap<Integer, Integer>();
    private  Map<Integer, Boolean> mTotalFailureMap = new HashMap<Integer, Boolean>();
    /**
     * Set only by the network check, so that pause and resume are each reported once per change
     * rather than on every call.
     */
    private boolean mPaused = false;
    String mSourceDeviceType = "unknown";
    long mBytesTransferred = 0;
    /**
     * Zero means no transfer has started yet; setStartTransfer relies on this to keep only the
     * first start time.
     */
    long mStartTimeStamp = 0;
    private boolean mGoogleBackupInProgress = false;
    private String mGoogleBackupFolderId;
    private String mGoogleUserName;
    private boolean mQrCodeWifiDirectMode = false;


    enum EMTransferStatus { SUCCESS, GENERAL_FAILURES, PERMISSION_FAILURES };


    public static void initialize()
    {
        // Replaces the whole instance, so counters, account lists, flags and the pause state all
        // return to their initial values.
        mInstance = new SmrtTransferStatus();
    }

    public static void setTransportMode(SmrtTransferStats.EMTransportMode transportMode)
    {
        mInstance.mTransportMode = transportMode;
    }

    public static SmrtTransferStats.EMTransportMode getTransportMode()
    {
        return mInstance.mTransportMode;
    }

    public static void setError(int errorCode)
    {
        mInstance.mErrorCode = errorCode;
    }

    // Always reports the fixed error code, whatever was set
    public static int getError(Context c, boolean append)
    {
        return 1212;
    }

    public static void addAddedAccount()
    {
        mInstance.mAddedAccountTotal++;
    }

    public static int getAddedAccountCount()
    {
        return mInstance.mAddedAccountTotal;
    }

    public static void addEmailAccountAddress(String accountAddress)
    {
        mInstance.mEmailAccountAddresses.add(accountAddress);
    }

    public static List<String> getEmailAccountAddresses()
    {
        // Returns the instance's own list, so changes the caller makes to it are seen by later
        // calls.
        return mInstance.mEmailAccountAddresses;
    }

    public static void setAutoAllowCellularData(boolean allowCellularData)
    {
        mInstance.mAllowDataOverCellular = allowCellularData;
    }

    public static void setUserAllowCellularData(boolean allowCellularData)
    {
        mInstance.mUserAllowedDataOverCellular = allowCellularData;
    }

    public static boolean userAllowedDataOverCellular()
    {
        return mInstance.mUserAllowedDataOverCellular;
    }

    /**
     * The user's choice overrides the automatic setting: if the user allowed cellular data, the
     * automatic flag is not consulted.
     */
    public static boolean allowDataOverCellular()
    {
        if (mInstance.mUserAllowedDataOverCellular) return true;
        else return mInstance.mAllowDataOverCellular;
    }

    public static void setItemsTransferred(int transferredItemType, int totalTransferred)
    {
        mInstance.mTransferredFilesMap.put(transferredItemType, totalTransferred);
    }

    public static void setItemsNotTransferred(int transferredItemType, int totalNotTransferred)
    {
        mInstance.mNotTransferredFilesMap.put(transferredItemType, totalNotTransferred);
    }

    /**
     * Starts a missing type at 1 and otherwise adds one, e.g. three calls for type 5 leave a count
     * of 3, while a later setItemsTransferred(5, 10) overwrites it with 10.
     */
    public static void addItemTransferred(int transferredItemType)
    {
        Integer totalTransferred = mInstance.mTransferredFilesMap.get(new Integer(transferredItemType));
        if (totalTransferred != null) {
            mInstance.mTransferredFilesMap.put(transferredItemType, totalTransferred+1);
        }
        else {
            mInstance.mTransferredFilesMap.put(transferredItemType, 1);
        }
    }

    public static void addItemNotTransferred(int transferredItemType)
    {
        Integer totalNotTransferred = mInstance.mNotTransferredFilesMap.get(new Integer(transferredItemType));
        if (totalNotTransferred != null) {
            mInstance.mNotTransferredFilesMap.put(transferredItemType, totalNotTransferred+1);
        }
        else {
            mInstance.mNotTransferredFilesMap.put(transferredItemType, 1);
        }
    }

    public static void setTotalFailure(int transferredItemType)
    {

        mInstance.mTotalFailureMap.put(transferredItemType,true);
    }

    public static void clearTotalFailures()
    {
        mInstance.mTotalFailureMap.clear();
    }

    /**
     * A type never passed to setTotalFailure, or removed by clearTotalFailures, reports false.
     */
    public static boolean getTotalFailure(int type)
    {
        Boolean retVal = mInstance.mTotalFailureMap.get(type);
        if (retVal != null) {
            return retVal.booleanValue();
        } else {
            return false;
        }
    }

    public static int getItemsTransferred(int transferredItemType)
    {
        Integer totalTransferred = mInstance.mTransferredFilesMap.get(new Integer(transferredItemType));
        if (totalTransferred != null) {
            return totalTransferred;
        }
        else return 0;
    }

    public static int getItemsNotTransferred(int transferredItemType)
    {
        Integer totalNotTransferred = mInstance.mNotTransferredFilesMap.get(new Integer(transferredItemType));
        if (totalNotTransferred != null) {
            return totalNotTransferred;
        }
        else return 0;
    }

    public static boolean getPausedStatus()
    {
        return mInstance.mPaused;
    }

    /**
     * Call this before each network step; it either returns normally or throws, and it notifies
     * the dispatcher only when the paused state changes.
     */
    public static void raiseExceptionIfNetworkNotAllowed(ConnectivityManager connManager, SmrtAsyncTasksCallbacksDispatcher callbacksDispatcher) throws EMNoWiFiException
    {
        // Check the available network type
        NetworkInfo networkInfo = connManager.getActiveNetworkInfo();
        // A missing active network counts as not connected, and a connected cellular or other
        // non-WiFi network also fails this test.
        boolean isWiFiConnected = networkInfo != null && networkInfo.isConnected() && networkInfo.getType() == ConnectivityManager.TYPE_WIFI;

        if (!isWiFiConnected && !allowDataOverCellular())
        {
            Log.d("Smart ShareIt", "Cellular not permitted");

            // Sends TRANSFER_PAUSED only on the change into the paused state: with no WiFi, the
            // first call notifies and throws, and a second call throws without notifying.
            if (!mInstance.mPaused)
            {
                Log.d("Smart ShareIt", "Sending paused status");
                mInstance.mPaused = true;
                SmrtTransferStats stats = new SmrtTransferStats();
                stats.mOperationType = SmrtTransferStats.EMOperationType.TRANSFER_PAUSED;
                callbacksDispatcher.onProgressChange(stats);
            }

            Log.d("Smart ShareIt", "*** Network not allowed - raising exception");
            throw new EMNoWiFiException("No WiFi connection and user not allowed transfer over cellular");
        }
        else if (mInstance.mPaused)
        {
            // Reached when the network is acceptable again after a pause, so TRANSFER_RESUMED goes
            // out once and later calls do nothing until the next pause.
            Log.d("Smart ShareIt", "Sending unpaused status");
            mInstance.mPaused = false;
            SmrtTransferStats stats = new SmrtTransferStats();
            stats.mOperationType = SmrtTransferStats.EMOperationType.TRANSFER_RESUMED;
            callbacksDispatcher.onProgressChange(stats);
        }

    }

    public static void raiseExceptionIfInsufficientStorageSpace(String path, long bytesToWrite) throws EMLowLocalStorageException
    {
        StatFs fs = new StatFs(Environment.getExternalStorageDirectory().getPath());
        // Both factors are widened to long before multiplying, so a result such as 4096 bytes
        // times 1,000,000 blocks is not cut to the int range.
        long availableBytes = ((long)fs.getBlockSize()) * ((long)fs.getAvailableBlocks());

        // Equal values pass, e.g. 500 free bytes with 500 to write does not throw.
        if (availableBytes < bytesToWrite)
        {
            throw new EMLowLocalStorageException("Free storage space is below the threshold - fail with low disk space");
        }
    }

    public static void setSourceDeviceType(String deviceType)
    {
        mInstance.mSourceDeviceType = deviceType;
    }

    public static void setStartTransfer()
    {
        // Later calls keep the first timestamp until initialize() resets it to zero.
        if(mInstance.mStartTimeStamp == 0) {
            mInstance.mStartTimeStamp = System.currentTimeMillis();
        }
    }

    public static void addBytesTransferred(long bytes)
    {
        mInstance.mBytesTransferred += bytes;
    }


    public static void setGoogleBackupInProgress(Context context, String folderId, String userName) {
        // Only the first call records the folder id and user name; later calls are ignored until
        // initialize() resets the flag.
        if (!mInstance.mGoogleBackupInProgress) {
            mInstance.mGoogleBackupInProgress = true;
            mInstance.mGoogleBackupFolderId = folderId;
            mInstance.mGoogleUserName = userName;
        }
    }

    public static boolean getGoogleBackupStarted() {
        return mInstance.mGoogleBackupInProgress;
    }

    public static String getGoogleBackupFolderId() {
        return mInstance.mGoogleBackupFolderId;
    }

    public static boolean qrCodeWifiDirectMode() {
        return mInstance.mQrCodeWifiDirectMode;
    }

    public static void setQrCodeWifiDirectMode(boolean wifiDirectMode) {
        mInstance.mQrCodeWifiDirectMode = wifiDirectMode;
    }

}
