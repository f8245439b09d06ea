package adapters

import android.app.Activity
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.evdadex.share.activity.ReceivedFilesActivityNew
import com.evdadex.share.util.FileUtils
import com.example.transferdatamodel.models.CategoryData
import com.galrifen.phoneswitch.R
import selection.categoryLabel
import session.TransferSession

/**
 * The categories of one received transfer ([key]). A category imported into a provider
 * (Contacts, CallLogs, Messages, Calendar) has an Import button while its import is pending, which
 * asks [listener]; a tap on a file category opens its received files (ReceivedFilesActivityNew).
 * [fromTransferHistory] says where the screen was opened from (the rows are the same).
 */
class ReceivedFilesAdapter(
    private val activity: Activity,
    val key: String,
    private val categories: ArrayList<CategoryData>,
    private val listener: ImportListener,
    val fromTransferHistory: Boolean,
) : RecyclerView.Adapter<ReceivedFilesAdapter.Holder>() {

    interface ImportListener {
        /** [type] is the category's name (it contains CallLogs, Contacts, Messages or Calendar). */
        fun onImportRequested(index: Int, type: String)
    }

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val name: TextView = view.findViewById(R.id.tvCategoryName)
        val info: TextView = view.findViewById(R.id.tvCategoryInfo)
        val action: TextView = view.findViewById(R.id.btnImport)
    }

    override fun getItemCount() = categories.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(LayoutInflater.from(parent.context).inflate(R.layout.item_received_category, parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val category = categories[position]
        val name = category.categoryName.orEmpty()
        holder.name.text = categoryLabel(activity, name)
        holder.info.text = activity.getString(R.string.received_category_info, category.totalItems.toInt(),
            FileUtils.formatFileSize(category.totalSize))
        val imported = name in TransferSession.IMPORTED
        holder.action.visibility = if (imported) View.VISIBLE else View.GONE
        holder.action.isEnabled = category.import
        holder.action.setText(if (category.import) R.string.import_action else R.string.imported)
        holder.action.setOnClickListener { listener.onImportRequested(holder.bindingAdapterPosition, name) }
        holder.itemView.setOnClickListener(if (imported) null else View.OnClickListener { openFiles(category) })
    }

    /** The received files of [category] in their folder, grouped by date. */
    private fun openFiles(category: CategoryData) {
        val folder = category.folderList?.firstOrNull() ?: return
        activity.startActivityForResult(Intent(activity, ReceivedFilesActivityNew::class.java)
            .putExtra("mediaType", MEDIA_TYPES[category.categoryName] ?: OTHER)
            .putExtra("mediaDirectory", folder.folderPath)
            .putExtra("fileType", categoryLabel(activity, category.categoryName))
            .putExtra("fileCount", category.totalItems.toInt()), REQUEST_FILES)
    }

    companion object {
        const val REQUEST_FILES = 1003

        /** FileUtils.getMediaType codes of the file categories; the others hold several kinds (14). */
        const val OTHER = 14
        private val MEDIA_TYPES = mapOf("Images" to 1, "Videos" to 2, "Audio" to 3, "Apps" to 4)
    }
}
