package ma

import android.os.Environment
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModelProvider
import com.example.transferdatamodel.models.CategoryData
import com.example.transferdatamodel.models.FileData
import com.example.transferdatamodel.models.FoldersData
import com.galrifen.phoneswitch.singlesharing.ui.activities.MainActivity
import com.google.android.ump.ConsentInformation
import common.PrefsHelper
import da.MainViewModel
import helpers.SendPermissionHelper
import kotlin.jvm.internal.Ref
import ya.ConnectionState

/** The consent state the home screen last asked for. */
object ConsentHolder {
    @JvmStatic
    var consentInformation: ConsentInformation? = null
}

/** State the home screen shares with its pages and with the screens it opens. */
object SharedEventState {
    /** The open folder page was left with Back while files were checked on it. */
    @JvmStatic
    val backPressed: MutableLiveData<Boolean>? = MutableLiveData(false)

    /** When Back was last pressed on the home (0: not since the exit flow ran). */
    @JvmStatic
    var backPressTime = 0L

    /** The state of the sender's connection to a receiver. */
    @JvmStatic
    val connectionState: MutableLiveData<ConnectionState>? = MutableLiveData()

    /** How many stored transfers still wait for an import (the home's pending-imports panel). */
    @JvmStatic
    val transferProgress: MutableLiveData<Int>? = MutableLiveData(0)

    /** The home has storage access and may send. */
    @JvmStatic
    var isSending = false

    /** Forgets what a transfer start or a folder page left behind. */
    @JvmStatic
    fun resetFlags() {
        isSending = false
        backPressTime = 0
        backPressed?.value = false
    }
}

/** The categories the home's pages show. */
val HOME_CATEGORIES = listOf("Images", "Videos", "Audio", "Documents")

/**
 * Reads the files of the home's categories on shared storage (worker thread): [categories] gets
 * each category's folders, [recent] the paths of the newest files (at most [RECENT_COUNT]); then
 * the home's [MainViewModel] publishes the categories on the main thread.
 */
fun loadRecentFiles(recent: Ref.ObjectRef<ArrayList<String>>, categories: Ref.ObjectRef<HashMap<String, CategoryData>>,
                    activity: MainActivity, @Suppress("UNUSED_PARAMETER") prefs: PrefsHelper) {
    val root = Environment.getExternalStorageDirectory()
    val byFolder = LinkedHashMap<Pair<String, String>, ArrayList<FileData>>()
    val files = root.walkTopDown()
        .onEnter { it == root || !(it.name.startsWith(".") || it.name == "Android") }
        .filter { it.isFile && !it.name.startsWith(".") }
        .toList()
    for (file in files) {
        val category = SendPermissionHelper.categoryOf(file)
        if (category !in HOME_CATEGORIES) continue
        byFolder.getOrPut(category to file.parent!!) { ArrayList() }.add(FileData(file.name, file.path, categoryName = category))
    }
    val map = HashMap<String, CategoryData>()
    for (name in HOME_CATEGORIES) map[name] = CategoryData(name, ArrayList(), false, false)
    for ((key, items) in byFolder) {
        val folder = FoldersData(key.second.substringAfterLast('/'), key.second, items)
        folder.totalItems = items.size.toLong()
        map.getValue(key.first).folderList!!.add(folder)
    }
    categories.element = map
    recent.element = ArrayList(files.filter { SendPermissionHelper.categoryOf(it) in HOME_CATEGORIES }
        .sortedByDescending { it.lastModified() }.take(RECENT_COUNT).map { it.path })
    activity.runOnUiThread {
        if (!activity.isDestroyed) ViewModelProvider(activity)[MainViewModel::class.java].modelData.value = map
    }
}

const val RECENT_COUNT = 20
