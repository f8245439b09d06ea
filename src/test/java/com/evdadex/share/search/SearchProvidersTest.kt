/*
 * Robolectric tests for two content providers. The recent-suggestion provider is given a query
 * through SearchRecentSuggestions, and the test then polls for it by prefix. The search-results
 * provider has rows inserted, is queried with a LIKE pattern, must refuse a row without a path,
 * and then has a row deleted by name. Each provider is registered under its authority so the
 * application's content resolver routes calls to it.
 */
package com.evdadex.share.search

import android.app.SearchManager
import android.content.ContentValues
import android.database.SQLException
import android.net.Uri
import android.provider.SearchRecentSuggestions
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class SearchProvidersTest {
    private val context = RuntimeEnvironment.getApplication()

    @Test
    fun suggestionProviderStoresAndReturnsAQuery() {
        // Creates the provider and binds it to its authority so that the resolver's query reaches
        // it.
        Robolectric.setupContentProvider(MySuggestionProvider::class.java, MySuggestionProvider.AUTHORITY)
        SearchRecentSuggestions(context, MySuggestionProvider.AUTHORITY, MySuggestionProvider.MODE)
            .saveRecentQuery("holiday", "photos")
        val uri = Uri.parse("content://${MySuggestionProvider.AUTHORITY}/${SearchManager.SUGGEST_URI_PATH_QUERY}")
        // saveRecentQuery writes on a background thread, so the query is repeated every 20 ms for
        // up to 10 s until the row appears.
        val deadline = System.currentTimeMillis() + 10_000 // the save runs on a worker thread
        var found = emptyList<String>()
        while (found.isEmpty() && System.currentTimeMillis() < deadline) {
            // The provider matches the prefix "holi" given in the selection arguments against
            // saved queries, so "holiday" is expected.
            context.contentResolver.query(uri, null, null, arrayOf("holi"), null)!!.use { c ->
                found = generateSequence { if (c.moveToNext()) c.getString(c.getColumnIndexOrThrow(SearchManager.SUGGEST_COLUMN_QUERY)) else null }.toList()
            }
            if (found.isEmpty()) Thread.sleep(20)
        }
        assertEquals(listOf("holiday"), found)
    }

    @Test
    fun searchResultsMatchATermAndRejectIncompleteRows() {
        // Registers the results provider under "phoneshare.search", the authority its CONTENT_URI
        // must point at for the resolver calls below to reach it.
        Robolectric.setupContentProvider(SearchResultsProvider::class.java, "phoneshare.search")
        val resolver = context.contentResolver
        val uri = SearchResultsProvider.CONTENT_URI
        for ((name, path) in listOf("beach.jpg" to "/sdcard/DCIM/beach.jpg", "notes.txt" to "/sdcard/notes.txt")) {
            resolver.insert(uri, ContentValues().apply {
                put(SearchResultsProvider.KEY_NAME, name); put(SearchResultsProvider.KEY_FULL_PATH, path)
            })
        }
        // Wraps the term in % for a substring match on the name and returns the full paths in
        // cursor order.
        fun search(term: String) = resolver.query(uri, null, "${SearchResultsProvider.KEY_NAME} LIKE ?", arrayOf("%$term%"), null)!!
            .use { c -> generateSequence { if (c.moveToNext()) c.getString(c.getColumnIndexOrThrow(SearchResultsProvider.KEY_FULL_PATH)) else null }.toList() }
        assertEquals(listOf("/sdcard/DCIM/beach.jpg"), search("beach"))
        assertEquals(emptyList<String>(), search("holiday"))

        // A row with a name but no full path makes insert throw SQLException. runCatching captures
        // it for the check.
        val missingPath = runCatching { resolver.insert(uri, ContentValues().apply { put(SearchResultsProvider.KEY_NAME, "x") }) }
        assertTrue(missingPath.exceptionOrNull() is SQLException)
        // delete returns the number of rows removed, one here, and a later search confirms the row
        // is gone.
        assertEquals(1, resolver.delete(uri, "${SearchResultsProvider.KEY_NAME} = ?", arrayOf("notes.txt")))
        assertEquals(emptyList<String>(), search("notes"))
    }
}
