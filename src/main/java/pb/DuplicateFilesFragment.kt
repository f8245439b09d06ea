/*
 * A tab base class whose subclasses supply the file extensions, the no-files title and the result
 * type. On first view creation it scans shared storage on a worker thread with DuplicateFinder,
 * then posts the groups to the main thread, where showGroups fills the adapter. Ticking files
 * enables the delete button, and confirmDelete leads to deleteSelected, which prunes the groups
 * and opens ResultAcitvity. The no-files screen opens at most once, after an empty scan, while the
 * tab is visible.
 */
package pb

import android.content.Intent
import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ProgressBar
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dorvitra.duplicatefileremover.NoFileActiviy
import com.dorvitra.duplicatefileremover.ResultAcitvity
import com.galrifen.phoneswitch.R
import rb.ResultKeys
import java.io.File

/**
 * A tab of the duplicate finder: scans the device's shared storage for files with the given
 * extensions, lists the groups of equal files, and deletes the ones the user ticks. A scan that
 * finds none opens the "no files" screen once this tab is the one shown.
 */
abstract class DuplicateFilesFragment(
    private val extensions: Set<String>,
    @StringRes private val noFileTitle: Int,
    private val resultType: ResultKeys.ResultType
) : Fragment() {
    /**
     * Each inner list holds files found equal. After a deletion, only groups with more than one
     * file are kept.
     */
    var groups: List<List<File>> = emptyList()
        private set
    /**
     * Kept across view recreation, so a rebuilt view shows the stored groups instead of scanning
     * again.
     */
    private var scanned = false
    /**
     * Ensures NoFileActiviy opens only once for this fragment instance, even if visibility changes
     * repeatedly.
     */
    private var emptyScreenShown = false
    private val adapter = DuplicateAdapter { updateDeleteButton() }
    /**
     * The scan thread posts its result here because views and the adapter are touched only on the
     * main thread.
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_duplicate_list, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val list = view.findViewById<RecyclerView>(R.id.duplicate_list)
        list.layoutManager = LinearLayoutManager(requireContext())
        list.adapter = adapter
        view.findViewById<Button>(R.id.duplicate_delete).setOnClickListener { confirmDelete() }
        updateDeleteButton()
        if (scanned) showGroups() else scan()
    }

    private fun scan() {
        view?.findViewById<ProgressBar>(R.id.duplicate_progress)?.visibility = View.VISIBLE
        view?.findViewById<TextView>(R.id.duplicate_status)?.setText(R.string.duplicate_scanning)
        val root = Environment.getExternalStorageDirectory()
        Thread {
            // If the view has gone by the time the result arrives, showGroups returns early, but
            // groups and scanned are still stored for the next onViewCreated.
            val found = DuplicateFinder.findDuplicates(DuplicateFinder.listFiles(root, extensions))
            mainHandler.post {
                groups = found
                scanned = true
                showGroups()
                openEmptyScreenIfShown()
            }
        }.start()
    }

    private fun showGroups() {
        val root = view ?: return
        root.findViewById<ProgressBar>(R.id.duplicate_progress).visibility = View.GONE
        root.findViewById<TextView>(R.id.duplicate_status).text =
            getString(R.string.duplicate_found, groups.size, groups.sumOf { it.size })
        adapter.setGroups(groups)
        updateDeleteButton()
    }

    private fun updateDeleteButton() {
        view?.findViewById<Button>(R.id.duplicate_delete)?.isEnabled = adapter.selected.isNotEmpty()
    }

    @Deprecated("Deprecated in Fragment")
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Either the scan finishing or the tab becoming visible can open the empty screen.
        // Whichever happens last passes every check.
        if (isVisibleToUser) openEmptyScreenIfShown()
    }

    @Suppress("DEPRECATION")
    private fun openEmptyScreenIfShown() {
        if (!scanned || groups.isNotEmpty() || emptyScreenShown || !isAdded || !userVisibleHint) return
        emptyScreenShown = true
        startActivity(
            Intent(requireContext(), NoFileActiviy::class.java)
                .putExtra("title_tool_bar", getString(noFileTitle))
        )
    }

    private fun confirmDelete() {
        val count = adapter.selected.size
        if (count == 0) return
        AlertDialog.Builder(requireContext())
            .setMessage(resources.getQuantityString(R.plurals.duplicate_delete_confirm, count, count))
            .setPositiveButton(R.string.duplicate_delete) { _, _ -> deleteSelected() }
            .setNegativeButton(android.R.string.cancel, null)
            .show()
    }

    private fun deleteSelected() {
        // A file counts as deleted when delete succeeds or when it no longer exists.
        val deleted = adapter.selected.filter { it.delete() || !it.exists() }.toSet()
        // For example, group [a,b,c] with a and b deleted leaves [c], which is dropped because one
        // file is no longer a duplicate.
        groups = groups.map { group -> group.filterNot { it in deleted } }.filter { it.size > 1 }
        adapter.selected.clear()
        showGroups()
        // The result screen opens only when at least one file was removed.
        if (deleted.isNotEmpty()) {
            startActivity(
                Intent(requireContext(), ResultAcitvity::class.java)
                    .putExtra(ResultKeys.KEY, resultType.id)
            )
        }
    }
}
