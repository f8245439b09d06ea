/*
 * Holds a header title, one FoldersData and a FileData list, plus the flags isFolderView and
 * isSelection.
 */
package com.example.transferdatamodel.models

import java.util.ArrayList

/**
 * Defaults give each instance a fresh FoldersData and list; isFolderView starts true and
 * isSelection false.
 */
data class GalleryViewModel(
    var headerTitle: String? = null,
    var foldersData: FoldersData? = FoldersData(),
    var fileDataList: ArrayList<FileData>? = ArrayList(),
    var isFolderView: Boolean? = true,
    var isSelection: Boolean? = false
)
