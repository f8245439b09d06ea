/*
 * Shows the transfer that TransferManager currently holds: a bytes line, a files-done count and
 * one row per pending file. Two LiveData of the manager, observed for the view's lifetime, both
 * lead to one full refresh that rewrites both texts and redraws every row. The adapter reads the
 * manager's session again on each call, so rows always follow whatever session the manager holds
 * at that moment.
 */
package transferui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.galrifen.phoneswitch.R
import oa.TransferManager
import com.evdadex.share.util.FileUtils.formatFileSize

/** Progress of the running transfer: bytes moved of all, files done, and each file's state. */
open class TransferProgressFragment : Fragment() {
    private lateinit var manager: TransferManager

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_transfer_progress, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        TransferManager.context = requireActivity()
        manager = TransferManager.instance
        val list = view.findViewById<RecyclerView>(R.id.rvTransferFiles)
        list.layoutManager = LinearLayoutManager(context)
        list.adapter = FilesAdapter()
        // Both observers call the same refresh, so a change to either value redraws everything.
        // Tying them to viewLifecycleOwner ends the updates once the view is destroyed.
        manager.transferredText.observe(viewLifecycleOwner) { refresh(view) }
        manager.transferProgress.observe(viewLifecycleOwner) { refresh(view) }
    }

    private fun refresh(view: View) {
        val session = manager.session
        view.findViewById<TextView>(R.id.tvTransferBytes).text = manager.transferredText.value
        // With no session the count is blank. Otherwise, with 3 of 7 pending files done,
        // files_done is filled with 3 and 7.
        view.findViewById<TextView>(R.id.tvTransferFiles).text = if (session == null) "" else
            getString(R.string.files_done, session.doneCount, session.pending.size)
        (view.findViewById<RecyclerView>(R.id.rvTransferFiles).adapter as FilesAdapter).notifyDataSetChanged()
    }

    private inner class FilesAdapter : RecyclerView.Adapter<FilesAdapter.Holder>() {
        inner class Holder(view: View) : RecyclerView.ViewHolder(view) {
            val name: TextView = view.findViewById(R.id.tvFileName)
            val state: TextView = view.findViewById(R.id.tvFileState)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            Holder(LayoutInflater.from(parent.context).inflate(R.layout.item_transfer_file, parent, false))

        /**
         * Zero rows while there is no session. The bind below also returns early in that case and
         * leaves the row as it was.
         */
        override fun getItemCount() = manager.session?.pending?.size ?: 0

        override fun onBindViewHolder(holder: Holder, position: Int) {
            val session = manager.session ?: return
            val file = session.pending[position]
            holder.name.text = file.fileName
            // The done check comes first. Current is an identity match, so only the exact entry
            // the session marks shows sending or receiving, by side.
            holder.state.text = getString(when {
                file.transferred -> R.string.file_done
                file === session.currentFile -> if (session.isSender) R.string.file_sending else R.string.file_receiving
                else -> R.string.file_waiting
            }, formatFileSize(file.fileSize))
        }
    }
}
