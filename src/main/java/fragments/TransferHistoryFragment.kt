/*
 * Lists stored transfers in a RecyclerView and opens ReceivedFilesActivity for the tapped one. The
 * list is rebuilt from TransferHistoryStore on each onStart, not kept across visits. The
 * pending-category argument both narrows the list and picks the empty text and the flag passed to
 * the opened screen.
 */
package fragments

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.evdadex.share.models.TransferFileData
import com.evdadex.share.util.FileUtils
import com.galrifen.phoneswitch.R
import com.galrifen.phoneswitch.ui.activities.ReceivedFilesActivity
import ya.TransferHistoryStore

/**
 * The stored transfers, newest first; a tap opens one's received files. With the argument
 * [ARG_PENDING] (a category name) only the transfers whose import of that category is still
 * pending (the paused imports screen's pages).
 */
class TransferHistoryFragment : Fragment() {
    /**
     * Read from the arguments on every access. Null means the full history mode.
     */
    private val pendingCategory: String? get() = arguments?.getString(ARG_PENDING)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_transfer_history, container, false)

    /** Read again on every return: an import done meanwhile leaves the pending list. */
    override fun onStart() {
        super.onStart()
        // Normally non-null here, because onStart follows onCreateView. The return only skips the
        // rebuild when there is no view.
        val view = view ?: return
        // The store is initialised with a context before it is read.
        TransferHistoryStore.init(requireContext())
        // Each stored entry becomes the first transfer listed under its own lastTransferDate key.
        // Entries with no such key or an empty list are dropped. In pending mode, a transfer whose
        // map has no entry for the category gives null and is excluded.
        val transfers = TransferHistoryStore.getAll().mapNotNull { it.listMap[it.lastTransferDate]?.firstOrNull() }
            .filter { transfer -> pendingCategory?.let { transfer.sendDataMap[it]?.import == true } ?: true }
        view.findViewById<TextView>(R.id.tvHistoryEmpty).apply {
            // The same TextView serves both modes, and only its text changes.
            setText(if (pendingCategory == null) R.string.history_empty else R.string.pending_imports_empty)
            visibility = if (transfers.isEmpty()) View.VISIBLE else View.GONE
        }
        view.findViewById<RecyclerView>(R.id.rvHistory).apply {
            // A new layout manager and adapter are set on every start, so the rows show the
            // freshly read list.
            layoutManager = LinearLayoutManager(context)
            adapter = HistoryAdapter(transfers)
        }
    }

    private fun open(transfer: TransferFileData) {
        // isFromPendingImport is true only when this fragment was created through pending().
        startActivity(Intent(requireContext(), ReceivedFilesActivity::class.java)
            .putExtra("key", transfer.transferKey)
            .putExtra("fromTransferHistory", true)
            .putExtra("isFromPendingImport", pendingCategory != null))
    }

    /**
     * It is inner so that binding can use the fragment's getString and open.
     */
    private inner class HistoryAdapter(private val transfers: List<TransferFileData>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun getItemCount() = transfers.size

        /**
         * A bare anonymous holder. Binding looks the child views up by id each time.
         */
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = object : RecyclerView.ViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.item_transfer_history, parent, false)) {}

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val transfer = transfers[position]
            val view = holder.itemView
            view.findViewById<TextView>(R.id.tvHistoryDevice).text = getString(
                if (transfer.isSender) R.string.history_sent_to else R.string.history_received_from, transfer.deviceName)
            view.findViewById<TextView>(R.id.tvHistoryDate).text = transfer.transferDate
            view.findViewById<TextView>(R.id.tvHistoryInfo).text = getString(R.string.received_category_info,
                transfer.totalFiles, FileUtils.formatFileSize(transfer.totalSize))
            // The listener is replaced on each bind, so a recycled row opens the transfer now
            // shown in it.
            view.setOnClickListener { open(transfer) }
        }
    }

    companion object {
        /**
         * Set only through pending() in the code shown.
         */
        const val ARG_PENDING = "pending_category"

        /** The transfers whose import of [category] is pending. */
        @JvmStatic
        fun pending(category: String) = TransferHistoryFragment().apply { arguments = Bundle().apply { putString(ARG_PENDING, category) } }
    }
}
