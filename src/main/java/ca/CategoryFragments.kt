package ca

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ListView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.example.transferdatamodel.models.CategoryData
import com.example.transferdatamodel.models.FoldersData
import com.galrifen.phoneswitch.R
import com.galrifen.phoneswitch.singlesharing.ui.activities.MainActivity
import da.MainViewModel

/** The home's first page: the stored transfers. */
typealias HistoryFragment = fragments.TransferHistoryFragment

/**
 * A home page of one category ([category]): its folders on shared storage with their file
 * counts, as the home's [MainViewModel] holds them; a tapped folder opens on the home.
 */
open class CategoryFragment(private val category: String) : Fragment() {
    private var folders: List<FoldersData> = emptyList()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_category, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        view.findViewById<ListView>(R.id.lvFolders).setOnItemClickListener { _, _, position, _ ->
            val folder = folders[position]
            (activity as? MainActivity)?.openFolderFragment(folder.folderPath, folder.folderName, category)
        }
        show(ViewModelProvider(requireActivity())[MainViewModel::class.java].modelData.value)
    }

    /** Lists this category's folders of [data] (nothing yet while it is null). */
    fun show(data: Map<String, CategoryData>?) {
        val view = view ?: return
        folders = data?.get(category)?.folderList.orEmpty()
        val rows = folders.map { resources.getQuantityString(R.plurals.home_folder_row, it.totalItems.toInt(), it.folderName, it.totalItems) }
        view.findViewById<ListView>(R.id.lvFolders).adapter = ArrayAdapter(requireContext(), android.R.layout.simple_list_item_1, rows)
        view.findViewById<TextView>(R.id.tvFoldersEmpty).apply {
            setText(if (data == null) R.string.home_loading else R.string.home_no_files)
            visibility = if (rows.isEmpty()) View.VISIBLE else View.GONE
        }
    }
}

class ImagesFragment : CategoryFragment("Images")

class VideosFragment : CategoryFragment("Videos")

class AudioFragment : CategoryFragment("Audio")

class DocumentsFragment : CategoryFragment("Documents")
