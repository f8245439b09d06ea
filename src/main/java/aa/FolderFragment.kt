package aa

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ListView
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.galrifen.phoneswitch.R
import helpers.SendPermissionHelper
import java.io.File

/**
 * One folder of a home category page (arguments "folder_path", "folder_name", "category_name"):
 * the folder's files of that category. Tapping files checks them; while any is checked the page is
 * in selection mode, which the home's Back drops.
 */
class FolderFragment : Fragment() {
    val isSelectionMode: Boolean
        get() = view?.findViewById<ListView>(R.id.lvFolderFiles)?.checkedItemCount?.let { it > 0 } ?: false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_folder, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val args = requireArguments()
        val category = args.getString("category_name")
        view.findViewById<TextView>(R.id.tvFolderName).text = args.getString("folder_name")
        val files = File(args.getString("folder_path").orEmpty()).listFiles().orEmpty()
            .filter { it.isFile && !it.name.startsWith(".") && SendPermissionHelper.categoryOf(it) == category }
            .sortedBy { it.name.lowercase() }
        view.findViewById<ListView>(R.id.lvFolderFiles).apply {
            choiceMode = ListView.CHOICE_MODE_MULTIPLE
            adapter = ArrayAdapter(requireContext(), android.R.layout.simple_list_item_multiple_choice, files.map { it.name })
        }
    }
}
