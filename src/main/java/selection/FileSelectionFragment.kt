/*
 * Lists the files of one folder, found by category name and folder position in
 * SendPermissionHelper.categories each time that list emits. Ticking a file updates the shared
 * selection and the transfer, then redraws the list. Tapping a file in Images, Videos or Audio
 * launches the matching preview through a result launcher. A preview that reports a deleted path
 * has that file dropped from the selection.
 */
package selection

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.example.transferdatamodel.models.FoldersData
import com.galrifen.phoneswitch.R
import com.galrifen.phoneswitch.ui.activities.preview.AudioPreview
import com.galrifen.phoneswitch.ui.activities.preview.ImagePreview
import com.galrifen.phoneswitch.ui.activities.preview.VideoPreview
import helpers.SendPermissionHelper

/**
 * The files of one folder (arguments "category" and "folder", its position in the category): each
 * box selects a file, a tap on a picture, video or song opens its preview.
 */
class FileSelectionFragment : Fragment() {
    /**
     * Stays null until categories emits a list holding this category and folder position; until
     * then, toggles and opens do nothing.
     */
    private var folder: FoldersData? = null

    // a preview's delete answers with the deleted path
    private val preview = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        SendPermissionHelper.removeFile(result.data?.getStringExtra("deleted") ?: return@registerForActivityResult)
        // Runs after removeFile for any result code, so the transfer gets the shortened selection.
        // A result with no "deleted" path returns before either step.
        activity?.let { selectionChanged(it) }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_file_category, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val category = requireArguments().getString("category")
        val position = requireArguments().getInt("folder")
        // A toggle looks up the file by its row index in the current folder, and an unloaded
        // folder or a stale index is ignored. The rebuild is posted so it runs after the box's
        // callback returns.
        val adapter = SelectionAdapter(onOpen = { index -> open(category, position, index) }, onToggle = { index, checked ->
            val folder = folder ?: return@SelectionAdapter
            SendPermissionHelper.setFileSelected(folder, folder.fileDataList?.getOrNull(index) ?: return@SelectionAdapter, checked)
            activity?.let { selectionChanged(it) }
            view.post { refresh(view) }
        })
        view.findViewById<RecyclerView>(R.id.rvCategories).apply {
            layoutManager = LinearLayoutManager(context)
            this.adapter = adapter
        }
        // A missing category, or a position past the end of its folders, leaves folder null, which
        // shows an empty list.
        SendPermissionHelper.categories.observe(viewLifecycleOwner) { list ->
            folder = list.orEmpty().firstOrNull { it.categoryName == category }?.folderList?.getOrNull(position)
            refresh(view)
        }
    }

    /**
     * Every file row is enabled, and a null name or size text shows as empty.
     */
    private fun refresh(view: View) {
        (view.findViewById<RecyclerView>(R.id.rvCategories).adapter as SelectionAdapter).rows =
            folder?.fileDataList.orEmpty().map { SelectionRow(it.fileName.orEmpty(), it.totalSizeTxt.orEmpty(), it.isSelection, true) }
    }

    /** The preview of the file at [index], with the extras the previews read; other kinds have none. */
    private fun open(category: String?, position: Int, index: Int) {
        // The extras repeat the path under two keys. They also carry the category's index in
        // SendPermissionHelper.MEDIA (-1 when it is absent), plus the folder and file positions.
        val file = folder?.fileDataList?.getOrNull(index) ?: return
        // Any other category, or a null one, returns without opening a preview.
        val screen = when (category) {
            "Images" -> ImagePreview::class.java
            "Videos" -> VideoPreview::class.java
            "Audio" -> AudioPreview::class.java
            else -> return
        }
        // AudioPreview reads the file as "FilePath"
        preview.launch(Intent(requireContext(), screen).putExtra("path", file.filePath).putExtra("FilePath", file.filePath)
            .putExtra("key", category).putExtra("categoryType", SendPermissionHelper.MEDIA.indexOf(category))
            .putExtra("folderPositition", position).putExtra("filePositition", index).putExtra("is_single_sharing", false))
    }

    companion object {
        /**
         * The folder is passed as its position in the category's folderList, not by name.
         */
        fun of(category: String?, folder: Int) = FileSelectionFragment().apply {
            arguments = Bundle().apply { putString("category", category); putInt("folder", folder) }
        }
    }
}
