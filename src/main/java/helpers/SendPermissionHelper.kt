package helpers

import android.app.Activity
import android.content.Context
import android.content.pm.ApplicationInfo
import android.os.Environment
import android.os.Handler
import android.os.Looper
import android.webkit.MimeTypeMap
import androidx.lifecycle.MutableLiveData
import com.example.transferdatamodel.models.CategoryData
import com.example.transferdatamodel.models.FoldersData
import oa.TransferManager
import utils.FileUtils
import com.evdadex.share.util.FileUtils.formatFileSize
import java.io.File
import java.util.Locale
import com.evdadex.share.models.FileData as SendFile
import com.example.transferdatamodel.models.FileData as ItemData

/**
 * What the user can send, by category: files on shared storage (by extension, grouped by folder),
 * the installed apps, and the device's contacts, call log, messages and calendar (read into files
 * by [DeviceDataExporter]). [prepare] reads them in the background ([isFetchingMedia],
 * [isFetchingData] while it runs) into [categories]; the selection is kept on those models
 * (a file's `isSelection`; a folder's while all its files are selected, a category's while any
 * is). A selected category with folders left out sets its `...Ignored` flag: the send screen then
 * confirms that those items are skipped.
 */
object SendPermissionHelper {
    @Volatile
    @JvmField
    var isFetchingData = false

    @Volatile
    @JvmField
    var isFetchingMedia = false

    @JvmField var photoAlbumsIgnored = false
    @JvmField var videoAlbumsIgnored = false
    @JvmField var photoFoldersIgnored = false
    @JvmField var videoFoldersIgnored = false
    @JvmField var audioFoldersIgnored = false
    @JvmField var documentFoldersIgnored = false
    @JvmField var appFoldersIgnored = false
    @JvmField var otherFoldersIgnored = false

    @JvmField
    val categories = MutableLiveData<ArrayList<CategoryData>>()

    /** The home asked for storage for a tool or a transfer and waits for it (the home's flag). */
    @JvmField
    var sendFlagActive = false

    /** The home's check on its return: storage it waited for is now held, so its pending step goes on. */
    @JvmStatic
    fun checkPermission(activity: Activity) {
        val home = activity as? base.BaseActivity ?: return
        if (sendFlagActive && home.hasStoragePermission()) {
            sendFlagActive = false
            (activity as? la.PermissionCallbacks)?.onSendPermissionGranted()
        }
    }

    /** The home is gone: nothing waits for a permission any more. */
    @JvmStatic
    fun clearCache() {
        sendFlagActive = false
    }

    @JvmField
    val MEDIA = listOf("Images", "Videos", "Audio", "Documents", "Apps", "Others")

    @JvmField
    val DATA = listOf("Contacts", "CallLogs", "Messages", "Calendar")

    private val EXTENSIONS = mapOf(
        "Images" to setOf("jpg", "jpeg", "png", "gif", "bmp", "webp", "heic", "heif"),
        "Videos" to setOf("mp4", "mkv", "3gp", "avi", "mov", "webm", "m4v"),
        "Audio" to setOf("mp3", "wav", "m4a", "aac", "ogg", "flac", "amr", "opus"),
        "Documents" to setOf("pdf", "doc", "docx", "xls", "xlsx", "ppt", "pptx", "txt", "csv", "xml", "rtf", "odt", "ods", "odp"),
        "Apps" to setOf("apk"),
    )

    private val main = Handler(Looper.getMainLooper())
    private var generation = 0

