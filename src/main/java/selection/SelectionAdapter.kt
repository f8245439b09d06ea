/*
 * A list adapter shared by the three selection screens, plus two helpers. Screens hand the adapter
 * SelectionRows and get row positions back through onOpen and onToggle, which they map to their
 * own data. categoryLabel turns a category name into the string shown for it. selectionChanged
 * hands the current selection to TransferManager and tells the activity whether anything is
 * selected.
 */
package selection

import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import base.BaseActivity
import com.galrifen.phoneswitch.R
import helpers.SendPermissionHelper
import listeners.FileSelectionListener
import oa.TransferManager

/** One row of a selection list: a category or a folder, with its count and size. */
class SelectionRow(val label: String, val info: String, val checked: Boolean, val enabled: Boolean)

/** A list of [SelectionRow]s; a tap on a row opens it, its check box selects it. */
class SelectionAdapter(
    private val onOpen: (Int) -> Unit,
    private val onToggle: (Int, Boolean) -> Unit,
) : RecyclerView.Adapter<SelectionAdapter.Holder>() {

    /**
     * Replacing the list redraws every row; no diff is made between the old and new rows.
     */
    var rows: List<SelectionRow> = emptyList()
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val name: TextView = view.findViewById(R.id.tvItemName)
        val info: TextView = view.findViewById(R.id.tvItemInfo)
        val check: CheckBox = view.findViewById(R.id.cbItem)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(LayoutInflater.from(parent.context).inflate(R.layout.item_file_category, parent, false))

    override fun getItemCount() = rows.size

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val row = rows[position]
        holder.name.text = row.label
        holder.info.text = row.info
        // The old listener is removed before isChecked is set, so restoring a recycled box's state
        // does not report a toggle for this row.
        holder.check.setOnCheckedChangeListener(null)
        holder.check.isChecked = row.checked
        holder.check.isEnabled = row.enabled
        // bindingAdapterPosition is read at click time, so it follows moved rows; for a row being
        // removed it is NO_POSITION (-1).
        holder.check.setOnCheckedChangeListener { _, checked -> onToggle(holder.bindingAdapterPosition, checked) }
        // A disabled row ignores taps and its box is disabled, so it can be neither opened nor
        // toggled.
        holder.itemView.setOnClickListener { if (row.enabled) onOpen(holder.bindingAdapterPosition) }
    }
}

/** The category's name as shown. */
fun categoryLabel(context: Context, name: String?): String = context.getString(when (name) {
    "Images" -> R.string.category_images
    "Videos" -> R.string.category_videos
    "Audio" -> R.string.category_audio
    "Documents" -> R.string.category_documents
    "Apps" -> R.string.category_apps
    "Contacts" -> R.string.category_contacts
    "CallLogs" -> R.string.category_call_logs
    "Messages" -> R.string.category_messages
    "Calendar" -> R.string.category_calendar
    else -> R.string.category_others
})

/** The selection changed: the transfer gets the selected files and the send screen is told. */
fun selectionChanged(activity: Activity) {
    // Set on every call, so TransferManager holds the activity that made the latest change.
    TransferManager.context = activity
    val files = SendPermissionHelper.selectedFiles()
    TransferManager.instance.select(files)
    // A non-empty selection notifies a FileSelectionListener host, and an empty one calls
    // proceedToShare(false, ...) on a BaseActivity host. A host of neither type gets no call.
    if (files.isNotEmpty()) (activity as? FileSelectionListener)?.onFilesSelected(true)
    else (activity as? BaseActivity)?.proceedToShare(false, activity)
}
