/*
 * Lists the folders of the category named in its argument, rebuilding the rows from
 * SendPermissionHelper.categories each time that list emits. A tap opens FileSelectionFragment for
 * the folder's position. Ticking a box selects the whole folder and pushes the selection to the
 * transfer.
 */
package selection

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import base.BaseActivity
import com.example.transferdatamodel.models.FoldersData
import com.galrifen.phoneswitch.R
import helpers.SendPermissionHelper

/** The folders of one category (argument "category"); each box selects a folder, a tap lists its files. */
class FolderSelectionFragment : Fragment() {
    private var folders: List<FoldersData> = emptyList()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_file_category, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val name = requireArguments().getString("category")
        // The row index is passed on as the folder position, which FileSelectionFragment looks up
        // in the same list. A toggle does not redraw here; the rows change only when categories
        // emits.
        val adapter = SelectionAdapter(onOpen = { index ->
            (activity as? BaseActivity)?.showFragment(FileSelectionFragment.of(name, index))
        }, onToggle = { index, checked ->
            val folder = folders.getOrNull(index) ?: return@SelectionAdapter
            SendPermissionHelper.setFolderSelected(folder, checked)
            activity?.let { selectionChanged(it) }
        })
        view.findViewById<RecyclerView>(R.id.rvCategories).apply {
            layoutManager = LinearLayoutManager(context)
            this.adapter = adapter
        }
        // An unknown category gives an empty folder list and so no rows.
        SendPermissionHelper.categories.observe(viewLifecycleOwner) { list ->
            folders = list.orEmpty().firstOrNull { it.categoryName == name }?.folderList.orEmpty()
            // Each folder row is enabled and shows its count through the plural, for example 12
            // items followed by the folder's size text.
            adapter.rows = folders.map { folder ->
                SelectionRow(folder.folderName.orEmpty(), resources.getQuantityString(R.plurals.items_size,
                    folder.totalItems.toInt(), folder.totalItems.toInt(), folder.totalSizeTxt), folder.isSelection, true)
            }
        }
    }

    companion object {
        fun of(category: String) = FolderSelectionFragment().apply { arguments = Bundle().apply { putString("category", category) } }
    }
}