    /** Starts reading what can be sent (main thread). */
    @JvmStatic
    fun prepare(activity: Activity) {
        val context = activity.applicationContext
        val run = ++generation
        val list = ArrayList((MEDIA + DATA).map { CategoryData(it, ArrayList(), false, true) })
        categories.value = list
        // nothing is selected in the new categories, so nothing is selected to send
        TransferManager.context = activity
        TransferManager.instance.select(emptyList())
        isFetchingMedia = true
        isFetchingData = true
        Thread {
            val folders = scanStorage(context)
            main.post {
                if (run != generation) return@post
                for (category in list) if (category.categoryName in MEDIA) fill(category, folders[category.categoryName].orEmpty())
                isFetchingMedia = false
                categories.value = list
            }
        }.start()
        Thread {
            val files = DeviceDataExporter(context).exportAll(File(context.cacheDir, "device_data"))
            main.post {
                if (run != generation) return@post
                for (category in list) {
                    val file = files[category.categoryName] ?: if (category.categoryName in DATA) null else continue
                    fill(category, if (file == null) emptyList() else listOf(folderOf(file.parentFile!!, listOf(item(file, category.categoryName!!)))))
                }
                isFetchingData = false
                categories.value = list
            }
        }.start()
    }

    /** Forgets the categories, the selection and the flags. */
    @JvmStatic
    fun reset() {
        generation++
        isFetchingData = false
        isFetchingMedia = false
        categories.value = null
        updateIgnored(emptyList())
    }

    @JvmStatic
    fun setCategorySelected(category: CategoryData, selected: Boolean) {
        category.folderList?.forEach { mark(it, selected) }
        updateSelection()
    }

    @JvmStatic
    fun setFolderSelected(folder: FoldersData, selected: Boolean) {
        mark(folder, selected)
        updateSelection()
    }

    /** The folder and each of its files. */
    private fun mark(folder: FoldersData, selected: Boolean) {
        folder.isSelection = selected
        folder.fileDataList?.forEach { it.isSelection = selected }
    }

    @JvmStatic
    fun setFileSelected(folder: FoldersData, file: ItemData, selected: Boolean) {
        file.isSelection = selected
        folder.isSelection = folder.fileDataList.orEmpty().all { it.isSelection }
        updateSelection()
    }

    /** A listed file was deleted (a preview's delete): it is no longer listed, counted or sent. */
    @JvmStatic
    fun removeFile(path: String) {
        val list = categories.value ?: return
        for (category in list) for (folder in category.folderList.orEmpty()) {
            val files = folder.fileDataList ?: continue
            if (!files.removeAll { it.filePath == path }) continue
            count(folder)
            fill(category, category.folderList.orEmpty())
        }
        updateSelection()
        categories.value = list
    }

    /** The selected files, as the transfer lists them. */
    @JvmStatic
    fun selectedFiles(): ArrayList<SendFile> {
        val files = ArrayList<SendFile>()
        for (category in categories.value.orEmpty()) for (folder in category.folderList.orEmpty()) {
            for (item in folder.fileDataList.orEmpty().filter { it.isSelection }) {
                files.add(SendFile(item.filePath, item.fileName, item.totalSize, category.categoryName, folder.folderName).apply {
                    mimeType = item.fileMimeType
                    packageName = item.packageName
                })
            }
        }
        return files
    }

    private fun updateSelection() {
        val list = categories.value.orEmpty()
        for (category in list) {
            val chosen = category.folderList.orEmpty().flatMap { it.fileDataList.orEmpty() }.filter { it.isSelection }
            category.isSelection = chosen.isNotEmpty()
            category.selectedItems = chosen.size.toLong()
            category.selectedSize = chosen.sumOf { it.totalSize }
            category.selectedSizeTxt = formatFileSize(category.selectedSize)
        }
        updateIgnored(list)
    }

    private fun updateIgnored(list: List<CategoryData>) {
        fun skipped(name: String) = list.any { c ->
            c.categoryName == name && c.isSelection && c.folderList.orEmpty().any { !it.isSelection }
        }
        photoAlbumsIgnored = skipped("Images"); photoFoldersIgnored = photoAlbumsIgnored
        videoAlbumsIgnored = skipped("Videos"); videoFoldersIgnored = videoAlbumsIgnored
        audioFoldersIgnored = skipped("Audio")
        documentFoldersIgnored = skipped("Documents")
        appFoldersIgnored = skipped("Apps")
        otherFoldersIgnored = skipped("Others")
    }

