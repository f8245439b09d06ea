/*
 * Serializable folder record holding a name, path and FileData list, built on BaseDataModel.
 */
package com.example.transferdatamodel.models

import kotlinx.serialization.Serializable
import java.util.ArrayList

/**
 * fileDataList starts as an empty list rather than null, and categoryListPosition defaults to -1.
 */
@Serializable
data class FoldersData(
    var folderName: String? = null,
    var folderPath: String? = null,
    var fileDataList: ArrayList<FileData>? = ArrayList(),
    var categoryListPosition: Int = -1
) : BaseDataModel()
