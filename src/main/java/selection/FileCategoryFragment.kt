/*
 * Shows each category from SendPermissionHelper.categories as one SelectionAdapter row and
 * rebuilds the rows whenever that list emits. The categories field keeps the list the rows were
 * built from, so a row index picks the same category in both callbacks. Ticking a box changes the
 * shared selection, pushes it to the transfer through selectionChanged, then redraws the list.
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
import com.example.transferdatamodel.models.CategoryData
import com.galrifen.phoneswitch.R
import helpers.SendPermissionHelper

/** The categories the user can send; the box selects a whole category, a tap opens its folders. */
class FileCategoryFragment : Fragment() {
    private var categories: List<CategoryData> = emptyList()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_file_category, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // A stale index falls out through getOrNull, and opening also needs a category name. The
        // rebuild after a toggle is posted, so it runs after the check box callback returns rather
        // than resetting the list inside it.
        val adapter = SelectionAdapter(
            onOpen = { index ->
                val name = categories.getOrNull(index)?.categoryName ?: return@SelectionAdapter
                (activity as? BaseActivity)?.showFragment(FolderSelectionFragment.of(name))
            },
            onToggle = { index, checked ->
                val category = categories.getOrNull(index) ?: return@SelectionAdapter
                SendPermissionHelper.setCategorySelected(category, checked)
                activity?.let { selectionChanged(it) }
                view.post { refresh(view) }
            },
        )
        view.findViewById<RecyclerView>(R.id.rvCategories).apply {
            layoutManager = LinearLayoutManager(context)
            this.adapter = adapter
        }
        // Rows are rebuilt on every emission, including the current value delivered when observing
        // starts.
        SendPermissionHelper.categories.observe(viewLifecycleOwner) { refresh(view) }
    }

    private fun refresh(view: View) {
        val list = view.findViewById<RecyclerView>(R.id.rvCategories)
        // A loading category shows the loading text and a disabled box. A finished category with
        // no items is disabled too, so it can be neither opened nor ticked. The plural gets the
        // item count twice, once as the quantity and once as a format argument, followed by the
        // size text.
        categories = SendPermissionHelper.categories.value.orEmpty()
        (list.adapter as SelectionAdapter).rows = categories.map { category ->
            SelectionRow(categoryLabel(view.context, category.categoryName),
                if (category.isLoading) getString(R.string.loading)
                else resources.getQuantityString(R.plurals.items_size, category.totalItems.toInt(), category.totalItems.toInt(),
                    category.totalSizeTxt),
                category.isSelection, !category.isLoading && category.totalItems > 0)
        }
    }
}
