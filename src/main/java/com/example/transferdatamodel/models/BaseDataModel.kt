/*
 * Holds one transfer's mutable progress state: sizes, item counts, percent progress, completion
 * and cancel flags, size text and sharing status.
 */
package com.example.transferdatamodel.models

import kotlinx.serialization.Serializable

/**
 * With these defaults, kotlinx.serialization can decode input that omits any of these fields. Only
 * the transferred-size text starts as "0 KB"; the other size texts start empty.
 */
@Serializable
open class BaseDataModel(
    var currentTransferredSize: Long = 0L,
    var totalSize: Long = 0L,
    var selectedSize: Long = 0L,
    var currentTransferredItems: Long = 0L,
    var selectedItems: Long = 0L,
    var totalItems: Long = 0L,
    var currentProgress: Int = 0,
    var isCompleted: Boolean = false,
    var isCanceled: Boolean = false,
    var currentTransferredSizeTxt: String? = "0 KB",
    var totalSizeTxt: String? = "",
    var selectedSizeTxt: String? = "",
    var mediaType: Int = 0,
    var isSelection: Boolean = false,
    var isCompared: Boolean = false,
    var sharingStatus: STATUS = STATUS.Send,
    var creationDate: String = "",
) : SingleFileBaseModel()
