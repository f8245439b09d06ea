/*
 * Describes a category and its folder list, readable by both Gson and kotlinx.serialization.
 */
package com.example.transferdatamodel.models

import com.google.gson.annotations.SerializedName
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Key names differ by library: Gson uses categoryType and imports, while kotlinx uses categoryName
 * and import.
 */
@Serializable
data class CategoryData(
    @SerializedName("categoryType")
    var categoryName : String? = null ,
    var folderList : ArrayList<FoldersData>? = ArrayList() ,
    @SerialName("import")
    @SerializedName("imports")
    var import: Boolean = false ,

    var isLoading :  Boolean = true ,
    ) : BaseDataModel()
