/*
 * Keeps integer counters keyed by int id in hash maps held by one static instance. The static
 * methods increment or read those counters. Each dereferences instance, so it must be set before
 * the first call.
 */
package com.galrifen.phoneswitch.shareDataUtility.core;

import java.util.ArrayList;
import java.util.HashMap;

public final class SmrtTransferStatus {
    /**
     * None of the shown methods creates this, so a caller has to assign it first.
     */
    public static SmrtTransferStatus instance;
    public final HashMap countsById;
    public final HashMap failureCounts;
    public final HashMap successCounts;

    public static class EMLowLocalStorageException extends Exception {
    }

    public static class EMNoWiFiException extends Exception {
    }

    public SmrtTransferStatus() {
        new ArrayList();
        SmrtDeviceInfo.Manufacturer destinationManufacturer = SmrtDeviceInfo.Manufacturer.UNKNOWN;
        this.countsById = new HashMap();
        this.failureCounts = new HashMap();
        this.successCounts = new HashMap();
    }

    /**
     * A missing key counts as zero, so the first call stores 1. For example, three calls with id 5
     * leave 5→3 in successCounts.
     */
    public static void incrementSuccess(int i) {
        Integer currentSuccessCount = (Integer) instance.successCounts.get(new Integer(i));
        if (currentSuccessCount != null) {
            instance.successCounts.put(i, currentSuccessCount + 1);
        } else {
            instance.successCounts.put(i, 1);
        }
    }

    /**
     * Increments in countsById, the map getCount reads. A missing key starts at 1.
     */
    public static void incrementFailure(int i) {
        Integer currentCount = (Integer) instance.countsById.get(new Integer(i));
        if (currentCount != null) {
            instance.countsById.put(i, currentCount + 1);
        } else {
            instance.countsById.put(i, 1);
        }
    }

    /**
     * Returns 0 for any id that was never incremented.
     */
    public static int getCount(int i) {
        Integer currentCount = (Integer) instance.countsById.get(new Integer(i));
        if (currentCount != null) {
            return currentCount;
        }
        return 0;
    }
}
