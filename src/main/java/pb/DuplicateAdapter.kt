/*
 * Flattens groups of equal files into one row list for a RecyclerView, with two row types: a
 * numbered group header and a file row. The ticked files live in selected, and every tick change
 * calls back the owner through onSelectionChanged. setGroups rebuilds the rows and keeps only
 * ticks on files still listed.
 */
package pb

import android.text.format.Formatter
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.galrifen.phoneswitch.R
import java.io.File

/** The duplicate groups as a list: a header per group, then its files, each with a tick box. */
class DuplicateAdapter(private val onSelectionChanged: () -> Unit) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /** A row: a group header (file == null) or one file of a group. */
    private class Row(val group: Int, val size: Long, val file: File?)

    /**
     * Flat rows in display order. For example, groups [[a,b],[c,d,e]] give header 1, a, b, header
     * 2, c, d, e, which is seven rows.
     */
    private val rows = ArrayList<Row>()
    /**
     * Insertion-ordered set of ticked files. The owning fragment reads it to enable and run
     * deletion.
     */
    val selected = LinkedHashSet<File>()

    fun setGroups(groups: List<List<File>>) {
        rows.clear()
        groups.forEachIndexed { index, group ->
            rows.add(Row(index + 1, group[0].length(), null))
            group.forEach { rows.add(Row(index + 1, it.length(), it)) }
        }
        /**
         * Drops ticks on files that no longer appear in any group, such as ones just deleted.
         */
        selected.retainAll(groups.flatten().toSet())
        notifyDataSetChanged()
    }

    override fun getItemCount() = rows.size

    /**
     * Type 0 is a header (no file), and type 1 is a file row. onCreateViewHolder picks the layout
     * by this value.
     */
    override fun getItemViewType(position: Int) = if (rows[position].file == null) 0 else 1

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val layout = if (viewType == 0) R.layout.item_duplicate_group else R.layout.item_duplicate_file
        return object : RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(layout, parent, false)) {}
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val row = rows[position]
        val view = holder.itemView
        val context = view.context
        val file = row.file
        if (file == null) {
            view.findViewById<TextView>(R.id.duplicate_group_title).text = context.getString(
                R.string.duplicate_group, row.group, Formatter.formatShortFileSize(context, row.size)
            )
            return
        }
        view.findViewById<TextView>(R.id.duplicate_file_name).text = file.name
        view.findViewById<TextView>(R.id.duplicate_file_path).text = file.parent
        Glide.with(view).load(file).centerCrop().into(view.findViewById<ImageView>(R.id.duplicate_file_thumb)!!)
        val check = view.findViewById<CheckBox>(R.id.duplicate_file_check)
        // A recycled holder still carries the previous file's listener, so it is removed before
        // setting isChecked. Otherwise that change would tick or untick the wrong file.
        check.setOnCheckedChangeListener(null)
        check.isChecked = file in selected
        check.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) selected.add(file) else selected.remove(file)
            onSelectionChanged()
        }
        // Tapping anywhere on the row toggles the box, which goes through the listener above.
        view.setOnClickListener { check.toggle() }
    }
}
