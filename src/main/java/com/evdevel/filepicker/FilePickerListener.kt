/*
 * Callbacks a picker uses to report selected files with URIs, their count and size, and button or
 * back taps.
 */
package com.evdevel.filepicker

import android.net.Uri

interface FilePickerListener {
    fun selectedFiles(files: List<FileModel>, uris: List<Uri>)
    fun onSendClick()
    fun onPhoneSwitchClick()
    fun onReceiveClick()
    fun onBackPress()
    fun fileCount(items: Int)
    fun fileSize(size: String)
    fun fileSizeInBytes(size: Long)
}
