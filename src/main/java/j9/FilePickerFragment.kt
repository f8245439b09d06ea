/*
 * Builds a sectioned browser of shared-storage files from one background walk, started when the
 * view is created and posted back to the main thread. The walk's result is kept in found, keyed by
 * media type. show copies one type's list into shownItems, and the single FileAdapter reads that
 * list together with shown to choose tile or row layouts. Item bindings call back through the
 * Presenter methods, which edit items and refresh the totals.
 */
package j9

import android.content.Intent
import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.os.Looper
import android.provider.MediaStore
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.evdevel.filepicker.R
import com.evdevel.filepicker.databinding.FilePickerFragmentBinding
import com.evdevel.filepicker.databinding.ItemFilePickerBinding
import com.evdevel.filepicker.databinding.ItemFilePickerManagerBinding
import com.evdevel.filepicker.databinding.ItemSectionBinding
import helpers.SendPermissionHelper
import model.FileItem
import picker.Item
import picker.MediaType
import picker.Presenter
import com.evdadex.share.util.FileUtils

/**
 * The file picker: the files on shared storage of each of [FilePickerConfig.fileTypes], one
 * section each (images and videos as tiles, audio and documents as rows). Selecting a file adds
 * it to [items] unless the selection would then weigh more than [FilePickerConfig.maxSize]; each
 * change reports the count. Send reports [items], Receive and Phone switch their own callbacks.
 */
class FilePickerFragment : Fragment(), Presenter {
    /**
     * Must be set by the host before the view is built; onCreateView returns no view while it is
     * unset.
     */
    lateinit var config: FilePickerConfig

    /** The picked files, in the order they were picked. */
    val items = ArrayList<PickedFile>()

