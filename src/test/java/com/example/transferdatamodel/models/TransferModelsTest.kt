/*
 * Checks that CategoryData and its nested FoldersData and FileData survive a round trip through
 * both kotlinx.serialization and Gson, and that kotlinx decoding fills fields absent from the JSON
 * with their defaults. Each JSON form is checked with its own library, because the two are
 * expected to name some fields differently.
 */
package com.example.transferdatamodel.models

import com.google.gson.Gson
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class TransferModelsTest {
    @Test
    fun categoryKeepsItsFilesAndImportFlagThroughBothJsonForms() {
        // totalSize is assigned after construction. The later 2048L check shows that a value set
        // this way still survives the kotlinx round trip.
        val category = CategoryData(
            categoryName = "Images",
            folderList = arrayListOf(FoldersData("DCIM", "/sdcard/DCIM", arrayListOf(FileData("a.jpg", "/sdcard/DCIM/a.jpg")))),
            import = true,
        ).apply { totalSize = 2048 }

        val kotlinJson = Json.encodeToString(category)
        assertTrue(kotlinJson, kotlinJson.contains("\"import\":true") && kotlinJson.contains("\"categoryName\""))
        val back = Json.decodeFromString<CategoryData>(kotlinJson)
        assertEquals(category, back)
        assertEquals(2048L, back.totalSize)

        val gsonJson = Gson().toJson(category)
        // For the same fields, Gson is expected to write the keys "imports" and "categoryType"
        // where kotlinx writes "import" and "categoryName". So JSON written by one library must
        // not be read with the other.
        assertTrue(gsonJson, gsonJson.contains("\"imports\":true") && gsonJson.contains("\"categoryType\":\"Images\""))
        assertEquals("/sdcard/DCIM/a.jpg", Gson().fromJson(gsonJson, CategoryData::class.java).folderList!![0].fileDataList!![0].filePath)
    }

    @Test
    fun missingFieldsDecodeToTheirDefaults() {
        // Only fileName is present, so every other asserted value comes from the class defaults.
        val file = Json.decodeFromString<FileData>("""{"fileName":"b.mp4"}""")
        assertEquals(-1, file.folderListPosition)
        assertEquals(STATUS.Send, file.sharingStatus)
        assertEquals("0 KB", file.currentTransferredSizeTxt)
    }
}
