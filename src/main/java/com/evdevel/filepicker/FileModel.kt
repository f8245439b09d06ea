package com.evdevel.filepicker

import java.io.File

/** A picked file (j9.PickedFile). */
data class FileModel(val path: String, val file: File)
