/*
 * Opens FolderActivity with a "folder_path" extra and reads the file names of the FolderAdapter
 * items shown for that folder.
 */
package com.dorvitra.diskdigger.ui.activities

import android.content.Intent
import androidx.recyclerview.widget.RecyclerView
import adapters.FolderAdapter
import com.galrifen.phoneswitch.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import java.io.File

@RunWith(RobolectricTestRunner::class)
class FolderActivityTest {
    private fun listed(folder: File): List<String> {
        val activity = Robolectric.buildActivity(FolderActivity::class.java,
            Intent().putExtra("folder_path", folder.path)).setup().get()
        val adapter = activity.findViewById<RecyclerView>(R.id.recyclerView).adapter as FolderAdapter
        return adapter.items.map { File(it.path).name }
    }

    @Test
    fun listsTheGivenFolder() {
        fillStorage()
        // Documents holds report.pdf and the subfolder old. Only those two direct entries are
        // listed, in this order, and sheet.xlsx inside old is not.
        assertEquals(listOf("old", "report.pdf"), listed(File(storage(), "Documents")))
        // A folder with nothing in it gives an empty list.
        assertEquals(emptyList<String>(), listed(File(storage(), "EmptyFolder")))
    }
}