    /**
     * Cleared in onDestroyView. The scan's callback and show check it, so work meant for a view
     * that is gone is dropped.
     */
    private var binding: FilePickerFragmentBinding? = null
    /**
     * Scan result per media type; it stays empty until the background walk posts back.
     */
    private var found: Map<MediaType, List<Item>> = emptyMap()
    private var sections: List<FileItem> = emptyList()
    /**
     * The section now listed; FileAdapter uses it to choose grid tiles (images, videos) or rows
     * (everything else).
     */
    private var shown: MediaType? = null
    /**
     * What FileAdapter lists: the shown section's files, with the camera tile first for images
     * when config.containCamera is set.
     */
    private var shownItems: List<Item> = emptyList()
    /**
     * Has no file, so the tile adapter clears its image and onCheckboxClick ignores it;
     * onItemClick recognises it by identity.
     */
    private val camera = Item(CAMERA, null)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // a picker restored without its host's setup has no config: the host puts a new one in place
        if (!::config.isInitialized) return null
        val b = FilePickerFragmentBinding.inflate(inflater, container, false)
        binding = b
        // One chip per configured type, in config order. NAMES.getValue throws for a type it does
        // not map, and drawables are indexed by the type's ordinal.
        sections = config.fileTypes.map { FileItem(getString(NAMES.getValue(it)), config.drawables[it.ordinal], it) }
        b.sectionList.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        b.sectionList.adapter = SectionAdapter()
        b.list.adapter = FileAdapter()
        b.btnSend.setOnClickListener { config.listener?.onFilesPicked(items) }
        b.btnReceive.setOnClickListener { config.listener?.onStartTransfer() }
        b.btnPhoneSwitch.setOnClickListener { config.listener?.onOpenDashboard() }
        // Totals are shown before the scan, so a recreated view reflects files kept in items from
        // before.
        showTotals()
        b.loading = true
        val types = config.fileTypes
        // The walk runs off the main thread; types is captured so the result matches the config
        // the scan began with.
        Thread {
            val result = scan(types)
            Handler(Looper.getMainLooper()).post {
                // Drops the result if this view was destroyed or replaced while the walk ran.
                if (binding !== b) return@post
                found = result
                b.loading = false
                // Opens the first configured section; with no types the list is empty.
                show(types.firstOrNull())
            }
        }.start()
        return b.root
    }

    override fun onDestroyView() {
        binding = null
        super.onDestroyView()
    }

    /** The files of the given types on shared storage (app data and hidden ones left out), newest first. */
    private fun scan(types: List<MediaType>): Map<MediaType, List<Item>> {
        // Walks depth-first from the storage root. onEnter always enters the root, but not
        // dot-folders or any folder named Android. Each file is mapped through the helper's
        // category name to a media type and dropped if unmapped or not requested. The files are
        // then sorted newest first across all types and grouped, and each group keeps that order.
        val root = Environment.getExternalStorageDirectory()
        return root.walkTopDown()
            .onEnter { it == root || !(it.name.startsWith(".") || it.name == "Android") }
            .filter { it.isFile && !it.name.startsWith(".") }
            .mapNotNull { file -> CATEGORIES[SendPermissionHelper.categoryOf(file)]?.takeIf { it in types }?.let { it to file } }
            .sortedByDescending { it.second.lastModified() }
            .groupBy({ it.first }, { Item(it.second.name, it.second) })
    }

    private fun show(type: MediaType?) {
        // Example: with containCamera set and 5 images, shownItems holds 6 entries while listSize
        // reports 5.
        val b = binding ?: return
        shown = type
        sections.forEach { it.activate(it.type == type) }
        val files = found[type].orEmpty()
        shownItems = if (type == MediaType.Image && config.containCamera) listOf(camera) + files else files
        // The layout manager is swapped on every section change: a three-column grid for images
        // and videos, a single column otherwise.
        b.list.layoutManager = if (type == MediaType.Image || type == MediaType.Video) GridLayoutManager(context, 3) else LinearLayoutManager(context)
        b.list.adapter?.notifyDataSetChanged()
        b.listSize = files.size
    }

    override fun onItemClick(view: View, item: Item?) {
        // Anything but the camera tile toggles selection. The camera tile asks for the system
        // camera, and a failure such as no camera app is swallowed by runCatching.
        if (item !== camera) return onCheckboxClick(item)
        runCatching { startActivity(Intent(MediaStore.ACTION_IMAGE_CAPTURE)) }
    }

    override fun onCheckboxClick(item: Item?) {
        // Deselecting removes every picked entry for that file. Selecting is refused when the
        // picked files' current lengths plus this item's size exceed maxSize. Example: 80 MB
        // picked, a 30 MB file and a 100 MB limit give 110 > 100, so a toast shows and nothing
        // changes; exactly 100 MB is allowed.
        val file = item?.file ?: return
        if (item.selected) {
            items.removeAll { it.file == file }
        } else if (items.sumOf { it.file.length() } + item.size > config.maxSize) {
            val most = FileUtils.formatFileSize(config.maxSize)
            Toast.makeText(requireContext(), getString(R.string.evdevel_file_picker_max_total_size, most), Toast.LENGTH_SHORT).show()
            return
        } else {
            items.add(PickedFile(file.path, file))
        }
        // The flag flips only after items has changed (the refused case returned above), so the
        // checkbox and items stay in step.
        item.select(!item.selected)
        showTotals()
        config.listener?.onCountChanged(items.size)
    }

    private fun showTotals() {
        val b = binding ?: return
        b.txtSelectedData.text = getString(R.string.evdevel_file_picker_selected, items.size)
        // Sizes are re-read from disk on each call rather than stored at pick time.
        b.txtSelectedSize.text = FileUtils.formatFileSize(items.sumOf { it.file.length() })
    }

    /**
     * One holder type serves both adapters; each adapter casts or matches the binding back to its
     * own type.
     */
    private class Holder(val binding: ViewDataBinding) : RecyclerView.ViewHolder(binding.root)

    private inner class SectionAdapter : RecyclerView.Adapter<Holder>() {
        override fun getItemCount() = sections.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = Holder(ItemSectionBinding.inflate(layoutInflater, parent, false))

        override fun onBindViewHolder(holder: Holder, position: Int) {
            val b = holder.binding as ItemSectionBinding
            val section = sections[position]
            b.item = section
            b.activeColor = config.activeColor
            b.deActiveColor = config.deActiveColor
            // Tapping a chip re-runs show for its type, which re-activates the chips and swaps the
            // file list.
            b.root.setOnClickListener { show(section.type) }
            b.executePendingBindings()
        }
    }

    private inner class FileAdapter : RecyclerView.Adapter<Holder>() {
        override fun getItemCount() = shownItems.size

        /**
         * 0 is a tile and 1 is a row. The choice depends on shown, which is why show rebinds the
         * whole list.
         */
        override fun getItemViewType(position: Int) = if (shown == MediaType.Image || shown == MediaType.Video) 0 else 1

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = Holder(
            if (viewType == 0) ItemFilePickerBinding.inflate(layoutInflater, parent, false)
            else ItemFilePickerManagerBinding.inflate(layoutInflater, parent, false)
        )

        override fun onBindViewHolder(holder: Holder, position: Int) {
            val item = shownItems[position]
            when (val b = holder.binding) {
                is ItemFilePickerBinding -> {
                    b.item = item
                    b.type = shown
                    b.config = config
                    b.containCamera = config.containCamera
                    b.presenter = this@FilePickerFragment
                    b.activeColor = config.activeColor
                    b.deActiveColor = config.deActiveColor
                    // The camera tile has no file, so its image is cleared; otherwise a recycled
                    // tile would keep the previous picture.
                    if (item.file == null) b.image.setImageDrawable(null) else Glide.with(b.image).load(item.file).centerCrop().into(b.image)
                }
                is ItemFilePickerManagerBinding -> {
                    b.item = item
                    b.pickerMode = shown
                    b.position = position
                    b.presenter = this@FilePickerFragment
                    b.activeColor = config.activeColor
                    b.deActiveColor = config.deActiveColor
                }
            }
            // Binds at once rather than on the next frame, so a recycled view shows this item
            // straight away.
            holder.binding.executePendingBindings()
        }
    }

    companion object {
        /** The camera tile's name, which item_file_picker's binding compares by identity. */
        const val CAMERA = "Camera"

        /**
         * Maps the helper's category names to picker types; scan skips any other category.
         */
        private val CATEGORIES = mapOf("Images" to MediaType.Image, "Audio" to MediaType.Audio, "Documents" to MediaType.File, "Videos" to MediaType.Video)
        private val NAMES = mapOf(
            MediaType.Image to R.string.evdevel_file_picker_image, MediaType.Audio to R.string.evdevel_file_picker_audio,
            MediaType.File to R.string.evdevel_file_picker_files, MediaType.Video to R.string.evdevel_file_picker_video,
        )
    }
}
