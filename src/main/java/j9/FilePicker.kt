package j9

typealias FilePickerConfig = picker.Config
typealias FileType = picker.MediaType
typealias PickedFile = com.evdevel.filepicker.FileModel

/** What the file picker tells its host: Send with the picked files, Receive, Phone switch, and the count as it changes. */
interface FilePickerListener {
    fun onFilesPicked(files: ArrayList<PickedFile>?)
    fun onStartTransfer()
    fun onOpenDashboard()
    fun onCountChanged(files: Int)
}
