/*
 * Keeps its own copy of the app list and tracks checked apps by package name in a set, so a check
 * outlives updateList as long as that package is still in the new list. isSelecting decides both
 * whether check boxes show and what a tap does; setAllSelected enters selection and clearSelection
 * leaves it and empties the set. selectedApps reads the checked apps back in list order.
 */
package adapters

import android.content.Context
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.galrifen.phoneswitch.R
import listeners.RecoverView
import listeners.SelectionListener
import models.SleepingApp

/**
 * The removed apps of the app-recovery screen. A tap opens the restore prompt, or while selecting
 * toggles the app's check box.
 */
class AppAdapter(
    private val context: Context,
    apps: ArrayList<SleepingApp>,
    private val listener: SelectionListener
) : RecyclerView.Adapter<AppAdapter.Holder>() {
    /**
     * A copy, so later changes to the caller's list reach the adapter only through updateList.
     */
    private var items = ArrayList(apps)
    private val selected = HashSet<String>()
    var isSelecting = false

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val icon: ImageView = view.findViewById(R.id.iv_app_icon)
        val name: TextView = view.findViewById(R.id.tv_app_name)
        val details: TextView = view.findViewById(R.id.tv_app_details)
        val check: CheckBox = view.findViewById(R.id.cb_app)
    }

    fun updateList(list: ArrayList<SleepingApp>?) {
        items = ArrayList(list ?: emptyList())
        notifyDataSetChanged()
    }

    fun getItem(position: Int): SleepingApp? = items.getOrNull(position)

    /**
     * Filters the current items, so a checked package no longer listed is left out, and two
     * entries sharing a package name both come back.
     */
    fun selectedApps(): List<SleepingApp> = items.filter { it.pkgName in selected }

    /** Enters selection with every app checked (telling the listener) or none. */
    fun setAllSelected(all: Boolean) {
        isSelecting = true
        selected.clear()
        if (all) {
            items.forEach { selected.add(it.pkgName) }
            // The listener hears only a select-all; setAllSelected(false) enters selection without
            // telling it.
            listener.onSelectAll()
        }
        notifyDataSetChanged()
    }

    fun clearSelection() {
        isSelecting = false
        selected.clear()
        notifyDataSetChanged()
    }

    override fun getItemCount() = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(LayoutInflater.from(context).inflate(R.layout.item_sleeping_app, parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val app = items[position]
        holder.name.text = app.appName
        holder.details.text = context.getString(
            R.string.app_recovery_details, app.versionCode, app.apkLength, app.installDate
        )
        // An empty icon path shows the platform's default app icon instead of parsing an empty
        // URI.
        if (app.iconPath.isEmpty()) holder.icon.setImageResource(android.R.drawable.sym_def_app_icon)
        else holder.icon.setImageURI(Uri.parse(app.iconPath))
        holder.check.visibility = if (isSelecting) View.VISIBLE else View.GONE
        holder.check.isChecked = app.pkgName in selected
        holder.itemView.setOnClickListener {
            // The position is read at click time rather than captured at bind, so a tap still
            // finds the right app after items move; a holder being removed gives NO_POSITION and
            // the tap is dropped.
            val pos = holder.bindingAdapterPosition
            if (pos == RecyclerView.NO_POSITION) return@setOnClickListener
            if (isSelecting) {
                val pkg = items[pos].pkgName
                // remove returns false when the package was not checked, so this one line toggles:
                // an unchecked app is added and a checked one removed.
                if (!selected.remove(pkg)) selected.add(pkg)
                notifyItemChanged(pos)
            } else {
                (context as? RecoverView)?.showRestorePrompt(pos)
            }
        }
    }
}
