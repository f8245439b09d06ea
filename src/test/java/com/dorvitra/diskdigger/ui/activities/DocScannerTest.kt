/*
 * Checks DocScanner's date filter on four 100-byte PDFs stamped around the start of today, and
 * that the scan reports finishing exactly once.
 */
package com.dorvitra.diskdigger.ui.activities

import callbacks.ScanCallback
import loaders.DocScanner
import model.FilterOptions
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import utils.FileUtils

@RunWith(RobolectricTestRunner::class)
class DocScannerTest {
    @Test
    fun dateRangeStartsInclusiveAndTheEndDayCountsInFull() {
        val today = FileUtils.today().timeInMillis
        // The four files sit 1 ms before today, at today, at the last millisecond of today, and at
        // the start of tomorrow.
        put("Documents/yesterday.pdf", 0).setLastModified(today - 1)
        put("Documents/midnight.pdf", 0).setLastModified(today)
        put("Documents/tonight.pdf", 0).setLastModified(today + DAY - 1)
        put("Documents/tomorrow.pdf", 0).setLastModified(today + DAY)
        val finished = mutableListOf<String>()
        val scanner = DocScanner(object : ScanCallback {
            override fun onScanFinished() { finished += "done" }
        })
        scanner.scan(arrayOf(storage().path), null, FileUtils.ScanType.SCAN_DOC)
        waitForScan(scanner)
        assertEquals(listOf("done"), finished)

        // Equal start and end dates keep the whole of that day, so only the two files stamped
        // today pass.
        val todayOnly = FilterOptions().apply { startMillis = today; endMillis = today }
        assertEquals(setOf("midnight.pdf", "tonight.pdf"), names(scanner.filterItems(todayOnly)))
        // Two kept files of 100 bytes each give 200.
        assertEquals(200L, scanner.totalSize) // the size of what the filter kept
        // A default FilterOptions keeps all four files.
        assertEquals(4, scanner.filterItems(FilterOptions()).size)
    }
}