    private fun fill(category: CategoryData, folders: List<FoldersData>) {
        category.folderList = ArrayList(folders)
        category.totalItems = folders.sumOf { it.totalItems }
        category.totalSize = folders.sumOf { it.totalSize }
        category.totalSizeTxt = formatFileSize(category.totalSize)
        category.isLoading = false
    }

    /** Category name of a file by its extension ("Others" when none fits). */
    @JvmStatic
    fun categoryOf(file: File): String {
        val ext = file.extension.lowercase(Locale.ROOT)
        return EXTENSIONS.entries.firstOrNull { ext in it.value }?.key ?: "Others"
    }

    /** Of [files], those that are files, as the transfer lists them: each in its own category, named by [names] where given. */
    @JvmStatic
    @JvmOverloads
    fun filesOf(files: List<File>, names: List<String?> = emptyList()): List<SendFile> = files.mapIndexedNotNull { index, file ->
        if (!file.isFile) return@mapIndexedNotNull null
        SendFile(file.path, names.getOrNull(index)?.takeIf { it.isNotEmpty() } ?: file.name, file.length(), categoryOf(file),
            file.parentFile?.name)
    }

    /** How many files of each category shared storage holds, the installed apps under "Apps" (worker thread). */
    @JvmStatic
    fun countByCategory(context: Context): Map<String, Long> =
        scanStorage(context).mapValues { (_, folders) -> folders.sumOf { it.totalItems } }

    /** Files on shared storage by category and folder, and the installed apps. */
    private fun scanStorage(context: Context): Map<String, List<FoldersData>> {
        val root = Environment.getExternalStorageDirectory()
        val skip = setOf(File(root, "Android"), File(root, FileUtils.RECEIVED_FOLDER))
        val byFolder = LinkedHashMap<Pair<String, File>, MutableList<ItemData>>()
        root.walkTopDown()
            .onEnter { dir -> dir == root || (!dir.name.startsWith(".") && dir !in skip) }
            .filter { it.isFile && !it.name.startsWith(".") }
            .forEach { file ->
                val category = categoryOf(file)
                byFolder.getOrPut(category to file.parentFile!!) { ArrayList() }.add(item(file, category))
            }
        val result = HashMap<String, MutableList<FoldersData>>()
        for ((key, items) in byFolder) result.getOrPut(key.first) { ArrayList() }.add(folderOf(key.second, items))
        val apps = installedApps(context)
        if (apps.isNotEmpty()) result.getOrPut("Apps") { ArrayList() }.add(0, folderOf(null, apps))
        return result
    }

    private fun installedApps(context: Context): List<ItemData> {
        val pm = context.packageManager
        return pm.getInstalledApplications(0)
            .filter { it.flags and ApplicationInfo.FLAG_SYSTEM == 0 && it.packageName != context.packageName }
            .mapNotNull { info ->
                val apk = File(info.sourceDir ?: return@mapNotNull null)
                if (!apk.isFile) return@mapNotNull null
                item(apk, "Apps").apply {
                    fileName = pm.getApplicationLabel(info).toString() + ".apk"
                    packageName = info.packageName
                }
            }
    }

    private fun item(file: File, category: String) = ItemData(file.name, file.path,
        MimeTypeMap.getSingleton().getMimeTypeFromExtension(file.extension.lowercase(Locale.ROOT)), categoryName = category)
        .apply { totalSize = file.length(); totalSizeTxt = formatFileSize(totalSize) }

    private fun folderOf(dir: File?, items: List<ItemData>) =
        FoldersData(dir?.name ?: "Installed apps", dir?.path, ArrayList(items)).also { count(it) }

    /** The folder's totals, from its files. */
    private fun count(folder: FoldersData) {
        val files = folder.fileDataList.orEmpty()
        folder.totalItems = files.size.toLong()
        folder.totalSize = files.sumOf { it.totalSize }
        folder.totalSizeTxt = formatFileSize(folder.totalSize)
    }
}
