/*
 * Holds a serializable description of one file in a transfer, plus flags and names tied to Android
 * or iOS.
 */
package com.example.transferdatamodel.models

import kotlinx.serialization.Serializable

/**
 * Every property has a default, so kotlinx.serialization fills missing fields with those values,
 * such as -1 for folderListPosition.
 */
@Serializable
data class FileData(
    var fileName: String? = null,
    var filePath: String? = null,
    var fileMimeType: String? = null,
    var folderListPosition: Int = -1,
    var categoryName: String? = "",
    var finalTransferHashMap: String? = "",
    // MARK: ** Android **
    var isSystemApps: Boolean? = false,
    var packageName: String? = "",
    // MARK: ** IOS **
    var iosReceivePlatform: Boolean = false
) : BaseDataModel()
