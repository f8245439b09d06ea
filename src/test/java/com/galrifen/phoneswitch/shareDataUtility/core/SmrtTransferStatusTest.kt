/*
 * Checks SmrtTransferStatus's per-key success and failure tallies and getCount on a fresh
 * instance.
 */
package com.galrifen.phoneswitch.shareDataUtility.core

import org.junit.Assert.assertEquals
import org.junit.Test

class SmrtTransferStatusTest {
    @Test
    fun successesAndFailuresAreCountedApart() {
        // The instance is shared, so a new one is installed first and the counts start from
        // nothing.
        SmrtTransferStatus.instance = SmrtTransferStatus()
        SmrtTransferStatus.incrementSuccess(3)
        SmrtTransferStatus.incrementSuccess(3)
        SmrtTransferStatus.incrementFailure(3)

        assertEquals(2, SmrtTransferStatus.instance.successCounts[3])
        assertEquals(null, SmrtTransferStatus.instance.failureCounts[3])
        assertEquals(1, SmrtTransferStatus.getCount(3))
        assertEquals(0, SmrtTransferStatus.getCount(4))
    }
}
